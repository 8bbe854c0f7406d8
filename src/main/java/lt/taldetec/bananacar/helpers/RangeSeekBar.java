package lt.taldetec.bananacar.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import lt.taldetec.bananacar.R;

/**
 * A horizontal slider with two thumbs selecting a sub-range of [absolute minimum, absolute
 * maximum]. It is drawn on the canvas: a grey track, the selected part of it in the accent colour
 * and two round thumbs. The minimum thumb never passes the maximum thumb.
 *
 * Values are of the type given to setRangeValues (Integer, Long, Float, Double, Short or Byte).
 * For the integer types a dragged thumb reports the nearest whole value and snaps onto it when it
 * is released.
 *
 * @param <T> the number type of the values
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Called with the selected values after the user moves a thumb: on every change while
     * dragging when notify-while-dragging is on, and always when the thumb is released.
     * Programmatic setSelectedMinValue and setSelectedMaxValue calls do not notify.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int TRACK_COLOR = Color.parseColor("#BDBDBD");
    private static final int THUMB_RADIUS_DP = 10;
    private static final int THUMB_PRESSED_RADIUS_DP = 13;
    private static final int TOUCH_RADIUS_DP = 24;
    private static final int TRACK_HEIGHT_DP = 4;
    private static final int DEFAULT_WIDTH_DP = 200;

    private enum Thumb {
        MIN, MAX
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float thumbRadius;
    private float thumbPressedRadius;
    private float touchRadius;
    private float trackHeight;

    private NumberType numberType;
    private double absoluteMinValuePrim = 0d;
    private double absoluteMaxValuePrim = 1d;

    /**
     * Thumb positions as fractions of the track, 0 = left end, 1 = right end.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;

    private Thumb pressedThumb = null;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> listener;

    /**
     * Last values reported while dragging, so a move that does not change a value is not
     * reported again.
     */
    private T lastNotifiedMin;
    private T lastNotifiedMax;

    public RangeSeekBar(Context context) {
        super(context);
        init(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        thumbRadius = PixelUtil.dpToPx(context, THUMB_RADIUS_DP);
        thumbPressedRadius = PixelUtil.dpToPx(context, THUMB_PRESSED_RADIUS_DP);
        touchRadius = PixelUtil.dpToPx(context, TOUCH_RADIUS_DP);
        trackHeight = PixelUtil.dpToPx(context, TRACK_HEIGHT_DP);

        int accent = ContextCompat.getColor(context, R.color.colorAccent);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(trackHeight);
        trackPaint.setColor(TRACK_COLOR);

        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setStrokeWidth(trackHeight);
        rangePaint.setColor(accent);

        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(accent);

        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(PixelUtil.dpToPx(context, 2));
        thumbBorderPaint.setColor(Color.WHITE);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Sets the absolute bounds and selects the whole range. The type of min decides the type of
     * the reported values.
     */
    public void setRangeValues(T minValue, T maxValue) {
        if (minValue == null || maxValue == null) {
            throw new IllegalArgumentException("Range values must not be null");
        }

        this.absoluteMinValuePrim = minValue.doubleValue();
        this.absoluteMaxValuePrim = maxValue.doubleValue();
        this.numberType = NumberType.fromNumber(minValue);

        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        lastNotifiedMin = null;
        lastNotifiedMax = null;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Moves the minimum thumb to value, clamped to the absolute range and to the maximum thumb.
     * Does not notify the listener.
     */
    public void setSelectedMinValue(T value) {
        if (isRangeEmpty()) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Moves the maximum thumb to value, clamped to the absolute range and to the minimum thumb.
     * Does not notify the listener.
     */
    public void setSelectedMaxValue(T value) {
        if (isRangeEmpty()) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    private boolean isRangeEmpty() {
        return numberType == null || absoluteMaxValuePrim - absoluteMinValuePrim == 0d;
    }

    private T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    private T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    private void setNormalizedMinValue(double value) {
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    private void setNormalizedMaxValue(double value) {
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        if (numberType == null) {
            return null;
        }

        double v = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim);
        return (T) numberType.toNumber(v);
    }

    private double valueToNormalized(T value) {
        if (value == null || isRangeEmpty()) {
            return 0d;
        }

        return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
    }

    /**
     * The thumbs' centres can reach both ends of the track, so the track is inset by the pressed
     * thumb radius on each side.
     */
    private float getTrackStart() {
        return getPaddingLeft() + thumbPressedRadius;
    }

    private float getTrackEnd() {
        return getWidth() - getPaddingRight() - thumbPressedRadius;
    }

    private float normalizedToScreen(double normalized) {
        return (float) (getTrackStart() + normalized * (getTrackEnd() - getTrackStart()));
    }

    private double screenToNormalized(float screenX) {
        float width = getTrackEnd() - getTrackStart();
        if (width <= 0) {
            return 0d;
        }

        double result = (screenX - getTrackStart()) / width;
        return Math.min(1d, Math.max(0d, result));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = PixelUtil.dpToPx(getContext(), DEFAULT_WIDTH_DP);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int height = (int) Math.ceil(Math.max(touchRadius, thumbPressedRadius) * 2)
                + getPaddingTop() + getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        canvas.drawLine(getTrackStart(), centerY, getTrackEnd(), centerY, trackPaint);
        canvas.drawLine(minX, centerY, maxX, centerY, rangePaint);

        drawThumb(canvas, minX, centerY, Thumb.MIN == pressedThumb);
        drawThumb(canvas, maxX, centerY, Thumb.MAX == pressedThumb);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        float radius = pressed ? thumbPressedRadius : thumbRadius;
        canvas.drawCircle(x, y, radius, thumbPaint);
        canvas.drawCircle(x, y, radius - thumbBorderPaint.getStrokeWidth() / 2f, thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || numberType == null) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = evalPressedThumb(event.getX());
                setPressed(true);
                // Keeps a surrounding ScrollView from taking over a horizontal drag.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                trackTouchEvent(event);
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouchEvent(event);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        trackTouchEvent(event);
                    }
                    snapToValues();
                    pressedThumb = null;
                    notifyListener(true);
                }
                setPressed(false);
                ViewParent upParent = getParent();
                if (upParent != null) {
                    upParent.requestDisallowInterceptTouchEvent(false);
                }
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * A touch on a thumb takes that thumb. When the thumbs overlap, the one that can still move
     * is taken: the minimum thumb in the right half, the maximum thumb in the left half. A touch
     * on the bare track takes the nearer thumb, which then jumps to the touch.
     */
    private Thumb evalPressedThumb(float touchX) {
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        boolean minHit = Math.abs(touchX - minX) <= touchRadius;
        boolean maxHit = Math.abs(touchX - maxX) <= touchRadius;

        if (minHit && maxHit) {
            if (minX == maxX) {
                return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
            }
            return Math.abs(touchX - minX) <= Math.abs(touchX - maxX) ? Thumb.MIN : Thumb.MAX;
        } else if (minHit) {
            return Thumb.MIN;
        } else if (maxHit) {
            return Thumb.MAX;
        }

        if (touchX < minX) {
            return Thumb.MIN;
        } else if (touchX > maxX) {
            return Thumb.MAX;
        }
        return Math.abs(touchX - minX) <= Math.abs(touchX - maxX) ? Thumb.MIN : Thumb.MAX;
    }

    private void trackTouchEvent(MotionEvent event) {
        double normalized = screenToNormalized(event.getX());

        if (Thumb.MIN == pressedThumb) {
            setNormalizedMinValue(normalized);
        } else if (Thumb.MAX == pressedThumb) {
            setNormalizedMaxValue(normalized);
        }

        if (notifyWhileDragging) {
            notifyListener(false);
        }
    }

    /**
     * For the integer types, moves the thumbs onto the positions of the values they report.
     */
    private void snapToValues() {
        if (numberType != null && numberType.isIntegral() && !isRangeEmpty()) {
            normalizedMinValue = valueToNormalized(getSelectedMinValue());
            normalizedMaxValue = Math.max(normalizedMinValue, valueToNormalized(getSelectedMaxValue()));
        }
    }

    private void notifyListener(boolean always) {
        if (listener == null) {
            return;
        }

        T min = getSelectedMinValue();
        T max = getSelectedMaxValue();
        if (!always && min != null && max != null && min.equals(lastNotifiedMin) && max.equals(lastNotifiedMax)) {
            return;
        }

        lastNotifiedMin = min;
        lastNotifiedMax = max;
        listener.onRangeSeekBarValuesChanged(this, min, max);
    }

    /**
     * The supported value types, used to turn a position back into a value of the range's type.
     */
    private enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE;

        static NumberType fromNumber(Number value) {
            if (value instanceof Long) {
                return LONG;
            } else if (value instanceof Double) {
                return DOUBLE;
            } else if (value instanceof Integer) {
                return INTEGER;
            } else if (value instanceof Float) {
                return FLOAT;
            } else if (value instanceof Short) {
                return SHORT;
            } else if (value instanceof Byte) {
                return BYTE;
            }
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        boolean isIntegral() {
            return this == LONG || this == INTEGER || this == SHORT || this == BYTE;
        }

        /**
         * Integer types are rounded to the nearest whole value.
         */
        Number toNumber(double value) {
            switch (this) {
                case LONG:
                    return Math.round(value);
                case DOUBLE:
                    return value;
                case INTEGER:
                    return (int) Math.round(value);
                case FLOAT:
                    return (float) value;
                case SHORT:
                    return (short) Math.round(value);
                case BYTE:
                    return (byte) Math.round(value);
            }
            throw new IllegalStateException("Unknown number type " + this);
        }
    }
}
