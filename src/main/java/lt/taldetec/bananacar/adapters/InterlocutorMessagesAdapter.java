/*
 * Renders a chat thread with one interlocutor, where each message is either plain text or a
 * booking card. Plain messages are aligned and styled by whether the signed-in user sent them;
 * booking cards show route, date, passenger count and a status-dependent label, color and set of
 * actions. Accept, deny and cancel requests go through BookingRepository and, on success, log an
 * analytics event and ask the hosting InterlocutorMessagesActivity to reload, so the adapter's
 * context must be that activity. Cancelling takes two steps: a tap stores the booking id and opens
 * a reason dialog, and the host must pass that dialog's result to onActivityResult, which sends
 * the cancellation.
 */
package lt.taldetec.bananacar.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import lt.taldetec.bananacar.InterlocutorMessagesActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.RideInnerActivity;
import lt.taldetec.bananacar.helpers.Auth;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.helpers.DateUtils;
import lt.taldetec.bananacar.models.Message;
import lt.taldetec.bananacar.models.User;
import lt.taldetec.bananacar.repositories.BookingRepository;
import lt.taldetec.bananacar.repositories.RequestCallback;
import lt.taldetec.bananacar.repositories.RidesRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class InterlocutorMessagesAdapter extends ArrayAdapter<Message> {
    /**
     * Created once per adapter and shared by the button handlers of every row.
     */
    private final BookingRepository bookingRepository = new BookingRepository();
    private final RidesRepository ridesRepository = new RidesRepository();
    /**
     * Shared by all ride-link taps; each tap overwrites it, and the callback's done dismisses
     * whichever dialog is current.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled when the cancel-reservation button is tapped and sent later with the
     * Passenger_Cancellation event from onActivityResult.
     */
    private final Bundle params = new Bundle();

    public InterlocutorMessagesAdapter(Context context, ArrayList<Message> chatMessages) {
        super(context, R.layout.adapter_interlocutor_messages_list_item, chatMessages);
    }

    static class ViewHolder {
        LinearLayout messageContainer;
        LinearLayout sideMessageContainer;
        TextView dateExact;
        FrameLayout content;

        public ViewHolder(View view) {
            this.messageContainer = view.findViewById(R.id.interlocutor_message_container);
            this.sideMessageContainer = view.findViewById(R.id.side_message_container);
            this.dateExact = view.findViewById(R.id.interlocutor_message_date_exact);
            this.content = view.findViewById(R.id.content);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message interlocutorMessage = getItem(position);
        Log.d("MessagesAdapter", interlocutorMessage.toString());
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_interlocutor_messages_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.dateExact.setText(interlocutorMessage.createdAt);
        // A recycled row may come from a card that was hidden for its sender.
        viewHolder.dateExact.setVisibility(View.VISIBLE);
        viewHolder.messageContainer.setVisibility(View.VISIBLE);
        // A signed-in user is needed: its id is read for every row to decide alignment and which
        // controls appear.
        User myUser = Auth.getInstance().getUser();

        if(interlocutorMessage.booking == null) {
            // The frame is emptied and refilled on every bind because a recycled row may hold the
            // other layout; the lookups on convertView that follow then find the freshly inflated
            // views.
            viewHolder.content.removeAllViews();
            setContentView(viewHolder.content, R.layout.adapter_message_common);
            TextView content = convertView.findViewById(R.id.interlocutor_message_content);
            content.setText(interlocutorMessage.message);

            // Own messages go right with the outgoing bubble and text style, others go left with
            // the incoming ones.
            if(myUser.id == interlocutorMessage.senderId) {
                viewHolder.messageContainer.setGravity(Gravity.RIGHT);
                viewHolder.sideMessageContainer.setBackgroundResource(R.drawable.message_2interlocutor);
                content.setTextAppearance(getContext(), R.style.MyMessageText);

            } else {
                viewHolder.messageContainer.setGravity(Gravity.LEFT);
                viewHolder.sideMessageContainer.setBackgroundResource(R.drawable.message_interlocutor);
                content.setTextAppearance(getContext(), R.style.InterlocutorMessageText);
            }
        } else {
            viewHolder.content.removeAllViews();
            setContentView(viewHolder.content, R.layout.adapter_message_booking);
            TextView content = convertView.findViewById(R.id.interlocutor_message_content);
            LinearLayout decision = convertView.findViewById(R.id.booking_decision_container);
            Button bookingDecisionAccept = convertView.findViewById(R.id.booking_decision_accept);
            TextView rideLink = convertView.findViewById(R.id.ride_link);

            // These buttons sit in the decision container, which this code only makes visible in
            // the default status case for a user other than the booking user.
            bookingDecisionAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On success the event records the tapped button's id, then the whole thread
                    // is reloaded so the card shows its new status; failures use RequestCallback's
                    // default handling.
                    bookingRepository.acceptBooking(interlocutorMessage.booking.bookingId, new RequestCallback() {
                        @Override
                        public void success(JSONObject json) {
                            super.success(json);
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(view.getId()));
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(view.getContext());
                            firebaseAnalytics.logEvent("Driver_Reservation_Confirmation", params);
                            reloadMessages();
                        }
                    });
                }
            });

            Button bookingDecisionDecline = convertView.findViewById(R.id.booking_decision_decline);

            bookingDecisionDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as accept, using denyBooking and a rejection event.
                    bookingRepository.denyBooking(interlocutorMessage.booking.bookingId, new RequestCallback() {
                        @Override
                        public void success(JSONObject json) {
                            super.success(json);
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(view.getId()));
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(view.getContext());
                            firebaseAnalytics.logEvent("Driver_Reservation_Rejection", params);
                            reloadMessages();
                        }
                    });
                }
            });

            Button bookingDecisionDeclineReservation = convertView.findViewById(R.id.booking_decision_decline_reservation);
            // This tap does not cancel yet: it remembers which booking to cancel and opens the
            // reason dialog under request code RESULT_CANCEL, whose answer arrives in
            // onActivityResult. A tap on another card's button before answering replaces the
            // stored id.
            bookingDecisionDeclineReservation.setOnClickListener(v -> {
                params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(v.getId()));
                cancelingBookingId = interlocutorMessage.booking.bookingId;
                Common.multilineInputDialog((Activity) getContext(), getContext().getResources().getString(R.string.chat_booking_decline_reason), null, RESULT_CANCEL);
            });

            int bookingResultMessageId;
            // Each status sets the icon, label and bubble color. For YES, NO, DRIVER_CANCEL and
            // the default case a card sent by the user is hidden entirely, date included; CANCEL
            // cards stay visible for the sender, right-aligned in red. The ride link shows only
            // for YES and the default case.
            switch (interlocutorMessage.booking.getStatus()) {
                case YES:
                    content.setCompoundDrawablesWithIntrinsicBounds(Common.getDrawable(getContext(), R.drawable.ic_check), null, null, null);
                    if(myUser.id == interlocutorMessage.senderId) {
                        viewHolder.dateExact.setVisibility(View.GONE);
                        viewHolder.messageContainer.setVisibility(View.GONE);
                    } else {
                        viewHolder.sideMessageContainer.setBackgroundResource(R.drawable.message_interlocutor_booking_green);
                        viewHolder.messageContainer.setGravity(Gravity.LEFT);
                    }
                    bookingResultMessageId = R.string.chat_booking_result_accept;
                    content.setText(getContext().getResources().getString(bookingResultMessageId));
                    rideLink.setVisibility(View.VISIBLE);
                    break;
                case NO:
                    content.setCompoundDrawablesWithIntrinsicBounds(Common.getDrawable(getContext(), R.drawable.ic_decline), null, null, null);
                    if(myUser.id == interlocutorMessage.senderId) {
                        viewHolder.dateExact.setVisibility(View.GONE);
                        viewHolder.messageContainer.setVisibility(View.GONE);
                    } else {
                        viewHolder.sideMessageContainer.setBackgroundResource(R.drawable.message_interlocutor_booking_red);
                        viewHolder.messageContainer.setGravity(Gravity.LEFT);
                    }
                    bookingResultMessageId = R.string.chat_booking_result_decline;
                    content.setText(getContext().getResources().getString(bookingResultMessageId));
                    rideLink.setVisibility(View.GONE);
                    break;
                case CANCEL:
                    content.setCompoundDrawablesWithIntrinsicBounds(Common.getDrawable(getContext(), R.drawable.ic_decline), null, null, null);
                    if(myUser.id == interlocutorMessage.senderId) {
                        viewHolder.sideMessageContainer.setBackgroundResource(R.drawable.message_2interlocutor_booking_red);
                        viewHolder.messageContainer.setGravity(Gravity.RIGHT);
                    } else {
                        viewHolder.sideMessageContainer.setBackgroundResource(R.drawable.message_interlocutor_booking_red);
                        viewHolder.messageContainer.setGravity(Gravity.LEFT);
                    }
                    bookingResultMessageId = R.string.booking_declined;
                    content.setText(getContext().getResources().getString(bookingResultMessageId));
                    rideLink.setVisibility(View.GONE);
                    break;
                case DRIVER_CANCEL:
                    content.setCompoundDrawablesWithIntrinsicBounds(Common.getDrawable(getContext(), R.drawable.ic_decline), null, null, null);
                    if(myUser.id == interlocutorMessage.senderId) {
                        viewHolder.dateExact.setVisibility(View.GONE);
                        viewHolder.messageContainer.setVisibility(View.GONE);
                    } else {
                        viewHolder.sideMessageContainer.setBackgroundResource(R.drawable.message_interlocutor_booking_red);
                        viewHolder.messageContainer.setGravity(Gravity.LEFT);
                    }
                    bookingResultMessageId = R.string.chat_booking_result_driver_cancel;
                    content.setText(getContext().getResources().getString(bookingResultMessageId));
                    rideLink.setVisibility(View.GONE);
                    break;
                default:
                    if(myUser.id == interlocutorMessage.senderId) {
                        viewHolder.dateExact.setVisibility(View.GONE);
                        viewHolder.messageContainer.setVisibility(View.GONE);
                    } else {
                        viewHolder.sideMessageContainer.setBackgroundResource(R.drawable.message_interlocutor_booking_yellow);
                        viewHolder.messageContainer.setGravity(Gravity.LEFT);
                    }
                    bookingResultMessageId = R.string.chat_booking_result_waiting;
                    content.setText(getContext().getResources().getString(bookingResultMessageId));
                    rideLink.setVisibility(View.VISIBLE);

                    // The booking user may get the cancel-reservation button, shown only when the
                    // raw status string equals the YES status text; any other user gets accept and
                    // deny while the status equals WAITING.
                    if(myUser.id == interlocutorMessage.booking.bookingUserId) {
                        if(interlocutorMessage.booking.status.equals(Message.BookingStatus.YES.getStatus())) {
                            bookingDecisionDeclineReservation.setVisibility(View.VISIBLE);
                        }
                    } else if (myUser.id != interlocutorMessage.booking.bookingUserId && interlocutorMessage.booking.status.equals(Message.BookingStatus.WAITING.getStatus())) {
                        decision.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            TextView bookingRoute = convertView.findViewById(R.id.booking_route);
            bookingRoute.setText(interlocutorMessage.booking.getRoute());

            TextView bookingDates = convertView.findViewById(R.id.booking_dates);
            // The departure date is turned into a Calendar so it can be shown together with its
            // day of week.
            bookingDates.setText(Common.dateFormatWithDayOfWeek(DateUtils.dateToCalendar(interlocutorMessage.booking.getDepartureDate())));

            TextView bookingPassengers = convertView.findViewById(R.id.booking_passengers);

            TextView bookingMessage = convertView.findViewById(R.id.booking_message);
            // The optional note typed with the booking shows only when it is non-null and
            // non-empty.
            if(interlocutorMessage.message != null && !interlocutorMessage.message.isEmpty()) {
                bookingMessage.setText(interlocutorMessage.message);
                bookingMessage.setVisibility(View.VISIBLE);
            } else {
                bookingMessage.setVisibility(View.GONE);
            }

            // The count and the passenger word are joined by one space, so 2 passengers gives "2 "
            // followed by the localized word.
            bookingPassengers.setText(String.valueOf(interlocutorMessage.booking.passengers) + " " + getContext().getResources().getString(R.string.chat_booking_passanger));

            // The link handler is attached only when the status switch left the link visible.
            if(rideLink.getVisibility() == View.VISIBLE) {
                rideLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog stays up until done runs, which both the error and the
                        // success path call.
                        progressDialog = Common.progressDialog(getContext().getString(R.string.please_wait), getContext());
                        ridesRepository.getRide(interlocutorMessage.booking.rideId, interlocutorMessage.booking.rideIsReturn, new RequestCallback() {
                            @Override
                            public void done(JSONObject json) {
                                super.done(json);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void error(int statusCode, JSONObject json) {
                                // A 422 reply carries a readable message under "error" that is
                                // shown in a short dialog; if the field is missing the dialog gets
                                // an empty string. Other codes use RequestCallback's default
                                // handling. The cast again requires the host to be
                                // InterlocutorMessagesActivity.
                                if(statusCode == 422) {
                                    String error = "";

                                    try {
                                        error = json.getString("error");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Common.textInfoDialogShort((InterlocutorMessagesActivity) getContext(), error, 1);
                                } else {
                                    super.error(statusCode, json);
                                }

                                // Called explicitly so the progress dialog is dismissed on this
                                // path as well.
                                done(json);
                            }

                            @Override
                            public void success(JSONObject json) {
                                super.success(json);
                                // The dialog closes before the ride screen opens; that screen gets
                                // the full ride JSON as a string.
                                done(json);
                                Intent intent = new Intent(getContext(), RideInnerActivity.class);
                                intent.putExtra("ride_json", json.toString());
                                view.getContext().startActivity(intent);
                            }
                        });
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Clears the frame, then inflates the layout straight into it, so the frame holds one message
     * layout at a time.
     */
    public void setContentView(FrameLayout frameLayout, int res) {
        frameLayout.removeAllViews();
        View.inflate(getContext(), res, frameLayout);
    }

    /**
     * Reloads the whole thread through the host activity; the cast throws ClassCastException if
     * the adapter was built with any other context.
     */
    public void reloadMessages() {
        ((InterlocutorMessagesActivity) getContext()).loadMessages(true);
    }

    /**
     * Set by the cancel-reservation tap and read when the reason dialog returns; only one pending
     * id is held at a time.
     */
    private int cancelingBookingId;
    /**
     * Request code for the reason dialog, matched again in onActivityResult.
     */
    public final static int RESULT_CANCEL = 1;

    /**
     * Must be called by the host activity from its own onActivityResult, because an adapter
     * receives no activity results. Only an OK result for RESULT_CANCEL is handled; the entered
     * text is trimmed, so a reason of only spaces counts as empty and shows a toast in place of
     * cancelling.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CANCEL) {
            String mEditTextContent = data.getStringExtra("entered_text").trim();

            if (mEditTextContent.length() > 0) {
                bookingRepository.cancelBooking(cancelingBookingId, mEditTextContent, new RequestCallback() {
                    @Override
                    public void success(JSONObject json) {
                        super.success(json);
                        // Logs with the params bundle filled at tap time, then reloads the thread
                        // to show the cancelled card.
                        FirebaseAnalytics.getInstance(getContext()).logEvent("Passenger_Cancellation", params);
                        reloadMessages();
                    }
                });
            } else {
                Common.showToast(R.string.chat_booking_decline_reason_need, Toast.LENGTH_SHORT);
            }
        }
    }
}
