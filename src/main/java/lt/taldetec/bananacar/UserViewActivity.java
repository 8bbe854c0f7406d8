/*
 * Shows another user's profile from a User passed as JSON in the launch intent. onCreate binds the
 * views, parses the user and wires the click handlers, and each onResume reloads the user's
 * ratings through UserRepository. Each callback that loadRating overrides ends in
 * populateInformation on the UI thread, which fills the profile views. Follow, unfollow,
 * messaging, trips and the social links either call the repository or start other screens or
 * external apps. When the intent asks for a review, a review dialog is offered; its result comes
 * back in onActivityResult and is checked and sent. progressDialog is shared state that loadRating
 * opens and dismissProgress closes on completion, configuration change and destroy.
 */
package lt.taldetec.bananacar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import lt.taldetec.bananacar.adapters.RatingsViewAdapter;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.CircleTransform;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.GsonCalendarSerializer;
import lt.taldetec.bananacar.models.Rating;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.MessagesRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.UserRepository;
import lt.taldetec.bananacar.widgets.ImageButtonAction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs EXTRA_USER_JSON to start; the other extras are optional and only change what is shown or
 * sent.
 */
public class UserViewActivity extends BaseActivity {
	/**
	 * Key for the Gson JSON of a User; if it is missing or does not parse, the activity shows an
	 * error toast and finishes.
	 */
	public static final String EXTRA_USER_JSON = "lt.taldetec.bananacar.user_json";

	/**
	 * Boolean key; together with a non-null EXTRA_USER_REVIEW_ROLE it shows the review button, and
	 * it is removed from the intent once a review succeeds.
	 */
	public static final String EXTRA_USER_REVIEW = "lt.taldetec.bananacar.USER_REVIEW";

	/**
	 * Role string sent with the rating; when it is null, no review is offered and none is sent.
	 */
	public static final String EXTRA_USER_REVIEW_ROLE = "lt.taldetec.bananacar.USER_REVIEW_ROLE";

	/**
	 * Ride id sent with a left rating; it defaults to 0 when absent.
	 */
	public static final String EXTRA_RIDE_ID = "lt.taldetec.bananacar.EXTRA_RIDE_ID";

	/**
	 * Boolean key; true shows the real phone number, false hides it behind the verified text and
	 * turns off dialing.
	 */
	public static final String EXTRA_RIDE_BOOKING_STATUS = "lt.taldetec.bananacar.EXTRA_RIDE_BOOKING_STATUS";

	/**
	 * Request code passed to the review dialog and matched in onActivityResult.
	 */
	public static final int RESULT_USER_REVIEW = 1;

	private TextView userName;

	private TextView userAge;

	private ImageView userAvatarImage;

	private LinearLayout userFBcontainer;

	private ImageView userFB;

	private TextView userFBfriends;

	private TextView userFBmutualFriends;

	private LinearLayout userVkcontainer;

	private TextView userVkfriends;

	private LinearLayout userGPcontainer;

	private ImageView userGP;

	private TextView userGPfriends;

	private TextView userDescription;

	private LinearLayout userPhoneContainer;

	private TextView userPhone;

	private TextView userRating;

	private TextView userRatingDetails;

	private TextView userCar;

	private TextView userCarMakeYear;

	private Button writeMessage;

	private TextView noReviews;

	private ListView userReviews;

	private ImageButtonAction leftReview;

	private ScrollView scrollContainer;

	private Gson gson = new Gson();

	private UserRepository userRepository = new UserRepository();

	private MessagesRepository messagesRepository = new MessagesRepository();

	private ProgressDialog progressDialog;

	/**
	 * Replaced on each successful rating load and read only by the UI runnable posted from that
	 * load.
	 */
	private ArrayList<Rating> ratings = new ArrayList<Rating>();

	/**
	 * Methods below dereference this without checks; they run only when onCreate parsed a non-null
	 * user.
	 */
	private User user = null;

	private String userRole;

