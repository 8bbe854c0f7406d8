package lt.taldetec.bananacar.helpers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The two-thumb range slider of the rangeseekbar library, under the name the app's code and
 * layouts use. Its listener is handed this bar, as the app's listeners expect.
 *
 * @param <T> the number type of the values
 */
public class RangeSeekBar<T extends Number> extends org.florescu.android.rangeseekbar.RangeSeekBar<T> {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        super.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) ->
                listener.onRangeSeekBarValuesChanged(this, minValue, maxValue));
    }
}
