/*
 * onCreate loads the note by widget id, parses its stored HTML into the editor and styles it. The
 * buttons save, clear after a confirmation, open StickynoteConfigDialog, or toggle recording. The
 * recorder field holds the recording state: it is non-null while a recording runs, and
 * stopRecording releases it, including from onDestroy. Saving and stopping a recording both start
 * StickynoteWidgetService so the widgets are redrawn.
 */
package info.selmevia.stickynote;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Edits the note of one widget, given as the "id" extra. Saving writes the row, redraws the
 * widgets and reports RESULT_OK to the list. A voice memo for the note is recorded from here.
 */
public class StickynoteEditActivity extends AppCompatActivity {

    static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    EditText noteEditor;
    Note currentNote;
    /**
     * Non-null only between a successful startRecording and stopRecording; the record button reads
     * it to choose between stopping and starting.
     */
    AudioRecorder recorder;
    private Button recordButton;
    private StickyNoteDbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickynote_edit);

        dbHelper = new StickyNoteDbHelper(this);
        // When the extra is absent, -999 is looked up instead; if the lookup gives null, the
        // activity closes at once.
        currentNote = dbHelper.getNoteByWidgetId(getIntent().getIntExtra("id", -999));
        if (currentNote == null) {
            // The return keeps the rest of onCreate from dereferencing the null note after
            // finish().
            finish();
            return;
        }

        noteEditor = findViewById(R.id.noteEditor);
        // The text is stored as HTML by saveNote, so it is parsed back here; a null text gives an
        // empty editor.
        noteEditor.setText(Html.fromHtml(currentNote.text == null ? "" : currentNote.text));
        applyNoteStyle();

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveNote sets RESULT_OK before finish, so the activity that launched this one
                // sees the change.
                saveNote();
                finish();
            }
        });
        findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceUtils.showConfirmDialog(StickynoteEditActivity.this, getString(R.string.clear),
                        getString(R.string.clear_text_confirm), getString(R.string.yes), getString(R.string.no),
                        new ClearTextClickListener(StickynoteEditActivity.this),
                        new EditActivityNoOpListener(StickynoteEditActivity.this));
            }
        });
        findViewById(R.id.btnStyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickynoteConfigDialog dialog = new StickynoteConfigDialog();
                dialog.setEditActivity(StickynoteEditActivity.this);
                dialog.show(getSupportFragmentManager(), "sticky_dialog");
            }
        });
        recordButton = findViewById(R.id.btnRecord);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running recording is stopped. If a recording path already exists for this
                // widget, replacing it needs a confirmation. An empty path goes straight to the
                // permission request.
                if (recorder != null) {
                    stopRecording();
                } else if (!AudioRecorder.getRecordingPath(currentNote.widgetId, StickynoteEditActivity.this).equals("")) {
                    DeviceUtils.showConfirmDialog(StickynoteEditActivity.this, getString(R.string.record),
                            getString(R.string.replace_recording), getString(R.string.yes), getString(R.string.no),
                            new EditActivityOkListener(StickynoteEditActivity.this),
                            new EditActivityNoOpListener(StickynoteEditActivity.this));
                } else {
                    onDialogConfirmed();
                }
            }
        });
    }

    /**
     * Recording was confirmed: starts it once the microphone permission is granted.
     */
    void onDialogConfirmed() {
        // startRecording is wrapped in a runnable and handed to AgeGateHelper.requestPermissions
        // together with the RECORD_AUDIO permission.
        AgeGateHelper.requestPermissions(this, new Runnable() {
            @Override
            public void run() {
                startRecording();
            }
        }, getString(R.string.microphone_permission_required), 1, Manifest.permission.RECORD_AUDIO);
    }

    private void startRecording() {
        // A new recorder is made for each recording, keyed by the widget id. If startRecording
        // throws IOException, the field is reset to null so the next tap tries to start again
        // instead of stopping.
        recorder = new AudioRecorder(currentNote.widgetId, this);
        try {
            recorder.startRecording();
            recordButton.setText(R.string.stop);
        } catch (IOException e) {
            e.printStackTrace();
            recorder = null;
        }
    }

    private void stopRecording() {
        try {
            // A RuntimeException from stop() is caught so that release() and the reset of the
            // field still run.
            recorder.recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.recorder.release();
        recorder = null;
        recordButton.setText(R.string.record);
        StickynoteWidgetService.enqueueUpdate(this, new Intent(this, StickynoteWidgetService.class));
    }

    /**
     * Shows the editor in the note's editor size, colours and style.
     */
    void applyNoteStyle() {
        // 0 means no editor size is stored, so the layout's size is kept.
        if (currentNote.editFontSize != 0) {
            noteEditor.setTextSize(currentNote.editFontSize);
        }
        // Color.parseColor rejects strings it cannot read; an empty or null colour skips the call
        // and keeps the layout's colour.
        if (!TextUtils.isEmpty(currentNote.fontColor)) {
            noteEditor.setTextColor(Color.parseColor(currentNote.fontColor));
        }
        if (!TextUtils.isEmpty(currentNote.bgColor)) {
            noteEditor.setBackgroundColor(Color.parseColor(currentNote.bgColor));
        }
        // Any other style value, including null, stays NORMAL.
        int typeface = Typeface.NORMAL;
        if ("bold".equals(currentNote.style)) {
            typeface = Typeface.BOLD;
        } else if ("italic".equals(currentNote.style)) {
            typeface = Typeface.ITALIC;
        } else if ("bold italic".equals(currentNote.style)) {
            typeface = Typeface.BOLD_ITALIC;
        }
        noteEditor.setTypeface(null, typeface);
    }

    /**
     * Writes the text, as the HTML that the widget and the list read, and the style to the row,
     * then has the widgets redrawn. A space that starts a line or follows another is kept as
     * &nbsp;, since Html.fromHtml collapses the others.
     */
    void saveNote() {
        // htmlEncode runs first so the &nbsp; and <br> added afterwards are not escaped. The
        // lookbehind tests the original text, so "a  b\n c" becomes "a &nbsp;b<br>&nbsp;c", and in
        // a run of three spaces the second and third are replaced.
        currentNote.text = TextUtils.htmlEncode(noteEditor.getText().toString())
                .replaceAll("(?<=^|[ \n]) ", "&nbsp;").replace("\n", "<br>");
        dbHelper.updateNote(currentNote);
        StickynoteWidgetService.enqueueUpdate(this, new Intent(this, StickynoteWidgetService.class));
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        // Leaving mid-recording still stops and releases the recorder.
        if (recorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }
}
