package android.support.v4.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the support library's JobIntentService under its shortened name: the work is
 * queued on the framework's IntentService, one intent at a time off the main thread.
 */
public abstract class w extends IntentService {

    public w() {
        super("w");
    }

    /** enqueueWork */
    public static void a(Context context, Class<?> cls, int jobId, Intent work) {
        context.startService(new Intent(work).setClass(context, cls));
    }

    /** onHandleWork */
    protected abstract void a(Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        a(intent);
    }
}
