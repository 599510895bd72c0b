/*
 * Builds the main note list from notes written straight into the database and checks what it
 * shows. This covers each note's text, colours, size, style, modified date and voice-memo icon,
 * the empty view when no notes exist, a scrolling two-column staggered layout, and the tap and
 * long-press paths into the editor and the row menu. Notes come from placed widgets whose rows
 * save rewrites before the activity starts. Native graphics mode is on so that views measure to
 * real sizes, which the layout and position checks rely on.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.origamilabs.library.views.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainListTest {

    /**
     * Rewrites the row of an already placed widget; Host.note must find a row for that id, which
     * placing the widget provides, or the field writes fail on null. Tests that only care about
     * the text pass 0 and nulls for the style fields.
     */
    private static void save(int widgetId, String text, String fontColor, String bgColor, long size, String style) {
        Note note = Host.note(widgetId);
        note.text = text;
        note.fontColor = fontColor;
        note.bgColor = bgColor;
        note.fontSize = size;
        note.style = style;
        new StickyNoteDbHelper(Host.app()).updateNote(note);
    }

    @Test
    public void showsEveryNoteWithItsStyleAndDropsNotesWhoseWidgetIsGone() throws Exception {
        int first = Host.placeWidget();
        int second = Host.placeWidget();
        save(first, "First", "#D32F2F", "#90CAF9", 24, "bold");
        save(second, "Second", "#1565C0", "#A5D6A7", 14, "italic");
        // Only the second note gets a memo file, so only its row should show the voice icon.
        Host.leaveMemo(second);
        ContentValues orphan = new ContentValues();
        // No widget was ever placed with id 999, so this row has no widget behind it and the list
        // should drop it.
        orphan.put("widgetid", "999");
        orphan.put("fontsize", 15);
        orphan.put("editfontsize", 18);
        orphan.put("text", "Gone");
        SQLiteDatabase db = new StickyNoteDbHelper(Host.app()).getWritableDatabase();
        db.insert("stickynote", null, orphan);
        db.close();
        // The orphan also gets a memo file, so the test can check that dropping the note deletes
        // its file too.
        File orphanMemo = Host.leaveMemo(999);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Two notes, not three: the orphan row is dropped while the activity loads.
        assertEquals(2, main.notes.size());
        assertFalse(orphanMemo.exists());
        ViewGroup rows = Host.rows(main);
        assertEquals(2, rows.getChildCount());
        // Text sizes are read in pixels and divided by this to compare in sp.
        float density = main.getResources().getDisplayMetrics().scaledDensity;
        // The modified date is checked only for the current year, since its exact form is not
        // asserted.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        View row = rows.getChildAt(0);
        TextView content = row.findViewById(R.id.tvContent);
        assertEquals("First", content.getText().toString());
        assertEquals(Color.parseColor("#D32F2F"), content.getCurrentTextColor());
        assertEquals(Typeface.BOLD, content.getTypeface().getStyle());
        assertEquals(24f, content.getTextSize() / density, 0.01f);
        // The row background is a GradientDrawable whose colour state list carries the note's
        // background colour.
        assertEquals(Color.parseColor("#90CAF9"),
                ((GradientDrawable) row.findViewById(R.id.holderLayout).getBackground()).getColor().getDefaultColor());
        assertTrue(((TextView) row.findViewById(R.id.tvLastModified)).getText().toString().contains(year));
        assertEquals(View.GONE, row.findViewById(R.id.ivVoiceRecoding).getVisibility());

        row = rows.getChildAt(1);
        content = row.findViewById(R.id.tvContent);
        assertEquals("Second", content.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), content.getCurrentTextColor());
        assertEquals(Typeface.ITALIC, content.getTypeface().getStyle());
        assertEquals(14f, content.getTextSize() / density, 0.01f);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivVoiceRecoding).getVisibility());
        // On a row with a memo, the date must end at or before the icon's left edge, so the two
        // never overlap.
        assertTrue(row.findViewById(R.id.tvLastModified).getRight() <= row.findViewById(R.id.ivVoiceRecoding).getLeft());
        assertEquals(View.GONE, main.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void withoutNotesTheEmptyViewLinksToTheDemo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView).getVisibility());
        // a finger's tap on the link, through the window
        View link = main.findViewById(R.id.tvYoutube);
        // The link's position in the window gives the point for the touch events below.
        int[] at = new int[2];
        link.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // The tap goes through the decor view at a point 5 px inside the link, with down and up 50
        // ms apart, so it is routed as a real finger's would be.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        Host.idle();
        // The link must start a view intent for the demo video rather than a screen inside the
        // app.
        Intent intent = Host.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=EXAMPLEVIDEO", intent.getDataString());
    }

    @Test
    public void notesFillTwoColumnsScrollAndOpenOnTapOrLongPress() {
        int[] ids = {Host.placeWidget(), Host.placeWidget(), Host.placeWidget()};
        // The notes differ in height by line count: three lines, one line, and 42 lines, enough to
        // run past the screen.
        save(ids[0], "One<br>two<br>three", null, null, 0, null);
        save(ids[1], "One", null, null, 0, null);
        save(ids[2], "One<br>two" + "<br>more".repeat(40), null, null, 0, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StaggeredGridView grid = main.findViewById(R.id.staggeredGridView);
        ViewGroup rows = Host.rows(main);

        Rect[] places = new Rect[3];
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            places[i] = new Rect(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
            // Each row takes half the grid's width, giving two columns.
            assertEquals(grid.getWidth() / 2, places[i].width());
        }
        assertFalse(Rect.intersects(places[0], places[1]));
        assertFalse(Rect.intersects(places[0], places[2]));
        assertFalse(Rect.intersects(places[1], places[2]));
        // the third goes under the shorter column, the second
        assertEquals(places[1].left, places[2].left);
        // The third note goes into the shorter column, the one holding only the one-line second
        // note, and starts exactly at that note's bottom edge.
        assertEquals(places[1].bottom, places[2].top);
        assertTrue(places[2].bottom > grid.getHeight());
        // Asking to scroll to the third row's bottom stops at the furthest scroll, where that
        // bottom meets the grid's bottom; with a bottom of 3000 and a grid height of 800, the
        // scroll is 2200.
        grid.scrollTo(0, places[2].bottom);
        assertEquals(places[2].bottom - grid.getHeight(), grid.getScrollY());

        for (int i = 0; i < 3; i++) {
            // A tap on each row opens the editor for a result, with that row's widget id, in the
            // list's order.
            rows.getChildAt(i).performClick();
            Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(StickynoteEditActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(ids[i], editor.getIntExtra("id", -1));
        }

        // a finger held on the second note, then lifted
        View row = rows.getChildAt(1);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding the finger down for a second lets the long-press timer fire before the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Host.idle();
        // The long press must not also count as a tap, so no editor opens.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The row menu appears in a popup window, which is found as the last view added to the
        // window manager.
        ListView popup = Host.popupList(main);
        assertEquals(3, popup.getAdapter().getCount());
        assertEquals(main.getString(R.string.edit), ((MenuItem) popup.getAdapter().getItem(0)).getTitle().toString());
        assertEquals(main.getString(R.string.config), ((MenuItem) popup.getAdapter().getItem(1)).getTitle().toString());
        assertEquals(main.getString(R.string.remove), ((MenuItem) popup.getAdapter().getItem(2)).getTitle().toString());

        // Position 2 is Remove, which must show the remove confirmation message.
        popup.performItemClick(null, 2, 2);
        Host.idle();
        assertNotNull(Host.dialogWith(main.getString(R.string.remove_desc)));
    }
}
