/*
 * A SelectRow variant whose only change is to inflate its own layout, ignoring the layoutId passed
 * to init.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.util.AttributeSet;

import lt.taldetec.bananacar.R;

public class PasswordSelectRow extends SelectRow
{
    private static int PASSWORD_SELECT_ROW_LAYOUT = R.layout.widget_password_select_row;

    public PasswordSelectRow(Context context)
    {
        super(context);
    }

    public PasswordSelectRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PasswordSelectRow(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(AttributeSet attrs, int layoutId)
    {
        super.init(attrs, PASSWORD_SELECT_ROW_LAYOUT);
    }
}
