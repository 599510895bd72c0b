package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    private static ActivityController<StickynoteEditActivity> openEditor(Intent intent) {
        return Robolectric.buildActivity(StickynoteEditActivity.class, intent).setup();
    }

    @Test
    public void savingFromTheListUpdatesTheRowTheWidgetAndTheList() {
        int id = Host.placeWidget();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.openNoteEditor(main, main.notes.get(0));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        StickynoteEditActivity editor = openEditor(intent).get();

        editor.noteEditor.setText("Line one\nLine two");
        editor.findViewById(R.id.btnSave).performClick();

        assertEquals("Line one<br>Line two", Host.note(id).text);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Host.runStartedServices();
        TextView widgetText = Host.widgets().getViewFor(id).findViewById(R.id.tvText);
        assertEquals("Line one\nLine two", widgetText.getText().toString());

        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("Line one<br>Line two", main.notes.get(0).text);
    }

    @Test
    public void emptySaveKeepsThePlusIcon() {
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
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals("Keep me", editor.noteEditor.getText().toString());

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
        Host.idle();
        StickynoteConfigDialog dialog = (StickynoteConfigDialog) editor.getSupportFragmentManager().findFragmentByTag("sticky_dialog");
        assertNotNull(dialog);
        View root = dialog.getView();
        ((Spinner) root.findViewById(R.id.spinnerStickynoteTextColor)).setSelection(2);
        ((Spinner) root.findViewById(R.id.spinnerStickynoteBgColor)).setSelection(3);
        ((Spinner) root.findViewById(R.id.spinnerStickynoteWidgetFontSize)).setSelection(6);
        ((Spinner) root.findViewById(R.id.spinnerStickynoteEditFontSize)).setSelection(7);
        ((Spinner) root.findViewById(R.id.spinnerCustomStyle)).setSelection(2);
        Host.idle();
        root.findViewById(R.id.btnOk).performClick();
        Host.idle();

        assertEquals(Color.parseColor("#D32F2F"), editor.noteEditor.getCurrentTextColor());
        assertEquals(Color.parseColor("#90CAF9"), ((ColorDrawable) editor.noteEditor.getBackground()).getColor());
        assertEquals(Typeface.ITALIC, editor.noteEditor.getTypeface().getStyle());
        assertEquals(30f, editor.noteEditor.getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        Note note = Host.note(id);
        assertEquals("#D32F2F", note.fontColor);
        assertEquals("#90CAF9", note.bgColor);
        assertEquals(24, note.fontSize);
        assertEquals(30, note.editFontSize);
        assertEquals("italic", note.style);
        assertEquals("Styled", note.text);

        Host.runStartedServices();
        TextView widgetText = Host.widgets().getViewFor(id).findViewById(R.id.tvText);
        assertEquals(Color.parseColor("#D32F2F"), widgetText.getCurrentTextColor());
        assertEquals("Styled", widgetText.getText().toString());
    }
}