	private Button userFollow;

	private Button userUnfollow;

	private RatingsViewAdapter adapter;

	private LinearLayout userTripsContainer;

	private TextView userTrips;

	private int rideId;

	private boolean bookingStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_view);

		scrollContainer = findViewById(R.id.scroll_container);
		userAvatarImage = findViewById(R.id.user_avatar);
		userName = findViewById(R.id.user_name);
		userAge = findViewById(R.id.user_age);
		userFBcontainer = findViewById(R.id.user_fb_container);
		userFB = findViewById(R.id.user_fb);
		userFBfriends = findViewById(R.id.user_fb_friends);
		userVkcontainer = findViewById(R.id.user_vk_container);
		userVkfriends = findViewById(R.id.user_vk_friends);
		userFBmutualFriends = findViewById(R.id.user_fb_mutual_friends);
		userGPcontainer = findViewById(R.id.user_gp_container);
		userGP = findViewById(R.id.user_googlePlus);
		userGPfriends = findViewById(R.id.user_googlePlus_friends);
		userDescription = findViewById(R.id.user_description);
		userPhoneContainer = findViewById(R.id.user_phone_container);
		userPhone = findViewById(R.id.user_phone);
		userRating = findViewById(R.id.user_rating);
		userRatingDetails = findViewById(R.id.user_rating_details);
		userCar = findViewById(R.id.user_car);
		userCarMakeYear = findViewById(R.id.user_car_make_year);
		writeMessage = findViewById(R.id.write_message);
		noReviews = findViewById(R.id.no_review);
		userReviews = findViewById(R.id.user_reviews);
		leftReview = findViewById(R.id.left_review);
		userFollow = findViewById(R.id.user_follow);
		userUnfollow = findViewById(R.id.user_unfollow);
		userTripsContainer = findViewById(R.id.user_trips_container);
		userTrips = findViewById(R.id.user_trips);

		String userJson = getIntent().getStringExtra(UserViewActivity.EXTRA_USER_JSON);
		this.userRole = getIntent().getStringExtra(EXTRA_USER_REVIEW_ROLE);

		// finish() does not leave onCreate, so the parse below still runs on the null string.
		if (userJson == null) {
			Common.showToast(R.string.error_passing_user, Toast.LENGTH_SHORT);
			finish();
		}

		this.user = gson.fromJson(userJson, User.class);

		// When finish() is called inside onCreate, Android skips onResume, so loadRating never
		// sees a null user.
		if (this.user == null) {
			Common.showToast(getString(R.string.error_passing_user), Toast.LENGTH_SHORT);
			finish();
		} else {
			this.rideId = getIntent().getIntExtra(UserViewActivity.EXTRA_RIDE_ID, 0);
			this.bookingStatus = getIntent().getBooleanExtra(UserViewActivity.EXTRA_RIDE_BOOKING_STATUS, false);

			// Starts empty; the success callback in loadRating fills it.
			adapter = new RatingsViewAdapter(this, new ArrayList<>());
			userReviews.setAdapter(adapter);

			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			initFollow();
			initOnClickListeners();
			sendScroll();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so ratings are fetched again after returning from another screen.
		// Each call closes the previous progress dialog and opens a new one.
		loadRating();
		// Reset on every resume, with the user's short name as the title.
		new ActionBarDecorator(this, ActionBarDecorator.Type.INNER).setTitle(user.shortName());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Closes the dialog and clears its reference; the pending request still completes, and its
		// later dismissProgress calls see null and do nothing.
		dismissProgress();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Makes only one of the two buttons visible and leaves the other at its layout visibility.
	 */
	private void initFollow() {
		if (user.followed) {
			userUnfollow.setVisibility(View.VISIBLE);
		} else {
			userFollow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Initializes onClick listeners
	 */
	private void initOnClickListeners() {
		userPhoneContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dials whatever text the phone view shows; when bookingStatus is false,
				// populateInformation makes this row unclickable.
				Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", userPhone.getText().toString(), null));
				startActivity(phoneIntent);
			}
		});

		writeMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(UserViewActivity.this, InterlocutorMessagesActivity.class);
				// Keys read by InterlocutorMessagesActivity to open the conversation with this
				// user.
				intent.putExtra("lt.taldetec.bananacar.interlocutor_id", user.id);
				intent.putExtra("lt.taldetec.bananacar.interlocutor_name", user.shortName());
				intent.putExtra("lt.taldetec.bananacar.interlocutor_avatar", user.avatarUrl);
				startActivity(intent);
			}
		});

		userFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In the done callback the buttons swap on the UI thread without looking at the
				// response.
				userRepository.getUserFollowById(user.id, new RequestCallback() {
					@Override
					public void done(JSONObject response) {
						super.done(response);
						UserViewActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								userFollow.setVisibility(View.GONE);
								userUnfollow.setVisibility(View.VISIBLE);

							}
						});
					}
				});
			}
		});

		userUnfollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirror of follow: after done, unfollow hides and follow shows, again without
				// checking the response.
				userRepository.getUserUnfollowById(user.id, new RequestCallback() {

					@Override
					public void done(JSONObject response) {
						UserViewActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								userUnfollow.setVisibility(View.GONE);
								userFollow.setVisibility(View.VISIBLE);
							}
						});
						super.done(response);
					}
				});

			}
		});

		userTripsContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(UserViewActivity.this, UserRidesActivity.class);
				// Passes the whole user as JSON, the same form this activity receives.
				i.putExtra(UserRidesActivity.FOLLOWING_USER_JSON, new Gson().toJson(user));
				startActivity(i);
			}
		});
	}

	/**
	 * Fetches the user's ratings into {@link #adapter} and then shows the
	 * profile information, also when the request fails.
	 */
	private void loadRating() {
		dismissProgress();
		progressDialog = Common.progressDialog(getString(R.string.login_fetching_user_data), this);
		// The callbacks chain together: error forwards to done(JSONObject), and success forwards
		// to done(JSONArray). Both done variants close the dialog and post sendScroll and
		// populateInformation, so every path through these overrides renders the profile.
		userRepository.getUserRatingById(this.user.id, new RequestCallback() {

			@Override
			public void error(int responseCode, JSONObject jObject) {
				done(jObject);
			}

			@Override
			public void done(JSONArray jArray) {
				super.done(jArray);
				dismissProgress();

				UserViewActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						sendScroll();
						populateInformation();
					}
				});
			}

			@Override
			public void done(JSONObject jObject) {
				super.done(jObject);
				dismissProgress();

				UserViewActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						sendScroll();
						populateInformation();
					}
				});
			}

			@Override
			public void success(JSONArray response) {
				Type collectionType = new TypeToken<ArrayList<Rating>>() {
				}.getType();

				GsonBuilder gsonBuilder = new GsonBuilder();
				// Registers the Calendar adapter so date fields in each Rating deserialize; the
				// default Gson field has no such adapter.
				gsonBuilder.registerTypeHierarchyAdapter(Calendar.class, new GsonCalendarSerializer(null));
				Gson gson = gsonBuilder.create();

				// Replaces the field rather than appending, so each reload starts from the
				// server's current list.
				ratings = gson.fromJson(response.toString(), collectionType);

				UserViewActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty list hides the ListView and shows the no-reviews text; a
						// non-empty one swaps the adapter contents for the new list.
						if (ratings.size() > 0) {
							adapter.clear();
							adapter.addAll(ratings);
							adapter.notifyDataSetChanged();
							Common.setListViewHeightBasedOnChildren(userReviews);
							noReviews.setVisibility(View.GONE);
							userReviews.setVisibility(View.VISIBLE);
						} else {
							noReviews.setVisibility(View.VISIBLE);
							userReviews.setVisibility(View.GONE);
						}
					}
				});
				// Posted after the list runnable, so on the UI thread the reviews are filled
				// before populateInformation runs.
				done(response);
			}
		});
	}

	/**
	 * Fills the views with the data of {@link #user}
	 */
	private void populateInformation() {
		// Without a URL the avatar view keeps its layout image.
		if (user.avatarUrl != null) {
			Picasso.get()
					.load(user.avatarUrl)
					.transform(new CircleTransform())
					.into(userAvatarImage);
		}

		userName.setText(user.shortName());
		userAge.setText(user.formatAge());

		userDescription.setText(user.description);

		// Without a phone on record, booked users see "-".
		if (bookingStatus) {
			userPhone.setText((user.phone != null) ? user.phone : "-");
		} else {
			userPhone.setText(getString(R.string.user_phone_verified));
			userPhone.setClickable(false);
			userPhoneContainer.setClickable(false);
		}

		// Length > 1 treats a one-character id like a missing one.
		if (user.facebookUserId != null && user.facebookUserId.length() > 1) {
			userFBcontainer.setVisibility(View.VISIBLE);
			// Listeners here are set again on every populate, so repeated resumes replace rather
			// than stack them.
			userFBcontainer.setOnClickListener(v -> {
				final Intent intent = getFacebookIntent();
				startActivity(intent);
			});

			// Mutual friends are shown only when the friend count is also positive.
			if (user.fbFriends > 0) {
				userFBfriends.setText(String.valueOf(user.fbFriends));
				if (user.fbMutualFriends > 0)
					userFBmutualFriends.setText(Common.formatString(R.string.user_mutual_friends_lite, user.fbMutualFriends));
			}
		}

		// A vkUserId of 0 means no linked account.
		if (user.vkUserId != 0) {
			userVkcontainer.setVisibility(View.VISIBLE);
			userVkcontainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendIntentToVk();
				}
			});
			if (user.vKFriends > 0) {
				userVkfriends.setText(String.valueOf(user.vKFriends));
			}
		}

		if (user.googleURL != null && user.googleURL.length() > 1) {
			userGPcontainer.setVisibility(View.VISIBLE);
			userGPcontainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(user.googleURL));
					startActivity(intent);
				}
			});

			if (user.gpFriends > 0) {
				userGPfriends.setText(String.valueOf(user.gpFriends));
			}
		}

		// With no rating, the rating views keep their layout text.
		if (user.rating != null) {
			userRating.setText(String.valueOf(user.rating.stars));
			userRatingDetails.setText(user.rating.getRatingDetails(getContext()));
		}

		// Only the first car is shown. Year 0 hides the year view. With no cars, the name view is
		// hidden and the year view shows the no-car text instead.
		if (user.cars != null && user.cars.size() > 0) {
			userCar.setText(user.cars.get(0).getName());
			if (user.cars.get(0).makeYear != 0)
				userCarMakeYear.setText(String.valueOf(user.cars.get(0).makeYear));
            else
			    userCarMakeYear.setVisibility(View.GONE);
		} else {
			userCar.setVisibility(View.GONE);
			userCarMakeYear.setText(getString(R.string.car_no));
		}

		// Both conditions are needed. Otherwise the message button takes the review button's
		// space, with extra drawable padding and the write-message label.
		if (getIntent().getBooleanExtra(EXTRA_USER_REVIEW, false) && userRole != null) {
			leftReview.setVisibility(View.VISIBLE);
			leftReview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.reviewDialog(UserViewActivity.this, getString(R.string.rewards_review),
							getString(R.string.rewards_review_your), RESULT_USER_REVIEW);
				}
			});
		} else {
			writeMessage.setCompoundDrawablePadding(Math.round(getResources().getDimension(R.dimen.activity_margin_horizontal)));
			writeMessage.setText(getString(R.string.chat_message_write));
			leftReview.setVisibility(View.GONE);
		}
		// A count of 0 leaves the trips text from the layout.
		if(user.activeRideCount!=0) {
			userTrips.setText(Common.formatString(R.string.active_trips_available, user.activeRideCount));
		}

	}

	/**
	 * Picks how to open the profile. If the Facebook app is absent (null info or
	 * NameNotFoundException), it uses the plain web URL. If the app's versionCode is at least the
	 * value in the code, it uses facebook_uri with the web URL appended. Older apps get
	 * old_facebook_uri with just the id.
	 */
	public Intent getFacebookIntent() {
		String facebookIdentity = this.getString(R.string.facebook_url) + user.facebookUserId;
		System.out.println("getFacebookIntent  " + facebookIdentity);
		try {
			String facebookPackageInfo = getString(R.string.facebook_package_info);
			PackageInfo packageInfo = getPackageManager().getPackageInfo(facebookPackageInfo, 0);
			if (packageInfo == null) {
				return new Intent(Intent.ACTION_VIEW, Uri.parse(facebookIdentity));
			} else {
				if (packageInfo.versionCode >= 3002850) {
					Uri uri = Uri.parse(this.getString(R.string.facebook_uri) + facebookIdentity);
					return new Intent(Intent.ACTION_VIEW, uri);
				} else {
					return new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.old_facebook_uri) + user.facebookUserId));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(facebookIdentity));
		}
	}

	private void sendIntentToVk() {
		Intent actionView = new Intent(Intent.ACTION_VIEW);
		// Profile URL built from the numeric id; if no app can handle it, the exception message is
		// shown as a toast.
		actionView.setData(Uri.parse("http://vk.com/id" + user.vkUserId));
		try {
			startActivity(actionView);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private void sendScroll() {
		// new Handler() binds to the calling thread's looper; both callers run on the UI thread,
		// so the scroll runs there after the views already queued.
		final Handler handler = new Handler();

		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						scrollContainer.fullScroll(View.FOCUS_UP);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled, and the result intent is then assumed to be non-null.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case (RESULT_USER_REVIEW): {
					String reviewText = intent.getStringExtra("lt.taldetec.bananacar.entered_text");
					// Missing text becomes an empty string; otherwise surrounding whitespace is
					// trimmed.
					reviewText = reviewText == null ? "" : reviewText.trim();
					int rating = intent.getIntExtra("lt.taldetec.bananacar.entered_rating", -1);
					// Accepts only 1 to 5: a missing rating (-1), 0 or 6 gets the no-rating toast
					// and nothing is sent.
					if (rating == -1 || rating < 1 || rating > 5) {
						Common.showToast(R.string.rewards_review_no_rating, Toast.LENGTH_LONG);
					} else {
						// Without a role nothing is sent and no message is shown.
						if (userRole != null) {
							// Error overrides only pass on to the base callback, so a failure
							// leaves the review button visible for another try.
							userRepository.leavesUserRating(user.id, reviewText, rating, rideId, userRole, new RequestCallback() {
								@Override
								public void error(int responseCode, String jsonString) {
									super.error(responseCode, jsonString);
								}

								@Override
								public void success(JSONObject response) {
									UserViewActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Common.showToast(R.string.rewards_review_was_left, Toast.LENGTH_SHORT);
											// Hidden after success, and no longer offered on a
											// reload, so the same review cannot be sent again.
											getIntent().removeExtra(EXTRA_USER_REVIEW);
											leftReview.setVisibility(View.GONE);
										}
									});
								}

								@Override
								public void error(int responseCode, JSONObject response) {
									super.error(responseCode, response);
								}
							});
						}
					}
					break;
				}
				default: {
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed first so the dialog's window is not left attached to a destroyed activity.
		dismissProgress();

		super.onDestroy();
	}

	/**
	 * Dismisses {@link #progressDialog} if it is showing and clears the reference
	 */
	public void dismissProgress() {
		// dismiss() can throw IllegalArgumentException when the dialog's window is already
		// detached. The finally block clears the reference either way, so later calls do nothing.
		try {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			progressDialog = null;
		}
	}
}
