/*
 * Drives the note editor activity through its save, clear and style buttons and checks where each
 * change lands: the database row read through Host.note, the home-screen widget, the main list row
 * and the editor itself. Saving only starts the widget service, so the widget shows new content
 * only after Host.runStartedServices runs it. The main list reloads a note only once the editor's
 * result is delivered back to it, so each test asserts in that order. Each test first places a
 * widget so that a note row exists for its id.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist by the time
     * the test reads them.
     */
    private static ActivityController<StickynoteEditActivity> openEditor(Intent intent) {
        return Robolectric.buildActivity(StickynoteEditActivity.class, intent).setup();
    }

    /** The text as it reads on screen, where a kept space shows as a no-break space. */
    private static String shown(TextView view) {
        return view.getText().toString().replace('\u00A0', ' ');
    }

    @Test
    public void savingFromTheListUpdatesTheRowTheWidgetAndTheList() {
        int id = Host.placeWidget();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.openNoteEditor(main, main.notes.get(0));
        // The intent the list used to open the editor is kept, because it opens the editor here
        // and later carries the result back to the list.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        StickynoteEditActivity editor = openEditor(intent).get();

        // Runs of spaces, a newline and HTML-like tags; the assertions below expect all of them
        // back unchanged, so the tags must show as literal text.
        String typed = "Total:  12   eur\n  <b>paid</b>";
        editor.noteEditor.setText(typed);
        editor.findViewById(R.id.btnSave).performClick();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Until the started service runs, the widget view still holds its old content.
        Host.runStartedServices();
        assertEquals(typed, shown(Host.widgets().getViewFor(id).findViewById(R.id.tvText)));

        // Delivers the editor's RESULT_OK to the list, as Android does after the editor finishes;
        // only then does the list reload the note.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Host.note(id).text, main.notes.get(0).text);
        assertEquals(typed, shown(Host.rows(main).getChildAt(0).findViewById(R.id.tvContent)));
        // A second editor opened from the same intent must read the saved text back.
        assertEquals(typed, shown(openEditor(intent).get().noteEditor));
    }

    @Test
    public void emptySaveKeepsThePlusIcon() {
        // Saving with no text must leave the widget showing its add icon.
        int id = Host.placeWidget();
        StickynoteEditActivity editor = openEditor(new Intent().putExtra("id", id)).get();
        editor.findViewById(R.id.btnSave).performClick();
        Host.runStartedServices();
        assertEquals(View.VISIBLE, Host.widgets().getViewFor(id).findViewById(R.id.ivAddIcon).getVisibility());
    }

    @Test
    public void clearingAsksFirst() {
        int id = Host.placeWidget();
        StickynoteEditActivity editor = openEditor(new Intent().putExtra("id", id)).get();
        editor.noteEditor.setText("Keep me");

        editor.findViewById(R.id.btnClear).performClick();
        AlertDialog confirm = Host.latestDialog();
        // Cancelling the confirmation must leave the text untouched; Host.idle drains work posted
        // to the main looper before the check.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals("Keep me", editor.noteEditor.getText().toString());

        // Only the positive button of a fresh confirmation empties the editor.
        editor.findViewById(R.id.btnClear).performClick();
        ((AlertDialog) Host.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("", editor.noteEditor.getText().toString());
    }

    @Test
    public void styleDialogFromTheEditorStylesTheEditorTheRowAndTheWidget() {
        int id = Host.placeWidget();
        StickynoteEditActivity editor = openEditor(new Intent().putExtra("id", id)).get();
        editor.noteEditor.setText("Styled");

        editor.findViewById(R.id.btnStyle).performClick();
        // The dialog fragment is added through the fragment manager, so the looper must run before
        // it can be found by its tag.
        Host.idle();
        StickynoteConfigDialog dialog = (StickynoteConfigDialog) editor.getSupportFragmentManager().findFragmentByTag("sticky_dialog");
        TextView title = dialog.requireDialog().findViewById(android.R.id.title);
        assertEquals(editor.getString(R.string.config_stickynote), title.getText().toString());
        // The title must be visible on screen, not merely present with the right text.
        assertTrue(title.isShown());
        View root = dialog.getView();
        ((Spinner) root.findViewById(R.id.spinnerStickynoteTextColor)).setSelection(2);
        ((Spinner) root.findViewById(R.id.spinnerStickynoteBgColor)).setSelection(3);
        ((Spinner) root.findViewById(R.id.spinnerStickynoteWidgetFontSize)).setSelection(6);
        ((Spinner) root.findViewById(R.id.spinnerStickynoteEditFontSize)).setSelection(7);
        ((Spinner) root.findViewById(R.id.spinnerCustomStyle)).setSelection(2);
        // Spinner selection listeners run from the main looper, so it is drained before OK is
        // pressed.
        Host.idle();
        root.findViewById(R.id.btnOk).performClick();
        Host.idle();

        // Index 2 of the text colour list, 3 of the background list and 2 of the style list give
        // these values; widget size index 6 gives 24 and edit size index 7 gives 30, as the note
        // assertions below show.
        assertEquals(Color.parseColor("#D32F2F"), editor.noteEditor.getCurrentTextColor());
        assertEquals(Color.parseColor("#90CAF9"), ((ColorDrawable) editor.noteEditor.getBackground()).getColor());
        assertEquals(Typeface.ITALIC, editor.noteEditor.getTypeface().getStyle());
        // getTextSize is in pixels, so it is divided by scaledDensity to compare in sp; at a
        // scaledDensity of 2, a size of 60 px reads as 30.
        assertEquals(30f, editor.noteEditor.getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        Note note = Host.note(id);
        assertEquals("#D32F2F", note.fontColor);
        assertEquals("#90CAF9", note.bgColor);
        assertEquals(24, note.fontSize);
        assertEquals(30, note.editFontSize);
        assertEquals("italic", note.style);
        // Applying a style also stores the text typed so far, not only the style fields.
        assertEquals("Styled", note.text);

        // As with saving, the widget shows the new colour only after its service runs.
        Host.runStartedServices();
        TextView widgetText = Host.widgets().getViewFor(id).findViewById(R.id.tvText);
        assertEquals(Color.parseColor("#D32F2F"), widgetText.getCurrentTextColor());
        assertEquals("Styled", widgetText.getText().toString());
    }
}
