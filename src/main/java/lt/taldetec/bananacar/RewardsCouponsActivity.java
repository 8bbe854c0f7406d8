/*
 * Shows the coupon history for one reward type and, when a coupon JSON extra is supplied, a header
 * card with that coupon's code and expiry. onCreate wires the views, the back handling and a Gson
 * instance with custom Deserved, Calendar and Date adapters. Then every onResume parses the
 * rewards and coupons JSON extras with that Gson and refills the list and the header. The reward
 * type and user role extras choose which history list in the rewards tree is shown. Tapping a
 * history row with a URL, or the cinema header, opens RewardsCouponImageActivity with that URL,
 * and back starts RewardsActivity.
 */
package lt.taldetec.bananacar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lt.taldetec.bananacar.adapters.CouponsHistoryAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.GsonCalendarSerializer;
import lt.taldetec.bananacar.helpers.GsonDateSerializer;
import lt.taldetec.bananacar.helpers.GsonDeservedSerializer;
import lt.taldetec.bananacar.models.Deserved;
import lt.taldetec.bananacar.models.Rewards;

public class RewardsCouponsActivity extends BaseActivity {

    /**
     * Intent key for a JSON-serialized Rewards.Coupons read in loadCouponData;
     * RewardsDeservedActivity does not put this extra when it opens this screen.
     */
    public static final String EXTRA_JSON_COUPONS = "lt.taldetec.bananacar.COUPONS";

    private ActionBarDecorator mActionBar;
    private CouponsHistoryAdapter mAdapter;
    private Gson mGson;
    private Rewards.RewardType mRewardType;
    private Rewards mRewards;
    /**
     * Parsed coupon behind the header card; the header click listener reads its url at tap time,
     * so it reflects the latest resume.
     */
    private Rewards.Coupons mCoupons;

    private LinearLayout layoutConteiner;
    private TextView couponNumber;
    private TextView couponValidTill;
    private TextView couponCode;
    private ListView couponsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        layoutConteiner = findViewById(R.id.layout_container);
        couponsList = findViewById(R.id.coupons_list);
        // The header card reuses the list item layout, so its three text views are looked up
        // inside this included view rather than across the whole layout.
        View listItem = findViewById(R.id.coupons_list_item);
        couponNumber = listItem.findViewById(R.id.coupon_number);
        couponValidTill = listItem.findViewById(R.id.coupon_valid_till);
        couponCode = listItem.findViewById(R.id.coupon_code);

