/*
 * Five-star rating widget: the five ImageViews from the inflated layout are kept in a list in
 * order, painted gold up to the rating and grey after it. It starts in view mode, where taps are
 * ignored. Setting the isView XML attribute to false lets a tap on a star set the rating to that
 * star's position. setRating clamps its input to 1..5 before painting.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import lt.taldetec.bananacar.R;

public class RatingStars extends LinearLayout {

    /**
     * Bounds enforced by setValue; the value field itself starts below them at 0.
     */
    public static final int MIN_VALUE = 1;
    public static final int MAX_VALUE = 5;

    private ImageView ratingStar1;
    private ImageView ratingStar2;
    private ImageView ratingStar3;
    private ImageView ratingStar4;
    private ImageView ratingStar5;

    /**
     * True means read-only; only the XML isView attribute can change it.
     */
    private boolean viewMode = true;
    /**
     * Stays 0 until setRating is first called, so an untouched widget reports 0 even though
     * setValue never stores less than 1.
     */
    private int value = 0;
    /**
     * Order matters: index i holds star i+1, which the painting loop relies on.
     */
    private ArrayList<ImageView> stars = new ArrayList<>();

    public RatingStars(Context context) {
        super(context);
        init(null);
    }

    public RatingStars(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatingStars(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.widget_rating_stars, this);
        ratingStar1 = findViewById(R.id.rating_star_1);
        ratingStar2 = findViewById(R.id.rating_star_2);
        ratingStar3 = findViewById(R.id.rating_star_3);
        ratingStar4 = findViewById(R.id.rating_star_4);
        ratingStar5 = findViewById(R.id.rating_star_5);
        stars.add(ratingStar1);
        stars.add(ratingStar2);
        stars.add(ratingStar3);
        stars.add(ratingStar4);
        stars.add(ratingStar5);

        if(attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RatingStars);
            try {
                if(a.hasValue(R.styleable.RatingStars_isView)) {
                    setView(a.getBoolean(R.styleable.RatingStars_isView, true));
                }
            } finally {
                a.recycle();
            }
        }
        ratingStar1.setOnClickListener(starOnClickListener);
        ratingStar2.setOnClickListener(starOnClickListener);
        ratingStar3.setOnClickListener(starOnClickListener);
        ratingStar4.setOnClickListener(starOnClickListener);
        ratingStar5.setOnClickListener(starOnClickListener);
    }

    private void setView(boolean mode){
        viewMode = mode;
    }

    private boolean getView(){
        return viewMode;
    }

    /**
     * Clamps first, so 0 or a negative becomes 1 and 7 becomes 5. Stars with an index below the
     * value turn gold: value 3 makes indexes 0, 1 and 2 gold and 3 and 4 grey.
     */
    private void setValue(int value) {
        if(value > MAX_VALUE) {
            value = MAX_VALUE;
        } else if(value < MIN_VALUE) {
            value = MIN_VALUE;
        }

        this.value = value;
        for(int i = 0; i < MAX_VALUE; i++) {
            ImageView star = stars.get(i);

            if(i < this.value) {
                star.setImageResource(R.drawable.ic_star_gold);
            } else {
                star.setImageResource(R.drawable.ic_star_grey);
            }
        }
    }

    public void setRating(int value) {

        setValue(value);
    }

    public int getRating() {
        return this.value;
    }

    /**
     * Maps the tapped star's id to a rating of 1 to 5; returns at once in view mode.
     */
    private OnClickListener starOnClickListener = v -> {
        if (getView()) return;
        if(v.getId() == R.id.rating_star_1){
            setRating(1);
        } else if(v.getId() == R.id.rating_star_2){
            setRating(2);
        } else if(v.getId() == R.id.rating_star_3){
            setRating(3);
        } else if(v.getId() == R.id.rating_star_4){
            setRating(4);
        } else if(v.getId() == R.id.rating_star_5){
            setRating(5);
        }
    };
}
