package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's ActionBar under its shortened name: hands on to the
 * framework's ActionBar.
 */
public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
