package info.selmevia.stickynote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/** What the Android host does around the app in the tests: widgets, services, dialogs. */
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    /** Places a widget as a home screen does; the provider draws it. */
    static int placeWidget() {
        return widgets().createWidget(StickynoteWidget.class, R.layout.stickynote_widget_normal);
    }

    static Note note(int widgetId) {
        return new StickyNoteDbHelper(app()).getNoteByWidgetId(widgetId);
    }

    /** Runs the services that the app started, as Android would. */
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Robolectric.buildService(StickynoteWidgetService.class, intent).create().startCommand(0, 1);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T latestDialog() {
        return (T) ShadowDialog.getLatestDialog();
    }

    static Intent nextStartedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
