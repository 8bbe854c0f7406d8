/*
 * Row showing a chosen destination text, with a location balloon icon and a delete button. A null
 * value shows the placeholder in the placeholder color and hides delete; a non-null value shows in
 * black and reveals delete. Tapping delete clears the value and then forwards the click to the
 * listener given to setOnDeleteClickListener. Clicks set on the widget itself go to the inner
 * container.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lt.taldetec.bananacar.R;

public class SelectDestination extends LinearLayout {

    /**
     * Codes accepted by setBalloonType and by the balloonType XML attribute; any other value
     * clears the icon.
     */
    public static final int BALLOON_TYPE_GREEN = 1;
    public static final int BALLOON_TYPE_BLUE = 2;
    public static final int BALLOON_TYPE_GREY = 3;

    private ViewGroup container;
    private ImageView locationBalloon;
    private String placeholder;
    private String value;
    private TextView valueText;
    private ImageView deleteButton;
    /**
     * Optional; called only after the value has already been cleared.
     */
    private View.OnClickListener deleteClick;

    public SelectDestination(Context context) {
        super(context);
        init(null);
    }

    public SelectDestination(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SelectDestination(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.widget_select_destination, this);
        container = findViewById(R.id.container);
        locationBalloon = findViewById(R.id.location_balloon);
        valueText = findViewById(R.id.value_text);
        deleteButton = findViewById(R.id.delete_btn);

        if(attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelectDestination);
            try {

                // Placeholder is read before the value so that setValue(null) below can display
                // it.
                if(a.hasValue(R.styleable.SelectDestination_destinationPlaceholder)) {
                    setPlaceholder(a.getString(R.styleable.SelectDestination_destinationPlaceholder));
                }

                if(a.hasValue(R.styleable.SelectDestination_destinationValue)) {
                    setValue(a.getString(R.styleable.SelectDestination_destinationValue));
                } else {
                    // An absent value still goes through setValue(null) to show the placeholder
                    // and hide delete, but only when attributes were supplied.
                    setValue(null);
                }

                if(a.hasValue(R.styleable.SelectDestination_balloonType)) {
                    setBalloonType(a.getInt(R.styleable.SelectDestination_balloonType, 0));
                }
            } finally {
                a.recycle();
            }
        }

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first, so the delete listener sees getValue() return null.
                SelectDestination.this.setValue(null);
                if(deleteClick!=null) {
                    deleteClick.onClick(v);
                }
            }
        });

    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Set the placeholder beforehand: setValue(null) shows the current placeholder, and a later
     * setPlaceholder does not refresh the text.
     */
    public void setValue(String value) {
        this.value = value;

        if(value==null) {
            valueText.setText(placeholder);
            valueText.setTextColor(getResources().getColor(R.color.placeholder_color));
            deleteButton.setVisibility(GONE);
        } else {
            valueText.setText(value);
            valueText.setTextColor(getResources().getColor(R.color.text_black));
            deleteButton.setVisibility(VISIBLE);

        }

    }

    public String getValue() {
        return value;
    }

    /**
     * Example: 2 gives the blue balloon, and 0 (the XML default) removes the icon.
     */
    public void setBalloonType(int balloonType) {
        switch (balloonType) {
            case BALLOON_TYPE_GREEN:
                locationBalloon.setImageResource(R.drawable.location_green);
                break;

            case BALLOON_TYPE_BLUE:
                locationBalloon.setImageResource(R.drawable.location_blue);
                break;

            case BALLOON_TYPE_GREY:
                locationBalloon.setImageResource(R.drawable.location_grey);
                break;

            default:
                locationBalloon.setImageDrawable(null);
        }
    }

    /**
     * Attaches to the inner container rather than to this view.
     */
    @Override
    public void setOnClickListener(OnClickListener onClick) {
        container.setOnClickListener(onClick);
    }

    public void setOnDeleteClickListener(OnClickListener onClick) {
        this.deleteClick = onClick;
    }
}
