/*
 * Opens the config dialog from a list row's long-press popup, changes every spinner and presses
 * OK. It then checks the stored row, MainActivity's in-memory list, the redrawn widget and the
 * refreshed list row.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigDialogTest {

    @Test
    public void configFromTheListSavesTheRowRedrawsTheWidgetAndRefreshesTheList() {
        int id = Host.placeWidget();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Long-pressing the first row opens a popup; its item at position 1 opens the config
        // dialog.
        Host.rows(main).getChildAt(0).performLongClick();
        // Host.idle runs pending main-looper work, so the popup and then the dialog fragment are
        // shown before the next step.
        Host.idle();
        Host.popupList(main).performItemClick(null, 1, 1);
        Host.idle();

        StickynoteConfigDialog dialog = (StickynoteConfigDialog) main.getSupportFragmentManager().findFragmentByTag("sticky_dialog");
        assertNotNull(dialog);
        TextView title = dialog.requireDialog().findViewById(android.R.id.title);
        assertEquals(main.getString(R.string.config_stickynote), title.getText().toString());
        assertTrue(title.isShown());
        View root = dialog.getView();
        // the row's sizes are preselected: widget 15, editor 18
        assertEquals("15", ((Spinner) root.findViewById(R.id.spinnerStickynoteWidgetFontSize)).getSelectedItem());
        assertEquals("18", ((Spinner) root.findViewById(R.id.spinnerStickynoteEditFontSize)).getSelectedItem());
        ((Spinner) root.findViewById(R.id.spinnerStickynoteTextColor)).setSelection(1);
        ((Spinner) root.findViewById(R.id.spinnerStickynoteBgColor)).setSelection(5);
        ((Spinner) root.findViewById(R.id.spinnerStickynoteWidgetFontSize)).setSelection(5);
        ((Spinner) root.findViewById(R.id.spinnerStickynoteEditFontSize)).setSelection(1);
        ((Spinner) root.findViewById(R.id.spinnerCustomStyle)).setSelection(3);
        // Idling lets the spinners deliver onItemSelected, which writes each entry into the
        // dialog's note. Without it, OK would save the old style.
        Host.idle();
        root.findViewById(R.id.btnOk).performClick();
        Host.idle();

        // Host.note reads the row back, so these checks show that OK saved the values and did not
        // only change the dialog's copy.
        Note note = Host.note(id);
        assertEquals("#FFFFFF", note.fontColor);
        assertEquals("#424242", note.bgColor);
        assertEquals(20, note.fontSize);
        assertEquals(14, note.editFontSize);
        assertEquals("bold italic", note.style);
        // main.notes is the list's own copy, so this shows the list reloaded after the dialog
        // closed.
        assertEquals("bold italic", main.notes.get(0).style);

        // The update service was only started; running it here redraws the widget with the new
        // colour.
        Host.runStartedServices();
        View widget = Host.widgets().getViewFor(id);
        assertEquals(Color.WHITE, ((TextView) widget.findViewById(R.id.tvText)).getCurrentTextColor());
        // Idling again lets the list rebind its rows before the row's text colour is read.
        Host.idle();
        TextView content = Host.rows(main).getChildAt(0).findViewById(R.id.tvContent);
        assertEquals(Color.WHITE, content.getCurrentTextColor());
    }
}
