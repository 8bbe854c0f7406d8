/*
 * Label/value row inflated from a layout holding property and value text views inside a container.
 * XML attributes fill both texts and the initial dimmed look. The value text is mirrored in a
 * field for getValueText. The protected init and fields let a subclass supply another layout with
 * the same ids.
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

public class SelectRow extends LinearLayout {

    /**
     * Layout passed to init by each constructor.
     */
    private static final int SELECT_ROW_LAYOUT = R.layout.widget_select_row;


    protected TextView propertyText;
    protected TextView valueText;
    protected LinearLayout container;
    private View.OnClickListener onClick;
    private boolean enabled = true;

    /**
     * Last text given to setValueText; stays null if that is never called, whatever the layout
     * shows.
     */
    private String value = null;


    public SelectRow(Context context) {
        super(context);
        init(null, SELECT_ROW_LAYOUT);
    }

    public SelectRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, SELECT_ROW_LAYOUT);
    }

    public SelectRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, SELECT_ROW_LAYOUT);
    }

    /**
     * The layout must contain the ids property, value and container, since the lookups are not
     * checked.
     */
    protected void init(AttributeSet attrs, int layout) {
        View.inflate(getContext(), layout, this);
        propertyText = findViewById(R.id.property);
        valueText = findViewById(R.id.value);
        container = findViewById(R.id.container);

        if(attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelectRow);
            try {
                if(a.hasValue(R.styleable.SelectRow_rowProperty)) {
                    setPropertyText(a.getString(R.styleable.SelectRow_rowProperty));
                }

                if(a.hasValue(R.styleable.SelectRow_rowValue)) {
                    setValueText(a.getString(R.styleable.SelectRow_rowValue));
                }
                setEnabled(a.getBoolean(R.styleable.SelectRow_rowEnabled, true));
            } finally {
                a.recycle();
            }

        }

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enabled) {
                    if (onClick != null) {
                        container.setOnClickListener(onClick);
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

    /**
     * Resolves the resource through Common.formatString, then uses the string overload so the
     * field stays in sync.
     */
    public void setValueText(int textRes) {
        setValueText(Common.formatString(textRes));
    }

    public String getValueText() {
        return value;
    }

    /**
     * Only toggles alpha between 1 and 0.4.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if(enabled) {
            SelectRow.super.setAlpha(1f);
        } else {
            SelectRow.super.setAlpha(0.4f);
        }
    }

    /**
     * Same listener on container and both texts, so a tap on any part reaches it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClick) {
        container.setOnClickListener(onClick);
        propertyText.setOnClickListener(onClick);
        valueText.setOnClickListener(onClick);
    }
}
