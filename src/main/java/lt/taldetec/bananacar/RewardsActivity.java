/*
 * Lists the reward kinds the user has earned, as driver and as passenger, with a count badge on
 * each, and opens the matching detail screen on tap. Each time the screen resumes, loadRewardsData
 * fetches every reward and parses the response into mRewards with a Gson configured for the app's
 * Deserved, Calendar and Date formats. initView and setRewardsCount then update the views on the
 * UI thread. The click handlers read mRewards and the current Gson. Each handler re-serializes the
 * whole rewards object and passes it on with a reward type and a role. Both the system back button
 * and the action-bar back button open MainActivity.
 */
package lt.taldetec.bananacar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;

import lt.taldetec.bananacar.databinding.ActivityRewardsBinding;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.GsonCalendarSerializer;
import lt.taldetec.bananacar.helpers.GsonDateSerializer;
import lt.taldetec.bananacar.helpers.GsonDeservedSerializer;
import lt.taldetec.bananacar.models.Deserved;
import lt.taldetec.bananacar.models.Rewards;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RewardsRepository;

import org.json.JSONObject;

public class RewardsActivity extends BaseActivity {
    /**
     * Replaced on every load by a Gson with custom type adapters; the click handlers serialize
     * with whichever instance is current.
     */
    private Gson mGson = new Gson();
    /**
     * Overwritten with each parsed response and shared by initView, setRewardsCount and all click
     * handlers.
     */
    private Rewards mRewards = new Rewards();

