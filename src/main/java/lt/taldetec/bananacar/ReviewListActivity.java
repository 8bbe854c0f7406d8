/*
 * Shows the fellow travellers of one ride so the user can rate each of them, then leads on to that
 * ride's coupons. loadReviews reads a ride entry serialized as JSON, a reward type and a user role
 * from the starting intent. It turns each traveller into a list row. Tapping a row opens a review
 * dialog, and onActivityResult sends the entered rating for the row that was tapped. When every
 * row is reviewed, the coupon button appears. That button, or a ride with no travellers, fetches
 * coupons and opens the coupon screen with the raw response. The field inner, the reward type and
 * the role are set by loadReviews, which must run before getCouponsResponse.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;

import lt.taldetec.bananacar.adapters.UserReviewAdapter;
import lt.taldetec.bananacar.databinding.ActivityReviewListBinding;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.GsonCalendarSerializer;
import lt.taldetec.bananacar.helpers.GsonDeservedSerializer;
import lt.taldetec.bananacar.models.Deserved;
import lt.taldetec.bananacar.models.FellowTravellerStatus;
import lt.taldetec.bananacar.models.Rewards;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RewardsRepository;

import org.json.JSONObject;

public class ReviewListActivity extends BaseActivity
{
    /**
     * Intent extra keys the caller must use to pass the role, the serialized ride entry and the
     * reward type; all three are read in loadReviews.
     */
    public static final String EXTRA_USER_ROLE = "taldetec.bananacar.USER_REVIEW_ROLE";
    public static final String DESERVED_INNER  = "lt.taldetec.bananacar.DeservedInner";
    public static final String EXTRA_REWARD_TYPE  = "taldetec.bananacar.REWARD_TYPE";
    /**
     * Request code given to the review dialog and matched in onActivityResult, so other results
     * are ignored there.
     */
    public static final int    RESULT_USER_REVIEW = 1;

    /**
     * One status per traveller, in the same order as the adapter rows, because the adapter is
     * filled from this list with addAll; a row position is therefore also an index here.
     */
    private final ArrayList<FellowTravellerStatus> reviews = new ArrayList<>();
    private UserReviewAdapter                      adapter;

    private String                    userRole;
    private ActivityReviewListBinding binding;
    private Rewards.RewardType        mRewardType;
    private ProgressDialog            progressDialog;
    private Gson                      mGson;
    private Deserved.DeservedInner    inner;
    /**
     * Position of the last tapped row, kept so onActivityResult and its asynchronous success
     * callback know which traveller the dialog was for.
     */
    private int mFellowTravellerIndex = 0;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityReviewListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBarDecorator actionBarDecorator = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        actionBarDecorator.setTitle(getString(R.string.title_activity_review_list));

        // The adapter starts empty and is filled by loadReviews once the intent data is parsed.
        adapter = new UserReviewAdapter(getContext(), new ArrayList<>());
        binding.reviewList.setAdapter(adapter);

        loadReviews();

        binding.reviewList.setOnItemClickListener((parent, view, position, id) ->
        {
            mFellowTravellerIndex = position;
            Common.reviewDialog(ReviewListActivity.this, getString(R.string.rewards_review),
                    getString(R.string.rewards_review_your), RESULT_USER_REVIEW);
        });

        binding.buttGetCoupon.setOnClickListener(v -> {
            getCouponsResponse();
        });
    }

    @Override protected void onResume()
    {
        super.onResume();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and cancelled dialogs, fall through with no effect.
        if (resultCode == RESULT_OK && requestCode == RESULT_USER_REVIEW)
        {
            String  reviewText = data.getStringExtra("lt.taldetec.bananacar.entered_text");
            // A missing review text becomes an empty string, so the text is optional and only the
            // rating is required.
            if (reviewText == null)
            {
                reviewText = "";
            }
            reviewText = reviewText.trim();
            // The value -1 marks an absent rating; any value outside 1 to 5 shows a toast and
            // sends nothing, for example a rating of 0.
            int rating = data.getIntExtra("lt.taldetec.bananacar.entered_rating", -1);

            if (rating == -1 || rating < 1 || rating > 5)
            {
                Common.showToast(R.string.rewards_review_no_rating, Toast.LENGTH_LONG);
                return;
            }

            // Sends the rating for the traveller at the remembered index along with the role; only
            // success is handled here, so on failure the row stays unreviewed.
            userRepository.leavesUserRating(reviews.get(mFellowTravellerIndex).fellowTraveller.id,
                    reviewText, rating, 0, userRole, new RequestCallback()
                    {
                        @Override public void success(JSONObject response)
                        {
                            // The list change and adapter refresh are posted to the UI thread,
                            // whatever thread invokes the callback.
                            runOnUiThread(new Runnable()
                            {
                                @Override public void run()
                                {
                                    Common.showToast(R.string.rewards_review_was_left, Toast.LENGTH_SHORT);
                                    reviews.get(mFellowTravellerIndex).reviewed = true;
                                    adapter.notifyDataSetChanged();

                                    // Re-evaluated after each review, so the coupon container
                                    // appears as soon as the last unreviewed row is flipped.
                                    defineCompleteness(reviews);
                                }
                            });
                        }
                    });

        }
    }

    private void loadReviews()
    {
        // The ride entry is parsed with the same Deserved and Calendar type adapters the app uses
        // when serializing rewards, so those fields read back in the expected format.
        GsonBuilder b = new GsonBuilder();
        b.registerTypeHierarchyAdapter(Deserved.class, new GsonDeservedSerializer());
        b.registerTypeHierarchyAdapter(Calendar.class,
                new GsonCalendarSerializer(Common.getDateTimeFormat()));
        mGson = b.create();

        String innerJson = getIntent().getStringExtra(DESERVED_INNER);

        inner = mGson.fromJson(innerJson, Deserved.DeservedInner.class);

        String reward = getIntent().getStringExtra(EXTRA_REWARD_TYPE);
        mRewardType = Rewards.RewardType.fromString(reward);

        userRole = getIntent().getStringExtra(EXTRA_USER_ROLE);

        for (Rewards.FellowTravellers fellowTraveller : inner.travellers)
        {
            reviews.add(new FellowTravellerStatus(fellowTraveller));
        }

        // A ride with no travellers has nothing to review, so the screen goes straight to fetching
        // coupons.
        if (reviews.size() > 0)
        {
            defineCompleteness(reviews);
            adapter.clear();
            adapter.addAll(reviews);
            adapter.notifyDataSetChanged();
        } else
        {
            getCouponsResponse();
        }
    }

    /**
     * Stops at the first unreviewed traveller and shows the notice; only when all are reviewed is
     * the notice hidden and the coupon container shown. For example, with 3 travellers of whom 2
     * are reviewed, the notice stays visible. This method never hides the coupon container.
     */
    private void defineCompleteness(final ArrayList<FellowTravellerStatus> reviews)
    {
        for (FellowTravellerStatus reviewStatus : reviews)
        {
            if (!reviewStatus.reviewed)
            {
                binding.incompleteNotification.setVisibility(View.VISIBLE);
                return;
            }
        }

        binding.incompleteNotification.setVisibility(View.GONE);
        binding.getCouponContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Shows a progress dialog and requests coupons for this ride, reward type and role. On success
     * the dialog is dismissed and the coupon screen opens; on error only the dialog is dismissed.
     */
    private void getCouponsResponse()   {
        progressDialog = Common.progressDialog(getString(R.string.please_wait), this);
        RewardsRepository rewardsRepository = new RewardsRepository();
        rewardsRepository.getCoupons(inner.rideId, mRewardType.toString(), userRole, new RequestCallback() {
            @Override
            public void success(JSONObject response) {
                done(response);
                getCoupons(response);
            }

            @Override
            public void done(JSONObject r) {
                super.done(r);
                // done is reached from both success and error; clearing the reference makes a
                // second call a no-op.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;

            }

            @Override
            public void error(int code, JSONObject response) {
                super.error(code, response);
                done(response);
            }
        });
    }
    /**
     * The whole response is passed on as a JSON string for the coupon screen to parse.
     */
    private void getCoupons(JSONObject response) {
        Intent intent = new Intent(this, RewardsCouponsActivity.class);
        intent.putExtra("lt.taldetec.bananacar.COUPONS", response.toString());
        startActivity(intent);
    }

}
