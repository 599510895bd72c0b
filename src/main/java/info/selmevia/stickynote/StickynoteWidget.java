package info.selmevia.stickynote;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The home-screen sticky note. Each update redraws every placed note, creating the rows of new
 * widgets.
 */
public class StickynoteWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        new WidgetUpdater().updateWidgets(context);
    }
}
