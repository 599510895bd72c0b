/*
 * Redraws every placed sticky-note widget from the notes database. updateWidgets keeps the context
 * and system managers across calls, looks up each widget's note by widget id, and inserts a
 * default note row when none exists. Each widget gets a fresh RemoteViews with colors, size, text
 * style, the add and recording icons and two click PendingIntents, and is then pushed with
 * updateAppWidget. Widgets whose note was just created are drawn with the layout's default colors
 * and size.
 */
package info.selmevia.stickynote;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.PowerManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Date;

public class WidgetUpdater {

    /**
     * Together with powerManager, fetched once from the first non-null context and kept for later
     * calls.
     */
    private AppWidgetManager appWidgetManager = null;
    private StickyNoteDbHelper dbHelper = null;
    private PowerManager powerManager = null;
    private Context context = null;
    
    /**
     * A null newContext reuses the context and db helper from an earlier call; if there was none,
     * nothing is drawn. Each non-null call creates a new db helper.
     */
    public void updateWidgets(Context newContext) {
    	if (newContext != null) {
    		context = newContext;
            if (this.appWidgetManager == null)
            	this.appWidgetManager = AppWidgetManager.getInstance(context);
            if (this.powerManager == null)
            	this.powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    		dbHelper = new StickyNoteDbHelper(context);
    	}
    	    	
        if (context != null && this.appWidgetManager != null && dbHelper != null) {
            // to update widgets
            ComponentName thisWidget = new ComponentName(context, StickynoteWidget.class);
            // The ids of every placed StickynoteWidget; when there are none, nothing is drawn.
            int[] allWidgetIds = this.appWidgetManager.getAppWidgetIds(thisWidget);

            // if some widgets have been added
            if (allWidgetIds.length > 0) {
            	
                int count = allWidgetIds.length;
                for (int i = 0; i != count; i++) {

                    // widget layout
                    RemoteViews rViews;
                    // A new RemoteViews for each widget, so any property not set below falls back
                    // to the layout default instead of keeping an earlier value.
                    rViews = new RemoteViews(context.getPackageName(), R.layout.stickynote_widget_normal);                          

                    final int id = allWidgetIds[i];

                    // do something for each widget separately
                    Note note = dbHelper.getNoteByWidgetId(id);
                    // With no row for this widget, a note with empty text, normal style and font
                    // sizes 15 and 18 is saved under the widget id. Any recording stored for that
                    // id is deleted, so none shows for the new note.
                    if (note == null) {
                    	// create a new one
                    	note = new Note();
                    	note.widgetId = String.valueOf(id);
                    	note.text = "";
                    	note.name = "";
                    	note.editFontSize = 18L;
                    	note.fontSize = 15L;
                    	note.style = "normal";
                    	
                    	// insert the new note
                        Date date = new Date();
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("widgetid", note.widgetId);
                        values.put("fontcolor", note.fontColor);
                        values.put("bgcolor", note.bgColor);
                        values.put("fontsize", note.fontSize);
                        values.put("editfontsize", note.editFontSize);
                        values.put("fontname", note.fontName);
                        values.put("style", note.style);
                        values.put("alignment", note.alignment);
                        values.put("transparency", note.transparency);
                        values.put("name", note.name);
                        values.put("text", note.text);
                        values.put("tag", note.tag);
                        // The create and modify dates both get the same timestamp, formatted with
                        // the helper's own dateFormat.
                        values.put("modifyDate", dbHelper.dateFormat.format(date));
                        values.put("createDate", dbHelper.dateFormat.format(date));
                        writableDatabase.insert("stickynote", null, values);
                        writableDatabase.close();
                    	// remove any recording left for this widget id
                        AudioRecorder.deleteRecording(note.widgetId, context);
                    } else
                    {
                        // Only a note that was already in the database gets its stored colors and
                        // size applied; an empty color string or a size of 0 keeps the layout
                        // default. Color.parseColor throws IllegalArgumentException on an
                        // unrecognised string, which leaves updateWidgets and skips the remaining
                        // widgets.
                        String bgColor = note.bgColor;
                        String fontColor = note.fontColor;
                        int fontSize = (int)note.fontSize;
                        
                        // font color
                        if (fontColor != null && !fontColor.equals(""))
                            rViews.setTextColor(R.id.tvText, Color.parseColor(fontColor));
                        // background color
                        if (bgColor != null && !bgColor.equals(""))
                           rViews.setInt(R.id.holderLayout, "setBackgroundColor", Color.parseColor(bgColor));
                        // font size
                        if (fontSize != 0)
    	                    rViews.setTextViewTextSize(R.id.tvText, TypedValue.COMPLEX_UNIT_SP, fontSize);
                    }

                    // hide + icon
                    if (note.text.equals(""))
                    	rViews.setViewVisibility(R.id.ivAddIcon, View.VISIBLE);
                    else
                    	rViews.setViewVisibility(R.id.ivAddIcon, View.GONE);
                    
                    // html
                    Spanned spanned = Html.fromHtml(note.text);
                    // The HTML is flattened to plain text for the styled branches, so a non-normal
                    // style replaces the note's own markup. For example, "<b>Hi</b> there" with
                    // style italic shows "Hi there" all in italic, and the bold is lost.
                    String plainText = spanned.toString();
                    String style = note.style;

                    SpannableString spannableString = new SpannableString(plainText);
                    // A null or "normal" style keeps the spans from Html.fromHtml. An unrecognised
                    // style string gets a NORMAL span over the plain text, which also drops the
                    // markup.
                    if (style != null && !style.equals("normal")) {
                    	// bold
                        if (style.equals("bold")) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, plainText.length(), 0);
                            rViews.setTextViewText(R.id.tvText, spannableString);
                        } else
                        // italic
                        if (style.equals("italic")) {
                            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, plainText.length(), 0);
                            rViews.setTextViewText(R.id.tvText, spannableString);
                        } else
                        // bold italic
                        if (style.equals("bold italic")) {
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, plainText.length(), 0);
                            rViews.setTextViewText(R.id.tvText, spannableString);
                        } else {
                            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, plainText.length(), 0);
                            rViews.setTextViewText(R.id.tvText, spannableString);
                        }
                    } else
                        rViews.setTextViewText(R.id.tvText, spanned);
                    
                    // voice recording
                    String path = AudioRecorder.getRecordingPath(note.widgetId, context);
                    // An empty path from AudioRecorder means there is no recording, so the play
                    // icon is hidden.
                    if (path.equals(""))
                    	rViews.setViewVisibility(R.id.ivVoiceRecoding, View.GONE);
                    else
                    	rViews.setViewVisibility(R.id.ivVoiceRecoding, View.VISIBLE);
                    
                    // tap to open activity
                    Intent intent=new Intent(context, StickynoteEditActivity.class);
                    intent.putExtra("id", id);  // pass id to activity
		            // NEW_TASK is needed to start an activity from the widget's non-activity
		            // context, and CLEAR_TASK clears any existing task first, so the editor starts
		            // in a fresh task.
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);    
		            // The widget id as request code keeps each widget's PendingIntent distinct, since
		            // Intent.filterEquals ignores extras and the action repeats within a millisecond.
		            // Shared, FLAG_UPDATE_CURRENT would hand all of them the last widget's id.
		            intent.setAction(Long.toString(System.currentTimeMillis()));
		            PendingIntent pendingIntent  = PendingIntentHelper.createActivityPendingIntent(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Tapping anywhere on the note area opens the editor for this widget's id.
                    rViews.setOnClickPendingIntent(R.id.holderLayout, pendingIntent);

                    // voice recording icon - tap to play
                    Intent playIntent = new Intent(context, TransparentVoicePlayer.class);
                    playIntent.putExtra("id", id);  // pass id to activity
                    playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Same request code as above, so each widget's play icon keeps its own id.
                    playIntent.setAction(Long.toString(System.currentTimeMillis()));
                    PendingIntent playPendingIntent  = PendingIntentHelper.createActivityPendingIntent(context, id, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The recording icon gets its own PendingIntent, which opens
                    // TransparentVoicePlayer with the same id.
                    rViews.setOnClickPendingIntent(R.id.ivVoiceRecoding, playPendingIntent);

                    // Replaces this widget's whole view with rViews.
                    this.appWidgetManager.updateAppWidget(id, rViews);

                } // end for

            }
        }
    }
        
}
