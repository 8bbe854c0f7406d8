package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.Common;

/**
 * Read-only number between minus and plus buttons. Unlike InlineEditNumberPicker the value cannot
 * be typed, and it is a float. The buttons change it by stepSize, clamped to minValue..maxValue.
 * The picker holds seat counts and prices, so the minimum defaults to 0; the maximum defaults to
 * Integer.MAX_VALUE.
 */
public class InlineNumberPicker extends LinearLayout
{
    private ImageButton minusButton, plusButton;
    private TextView valueText;
    private float minValue = 0;
    private float maxValue = Integer.MAX_VALUE;
    private float stepSize = 1;
    private float value = 0;
    private OnValueChanged onChanged;
    private String format = "%.0f";
    /**
     * String resource last given to setFormatValue, or 0 for the plain format. Once set, the
     * buttons keep showing values through it.
     */
    private int formatResId = 0;

    public interface OnValueChanged
    {
        void onChange(float newValue);
    }

    public InlineNumberPicker(Context context)
    {
        super(context);
        init(null);
    }

    public InlineNumberPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public InlineNumberPicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    protected void init(AttributeSet attrs)
    {
        inflate(getContext(), R.layout.widget_inline_number_picker, this);

        valueText = findViewById(R.id.value_text);

        minusButton = findViewById(R.id.minus_button);
        minusButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes through setValue, so the result is clamped, shown and reported.
                setValue(value - stepSize);
            }
        });

        plusButton = findViewById(R.id.plus_button);
        plusButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setValue(value + stepSize);
            }
        });

        setValueText(value);
    }

    /**
     * Clamps newValue to the bounds, shows it and reports it to onChanged, even when it did not
     * change. An int argument widens to float, so setValue(1) works too.
     */
    public void setValue(float newValue)
    {
        // Snap new value to minimum/maximum values
        if (newValue > maxValue)
        {
            newValue = maxValue;
        }
        else if (newValue < minValue)
        {
            newValue = minValue;
        }

        value = newValue;
        setValueText(newValue);

        if (onChanged != null)
        {
            onChanged.onChange(value);
        }
    }

    /**
     * With a format resource from setFormatValue the value is rounded and passed to it; otherwise
     * it is shown with format ("%.0f").
     */
    private void setValueText(float newValue)
    {
        if (formatResId != 0)
        {
            valueText.setText(Common.formatString(formatResId, new Object[]{Math.round(newValue)}));
        }
        else
        {
            valueText.setText(formatValue(newValue));
        }
    }

    public float getValue()
    {
        return value;
    }

    /**
     * Changing a bound does not re-clamp the current value; it applies from the next setValue.
     */
    public void setMinValue(int minValue)
    {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
    }

    /**
     * Shows value through the string resource resID (one int argument) and keeps using that
     * resource for later values. Skips clamping and onChanged, so it is safe to call from the
     * onChanged callback itself.
     */
    public void setFormatValue(int resID, int value)
    {
        this.formatResId = resID;
        valueText.setText(Common.formatString(resID, new Object[]{value}));
        this.value = value;
    }

    private String formatValue(float value)
    {
        return Common.formatString(format, new Object[]{value});
    }

    public void setOnChanged(OnValueChanged onChange)
    {
        this.onChanged = onChange;
    }
}
