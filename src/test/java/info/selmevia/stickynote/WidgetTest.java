/*
 * Robolectric tests of the widget. A newly placed widget gets an empty note stored under its id.
 * After the note and a memo are saved and the update service runs, the widget draws the note's
 * text, colour, size, bold style and background, and shows the voice icon in place of the add
 * icon. Its two click targets open the editor and the voice player for that widget's id. A second
 * test places three widgets at once and checks that each widget opens its own note.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void placedWidgetGetsItsNoteAndDrawsItsTextStyleAndVoiceIcon() throws Exception {
        // A fresh widget's note has the widget id as its string widgetId and empty text, so the
        // add icon shows and the voice icon is hidden.
        int id = Host.placeWidget();
        Note note = Host.note(id);
        assertEquals(String.valueOf(id), note.widgetId);
        assertEquals("", note.text);
        View view = Host.widgets().getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivAddIcon).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ivVoiceRecoding).getVisibility());

        note.text = "Buy milk";
        note.fontColor = "#D32F2F";
        note.bgColor = "#90CAF9";
        note.fontSize = 24;
        note.style = "bold";
        // The changes reach the widget only through the database and the update service run below;
        // editing the Note object alone redraws nothing.
        new StickyNoteDbHelper(Host.app()).updateNote(note);
        Host.leaveMemo(id);
        StickynoteWidgetService.enqueueUpdate(Host.app(), new Intent(Host.app(), StickynoteWidgetService.class));
        Host.runStartedServices();

        view = Host.widgets().getViewFor(id);
        TextView text = view.findViewById(R.id.tvText);
        assertEquals("Buy milk", text.getText().toString());
        assertEquals(Color.parseColor("#D32F2F"), text.getCurrentTextColor());
        // getTextSize() is in pixels; dividing by scaledDensity gives sp back, e.g. 48 px at a
        // scaledDensity of 2 gives 24.
        assertEquals(24f, text.getTextSize() / Host.app().getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // "Buy milk" is 8 characters, so the span range 0 to 8 covers the whole text.
        StyleSpan[] spans = ((Spanned) text.getText()).getSpans(0, 8, StyleSpan.class);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(Color.parseColor("#90CAF9"),
                ((ColorDrawable) view.findViewById(R.id.holderLayout).getBackground()).getColor());
        assertEquals(View.GONE, view.findViewById(R.id.ivAddIcon).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivVoiceRecoding).getVisibility());

        // Clicking the note body starts the editor with this widget's id as the "id" extra.
        view.findViewById(R.id.holderLayout).performClick();
        Intent editor = Host.nextStartedActivity();
        assertEquals(StickynoteEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(id, editor.getIntExtra("id", -1));

        view.findViewById(R.id.ivVoiceRecoding).performClick();
        Intent player = Host.nextStartedActivity();
        assertEquals(TransparentVoicePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(id, player.getIntExtra("id", -1));
    }

    /** The app's clock is the host's, so the widgets are redrawn within one millisecond. */
    @Test
    @Config(instrumentedPackages = "info.selmevia.stickynote")
    public void widgetsRedrawnTogetherEachOpenTheirOwnNote() {
        // Three widgets are created in one call, so they are drawn together; each view's two click
        // targets are then checked one widget at a time.
        int[] ids = Host.widgets().createWidgets(StickynoteWidget.class, R.layout.stickynote_widget_normal, 3);
        for (int id : ids) {
            View view = Host.widgets().getViewFor(id);
            view.findViewById(R.id.holderLayout).performClick();
            // Each click must carry this widget's own id, not the id of another widget created in
            // the same call.
            assertEquals(id, Host.nextStartedActivity().getIntExtra("id", -1));
            view.findViewById(R.id.ivVoiceRecoding).performClick();
            assertEquals(id, Host.nextStartedActivity().getIntExtra("id", -1));
        }
    }
}