        // Setting the title
        mActionBar = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        mActionBar.setTitle(getString(R.string.coupon_codes));
        // Back from the action bar and onBackPressed both start RewardsActivity with a plain
        // intent instead of calling finish().
        mActionBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRewardsActivity();
            }
        });

        // Getting reward type extra from intent
        mRewardType = Rewards.RewardType.fromString(getIntent().getStringExtra(RewardsDeservedActivity.EXTRA_REWARD_TYPE));

        // Init adapter
        mAdapter = new CouponsHistoryAdapter(getContext(), new ArrayList<Rewards.History>());
        couponsList.setAdapter(mAdapter);

        // Init gson with custom deserializers
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeHierarchyAdapter(Deserved.class, new GsonDeservedSerializer());
        gsonBuilder.registerTypeHierarchyAdapter(Calendar.class, new GsonCalendarSerializer(Common.getDateTimeFormat()));
        gsonBuilder.registerTypeHierarchyAdapter(Date.class, new GsonDateSerializer(Common.getDateFormat()));
        mGson = gsonBuilder.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loaders run on every resume and re-parse the same intent extras, so coming back
        // from the image screen rebuilds the list and header from unchanged data.
        loadHistoryCouponsListData();
        loadCouponData();
    }

    @Override
    public void onBackPressed() {
        startRewardsActivity();
    }

    private void loadHistoryCouponsListData() {
        // Rewards JSON is read under the key that RewardsDeservedActivity writes when it opens
        // this screen.
        mRewards = mGson.fromJson(getIntent().getStringExtra(RewardsDeservedActivity.EXTRA_JSON_REWARDS), Rewards.class);
            // Only the roles "driver" and "passenger" fill the list; a missing or other role
            // leaves it empty. A type outside the role's switch also shows nothing, e.g. CAR_WASH
            // for a passenger or MOVIE_TICKET for a driver.
            if (getIntent().hasExtra(RewardsDeservedActivity.EXTRA_USER_ROLE) && getIntent().getStringExtra(RewardsDeservedActivity.EXTRA_USER_ROLE).equals("driver")) {
                switch (mRewardType) {
                    case COFFEE:
                        getHistoryListData(mRewards.rewards.driver.driverTypes.coffee.histories);
                        break;
                    case COFFEE_LV:
                        getHistoryListData(mRewards.rewards.driver.driverTypes.coffeelv.histories);
                        break;
                    case CAR_WASH:
                        getHistoryListData(mRewards.rewards.driver.driverTypes.wash.histories);
                        break;
                }
            } else if (getIntent().hasExtra(RewardsDeservedActivity.EXTRA_USER_ROLE) && getIntent().getStringExtra(RewardsDeservedActivity.EXTRA_USER_ROLE).equals("passenger")) {
                switch (mRewardType) {
                    case COFFEE:
                        getHistoryListData(mRewards.rewards.passenger.passengerTypes.coffee.histories);
                        break;
                    case COFFEE_LV:
                        getHistoryListData(mRewards.rewards.passenger.passengerTypes.coffeelv.histories);
                        break;
                    case MOVIE_TICKET:
                        getHistoryListData(mRewards.rewards.passenger.passengerTypes.movie_ticket.histories);
                        break;
                    case MOVIE_TICKET_LV:
                        getHistoryListData(mRewards.rewards.passenger.passengerTypes.movie_ticket_lv.histories);
                        break;
                }
            }
    }

    /**
     * Replaces the adapter contents only for a non-empty list; null or empty keeps what the
     * adapter held, which on first resume is the empty list. The listener captures this same list,
     * so row positions index it directly, and rows with a null url ignore taps.
     */
    private void getHistoryListData(final ArrayList<Rewards.History> histories) {
        if (histories != null && histories.size() > 0) {
            mAdapter.clear();
            mAdapter.addAll(histories);
            mAdapter.notifyDataSetChanged();

            couponsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (histories.get(position).url != null) {
                        Intent intent = new Intent(RewardsCouponsActivity.this, RewardsCouponImageActivity.class);
                        intent.putExtra("lt.taldetec.bananacar.COUPONS_URL", histories.get(position).url);
                        startActivity(intent);
                    }
                }
            });

        }
    }

    private void loadCouponData () {
        // With no coupons extra getStringExtra yields null, Gson returns null for null input, and
        // the header keeps the state the layout gives it.
        mCoupons = mGson.fromJson(getIntent().getStringExtra(EXTRA_JSON_COUPONS), Rewards.Coupons.class);

        if(mCoupons != null) {
            layoutConteiner.setVisibility(LinearLayout.VISIBLE);
            // Code and expiry are filled independently; a null field leaves that view as the
            // layout set it.
            if(mCoupons.inner.code != null) {
                couponNumber.setText(mCoupons.inner.code);
            }
            if(mCoupons.inner.expires != null) {
                couponValidTill.setVisibility(TextView.VISIBLE);
                couponValidTill.setText(Common.formatString(R.string.rewards_coupon_valid_till, mCoupons.inner.expires));
            }

            // A coupon with a url is shown as a cinema coupon: the cinema title overwrites the
            // code set above, the code view is removed, the expiry is hidden but keeps its space
            // (INVISIBLE, not GONE), and the whole card opens the image screen.
            if(mCoupons.inner.url != null) {
                couponNumber.setText(getResources().getString(R.string.rewards_cinema));
                couponCode.setVisibility(TextView.GONE);
                couponValidTill.setVisibility(TextView.INVISIBLE);
                layoutConteiner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(RewardsCouponsActivity.this, RewardsCouponImageActivity.class);
                        intent.putExtra("lt.taldetec.bananacar.COUPONS_URL", mCoupons.inner.url);
                        startActivity(intent);
                    }
                });
            }
        }
    }


    //------------------- HELPER METHODS --------------------
    private void startRewardsActivity() {
        // Starts RewardsActivity; this activity is not finished here.
        startActivity(new Intent(this, RewardsActivity.class));
    }


}
