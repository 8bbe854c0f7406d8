/*
 * A SelectRow that differs only in the layout resource it hands to the parent's init.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.util.AttributeSet;

import lt.taldetec.bananacar.R;

public class UserSelectRow extends SelectRow {

    private static int USER_SELECT_ROW_LAYOUT = R.layout.widget_user_select_row;

    public UserSelectRow(Context context) {
        super(context);
    }

    public UserSelectRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserSelectRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Drops the incoming defStyleAttr and passes this row's layout resource in that argument's
     * place.
     */
    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, USER_SELECT_ROW_LAYOUT);
    }
}
