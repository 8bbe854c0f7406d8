/*
 * A Facebook login button that clears its compound drawables when its label no longer fits, rather
 * than scaling the text. onSizeChanged only raises a flag. onLayout then measures the space inside
 * the compound padding and calls resizeText, which compares that space with the measured width of
 * the label. resizeText tells an optional listener when the drawables have been removed.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.facebook.login.widget.LoginButton;

public class AutoScaleTextFacebookButton extends LoginButton
{
    // Attributes

    private boolean mNeedsResize = false;
    private OnDrawableRemoveListener mDrawableRemoveListener;

    // Interfaces

    public interface OnDrawableRemoveListener
    {
        void onDrawableRemoved(boolean removed);
    }

    // Constructors

    public AutoScaleTextFacebookButton(Context context)
    {
        super(context);
    }

    public AutoScaleTextFacebookButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoScaleTextFacebookButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // Protected

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (w != oldw || h != oldh)
        {
            // Only a real change in size sets the flag, which makes the next onLayout run the
            // check even when its changed argument is false.
            mNeedsResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (changed || mNeedsResize)
        {
            // The compound padding includes any drawable, so a 300 px wide button with 60 px of
            // left and 20 px of right compound padding is checked against 220 px.
            resizeText(right - left - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight(), bottom - top - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    // Public

    public void resizeText(int width, int height)
    {

        // Get the text view's raw text
        String text = this.getText().toString();
        if (text == null || text.length() == 0 || height <= 0 || width <= 0)
        {
            // These early returns leave mNeedsResize set, so the check is tried again on the next
            // layout.
            return;
        }

        TextPaint textPaint = this.getPaint();

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // This is the pixel extent of the label drawn with the button's current paint, not its
        // character count.
        int textWidth = bounds.width();

        if (width < textWidth)
        {
            // This class only removes drawables and never restores them, so they stay cleared
            // after the button grows again.
            setCompoundDrawables(null, null, null, null);
            if (mDrawableRemoveListener != null)
            {
                mDrawableRemoveListener.onDrawableRemoved(true);
            }
        }

        mNeedsResize = false;
    }

    public void setDrawableRemoveListener(OnDrawableRemoveListener onDrawableRemoveListener)
    {
        mDrawableRemoveListener = onDrawableRemoveListener;
    }
}
