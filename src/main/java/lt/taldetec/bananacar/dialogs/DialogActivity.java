/*
 * Base for activities shown as dialogs. It supplies one fixed frame made of a title, a content
 * area and a row of buttons. Subclass calls to setContentView, setTitle and findViewById are
 * redirected into that frame, so the frame stays around any subclass layout. Subclasses add
 * buttons. Confirm runs setDialogResult and cancel runs setCancelDialogResult, each then finishing
 * the activity. Both hooks do nothing unless overridden, so they must be overridden to return
 * data.
 */
package lt.taldetec.bananacar.dialogs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import lt.taldetec.bananacar.R;

public abstract class DialogActivity extends Activity {

    /**
     * Intent extra keys shared by every subclass. The title is read here in onCreate, and the
     * default value is read by each subclass in its own way.
     */
    public final static String EXTRA_TITLE = "title";
    public final static String EXTRA_DEFAULT_VALUE = "default_value";

    /**
     * These are public so subclasses can change the title, content area and button row directly.
     */
    public TextView title;
    public FrameLayout content;
    public ViewGroup buttonsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must use hack method to avoid NullPointerException when calling setContentView later
        super.setContentView(R.layout.activity_dialog);

        // super.findViewById is used because the overridden version searches only inside content.
        // That field is still null here, and title and buttons are not inside it anyway.
        title = super.findViewById(R.id.title);
        content = super.findViewById(R.id.content);
        buttonsContainer = super.findViewById(R.id.buttonsContainer);

        // Goes through the overridden setTitle, so the text lands in the frame's own title view.
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The width is forced to match the parent on every resume. The height keeps its default
        // value.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    // Hack: to use own content container
    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces the previous content, so a second setContentView drops the first
        // layout.
        content.removeAllViews();
        View.inflate(this, layoutResID, content);
    }

    // Hack: to use own content container
    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    // Hack: to use own content container
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        content.removeAllViews();
        content.addView(view, params);
    }

    // Hack: to use own title container
    @Override
    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    // Hack: to use own title container
    @Override
    public void setTitle(int titleId) {
        this.title.setText(titleId);
    }

    // Hack: to use own content container
    @Override
    public <T extends View> T findViewById(int id) {
        // Only views inside content can be found. Ids of the title or the button row return null
        // through this method.
        return content.findViewById(id);
    }

    /**
     * Buttons are appended left to right in the order they are added.
     */
    public Button addActionButton(CharSequence title, View.OnClickListener onClickListener, boolean bold) {
        // Inflating with no root discards the layout params of the button layout. The weighted
        // params below are applied instead.
        Button button = (Button) getLayoutInflater().inflate(R.layout.activity_dialog_button, null);
        button.setText(title);

        if (bold) {
            button.setTypeface(null, Typeface.BOLD);
        }

        if (onClickListener != null) {
            button.setOnClickListener(onClickListener);
        }

        // A width of 0 with weight 1 shares the row equally. With a cancel and a confirm button,
        // each takes half.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f);

        buttonsContainer.addView(button, layoutParams);
        return button;
    }

    public Button addActionButtonSmallText(CharSequence title, View.OnClickListener onClickListener, boolean bold) {
        Button button = (Button) getLayoutInflater().inflate(R.layout.activity_dialog_button, null);
        button.setText(title);

        if (bold) {
            button.setTypeface(null, Typeface.BOLD);
        }
        // A null transformation method removes any text transform the button style applies, so the
        // title appears exactly as passed in.
        button.setTransformationMethod(null);

        if (onClickListener != null) {
            button.setOnClickListener(onClickListener);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f);

        buttonsContainer.addView(button, layoutParams);
        return button;
    }

    /**
     * Cancel runs the cancel hook before finishing, so any result set there is what the caller
     * receives.
     */
    public Button addCancelButton(CharSequence title, boolean bold) {
        return addActionButton(title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCancelDialogResult();
                DialogActivity.this.finish();
            }
        }, bold);
    }

    /**
     * The result must be set in setDialogResult because finish follows right after it.
     */
    public Button addConfirmButton(CharSequence title, boolean bold) {
        return addActionButton(title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDialogResult();
                DialogActivity.this.finish();
            }
        }, bold);
    }

    /**
     * Removes every button, including cancel and confirm, so subclasses that call this must add
     * their own buttons again.
     */
    public void removeAllButton() {
        this.buttonsContainer.removeAllViews();
    }

    /**
     * Both hooks are empty here. Without an override, the caller gets the default result of the
     * activity.
     */
    public void setDialogResult() {}
    public void setCancelDialogResult() {}
}
