/*
 * A SelectRow variant that inflates its own layout and marks the row by colouring its property
 * text red, or black when unmarked. The init override ignores the layoutId it receives and passes
 * this class's layout instead.
 */
package lt.taldetec.bananacar.widgets;

import android.content.Context;
import android.util.AttributeSet;

import lt.taldetec.bananacar.R;

public class MarkableSelectRow extends SelectRow
{
    private static int MARKABLE_SELECT_ROW_LAYOUT = R.layout.widget_markable_select_row;

    public MarkableSelectRow(Context context)
    {
        super(context);
    }

    public MarkableSelectRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MarkableSelectRow(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(AttributeSet attrs, int layoutId)
    {
        super.init(attrs, MARKABLE_SELECT_ROW_LAYOUT);
    }

    public void setMarked(boolean marked)
    {
        if (marked)
        {
            // propertyText comes from SelectRow and must exist in this class's layout.
            propertyText.setTextColor(getResources().getColor(R.color.text_red));
        }
        else
        {
            propertyText.setTextColor(getResources().getColor(R.color.text_black));
        }
    }
}
