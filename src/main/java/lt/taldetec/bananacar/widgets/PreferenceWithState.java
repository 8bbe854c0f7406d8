/*
 * A Preference that cycles through a list of images instead of toggling the overlay. Each click
 * advances a state index, wrapping to 0 after the last image, shows that image and reports the
 * index. Images must be added with addState before setState or a click, since both look the state
 * up in the list.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;

public class PreferenceWithState extends Preference
{
    private ArrayList<Drawable> stateImages = new ArrayList<Drawable>();
    private int state = 0;

    public PreferenceWithState(Context context)
    {
        super(context);
    }

    public PreferenceWithState(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PreferenceWithState(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public PreferenceWithState(Context context, boolean clickable)
    {
        super(context, clickable);
    }

    public void addState(Drawable drawable)
    {
        stateImages.add(drawable);
    }

    private int increaseState()
    {
        // Example: with three images, state 2 advances to 0. With an empty list the state becomes
        // 0, and the following list lookup throws IndexOutOfBoundsException.
        state = (++state >= stateImages.size()) ? 0 : state;
        return state;
    }

    private void setStateImage()
    {
        setImage(stateImages.get(state));
    }

    public int getDefaultState()
    {
        // The last image's index is the default, so three images give 2 and an empty list gives
        // -1.
        return stateImages.size() - 1;
    }

    public boolean isDefaultState(int state)
    {
        return getDefaultState() == state;
    }

    public void setState(int state)
    {
        // The index is not range-checked, and no listener is notified.
        this.state = state;
        setStateImage();
    }

    public int getState()
    {
        return state;
    }

    @Override
    public void click()
    {
        if (!clickable)
        {
            return;
        }

        // The enabled flag and overlay of Preference are left unchanged here, and only the image
        // changes.
        increaseState();
        setStateImage();

        if (onClick != null)
        {
            onClick.onClick(state, getContainer());
        }
    }
}
