/*
 * A compound RelativeLayout that shows one user's avatar, name and age, along with whether a
 * review has been left. setDone switches three child views together so the "left" and "not left"
 * states never show at once. setUser reads the display fields from a User and passes them to the
 * individual setters, which callers may also use on their own.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import lt.taldetec.bananacar.R;
import lt.taldetec.bananacar.helpers.CircleTransform;
import lt.taldetec.bananacar.models.User;

public class UserReview extends RelativeLayout {

    private ImageView userAvatar;
    private TextView userName;
    private ImageView completed;
    private TextView userAge;
    private TextView reviewLeft;
    private TextView reviewNotLeft;

    /**
     * Mirrors the last value given to setDone; it stays false until setDone is called.
     */
    private boolean done;

    public UserReview(Context context) {
        super(context);
        this.init(null);
    }

    public UserReview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public UserReview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    public UserReview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    protected void init(AttributeSet attrs) {
        // Inflation must come before the lookups, which search the inflated children.
        inflate(getContext(), R.layout.widget_user_review, this);

        this.userAvatar = findViewById(R.id.user_avatar);
        this.completed = findViewById(R.id.completed);

        this.userName = findViewById(R.id.user_name);
        this.userAge = findViewById(R.id.user_age);

        this.reviewLeft = findViewById(R.id.review_left);
        this.reviewNotLeft = findViewById(R.id.review_not_left);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UserReview);

            try {
                // The done flag defaults to false. Without attrs, setDone never
                // runs, so visibility stays as the layout defines it.
                setDone(a.getBoolean(R.styleable.UserReview_reviewDone, false));
            } finally {
                a.recycle();
            }
        }
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;

        // True shows the "left" text and the completed marker and hides the "not left" text; false
        // does the reverse.
        if (done) {
            this.reviewLeft.setVisibility(VISIBLE);
            this.reviewNotLeft.setVisibility(GONE);
            this.completed.setVisibility(VISIBLE);
        } else {
            this.reviewLeft.setVisibility(GONE);
            this.reviewNotLeft.setVisibility(VISIBLE);
            this.completed.setVisibility(GONE);
        }
    }

    public void setUserName(String name) {
        this.userName.setText(name);
    }

    public void setUserAge(String age) {
        // Null or empty input hides the age view without clearing its previous text.
        if (age != null && age.length() > 0) {
            this.userAge.setText(age);
            this.userAge.setVisibility(View.VISIBLE);
        } else {
            this.userAge.setVisibility(View.GONE);
        }
    }

    public void setUserAvatar(Context context, String url) {
        if (url != null && url.length() > 0) {
            // Loads the image and crops it through CircleTransform; a missing or empty URL falls
            // back to the default avatar drawable.
            Picasso.get().load(url).transform(new CircleTransform()).into(this.userAvatar);
        } else {
            Picasso.get().load(R.drawable.ic_default_avatar).transform(new CircleTransform()).into(this.userAvatar);
        }
    }

    public void setUser(Context context, User user) {
        // The user must be non-null, as its methods and fields are read directly.
        setUserName(user.shortName());
        setUserAge(user.formatAge());
        setUserAvatar(context, user.avatarUrl);
    }
}
