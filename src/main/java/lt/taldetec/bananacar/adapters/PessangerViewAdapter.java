package lt.taldetec.bananacar.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lt.taldetec.bananacar.InterlocutorMessagesActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.RideInnerActivity;
import lt.taldetec.bananacar.UserViewActivity;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.CircleTransform;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.databinding.AdapterPessangerViewListItemBinding;
import lt.taldetec.bananacar.models.Booking;
import lt.taldetec.bananacar.models.Message;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.BookingRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.UserRepository;

import org.json.JSONObject;

/**
 * Passengers of the ride shown in RideInnerActivity. Each row shows the passenger and whether the
 * booking was cancelled. On an upcoming ride the driver gets a message and a decline button per
 * passenger (fellow passengers get the message button). Tapping a passenger opens the profile;
 * on a past ride, a driver or fellow passenger of an accepted booking gets the review button
 * there.
 */
public class PessangerViewAdapter extends ArrayAdapter<Booking> {
    private static final String ROLE_DRIVER = "driver";
    private static final String ROLE_PASSENGER = "passenger";

    private final BookingRepository bookingRepository = new BookingRepository();
    private final UserRepository userRepository = new UserRepository();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    private int rideId;
    private boolean isPast;
    /**
     * Id of the ride's driver, or 0 when it is not known.
     */
    private int driverId;

    public PessangerViewAdapter(Context context, ArrayList<Booking> bookings) {
        super(context, R.layout.adapter_pessanger_view_list_item, bookings);
    }

    /**
     * Sets the ride the passengers belong to: its id goes with a review, and a past ride turns the
     * booking actions into reviews. The driver is read from the ride JSON the screen was opened
     * with; a screen opened by ride id only (a subscription push) leaves it unknown, so no driver
     * actions are offered there.
     */
    public void setRideInfo(int rideId, boolean isPast) {
        this.rideId = rideId;
        this.isPast = isPast;
        this.driverId = 0;

        if (getContext() instanceof Activity) {
            String rideJson = ((Activity) getContext()).getIntent().getStringExtra(RideInnerActivity.EXTRA_RIDE_JSON);
            if (rideJson != null) {
                try {
                    JSONObject ride = new JSONObject(rideJson);
                    JSONObject driver = ride.optJSONObject("user");
                    if (ride.optInt("id", rideId) == rideId && driver != null) {
                        this.driverId = driver.optInt("id", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Booking booking = getItem(position);

        AdapterPessangerViewListItemBinding binding;
        if (convertView == null) {
            binding = AdapterPessangerViewListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (AdapterPessangerViewListItemBinding) convertView.getTag();
        }

        final User passenger = booking.user;
        final int passengerId = passenger != null ? passenger.id : booking.bookingUserId;

        if (passenger != null && passenger.avatarUrl != null && passenger.avatarUrl.length() > 0) {
            Picasso.get().load(passenger.avatarUrl).transform(new CircleTransform()).into(binding.userAvatar);
        } else {
            Picasso.get().load(R.drawable.ic_default_avatar).transform(new CircleTransform()).into(binding.userAvatar);
        }

        binding.userName.setText(passenger != null ? passenger.shortName() : "");
        binding.userAge.setText(passenger != null ? passenger.formatAge() : "");
        if (passenger != null && passenger.rating != null) {
            binding.userRating.setText(String.valueOf(passenger.rating.stars));
            binding.userRatingDetails.setText(passenger.formatRatingReviewDetails());
        } else {
            binding.userRating.setText("");
            binding.userRatingDetails.setText("");
        }

        User me = Auth.getInstance().getUser();
        final int myId = me != null ? me.id : 0;
        final boolean isMe = myId != 0 && passengerId == myId;
        final boolean iAmDriver = myId != 0 && driverId == myId;
        final boolean iAmPassenger = !iAmDriver && isActivePassenger(myId);
        boolean cancelled = isCancelled(booking);

        binding.bookingCanceled.setVisibility(cancelled ? View.VISIBLE : View.GONE);

        // Actions are for an upcoming ride and a booking still standing, never on one's own row.
        boolean showActions = !isPast && !cancelled && !isMe && (iAmDriver || iAmPassenger);
        binding.pessangerActionsContainer.setVisibility(showActions ? View.VISIBLE : View.GONE);
        binding.pessangerMessage.setVisibility(showActions ? View.VISIBLE : View.GONE);
        binding.pessangerDecline.setVisibility(showActions && iAmDriver ? View.VISIBLE : View.GONE);

        // Listeners are rebound on every call so a recycled row acts on the booking it now shows.
        binding.pessangerMessage.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), InterlocutorMessagesActivity.class);
            intent.putExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_ID, passengerId);
            intent.putExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_SHORT_NAME, passenger != null ? passenger.shortName() : "");
            intent.putExtra(InterlocutorMessagesActivity.EXTRA_INTERLOCUTOR_AVATAR, passenger != null ? passenger.avatarUrl : null);
            v.getContext().startActivity(intent);
        });

        binding.pessangerDecline.setOnClickListener(v -> declineBooking(v, booking));

