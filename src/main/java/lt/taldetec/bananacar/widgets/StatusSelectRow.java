/*
 * Label/value row like the select row, with its own layout and verification-status styling. An
 * enabled field gates taps: the container's built-in listener forwards to the stored onClick only
 * while enabled, passing the container as the view. setStatus restyles the value text and
 * background for "true", "false" or any other string.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.Common;

public class StatusSelectRow extends LinearLayout {

    /**
     * Passed to init by every constructor.
     */
    private static final int SELECT_ROW_LAYOUT = R.layout.widget_status_select_row;


    private TextView propertyText;
    private TextView valueText;
    private LinearLayout container;
    /**
     * Stored by setOnClickListener and called only from the container's built-in listener.
     */
    private View.OnClickListener onClick;
    private boolean enabled = true;

    private String value = null;

    public StatusSelectRow(Context context) {
        super(context);
        init(null, SELECT_ROW_LAYOUT);
    }

    public StatusSelectRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, SELECT_ROW_LAYOUT);
    }

    public StatusSelectRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, SELECT_ROW_LAYOUT);
    }

    protected void init(AttributeSet attrs, int layout) {
        View.inflate(getContext(), layout, this);
        propertyText = findViewById(R.id.property);
        valueText = findViewById(R.id.value);
        container = findViewById(R.id.container);

        if(attrs!=null) {
            // Reuses the SelectRow attribute set, so the same XML attributes apply here.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelectRow);
            try {
                if(a.hasValue(R.styleable.SelectRow_rowProperty)) {
                    setPropertyText(a.getString(R.styleable.SelectRow_rowProperty));
                }

                if(a.hasValue(R.styleable.SelectRow_rowValue)) {
                    setValueText(a.getString(R.styleable.SelectRow_rowValue));
                }
                // Enabled unless the attribute says otherwise.
                setEnabled(a.getBoolean(R.styleable.SelectRow_rowEnabled, true));
            } finally {
                a.recycle();
            }

        }

        // Installed once; it reads enabled and onClick at tap time, so later changes apply without
        // reinstalling.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enabled) {
                    if (onClick != null) {
                        onClick.onClick(container);
                    }
                }
            }
        });
    }

    public void setPropertyText(String text) {
        this.propertyText.setText(text);
    }

    public void setValueText(String text) {
        this.valueText.setText(text);
        this.value = text;
    }

    public void setValueText(int textRes) {
        setValueText(Common.formatString(textRes));
    }

    public String getValueText() {
        return value;
    }

    /**
     * Changes alpha (1 or 0.4) and the enabled field that gates taps; the view's own enabled state
     * is not touched.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if(enabled) {
            StatusSelectRow.super.setAlpha(1f);
        } else {
            StatusSelectRow.super.setAlpha(0.4f);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClick) {
        // Only stores the listener; it is not attached to any view directly.
        this.onClick = onClick;
    }

    /**
     * verificationStatus must be non-null, since equals is called on it. "true" gives the ok icon,
     * green text and normal background; "false" gives the error icon, red text and red background.
     * Any other string, such as "pending", removes the icon and restores black text.
     */
    public void setStatus(String verificationStatus) {
        if(verificationStatus.equals("true")) {
            valueText.setCompoundDrawablesWithIntrinsicBounds(Common.getDrawable(getContext(), R.drawable.ic_verify_ok),null, null, null);
            valueText.setTextColor(getResources().getColor(R.color.icon_green_accept));
            container.setBackgroundColor(getResources().getColor(R.color.background));
        } else if(verificationStatus.equals("false")) {
            valueText.setCompoundDrawablesWithIntrinsicBounds(Common.getDrawable(getContext(), R.drawable.ic_verify_error),null, null, null);
            valueText.setTextColor(getResources().getColor(R.color.icon_red_decline));
            container.setBackgroundColor(getResources().getColor(R.color.background_red));
        } else {
            valueText.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
            valueText.setTextColor(getResources().getColor(R.color.text_black));
            container.setBackgroundColor(getResources().getColor(R.color.background));
        }
    }
}
