/*
 * A compound LinearLayout that lets the user pick a time window by dragging two thumbs of a range
 * seek bar over a fixed list of time strings, with the chosen start and end shown in two labels.
 * init inflates the layout, copies the list into timeRange, sizes the bar to the list's indices
 * and installs a listener that turns thumb indices back into strings. Values from XML attributes
 * or the public setters write a label and move the matching thumb. Callers read the selection
 * through getFromTime and getToTime, which return label text rather than thumb positions.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.RangeSeekBar;

public class TimeInlinePicker extends LinearLayout {

    /**
     * Hourly points from 00:00 to 23:00, then 23:59 as the last entry, 25 in all, so seek bar
     * value 24 maps to 23:59.
     */
    public static String[] TIME_POINTS = {
            "00:00",
            "01:00",
            "02:00",
            "03:00",
            "04:00",
            "05:00",
            "06:00",
            "07:00",
            "08:00",
            "09:00",
            "10:00",
            "11:00",
            "12:00",
            "13:00",
            "14:00",
            "15:00",
            "16:00",
            "17:00",
            "18:00",
            "19:00",
            "20:00",
            "21:00",
            "22:00",
            "23:00",
            "23:59"
    };
    private TextView fromTime;
    private RangeSeekBar<Integer> timeChanger;
    private TextView toTime;
    /**
     * Holds the same strings as TIME_POINTS in the same order; a seek bar value is an index into
     * this list.
     */
    private ArrayList<String> timeRange = new ArrayList<>();
    public RangeSeekBar.OnRangeSeekBarChangeListener<Integer> mBarChangeListener;

    public TimeInlinePicker(Context context) {
        super(context);
        init(context, null);
    }

    public TimeInlinePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TimeInlinePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // The layout must be inflated before the findViewById lookups below can find the labels
        // and the bar.
        inflate(getContext(), R.layout.widget_time_inline_picker, this);

        fromTime = findViewById(R.id.from_time);
        toTime = findViewById(R.id.to_time);

        timeChanger = findViewById(R.id.time_changer);
        // The list must be filled before sizing the bar, because its size sets the upper bound: 25
        // points give a range of 0 to 24.
        generateTimeRange();
        timeChanger.setRangeValues(0, timeRange.size() - 1);

        timeChanger.setNotifyWhileDragging(true);

        mBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Thumb values are list indices, so a minimum of 9 shows "09:00" and a maximum of
                // 24 shows "23:59".
                setFromViewValue(timeRange.get(minValue));
                setToViewValue(timeRange.get(maxValue));
            }
        };

        timeChanger.setOnRangeSeekBarChangeListener(mBarChangeListener);

        // With no attributes the labels keep whatever text the layout gives them.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimeInlinePicker);

            try {
                // The label shows the raw string, but a string missing from the list puts the
                // thumb at 0.
                if (a.hasValue(R.styleable.TimeInlinePicker_fromTime)) {
                    setFromViewValue(a.getString(R.styleable.TimeInlinePicker_fromTime));
                    timeChanger.setSelectedMinValue(getValueRangeFromTime(a.getString(R.styleable.TimeInlinePicker_fromTime)));
                }

                if (a.hasValue(R.styleable.TimeInlinePicker_toTime)) {
                    setToViewValue(a.getString(R.styleable.TimeInlinePicker_toTime));
                    timeChanger.setSelectedMaxValue(getValueRangeFromTime(a.getString(R.styleable.TimeInlinePicker_toTime)));
                }
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    /**
     * May return a string that is not in TIME_POINTS, since the setters and attributes copy the
     * given text into the label as is.
     */
    public String getFromTime() {
        return this.fromTime.getText().toString();
    }

    public String getToTime() {
        return this.toTime.getText().toString();
    }

    private void setFromViewValue(String value) {
        fromTime.setText(value);
    }

    private void setToViewValue(String value) {
        toTime.setText(value);
    }

    /**
     * Null or empty input is ignored entirely; a value such as "9:30" is shown in the label while
     * the minimum thumb moves to 0.
     */
    public void setFromValueWithRangePosition(String val) {
        if (val != null && !val.equals("")) {
            setFromViewValue(val);
            timeChanger.setSelectedMinValue(getValueRangeFromTime(val));
        }
    }

    /**
     * Same rules as the start setter, but for the end label and the maximum thumb, so an unknown
     * string puts the end thumb at 0.
     */
    public void setToValueWithRangePosition(String val) {
        if (val != null && !val.equals("")) {
            setToViewValue(val);
            timeChanger.setSelectedMaxValue(getValueRangeFromTime(val));
        }
    }

    private void generateTimeRange() {
        // Clearing first keeps a repeated call from appending a second copy of the points.
        timeRange.clear();

        timeRange.addAll(Arrays.asList(TIME_POINTS));
    }

    /**
     * Returns the list index of the string, for example "12:00" gives 12; an absent string gives
     * 0, so indexOf's -1 never reaches the seek bar.
     */
    private int getValueRangeFromTime(String val) {
        if (timeRange.contains(val)) {
            return this.indexOf(val, timeRange);
        } else {
            return 0;
        }
    }

    /**
     * Linear search by equals that also matches null entries, returning the first matching index
     * or -1 when there is none.
     */
    public int indexOf(String o, ArrayList<String> alist) {
        if (o == null) {
            for (int i = 0; i < alist.size(); i++)
                if (alist.get(i) == null)
                    return i;
        } else {
            for (int i = 0; i < alist.size(); i++)
                if (o.equals(alist.get(i)))
                    return i;
        }
        return -1;
    }


}
