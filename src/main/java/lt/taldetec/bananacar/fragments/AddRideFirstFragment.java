/*
 * Drives the first page of the add-ride flow, where the user picks origin, destination, up to
 * INTERMEDIATE_PLACES_LIMIT stops, a departure time and an optional return time for the
 * RideRequest held by AddRideActivity. The fragment keeps no copy of the ride: every handler reads
 * it back through the activity, so the host must be AddRideActivity. Each field launches a picker
 * dialog, and the results arrive in onActivityResult, which writes them into the ride, refreshes
 * the labels and re-evaluates the add-stop button. The next button validates the ride and moves
 * the activity's pager to the second page.
 */
package lt.taldetec.bananacar.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lt.taldetec.bananacar.AddRideActivity;
import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.databinding.FragmentAddRideFirstBinding;
import lt.taldetec.bananacar.dialogs.DatePickerDialog;
import lt.taldetec.bananacar.dialogs.PlaceSelectDialog;
import lt.taldetec.bananacar.helpers.Common;
import lt.taldetec.bananacar.models.Place;
import lt.taldetec.bananacar.models.RideRequest;
import lt.taldetec.bananacar.widgets.SelectDestination;

public class AddRideFirstFragment extends Fragment {
    private FragmentAddRideFirstBinding binding;
    /**
     * Upper bound for both date pickers, fixed at three months after the moment this fragment
     * object is constructed.
     */
    private final Calendar maxDate = Calendar.getInstance();
    /**
     * Once the ride has this many stops, the add-stop button is hidden, both in
     * redrawIntermediatePlaces and in checkIntermediateDestinations.
     */
    public final static int INTERMEDIATE_PLACES_LIMIT = 5;

    public static final String EXTRA_EDIT_RIDE = "edit_ride";

    public AddRideFirstFragment() {
        maxDate.add(Calendar.MONTH, 3);
    }

