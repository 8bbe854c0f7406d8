/*
 * A toggle tile showing an image, with an overlay view shown while the tile is disabled. A tap on
 * the container calls click(), which flips the enabled flag and reports the new state (1 for
 * enabled, 0 for disabled) and the container to a PreferenceClick listener. enabled and clickable
 * are kept in this class's own fields. setEnabled and setClickable do not call super, so View's
 * own enabled and clickable state is untouched.
 */
package lt.taldetec.bananacar.widgets;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lt.taldetec.bananacar.R;

public class Preference extends RelativeLayout
{
    private ImageView preferenceImage, preferenceNo;
    private ViewGroup container;
    protected PreferenceClick onClick;
    protected boolean enabled = true;
    protected boolean clickable = true;


    //
    // Interfaces
    //
    public interface PreferenceClick
    {
        void onClick(int state, View element);
    }

    //
    // Constructors
    //

    public Preference(Context context, boolean clickable)
    {
        super(context);
        // clickable is assigned after the field initialisers and before init, so init sees false
        // and attaches no listener.
        this.clickable = clickable;
        init(null);
    }

    public Preference(Context context)
    {
        super(context);
        init(null);
    }

    public Preference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    //
    // Protected interface
    //

    protected void init(AttributeSet attrs)
    {
        inflate(getContext(), R.layout.widget_preference, this);
        preferenceImage = findViewById(R.id.preference_image);
        preferenceNo = findViewById(R.id.preference_no);
        container = findViewById(R.id.container);

        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Preference);
            try
            {
                if (a.hasValue(R.styleable.Preference_prefImage))
                {
                    setImage(a.getDrawable(R.styleable.Preference_prefImage));
                }
                // Enabled and clickable both default to true. A false clickable in XML is set
                // before the check below, so no listener is attached.
                setEnabled(a.getBoolean(R.styleable.Preference_prefEnabled, true));
                setClickable(a.getBoolean(R.styleable.Preference_prefClickable, true));
            }
            finally
            {
                a.recycle();
            }
        }

        // The container's layout must supply a LayoutTransition, because the returned object is
        // used without a null check. The transition animates the overlay appearing or disappearing
        // over 250 ms, with no delay before it appears.
        LayoutTransition transition = container.getLayoutTransition();
        transition.setDuration(250);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        container.setLayoutTransition(transition);


        // This is checked only once. A later setClickable(true) attaches no listener, but it does
        // let click() work when called directly.
        if (clickable)
        {
            container.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    click();
                }
            });
        }
    }

    //
    // Public interface
    //

    public void setImage(Drawable image)
    {
        preferenceImage.setImageDrawable(image);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if (enabled)
        {
            preferenceNo.setVisibility(GONE);
        }
        else
        {
            preferenceNo.setVisibility(VISIBLE);
        }

        this.enabled = enabled;
    }

    @Override
    public void setClickable(boolean clickable)
    {
        this.clickable = clickable;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    public void setOnClickListener(PreferenceClick onClick)
    {
        this.onClick = onClick;
    }

    public void click()
    {
        if (!clickable)
        {
            return;
        }

        // Example: from enabled, a tap shows the overlay and reports state 0 to the listener.
        setEnabled(!isEnabled());

        if (onClick != null)
        {
            onClick.onClick(isEnabled() ? 1 : 0, container);
        }
    }

    /**
     * This gives subclasses the container to pass as the element to their listener.
     */
    public ViewGroup getContainer()
    {
        return container;
    }
}
