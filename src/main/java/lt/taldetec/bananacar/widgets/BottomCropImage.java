/*
 * An image view that scales its drawable to cover the frame width and keeps the bottom edge in
 * place, cropping from the top. Each time the frame is set, setFrame builds a matrix that maps a
 * source rectangle of the drawable onto the padded frame, and then applies the frame.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomCropImage extends ImageView
{

    // Constructors

    public BottomCropImage(Context context) {
        super(context);
        setup();
    }
    public BottomCropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }
    public BottomCropImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    // Private

    private void setup() {
        this.setScaleType(ScaleType.MATRIX);
    }

    // Protected

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Matrix matrix = this.getImageMatrix();

        int frameWidth = r - l - this.getPaddingLeft() - this.getPaddingRight();
        int frameHeight = b - t - this.getPaddingTop() - this.getPaddingBottom();
        // A drawable must be set before the first layout, because its intrinsic size is read
        // without a null check.
        int intrinsicWidth = this.getDrawable().getIntrinsicWidth();
        int intrinsicHeight = this.getDrawable().getIntrinsicHeight();

        float scaleX;
        float scaleY;

        // The aspect ratios are compared by cross-multiplying, which avoids integer division. When
        // the drawable is relatively wider than the frame, the source rectangle computed below
        // spans the whole drawable.
        if (intrinsicWidth * frameHeight > intrinsicHeight * frameWidth) {
            scaleX = frameHeight;
            scaleY = intrinsicHeight;
        }
        else {
            // Example: a 100x300 drawable in a 200x200 frame gives a scale of 200/100 = 2, so the
            // source top is 300 - 200/2 = 200. The bottom 100x100 of the drawable then fills the
            // frame.
            scaleX = frameWidth;
            scaleY = intrinsicWidth;
        }

        // Source rectangle anchored to the bottom of the drawable
        RectF sourceRect = new RectF(0, (float) intrinsicHeight - frameHeight / (scaleX / scaleY), intrinsicWidth, intrinsicHeight);
        RectF frameRect = new RectF(0, 0, frameWidth, frameHeight);
        Matrix.ScaleToFit scaleToFit = Matrix.ScaleToFit.FILL;

        matrix.setRectToRect(sourceRect, frameRect, scaleToFit);
        setImageMatrix(matrix);

        // The matrix is set before super.setFrame applies the new bounds.
        return super.setFrame(l, t, r, b);
    }
}
