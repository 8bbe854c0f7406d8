/*
 * Puts a custom layout into the activity's support action bar and lets callers wire up its
 * buttons. The type picks one of two layouts: MAIN has a menu button, a settings button and an
 * unread counter, and INNER has back, title, avatar, settings, done, configure and edit views. The
 * constructor inflates the layout, keeps the views it finds in fields and gives default click
 * listeners to menu, back and settings. The public setters replace those listeners or fill in
 * content. A setter does nothing when its view was never found or when the type it checks does not
 * match.
 */
package lt.taldetec.bananacar.helpers;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import lt.taldetec.bananacar.R;

public class ActionBarDecorator {
    private final String LOG_TAG = "ACTION_BAR";

    private AppCompatActivity activity;
    private ActionBar actionBar;
    /**
     * Stays null after the one-argument constructor, so every setter that checks the type then
     * does nothing.
     */
    private Type type;

    private FrameLayout menuButton;
    private FrameLayout backButton;
    private TextView titleView;
    private ImageView avatarView;
    private FrameLayout settingsButton;
    private FrameLayout doneButton;
    private FrameLayout configureButton;
    private FrameLayout editButton;

    /**
     * Only the MAIN layout sets this field.
     */
    private TextView unreadCount;

    public enum Type {
        MAIN,
        INNER,
    }

    public ActionBarDecorator(AppCompatActivity activity) {
        // Reads the action bar but inflates nothing, so every view field stays null.
        this(activity, null);
    }

    public ActionBarDecorator(AppCompatActivity activity, Type type) {
        this.activity = activity;
        this.type = type;

        actionBar = activity.getSupportActionBar();

        // With a null type the bar is left untouched, and getSupportActionBar returns null when
        // the activity has no support action bar.
        if (type != null && actionBar != null) {
            // setDisplayOptions replaces every display flag, so custom view is the only one left
            // on.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            setType(type);
        }
    }

    private void setType(Type type) {
        // The custom view fills the whole bar and is aligned to the left.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT,
            Gravity.LEFT
        );

        LinearLayout inflatedLayout = null;

        switch (type) {
            case MAIN:
                // The root is null, so the layout's own root layout params are dropped and the
                // params built above are passed to setCustomView instead.
                inflatedLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.actionbar_main, null);

                menuButton = inflatedLayout.findViewById(R.id.actionbar_menu_button);
                settingsButton = inflatedLayout.findViewById(R.id.actionbar_settings_button);

                unreadCount = inflatedLayout.findViewById(R.id.actionbar_menu_unread_count);

                break;

            case INNER:
                inflatedLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.actionbar_inner, null);

                backButton = inflatedLayout.findViewById(R.id.actionbar_back_button);
                titleView = inflatedLayout.findViewById(R.id.actionbar_title);
                settingsButton = inflatedLayout.findViewById(R.id.actionbar_settings_button);
                doneButton = inflatedLayout.findViewById(R.id.actionbar_done_button);
                configureButton = inflatedLayout.findViewById(R.id.actionbar_configure_button);
                editButton = inflatedLayout.findViewById(R.id.actionbar_edit_button);

                avatarView = inflatedLayout.findViewById(R.id.actionbar_avatar);
                break;
        }

        // Reached only by an enum value that has no case above.
        if (inflatedLayout == null) {
            return;
        }

        actionBar.setCustomView(inflatedLayout, layoutParams);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setElevation(0);

        // This cast relies on setCustomView having put the layout inside the bar's Toolbar, and
        // zero insets remove the Toolbar's default start and end padding so the view spans the
        // full width.
        Toolbar parent = (Toolbar)inflatedLayout.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        // Generic buttons
        if (menuButton != null) {
            menuButton.setOnClickListener(menuClick);
        }

        if (backButton != null) {
            // By default back finishes the activity, until setBackClick replaces the listener.
            backButton.setOnClickListener(backClick);
        }

        // INNER bars keep this logging listener, since setSettingsClick only replaces it for MAIN.
        if (settingsButton != null) {
            settingsButton.setOnClickListener(settingsClick);
        }
    }

    /**
     * Only INNER bars have a title view, so in MAIN this changes neither the view nor the activity
     * title; it returns this so calls can be chained.
     */
    public ActionBarDecorator setTitle(String to) {
        if (titleView != null) {
            titleView.setText(to);

            activity.setTitle(to);
        }

        return this;
    }

    public ActionBarDecorator setAvatar(String url) {
        if (avatarView != null) {
            // A null or empty URL loads the default avatar drawable instead, and both paths go
            // through CircleTransform.
            if (url != null && url.length() > 0) {
                avatarView.setVisibility(View.VISIBLE);

                Picasso
                    .get()
                    .load(url)
                    .transform(new CircleTransform())
                    .into(avatarView);
            } else {
                // The visibility is left as it is here, so an avatar hidden by the layout stays
                // hidden.
                Picasso
                    .get()
                    .load(R.drawable.ic_default_avatar)
                    .transform(new CircleTransform())
                    .into(avatarView);
            }
        }

        return this;
    }

    public void setOnMenuClick(View.OnClickListener listener) {
        if (menuButton != null) {
            menuButton.setOnClickListener(listener);
        }
    }

    public void setDoneClick(View.OnClickListener listener) {
        // The done button is made visible only once a listener is given, and nothing in this class
        // hides it again.
        if (type == Type.INNER && doneButton != null) {
            doneButton.setOnClickListener(listener);
            doneButton.setVisibility(View.VISIBLE);
        }
    }

    public void setConfigureClick(View.OnClickListener listener) {
        if (type == Type.INNER && configureButton != null) {
            configureButton.setOnClickListener(listener);
            configureButton.setVisibility(View.VISIBLE);
        }
    }

    public void setBackClick(View.OnClickListener listener) {
        if (type == Type.INNER && backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setTitleClick(View.OnClickListener listener) {
        if (type == Type.INNER && titleView != null) {
            titleView.setOnClickListener(listener);
        }
    }

    public void setAvatarClick(View.OnClickListener listener) {
        if (type == Type.INNER && avatarView != null) {
            avatarView.setOnClickListener(listener);
        }
    }

    public void setSettingsClick(View.OnClickListener listener) {
        // Only MAIN can be changed here, so an INNER settings button always keeps its default
        // listener.
        if (type == Type.MAIN && settingsButton != null) {
            settingsButton.setOnClickListener(listener);
        }
    }

    public void setEditClick(View.OnClickListener listener) {
        if (type == Type.INNER && editButton != null) {
            editButton.setOnClickListener(listener);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.finish();
        }
    };

    private View.OnClickListener settingsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(LOG_TAG, "Settings clicked.");
        }
    };

    private View.OnClickListener menuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(LOG_TAG, "Menu clicked.");
        }
    };

    public View getSettingsButton() {
        return this.settingsButton;
    }

    /**
     * For example, 3 shows "3", while 0 or a negative count hides the badge with GONE.
     */
    public void setUnreadCount(int count) {
        if (count > 0) {
            unreadCount.setVisibility(View.VISIBLE);
            unreadCount.setText(String.valueOf(count));
        } else {
            unreadCount.setVisibility(View.GONE);
        }
    }
}