    private ActivityRewardsBinding binding;

    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRewardsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBarDecorator actionBar = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
        actionBar.setTitle(getString(R.string.title_activity_rewards));
        // The action-bar back button opens MainActivity, matching onBackPressed.
        actionBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainActivity();
            }
        });

        initOnClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume rather than only in onCreate, so returning from a child
        // screen rebuilds containers and counts from a fresh response.
        loadRewardsData();

    }

    @Override
    public void onBackPressed() {
        startMainActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The progress dialog is dismissed and dropped on a configuration change; the request
        // keeps running, and its done callback then finds no dialog to close.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onConfigurationChanged(newConfig);
    }

    private void loadRewardsData() {
        GsonBuilder b = new GsonBuilder();
        b.registerTypeHierarchyAdapter(Deserved.class, new GsonDeservedSerializer());
        // Calendar values use the date-time format and Date values the date format from Common;
        // the same Gson serializes mRewards for the detail screen.
        b.registerTypeHierarchyAdapter(Calendar.class, new GsonCalendarSerializer(Common.getDateTimeFormat()));
        b.registerTypeHierarchyAdapter(Date.class, new GsonDateSerializer(Common.getDateFormat()));
        mGson = b.create();

        RewardsRepository rewardsRepository = new RewardsRepository();
        // A dialog left from an earlier load is dismissed before the new one is created, so
        // overlapping resumes do not stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = Common.progressDialog(getString(R.string.please_wait), RewardsActivity.this);
        rewardsRepository.getAllRewards(new RequestCallback() {
            @Override
            public void success(JSONObject response) {
                // Parsing runs on the callback thread; only the view updates are posted to the UI
                // thread.
                mRewards = mGson.fromJson(response.toString(), Rewards.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        setRewardsCount();
                    }
                });

                // Called after posting the view update, so the dialog may close before the
                // containers and badges change.
                done(response);
            }

            @Override
            public void done(JSONObject r) {
                super.done(r);
                // done is reached from both success and error; nulling the reference keeps a
                // second call from touching a dismissed dialog.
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
     * Only makes containers visible and never hides one. The two coffee variants share one
     * container, and the two movie-ticket variants share the cinema container. A container shown
     * after one load stays shown even if a later response lacks that kind.
     */
    private void initView() {
        if (mRewards.rewards.driver.driverTypes.coffee != null) {
            binding.rewardDriverCoffeeContainer.setVisibility(View.VISIBLE);
        }
        if (mRewards.rewards.driver.driverTypes.coffeelv != null) {
            binding.rewardDriverCoffeeContainer.setVisibility(View.VISIBLE);
        }
        if (mRewards.rewards.driver.driverTypes.wash != null) {
            binding.rewardDriverCarwashContainer.setVisibility(View.VISIBLE);
        }
        if (mRewards.rewards.passenger.passengerTypes.coffee != null) {
            binding.rewardPassengerCoffeeContainer.setVisibility(View.VISIBLE);
        }
        if (mRewards.rewards.passenger.passengerTypes.coffeelv != null) {
            binding.rewardPassengerCoffeeContainer.setVisibility(View.VISIBLE);
        }
        if (mRewards.rewards.passenger.passengerTypes.movie_ticket != null) {
            binding.rewardPassengerCinemaContainer.setVisibility(View.VISIBLE);
        }
        if (mRewards.rewards.passenger.passengerTypes.movie_ticket_lv != null) {
            binding.rewardPassengerCinemaContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initOnClickListeners() {
        // Builds the extras for whichever coffee variant is present and whose type field matches.
        // When both match, the coffeelv block runs second and overwrites both extras, so COFFEE_LV
        // is sent. When neither matches, only the role is attached.
        binding.rewardDriverCoffeeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.getContext(), RewardsDeservedActivity.class);
                if (mRewards.rewards.driver.driverTypes.coffee != null) {
                    if (mRewards.rewards.driver.driverTypes.coffee.type.equals(
                            Rewards.RewardType.COFFEE)) {
                        intent.putExtra("lt.taldetec.bananacar.REWARD_TYPE",
                                Rewards.RewardType.COFFEE.toString());
                        intent.putExtra("lt.taldetec.bananacar.REWARDS",
                                mGson.toJson(mRewards));
                    }
                }
                if (mRewards.rewards.driver.driverTypes.coffeelv != null) {
                    if (mRewards.rewards.driver.driverTypes.coffeelv.type.equals(
                            Rewards.RewardType.COFFEE_LV)) {
                        intent.putExtra("lt.taldetec.bananacar.REWARD_TYPE",
                                Rewards.RewardType.COFFEE_LV.toString());
                        intent.putExtra("lt.taldetec.bananacar.REWARDS",
                                mGson.toJson(mRewards));
                    }
                }
                intent.putExtra("lt.taldetec.bananacar.USER_REVIEW_ROLE", "driver");
                startActivity(intent);
            }
        });

        // The car wash handler sets CAR_WASH without checking the wash entry, since it has a
        // single variant.
        binding.rewardDriverCarwashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.getContext(), RewardsDeservedActivity.class);
                intent.putExtra("lt.taldetec.bananacar.REWARD_TYPE",
                        Rewards.RewardType.CAR_WASH.toString());
                intent.putExtra("lt.taldetec.bananacar.REWARDS",
                        mGson.toJson(mRewards));
                intent.putExtra("lt.taldetec.bananacar.USER_REVIEW_ROLE", "driver");
                startActivity(intent);
            }
        });

        // Same rule as the driver coffee handler: coffeelv, checked last, wins when both variants
        // match, and the role sent is passenger.
        binding.rewardPassengerCoffeeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.getContext(), RewardsDeservedActivity.class);
                if (mRewards.rewards.passenger.passengerTypes.coffee != null) {
                    if (mRewards.rewards.passenger.passengerTypes.coffee.type.equals(
                            Rewards.RewardType.COFFEE)) {
                        intent.putExtra("lt.taldetec.bananacar.REWARD_TYPE",
                                Rewards.RewardType.COFFEE.toString());
                        intent.putExtra("lt.taldetec.bananacar.REWARDS",
                                mGson.toJson(mRewards));
                    }
                }
                if (mRewards.rewards.passenger.passengerTypes.coffeelv != null) {
                    if (mRewards.rewards.passenger.passengerTypes.coffeelv.type.equals(
                            Rewards.RewardType.COFFEE_LV)) {
                        intent.putExtra("lt.taldetec.bananacar.REWARD_TYPE",
                                Rewards.RewardType.COFFEE_LV.toString());
                        intent.putExtra("lt.taldetec.bananacar.REWARDS",
                                mGson.toJson(mRewards));
                    }
                }
                intent.putExtra("lt.taldetec.bananacar.USER_REVIEW_ROLE", "passenger");
                startActivity(intent);
            }
        });
        // The movie_ticket_lv check runs second, so MOVIE_TICKET_LV is sent when both cinema
        // variants match; otherwise only the passenger role is attached.
        binding.rewardPassengerCinemaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.getContext(), RewardsDeservedActivity.class);
                if (mRewards.rewards.passenger.passengerTypes.movie_ticket != null) {
                    if (mRewards.rewards.passenger.passengerTypes.movie_ticket.type.equals(
                            Rewards.RewardType.MOVIE_TICKET)) {
                        intent.putExtra("lt.taldetec.bananacar.REWARD_TYPE",
                                Rewards.RewardType.MOVIE_TICKET.toString());
                        intent.putExtra("lt.taldetec.bananacar.REWARDS",
                                mGson.toJson(mRewards));
                    }
                }

                if (mRewards.rewards.passenger.passengerTypes.movie_ticket_lv != null) {
                    if (mRewards.rewards.passenger.passengerTypes.movie_ticket_lv.type.equals(
                            Rewards.RewardType.MOVIE_TICKET_LV)) {
                        intent.putExtra("lt.taldetec.bananacar.REWARD_TYPE",
                                Rewards.RewardType.MOVIE_TICKET_LV.toString());
                        intent.putExtra("lt.taldetec.bananacar.REWARDS",
                                mGson.toJson(mRewards));
                    }

                }
                intent.putExtra("lt.taldetec.bananacar.USER_REVIEW_ROLE", "passenger");
                startActivity(intent);
            }
        });
    }

    /**
     * Variants that share a container share one badge, so the last variant checked with a non-zero
     * count sets the text. Driver checks coffeelv before coffee, so coffee wins: with coffeelv 2
     * and coffee 3 the badge shows 3. Passenger checks coffee first, so coffeelv wins. A badge
     * whose variants all count zero is hidden.
     */
    private void setRewardsCount() {
        // All badges are hidden first, so a count that has dropped to zero since the previous load
        // does not keep showing its old number.
        binding.driverCoffeeCount.setVisibility(View.GONE);
        binding.driverCarwashCount.setVisibility(View.GONE);
        binding.passengerCoffeeCount.setVisibility(View.GONE);
        binding.passengerCinemaCount.setVisibility(View.GONE);
        if (mRewards.rewards.driver.driverTypes.coffeelv != null) {
            if (mRewards.rewards.driver.driverTypes.coffeelv.deserved.inners.size() > 0) {
                binding.driverCoffeeCount.setVisibility(View.VISIBLE);
                binding.driverCoffeeCount.setText(
                        String.valueOf(mRewards.rewards.driver.driverTypes.coffeelv.deserved.inners.size()));
            }

        }
        if (mRewards.rewards.driver.driverTypes.coffee != null) {
            if (mRewards.rewards.driver.driverTypes.coffee.deserved.inners.size() > 0) {
                binding.driverCoffeeCount.setVisibility(View.VISIBLE);
                binding.driverCoffeeCount.setText(
                        String.valueOf(mRewards.rewards.driver.driverTypes.coffee.deserved.inners.size()));
            }
        }
        // Car wash has one variant, so its badge shows that variant's entry count directly.
        if (mRewards.rewards.driver.driverTypes.wash != null) {
            if (mRewards.rewards.driver.driverTypes.wash.deserved.inners.size() > 0) {
                binding.driverCarwashCount.setVisibility(View.VISIBLE);
                binding.driverCarwashCount.setText(
                        String.valueOf(mRewards.rewards.driver.driverTypes.wash.deserved.inners.size()));
            }
        }

        if (mRewards.rewards.passenger.passengerTypes.coffee != null) {
            if (mRewards.rewards.passenger.passengerTypes.coffee.deserved.inners.size() > 0) {
                binding.passengerCoffeeCount.setVisibility(View.VISIBLE);
                binding.passengerCoffeeCount.setText(String.valueOf(
                        mRewards.rewards.passenger.passengerTypes.coffee.deserved.inners.size()));
            }
        }
        if (mRewards.rewards.passenger.passengerTypes.coffeelv != null) {
            if (mRewards.rewards.passenger.passengerTypes.coffeelv.deserved.inners.size() > 0) {
                binding.passengerCoffeeCount.setVisibility(View.VISIBLE);
                binding.passengerCoffeeCount.setText(String.valueOf(
                        mRewards.rewards.passenger.passengerTypes.coffeelv.deserved.inners.size()));
            }
        }

        // Both ticket variants write the cinema badge; movie_ticket_lv, checked last, wins when
        // both are non-zero.
        if (mRewards.rewards.passenger.passengerTypes.movie_ticket != null) {
            if (mRewards.rewards.passenger.passengerTypes.movie_ticket.deserved.inners.size() > 0) {
                binding.passengerCinemaCount.setVisibility(View.VISIBLE);
                binding.passengerCinemaCount.setText(String.valueOf(
                        mRewards.rewards.passenger.passengerTypes.movie_ticket.deserved.inners.size()));
            }
        }
        if (mRewards.rewards.passenger.passengerTypes.movie_ticket_lv != null) {
            if (mRewards.rewards.passenger.passengerTypes.movie_ticket_lv.deserved.inners.size() > 0) {
                binding.passengerCinemaCount.setVisibility(View.VISIBLE);
                binding.passengerCinemaCount.setText(String.valueOf(
                        mRewards.rewards.passenger.passengerTypes.movie_ticket_lv.deserved.inners.size()));
            }
        }
    }

    /**
     * Starts MainActivity without finish() or intent flags, so nothing here closes this activity.
     */
    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