    /**
     * Stores the edit flag in the fragment arguments as a Serializable Boolean under
     * EXTRA_EDIT_RIDE.
     */
    public static AddRideFirstFragment newInstance(boolean editRide) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_EDIT_RIDE, editRide);

        AddRideFirstFragment fragment = new AddRideFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentAddRideFirstBinding.inflate(inflater, container, false);

        // initValues runs before the listeners are attached, so restoring the checkbox state there
        // does not fire willGoBackChange and does not write back into the ride.
        initValues();
        initDataPropagation();
        initOnClickListeners();

        return binding.getRoot();
    }

    private void initOnClickListeners() {
        binding.destinationFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent placeSelectIntent = new Intent(getActivity(), PlaceSelectDialog.class);
                placeSelectIntent.putExtra("title", getString(R.string.common_from));
                // Started through the activity, so the result reaches the activity first. The
                // place cases below only read ride fields, so the place must already be stored on
                // the ride when they run.
                getActivity().startActivityForResult(placeSelectIntent, AddRideActivity.RESULT_DESTINATION_FROM);
            }
        });

        binding.destinationTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent placeSelectIntent = new Intent(getActivity(), PlaceSelectDialog.class);
                placeSelectIntent.putExtra("title", getString(R.string.common_to));
                getActivity().startActivityForResult(placeSelectIntent, AddRideActivity.RESULT_DESTINATION_TO);
            }
        });

        binding.addIntermediatePlaceButton.setOnClickListener(view1 -> {
            Intent placeSelectIntent = new Intent(getActivity(), PlaceSelectDialog.class);
            placeSelectIntent.putExtra("title", getString(R.string.ride_add_intermediate_place));
            getActivity().startActivityForResult(placeSelectIntent, AddRideActivity.RESULT_DESTINATION_ADD_INTERMEDIATE_PLACE);
        });

        binding.rideDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RideRequest ride = ((AddRideActivity)getActivity()).getRide();

                Intent intent = new Intent(getActivity(), DatePickerDialog.class);
                intent.putExtra("title", getString(R.string.departure_date_single));
                // The picker opens on the ride's current departure day and is bounded between now
                // and maxDate.
                intent.putExtra("DatePickerDialog_min_date", new Date().getTime());
                intent.putExtra("DatePickerDialog_max_date", maxDate.getTimeInMillis());
                intent.putExtra("default_value", ride.getDepartureCalendar().getTimeInMillis());

                // Started from the fragment itself, so the result arrives in this fragment's
                // onActivityResult as RESULT_DATE.
                startActivityForResult(intent, AddRideActivity.RESULT_DATE);
            }
        });

        binding.rideTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar departureDate = getRide().getDepartureCalendar();

                // Opens the time picker on the current departure hour and minute, tagged
                // RESULT_TIME so onActivityResult updates the departure and not the return.
                Common.timePickerDialog(getActivity(),
                        getString(R.string.ride_start_date_time),
                        departureDate.get(Calendar.HOUR_OF_DAY),
                        departureDate.get(Calendar.MINUTE),
                        AddRideActivity.RESULT_TIME
                );
            }
        });

        binding.rideBackDate.setOnClickListener(view -> {
            RideRequest ride = getRide();

            Intent intent = new Intent(getActivity(), DatePickerDialog.class);
            intent.putExtra("title", getString(R.string.return_date_single));
            intent.putExtra("DatePickerDialog_min_date", new Date().getTime());
            intent.putExtra("DatePickerDialog_max_date", maxDate.getTimeInMillis());
            // Uses the same bounds as the departure picker; the lower bound is now, not the
            // departure date, so an earlier return day can be picked and is only caught by the
            // next button's check.
            intent.putExtra("default_value", ride.getReturnCalendar().getTimeInMillis());

            startActivityForResult(intent, AddRideActivity.RESULT_BACK_DATE);
        });

        binding.rideBackTime.setOnClickListener(view -> {
            Calendar returnDate = getRide().getReturnCalendar();

            Common.timePickerDialog(getActivity(),
                    getString(R.string.ride_come_back_date_time),
                    returnDate.get(Calendar.HOUR_OF_DAY),
                    returnDate.get(Calendar.MINUTE),
                    AddRideActivity.RESULT_BACK_TIME
            );
        });

        // Checks run in order and stop at the first failure with a toast: both ends must be set,
        // the departure must be present and not in the past, and, only when a return is wanted,
        // the return must be present and not before departure (equal times pass).
        binding.nextButton.setOnClickListener(view -> {
            RideRequest ride = getRide();
            Calendar current = Calendar.getInstance();

            if (ride.origin == null || ride.destination == null) {
                Common.showToast(R.string.validation_select_from_to_locations, Toast.LENGTH_SHORT);
                return;
            }

            if (ride.departureDate == null || ride.getDepartureCalendar().before(current)) {
                Common.showToast(R.string.validation_select_correct_departure_date, Toast.LENGTH_LONG);
                return;
            }

            if (ride.willComeBack && (ride.returnDate == null || ride.getReturnCalendar().before(ride.getDepartureCalendar()))) {
                Common.showToast(R.string.validation_select_correct_return_date, Toast.LENGTH_SHORT);
                return;
            }

            // A failure in syncDestinations is only printed, and the pager still advances to the
            // second page.
            try {
                ride.syncDestinations();
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((AddRideActivity)getActivity()).getPager().setCurrentItem(AddRideActivity.ADD_PAGE_SECOND);
        });

        binding.willGoBack.setOnCheckedChangeListener((compoundButton, checked) -> {
            willGoBackChange(checked);
        });
    }

    /**
     * Stores the return flag on the ride and shows or hides the return date and time rows;
     * unchecking keeps the stored return date.
     */
    public void willGoBackChange(boolean checked) {
        getRide().willComeBack = checked;
        binding.rideBackContainer.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    public void initDataPropagation() {
        // Clearing either end only nulls that field on the ride; the stops stay, but the add-stop
        // button is hidden until both ends are set again.
        binding.destinationFrom.setOnDeleteClickListener(v -> {
            ((AddRideActivity)getActivity()).getRide().origin = null;
            checkIntermediateDestinations();
        });

        binding.destinationTo.setOnDeleteClickListener(v -> {
            ((AddRideActivity)getActivity()).getRide().destination = null;
            checkIntermediateDestinations();
        });
    }
    private void initValues() {
        RideRequest ride = ((AddRideActivity) getActivity()).getRide();

        if (ride.origin != null)
            binding.destinationFrom.setValue(ride.origin.getBestTitle());

        if (ride.destination != null)
            binding.destinationTo.setValue(ride.destination.getBestTitle());

        // The check must follow the redraw: redrawing an empty list shows the add-stop button
        // unconditionally, and checkIntermediateDestinations then hides it if an end is missing.
        redrawIntermediatePlaces();
        checkIntermediateDestinations();

        Calendar date = Calendar.getInstance();
        // Calendar.setTime throws on null, so the ride must already carry a departure date when
        // the view is created.
        date.setTime(ride.departureDate);

        binding.rideDate.setValue(Common.dateToWords(requireContext(), date));
        binding.rideTime.setValue(Common.getTimeFormat().format(date.getTime()));

        // The return labels are filled only when a return date exists; otherwise they keep their
        // layout defaults.
        if (ride.returnDate != null) {
            date.setTime(ride.returnDate);

            binding.rideBackDate.setValue(Common.dateToWords(requireContext(), date));
            binding.rideBackTime.setValue(Common.getTimeFormat().format(date.getTime()));
        }

        binding.willGoBack.setChecked(ride.willComeBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RideRequest ride = getRide();

        // Cancelled or failed dialogs change nothing, not even the add-stop button.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Nothing is read from data here; the label is refreshed only from the place the
                // ride already holds.
                case AddRideActivity.RESULT_DESTINATION_FROM:
                    if (ride.origin != null)
                        binding.destinationFrom.setValue(ride.origin.getBestTitle());

                    break;

                case AddRideActivity.RESULT_DESTINATION_TO:
                    if (ride.destination != null)
                        binding.destinationTo.setValue(ride.destination.getBestTitle());

                    break;

                case AddRideActivity.RESULT_DESTINATION_ADD_INTERMEDIATE_PLACE:
                    redrawIntermediatePlaces();
                    break;

                case AddRideActivity.RESULT_DATE:
                case AddRideActivity.RESULT_BACK_DATE:
                    // A missing extra reads as 0 and is ignored by the check below.
                    long unix = data.getLongExtra("DatePickerDialog_selected_date", 0);

                    if (unix > 0) {
                        Calendar date = ride.getDepartureCalendar();
                        if (requestCode == AddRideActivity.RESULT_BACK_DATE)
                            date = ride.getReturnCalendar();

                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.setTimeInMillis(unix);
                        selectedDate.set(Calendar.SECOND, 0);

                        // Only year, month and day are copied from the picked date, so the ride
                        // keeps its previous time of day; for example, a departure at 14:00 moved
                        // to a day five days ahead is still at 14:00.
                        date.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));

                        if (requestCode == AddRideActivity.RESULT_DATE) {
                            ride.setDepratureDate(date);
                            binding.rideDate.setValue(Common.dateToWords(requireContext(), date));

                            // Leave 30 minutes gap in a return
                            if (date.equals(ride.getReturnCalendar()) || date.after(ride.getReturnCalendar())) {
                                // This runs whenever the new departure is not before the stored
                                // return, even when no return is wanted; for example, a departure
                                // moved to 18:00 on a day whose return was 17:00 gives a return of
                                // 18:30, and both return labels are refreshed.
                                date.add(Calendar.MINUTE, 30);

                                ride.setReturnDate(date);
                                binding.rideBackDate.setValue(Common.dateToWords(requireContext(), date));
                                binding.rideBackTime.setValue(Common.getTimeFormat().format(date.getTime()));
                            }

                            break;
                        }

                        // return date
                        ride.setReturnDate(date);
                        // Only the date label changes here, because the return's time of day was
                        // kept.
                        binding.rideBackDate.setValue(Common.dateToWords(requireContext(), date));
                    }

                    break;

                case AddRideActivity.RESULT_TIME:
                case AddRideActivity.RESULT_BACK_TIME:
                    int hour = data.getIntExtra("selected_hour", -1);
                    int minute = data.getIntExtra("selected_minute", -1);

                    // Both values default to -1 when missing, and if either is missing the whole
                    // result is dropped.
                    if (hour < 0 || minute < 0)
                        break;

                    Calendar time = ride.getDepartureCalendar();
                    if (requestCode == AddRideActivity.RESULT_BACK_TIME)
                        time = ride.getReturnCalendar();

                    time.set(Calendar.HOUR_OF_DAY, hour);
                    time.set(Calendar.MINUTE, minute);
                    time.set(Calendar.SECOND, 0);

                    // Exactly midnight is stored as 00:00:01, while every other picked time has
                    // zero seconds.
                    if (hour == 0 && minute == 0)
                        time.set(Calendar.SECOND, 1);


                    if (requestCode == AddRideActivity.RESULT_TIME) {
                        ride.setDepratureDate(time);
                        binding.rideTime.setValue(Common.getTimeFormat().format(time.getTime()));

                        // Leave 30 minutes gap in return
                        if (time.equals(ride.getReturnCalendar()) || time.after(ride.getReturnCalendar())) {
                            // Calendar.add carries into the next day: a departure set to 23:50
                            // against a return at 23:00 the same day gives a return of 00:20 the
                            // following day, which is why the return date label is redrawn too.
                            time.add(Calendar.MINUTE, 30);

                            ride.setReturnDate(time);
                            binding.rideBackDate.setValue(Common.dateToWords(requireContext(), time));
                            binding.rideBackTime.setValue(Common.getTimeFormat().format(time.getTime()));
                        }

                        break;
                    }

                    // return time
                    ride.setReturnDate(time);
                    // A return time earlier than the departure is accepted here and left for the
                    // next button's check.
                    binding.rideBackTime.setValue(Common.getTimeFormat().format(time.getTime()));
                    break;

                default:
                    break;
            }

            // Every accepted result re-evaluates the add-stop button, since a place result may
            // have set an end or added a stop.
            checkIntermediateDestinations();
        }
    }

    /**
     * Rebuilds the stop list from scratch, with one grey SelectDestination row per place and its
     * own delete handler, and hides the add button once the limit is reached.
     */
    public void redrawIntermediatePlaces() {
        RideRequest ride = ((AddRideActivity)getActivity()).getRide();
        final ArrayList<Place> places = ride.getIntermediatePlaces();

        binding.intermediatePlacesList.removeAllViews();

        if (places == null || places.size() <= 0) {
            binding.intermediatePlacesContainer.setVisibility(View.GONE);
            binding.addIntermediatePlaceButton.setVisibility(View.VISIBLE);
            return;
        }

        binding.intermediatePlacesContainer.setVisibility(View.VISIBLE);

        for (int i = 0; i < places.size(); i++) {
            Place place = places.get(i);
            SelectDestination destination = new SelectDestination(getActivity());


            destination.setValue(place.getBestTitle());
            destination.setBalloonType(SelectDestination.BALLOON_TYPE_GREY);

            // The captured index stays correct because every delete rebuilds all rows with fresh
            // indexes; for example, deleting row 1 of three makes the former row 2 become row 1.
            final int index = i;
            destination.setOnDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the place from the list obtained from the ride, then rebuilds the
                    // rows so that no captured index goes stale.
                    places.remove(index);

                    redrawIntermediatePlaces();
                    checkIntermediateDestinations();
                }
            });

            int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.listing_margin);
            destination.setPadding(0, margin, 0 ,margin);

            binding.intermediatePlacesList.addView(destination);
        }

        if (places.size() >= INTERMEDIATE_PLACES_LIMIT)
            binding.addIntermediatePlaceButton.setVisibility(View.GONE);
    }

    private RideRequest getRide() {
        return ((AddRideActivity)getActivity()).getRide();
    }

    /**
     * Shows the add-stop button only when both ends are set and the ride has fewer than
     * INTERMEDIATE_PLACES_LIMIT stops; a null stop list counts as no stops.
     */
    private void checkIntermediateDestinations() {
        RideRequest ride = getRide();

        if (ride.origin == null || ride.destination == null) {
            binding.addIntermediatePlaceButton.setVisibility(View.GONE);
            return;
        }

        binding.addIntermediatePlaceButton.setVisibility(View.VISIBLE);

        if (ride.getIntermediatePlaces() != null && ride.getIntermediatePlaces().size() >= INTERMEDIATE_PLACES_LIMIT)
            binding.addIntermediatePlaceButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not held; any handler that runs
        // after this would find binding null.
        binding = null;
    }
}
