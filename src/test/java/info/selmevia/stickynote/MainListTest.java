package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.origamilabs.library.views.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {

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
        Host.leaveMemo(second);
        ContentValues orphan = new ContentValues();
        orphan.put("widgetid", "999");
        orphan.put("fontsize", 15);
        orphan.put("editfontsize", 18);
        orphan.put("text", "Gone");
        SQLiteDatabase db = new StickyNoteDbHelper(Host.app()).getWritableDatabase();
        db.insert("stickynote", null, orphan);
        db.close();
        File orphanMemo = Host.leaveMemo(999);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(2, main.notes.size());
        assertFalse(orphanMemo.exists());
        StaggeredGridView grid = main.findViewById(R.id.staggeredGridView);
        assertEquals(2, grid.getChildCount());
        float density = main.getResources().getDisplayMetrics().scaledDensity;
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        View row = grid.getChildAt(0);
        TextView content = row.findViewById(R.id.tvContent);
        assertEquals("First", content.getText().toString());
        assertEquals(Color.parseColor("#D32F2F"), content.getCurrentTextColor());
        assertEquals(Typeface.BOLD, content.getTypeface().getStyle());
        assertEquals(24f, content.getTextSize() / density, 0.01f);
        assertEquals(Color.parseColor("#90CAF9"),
                ((GradientDrawable) row.findViewById(R.id.holderLayout).getBackground()).getColor().getDefaultColor());
        assertTrue(((TextView) row.findViewById(R.id.tvLastModified)).getText().toString().contains(year));
        assertEquals(View.GONE, row.findViewById(R.id.ivVoiceRecoding).getVisibility());

        row = grid.getChildAt(1);
        content = row.findViewById(R.id.tvContent);
        assertEquals("Second", content.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), content.getCurrentTextColor());
        assertEquals(Typeface.ITALIC, content.getTypeface().getStyle());
        assertEquals(14f, content.getTextSize() / density, 0.01f);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivVoiceRecoding).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void withoutNotesTheEmptyViewLinksToTheDemo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView).getVisibility());
        main.findViewById(R.id.tvYoutube).performClick();
        Intent intent = Host.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=EXAMPLEVIDEO", intent.getDataString());
    }

    @Test
    public void tapOpensTheEditorAndLongPressOffersEditConfigAndRemove() {
        Host.placeWidget();
        int second = Host.placeWidget();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StaggeredGridView grid = main.findViewById(R.id.staggeredGridView);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(StickynoteEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(second, editor.getIntExtra("id", -1));

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        Host.idle();
        ListView popup = Host.popupList(main);
        assertEquals(3, popup.getAdapter().getCount());
        assertEquals(main.getString(R.string.edit), ((MenuItem) popup.getAdapter().getItem(0)).getTitle().toString());
        assertEquals(main.getString(R.string.config), ((MenuItem) popup.getAdapter().getItem(1)).getTitle().toString());
        assertEquals(main.getString(R.string.remove), ((MenuItem) popup.getAdapter().getItem(2)).getTitle().toString());

        popup.performItemClick(null, 2, 2);
        Host.idle();
        assertNotNull(Host.dialogWith(main.getString(R.string.remove_desc)));
    }
}
