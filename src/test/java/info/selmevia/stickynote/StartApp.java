/*
 * Renders the app's first screens to image files for checking by eye; it makes no assertions. The
 * launcher activity is taken from the package's launch intent and loaded by class name, so it
 * follows whatever the manifest declares. Each view is measured at an exact size, laid out, drawn
 * into an ARGB bitmap and written as a PNG, and the absolute path of each file is printed.
 */
package info.selmevia.stickynote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the launcher activity from the launcher intent, then one widget
 * placed through AppWidgetManager, as a home screen places it. Each screen is saved as a PNG
 * under target/screens. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the named class is not an Activity, so a wrong launcher entry fails
        // here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The decor view already has a size from setup, so it is drawn at that size.
        save("main", screen, screen.getWidth(), screen.getHeight());

        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(widgets).createWidget(StickynoteWidget.class, R.layout.stickynote_widget_normal);
        // A widget view has no window and so no size of its own; it is drawn at 400 by 400.
        save("widget", shadowOf(widgets).getViewFor(widgetId), 400, 400);
    }

    private static void save(String name, View view, int width, int height) throws Exception {
        // EXACTLY specs force the given size, whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; the absolute form is used for
        // the printed message.
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
