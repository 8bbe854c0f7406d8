/*
 * A row showing an icon and a text value, inflated into this RelativeLayout, whose icon and value
 * can be preset from XML attributes. Taps land on the inner container. The container forwards them
 * to whatever listener was last given to setOnClickListener, which is stored rather than attached
 * to this layout. setValue and getValue read and write the text view directly.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lt.taldetec.bananacar.R;

public class DateTimeDropdown extends RelativeLayout
{
    private ImageView iconView;
    private TextView valueText;
    private ViewGroup container;
    protected View.OnClickListener onClick;

    public DateTimeDropdown(Context context)
    {
        super(context);
        init(null);
    }

    public DateTimeDropdown(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public DateTimeDropdown(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    protected void init(AttributeSet attrs)
    {
        // The layout must be inflated before the findViewById calls. The constructor that takes
        // only a Context passes null attrs, which skips attribute parsing.
        inflate(getContext(), R.layout.widget_date_time_dropdown, this);
        iconView = findViewById(R.id.icon);
        valueText = findViewById(R.id.value);
        container = findViewById(R.id.container);

        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DateTimeDropdown);
            try
            {
                // The hasValue checks keep the inflated layout's own icon and text when an
                // attribute is absent.
                if (a.hasValue(R.styleable.DateTimeDropdown_dropdownIcon))
                {
                    setIcon(a.getDrawable(R.styleable.DateTimeDropdown_dropdownIcon));
                }
                if (a.hasValue(R.styleable.DateTimeDropdown_dropdownValue))
                {
                    setValue(a.getString(R.styleable.DateTimeDropdown_dropdownValue));
                }
            }
            finally
            {
                // The TypedArray is recycled in finally, so it is released even if applying a
                // value throws.
                a.recycle();
            }
        }

        // The forwarding listener is attached once and reads the field on every tap, so a listener
        // set or cleared later takes effect, and a null field makes taps do nothing.
        container.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onClick != null)
                {
                    onClick.onClick(v);
                }
            }
        });
    }

    public void setValue(String value)
    {
        valueText.setText(value);
    }

    public String getValue()
    {
        // This returns whatever text is currently shown, whether it came from setValue or from
        // XML.
        return valueText.getText().toString();
    }

    public void setIcon(Drawable icon)
    {
        iconView.setImageDrawable(icon);
    }

    @Override
    public void setOnClickListener(OnClickListener onClick)
    {
        // The listener is not passed to super, so this layout itself gets no click listener and
        // only the container reacts.
        this.onClick = onClick;
    }
}
