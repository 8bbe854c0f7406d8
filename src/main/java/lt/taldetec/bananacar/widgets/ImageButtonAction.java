/*
 * An icon-and-label button inflated into a LinearLayout. init takes the layout id as a parameter,
 * so a subclass can inflate a different layout, as long as it has the same icon, text and
 * container ids. The icon and text can come from XML attributes. A click listener is registered on
 * both this view and the inner container.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lt.taldetec.bananacar.R;

public class ImageButtonAction extends LinearLayout
{
    /**
     * Each constructor passes this default layout to init.
     */
    private static final int IMAGE_BUTTON_ACTION_LAYOUT = R.layout.widget_image_button_action;
    protected ImageView valueImage;
    protected TextView valueText;
    protected LinearLayout container;

    public ImageButtonAction(Context context)
    {
        super(context);
        init(null, IMAGE_BUTTON_ACTION_LAYOUT);
    }

    public ImageButtonAction(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, IMAGE_BUTTON_ACTION_LAYOUT);
    }

    public ImageButtonAction(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, IMAGE_BUTTON_ACTION_LAYOUT);
    }

    /**
     * init runs from the constructors, so an override runs before the subclass's own field
     * initialisers.
     */
    protected void init(AttributeSet attrs, int layoutId)
    {
        inflate(getContext(), layoutId, this);
        valueImage = findViewById(R.id.icon);
        valueText = findViewById(R.id.text);
        container = findViewById(R.id.container);

        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ActoinButton);
            try
            {
                if (a.hasValue(R.styleable.ActoinButton_actionButtonIcon))
                {
                    valueImage.setImageDrawable(a.getDrawable(R.styleable.ActoinButton_actionButtonIcon));
                }
                if (a.hasValue(R.styleable.ActoinButton_actionButtonText))
                {
                    valueText.setText(a.getString(R.styleable.ActoinButton_actionButtonText));
                }
            }
            finally
            {
                a.recycle();
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClick)
    {
        super.setOnClickListener(onClick);
        // Registering on both views lets taps on the container and on the area around it reach the
        // same listener, but the View argument differs between the two.
        container.setOnClickListener(onClick);
    }
}
