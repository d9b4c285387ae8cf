package com.a.a.a.a.a;

import com.google.android.apps.dashclock.api.DashClockExtension;

/**
 * Stand-in for dashclock-api's DashClockExtension under its shortened name: hands on to it.
 */
public abstract class a_2 extends DashClockExtension {

    /** onUpdateData */
    protected abstract void a(int reason);

    @Override
    protected final void onUpdateData(int reason) {
        a(reason);
    }

    /** publishUpdate */
    protected final void a(b data) {
        publishUpdate(data);
    }
}
