/*
 * Lists the earned codes for one reward type and user role and links to the coupon history screen.
 * onCreate binds the layout, sets the title from the reward type extra and installs an empty
 * GetCodeAdapter. Each onResume rebuilds Gson with the custom adapters, parses the rewards JSON
 * extra and, by role and type, swaps in an adapter over the matching deserved inners. It also sets
 * the coupon-numbers click handler, which serializes the parsed Rewards back to JSON. The handler
 * forwards that JSON with the type and role to RewardsCouponsActivity, which reads the same extra
 * keys.
 */
package lt.taldetec.bananacar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lt.taldetec.bananacar.adapters.GetCodeAdapter;
import lt.taldetec.bananacar.databinding.ActivityRewardBinding;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.GsonCalendarSerializer;
import lt.taldetec.bananacar.helpers.GsonDateSerializer;
import lt.taldetec.bananacar.helpers.GsonDeservedSerializer;
import lt.taldetec.bananacar.models.Deserved;
import lt.taldetec.bananacar.models.Rewards;

public class RewardsDeservedActivity extends BaseActivity {

    /**
     * These three keys are shared with RewardsCouponsActivity, which reads its extras through
     * these constants.
     */
    public static final String EXTRA_JSON_REWARDS = "lt.taldetec.bananacar.REWARDS";
    public static final String EXTRA_REWARD_TYPE = "lt.taldetec.bananacar.REWARD_TYPE";
    /**
     * The role values compared are "driver" and "passenger"; any other value makes dataPreLoad do
     * nothing.
     */
    public static final String EXTRA_USER_ROLE = "lt.taldetec.bananacar.USER_REVIEW_ROLE";

