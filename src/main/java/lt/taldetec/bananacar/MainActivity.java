package lt.taldetec.bananacar;

import android.os.Bundle;

import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.SlidingMenu;

/**
 * The home screen that sign-in and registration lead to. It hosts the drawer menu, which the
 * action bar's menu button opens and closes.
 */
public class MainActivity extends BaseActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        slidingMenu = new SlidingMenu(this);
        ActionBarDecorator actionBarDecorator = new ActionBarDecorator(this, ActionBarDecorator.Type.MAIN);
        actionBarDecorator.setOnMenuClick(v -> slidingMenu.toggle());
    }
}
