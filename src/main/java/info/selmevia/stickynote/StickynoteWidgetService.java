/*
 * Each start command runs WidgetUpdater.updateWidgets on the main thread, then stops the service
 * for that start id.
 */
package info.selmevia.stickynote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Redraws the widgets after a note was edited, then stops.
 */
public class StickynoteWidgetService extends Service {

    private final WidgetUpdater widgetUpdater = new WidgetUpdater();

    public static void enqueueUpdate(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        widgetUpdater.updateWidgets(this);
        // stopSelf(startId) does not stop the service if a later start has arrived.
        // START_NOT_STICKY keeps a killed service from being restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