        // A past ride lets its driver and its other passengers review a passenger who travelled.
        final boolean review = isPast && !isMe && isAccepted(booking) && (iAmDriver || isPassenger(myId));
        final String reviewRole = iAmDriver ? ROLE_DRIVER : ROLE_PASSENGER;
        final boolean showPhone = iAmDriver && isAccepted(booking);

        binding.userContainer.setOnClickListener(v -> {
            if (isMe || passengerId == 0) {
                return;
            }
            openProfile(passengerId, review, reviewRole, showPhone);
        });

        return convertView;
    }

    /**
     * Fetches the passenger's full profile and opens it. With review set, the profile offers the
     * review of this passenger for this ride under the reviewer's role.
     */
    private void openProfile(int userId, final boolean review, final String reviewRole, final boolean showPhone) {
        final Context context = getContext();
        progressDialog = Common.progressDialog(context.getString(R.string.login_fetching_user_data), context);

        userRepository.getUserById(userId, new RequestCallback() {
            @Override
            public void done(JSONObject response) {
                super.done(response);
                mainHandler.post(() -> dismissProgress());
            }

            @Override
            public void error(int statusCode, JSONObject response) {
                done(response);
                Common.showToast(R.string.error_passing_user, Toast.LENGTH_SHORT);
            }

            @Override
            public void success(JSONObject response) {
                done(response);
                if (response == null) {
                    Common.showToast(R.string.error_passing_user, Toast.LENGTH_SHORT);
                    return;
                }

                Intent intent = new Intent(context, UserViewActivity.class);
                intent.putExtra(UserViewActivity.EXTRA_USER_JSON, response.toString());
                intent.putExtra(UserViewActivity.EXTRA_RIDE_ID, rideId);
                // The driver sees the phone number of a passenger whose booking was accepted.
                intent.putExtra(UserViewActivity.EXTRA_RIDE_BOOKING_STATUS, showPhone);
                if (review) {
                    intent.putExtra(UserViewActivity.EXTRA_USER_REVIEW, true);
                    intent.putExtra(UserViewActivity.EXTRA_USER_REVIEW_ROLE, reviewRole);
                }
                mainHandler.post(() -> context.startActivity(intent));
            }
        });
    }

    /**
     * After a confirmation the driver denies a waiting booking or cancels an accepted one. On
     * success the row shows the booking as cancelled at once; the next load of the ride brings
     * the server's state.
     */
    private void declineBooking(final View view, final Booking booking) {
        final Context context = getContext();
        new AlertDialog.Builder(context)
                .setTitle(R.string.chat_booking_decision_decline)
                .setMessage(booking.user != null ? booking.user.shortName() : null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    progressDialog = Common.progressDialog(context.getString(R.string.booking_canceling), context);

                    RequestCallback callback = new RequestCallback() {
                        @Override
                        public void done(JSONObject response) {
                            super.done(response);
                            mainHandler.post(() -> dismissProgress());
                        }

                        @Override
                        public void error(int statusCode, JSONObject response) {
                            super.error(statusCode, response);
                            done(response);
                        }

                        @Override
                        public void success(JSONObject response) {
                            done(response);

                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(view.getId()));
                            FirebaseAnalytics.getInstance(context).logEvent("Driver_Reservation_Rejection", params);

                            mainHandler.post(() -> {
                                booking.bookStatus = Message.BookingStatus.NO.getStatus();
                                booking.status = Message.BookingStatus.NO.getStatus();
                                notifyDataSetChanged();
                            });
                        }
                    };
                    if (isAccepted(booking)) {
                        bookingRepository.cancelBooking(booking.bookingId, "", callback);
                    } else {
                        bookingRepository.denyBooking(booking.bookingId, callback);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    /**
     * A booking the driver refused or that was called off from either side.
     */
    private static boolean isCancelled(Booking booking) {
        if (booking.status != null) {
            switch (booking.status) {
                case "no":
                case "cancel":
                case "driver_cancel":
                case "aborted":
                    return true;
            }
        }
        Message.BookingStatus status = booking.getStatus();
        return status == Message.BookingStatus.NO || status == Message.BookingStatus.CANCEL
                || status == Message.BookingStatus.DRIVER_CANCEL;
    }

    private static boolean isAccepted(Booking booking) {
        return Message.BookingStatus.YES.getStatus().equals(booking.status)
                || (!isCancelled(booking) && booking.getStatus() == Message.BookingStatus.YES);
    }

    /**
     * Whether userId holds a booking on this ride that was not cancelled.
     */
    private boolean isActivePassenger(int userId) {
        if (userId == 0) {
            return false;
        }
        for (int i = 0; i < getCount(); i++) {
            Booking booking = getItem(i);
            int id = booking.user != null ? booking.user.id : booking.bookingUserId;
            if (id == userId && !isCancelled(booking)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether userId travelled on this ride with an accepted booking.
     */
    private boolean isPassenger(int userId) {
        if (userId == 0) {
            return false;
        }
        for (int i = 0; i < getCount(); i++) {
            Booking booking = getItem(i);
            int id = booking.user != null ? booking.user.id : booking.bookingUserId;
            if (id == userId && isAccepted(booking)) {
                return true;
            }
        }
        return false;
    }
}
