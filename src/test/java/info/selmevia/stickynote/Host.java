package info.selmevia.stickynote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.util.List;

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

    /** Where a widget's voice memo is kept. */
    static File memoFile(Object widgetId) {
        return new File(DeviceUtils.getStorageDirectory(app()), "stickynote-data/" + widgetId + ".3gp");
    }

    /** Leaves a voice memo for the widget, as a recording would. */
    static File leaveMemo(Object widgetId) throws IOException {
        File file = memoFile(widgetId);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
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

    /** The shown dialog whose message or title is the given text, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && text.equals(message.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** The rows of the main list's grid, in the adapter's order. */
    static ViewGroup rows(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.staggeredGridView)).getChildAt(0);
    }

    /** The list of the popup window last opened over the activity. */
    static ListView popupList(Context activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return findList(views.get(views.size() - 1));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