    private ActionBarDecorator mActionBar;
    private GetCodeAdapter mAdapter;
    private Gson mGson;
    private Rewards.RewardType mRewardType;
    private Rewards mRewards;
    private ActivityRewardBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRewardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Initializing action bar
        mActionBar = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);

        // Getting reward type extra from intent
        mRewardType = Rewards.RewardType.fromString(getIntent().getStringExtra(EXTRA_REWARD_TYPE));

        // Setting activity title
        setActivityTitle();

        // Init adapter
        mAdapter = new GetCodeAdapter(getContext(), new ArrayList<Deserved.DeservedInner>(), null, null);
        binding.getCodeList.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        dataPreLoad();
    }

    /**
     * Gson is rebuilt on every resume; the coupon-numbers handler uses mGson and mRewards, so it
     * only works after this method has run.
     */
    private void dataPreLoad() {

        // Init gson with custom deserializers
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeHierarchyAdapter(Deserved.class, new GsonDeservedSerializer());
        gsonBuilder.registerTypeHierarchyAdapter(Calendar.class, new GsonCalendarSerializer(Common.getDateTimeFormat()));
        gsonBuilder.registerTypeHierarchyAdapter(Date.class, new GsonDateSerializer(Common.getDateFormat()));
        mGson = gsonBuilder.create();

        String rewardsExtraValue = getIntent().getStringExtra(EXTRA_JSON_REWARDS);
        mRewards = mGson.fromJson(rewardsExtraValue, Rewards.class);

        if(getIntent().hasExtra(EXTRA_USER_ROLE) && getIntent().getStringExtra(EXTRA_USER_ROLE).equals("driver")) {
            switch (mRewardType) {
                case COFFEE:
                    // Each case passes its own type string and role to both the adapter and the
                    // listener, so the history screen receives the same selection as the list. For
                    // example, passenger plus MOVIE_TICKET_LV lists
                    // movie_ticket_lv.deserved.inners and forwards MOVIE_TICKET_LV's string with
                    // "passenger".
                    loadGetCodeListData (mRewards.rewards.driver.driverTypes.coffee.deserved.inners, Rewards.RewardType.COFFEE.toString(), "driver");
                    initClickListener(Rewards.RewardType.COFFEE.toString(), "driver");
                    break;
                case COFFEE_LV:
                    loadGetCodeListData (mRewards.rewards.driver.driverTypes.coffeelv.deserved.inners, Rewards.RewardType.COFFEE_LV.toString(), "driver");
                    initClickListener(Rewards.RewardType.COFFEE_LV.toString(), "driver");
                    break;
                case CAR_WASH:
                    loadGetCodeListData (mRewards.rewards.driver.driverTypes.wash.deserved.inners, Rewards.RewardType.CAR_WASH.toString(), "driver");
                    initClickListener(Rewards.RewardType.CAR_WASH.toString(), "driver");
                    break;
            }
        } else if (getIntent().hasExtra(EXTRA_USER_ROLE) && getIntent().getStringExtra(EXTRA_USER_ROLE).equals("passenger")) {
            switch (mRewardType) {
                case COFFEE:
                    loadGetCodeListData (mRewards.rewards.passenger.passengerTypes.coffee.deserved.inners,Rewards.RewardType.COFFEE.toString(), "passenger");
                    initClickListener(Rewards.RewardType.COFFEE.toString(), "passenger");
                    break;
                case COFFEE_LV:
                    loadGetCodeListData (mRewards.rewards.passenger.passengerTypes.coffeelv.deserved.inners, Rewards.RewardType.COFFEE_LV.toString(), "passenger");
                    initClickListener(Rewards.RewardType.COFFEE_LV.toString(), "passenger");
                    break;
                case MOVIE_TICKET:
                    loadGetCodeListData (mRewards.rewards.passenger.passengerTypes.movie_ticket.deserved.inners, Rewards.RewardType.MOVIE_TICKET.toString(), "passenger");
                    initClickListener(Rewards.RewardType.MOVIE_TICKET.toString(), "passenger");
                    break;
                case MOVIE_TICKET_LV:
                    loadGetCodeListData (mRewards.rewards.passenger.passengerTypes.movie_ticket_lv.deserved.inners, Rewards.RewardType.MOVIE_TICKET_LV.toString(), "passenger");
                    initClickListener(Rewards.RewardType.MOVIE_TICKET_LV.toString(), "passenger");
                    break;
            }
        }
    }

    private void setActivityTitle () {
        // COFFEE has no break and runs on into COFFEE_LV, so both end with the free-coffee title;
        // a type not listed here leaves the title unset.
        switch (mRewardType) {
            case COFFEE:
                mActionBar.setTitle(getString(R.string.rewards_free_coffee));
            case COFFEE_LV:
                mActionBar.setTitle(getString(R.string.rewards_free_coffee));
                break;
            case CAR_WASH:
                mActionBar.setTitle(getString(R.string.rewards_carwash));
                break;
            case MOVIE_TICKET:
                mActionBar.setTitle(getString(R.string.rewards_cinema));
                break;
            case MOVIE_TICKET_LV:
                mActionBar.setTitle(getString(R.string.rewards_cinema));
                break;
        }
    }

    /**
     * A new adapter is installed only for a non-empty list; otherwise the previous one stays,
     * either the empty placeholder or the list from an earlier resume.
     */
    private void loadGetCodeListData(final ArrayList<Deserved.DeservedInner> rewards, String rewardType, String userRole) {
        if (rewards != null && rewards.size() > 0) {
            mAdapter = new GetCodeAdapter(getContext(), rewards, rewardType, userRole);
            binding.getCodeList.setAdapter(mAdapter);
        }
    }

    private void initClickListener(final String rewardTypeExtra, final String userRole) {
        // The listener is replaced on each resume; it captures the type and role strings but reads
        // mGson and mRewards when tapped.
        binding.couponNumbers.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), RewardsCouponsActivity.class);
            // These literal keys equal the values of EXTRA_REWARD_TYPE and EXTRA_JSON_REWARDS,
            // which RewardsCouponsActivity reads.
            intent.putExtra("lt.taldetec.bananacar.REWARD_TYPE", rewardTypeExtra);
            // Re-serializing with the same custom Gson lets RewardsCouponsActivity parse it with
            // its identically configured Gson.
            intent.putExtra("lt.taldetec.bananacar.REWARDS", mGson.toJson(mRewards));
            intent.putExtra(EXTRA_USER_ROLE, userRole);
            startActivity(intent);
        });
    }
}
