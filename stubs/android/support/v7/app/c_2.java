package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity under its shortened name: a support-v4
 * FragmentActivity whose action bar is the framework's.
 */
public class c_2 extends FragmentActivity {

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar */
    public a g() {
        return new a(getActionBar());
    }
}
