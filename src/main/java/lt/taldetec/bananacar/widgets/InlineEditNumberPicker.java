/*
 * An integer stepper with a text field between minus and plus buttons. The buttons move the value
 * by stepSize and rewrite the text. Typing parses the text and updates the value without rewriting
 * it. Both paths call setValue, which clamps to minValue..maxValue, stores the result and notifies
 * the optional OnValueChanged listener. setMinValue and setMaxValue do not re-clamp the current
 * value, so new limits apply only from the next change.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.Common;

public class InlineEditNumberPicker extends LinearLayout
{
    private ImageButton minusButton, plusButton;
    private EditText valueText;
    /**
     * With the default limits, clamping never changes a value.
     */
    private int minValue = Integer.MIN_VALUE;
    private int maxValue = Integer.MAX_VALUE;
    private int stepSize = 1;
    private int value = 0;
    private OnValueChanged onChanged;
    /**
     * This format is used only by formatValue, and the default "%.0f" expects a floating-point
     * argument.
     */
    private String format = "%.0f";

    public interface OnValueChanged
    {
        void onChange(int newValue);
    }

    public InlineEditNumberPicker(Context context)
    {
        super(context);
        init(null);
    }

    public InlineEditNumberPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public InlineEditNumberPicker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    protected void init(AttributeSet attrs)
    {
        inflate(getContext(), R.layout.widget_inline_edit_number_picker, this);

        minusButton = findViewById(R.id.minus_button);
        minusButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Example: with minValue 0, stepSize 5 and value 3, this gives -2, which setValue
                // clamps to 0. The arithmetic is plain int, so at Integer.MIN_VALUE with step 1 it
                // wraps to Integer.MAX_VALUE, which the clamp accepts.
                int newValue = value - stepSize;
                setValue(newValue, true);
            }
        });

        valueText = findViewById(R.id.value_text);

        plusButton = findViewById(R.id.plus_button);
        plusButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int newValue = value + stepSize;
                setValue(newValue, true);
            }
        });

        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InlineEditNumberPicker);
            try
            {
                // Without the attribute the step stays 1. The buttons read stepSize at tap time,
                // so a later setStepSize also applies.
                setStepSize(a.getInt(R.styleable.InlineEditNumberPicker_stepSize, stepSize));
            }
            finally
            {
                a.recycle();
            }
        }

        // Because setValueText changes the text, a button press also triggers this watcher.
        // setValue then runs a second time with the same clamped number, so the listener is
        // notified twice.
        valueText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.length() > 0)
                {
                    // Typed values are clamped but the text is not rewritten. With maxValue 10,
                    // typing 15 leaves "15" in the field while value holds 10. A lone minus sign
                    // or a number beyond the int range leaves the value as it was.
                    try
                    {
                        setValue(Integer.valueOf(s.toString()), false);
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
                else
                {
                    // An empty field counts as 0 and is then clamped, so with minValue 1 clearing
                    // the field sets value to 1 while the field stays empty.
                    setValue(0, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    public void setValue(int newValue, boolean updateText)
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

        // value is stored before the listener runs, so a listener that reads getValue sees the
        // new, clamped number.
        value = newValue;
        if (updateText)
        {
            setValueText(newValue);
        }

        if (onChanged != null)
        {
            onChanged.onChange(value);
        }
    }

    public void setValueText(int newValue)
    {
        valueText.setText(String.valueOf(newValue));
        // The cursor is moved to the end of the new text so that typing continues after the
        // digits.
        valueText.setSelection(valueText.getText().length());
    }

    /**
     * The int value is widened to float.
     */
    public float getValue()
    {
        return value;
    }

    public void setMinValue(int minValue)
    {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public void setFormatValue(int resID, int value)
    {
        // The text is formatted from a string resource. Setting it triggers the watcher, which
        // clamps and notifies only if the text parses as an int. The next line then stores the raw
        // value, bypassing the clamp.
        valueText.setText(Common.formatString(resID, new Object[]{value}));
        this.value = value;
    }

    public float getStepSize()
    {
        return stepSize;
    }

    public void setStepSize(int stepSize)
    {
        this.stepSize = stepSize;
    }

    /**
     * This only formats the given number with the current format string and does not change the
     * view.
     */
    public String formatValue(float value)
    {
        return Common.formatString(format, new Object[]{value});
    }

    public void setOnChanged(OnValueChanged onChange)
    {
        this.onChanged = onChange;
    }
}
