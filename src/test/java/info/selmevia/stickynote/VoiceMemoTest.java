/*
 * Robolectric tests of the voice memo path from the note editor to the widget and the player. The
 * editor's record button starts a MediaRecorder that writes to the widget's memo file, and a
 * second click releases it. Without the microphone permission, the button shows a dialog that
 * leads to the app's settings. An existing memo is replaced only after a confirm. The widget's
 * voice icon opens TransparentVoicePlayer, which plays the memo but, on legacy storage, first asks
 * for storage permissions.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VoiceMemoTest {

    @Before
    public void mountStorage() {
        // Robolectric resets shadow state between tests, so the mounted state is set again before
        // each one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static StickynoteEditActivity openEditor(int id) {
        // setup() takes the activity through create, start and resume; the "id" extra names the
        // widget whose note is edited.
        return Robolectric.buildActivity(StickynoteEditActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void recordsToTheWidgetsFileAndStops() {
        int id = Host.placeWidget();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StickynoteEditActivity editor = openEditor(id);

        editor.findViewById(R.id.btnRecord).performClick();
        // editor.recorder is a wrapper whose own recorder field holds the MediaRecorder; the test
        // reads both package-private fields.
        MediaRecorder recorder = editor.recorder.recorder;
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(Host.memoFile(id), new File(shadow.getOutputPath()));
        assertEquals(editor.getString(R.string.stop), ((TextView) editor.findViewById(R.id.btnRecord)).getText().toString());

        // The same button now stops recording: the MediaRecorder ends released and the editor
        // drops its wrapper, so the next click would start a fresh one.
        editor.findViewById(R.id.btnRecord).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertNull(editor.recorder);
    }

    @Test
    public void withoutTheMicrophoneItsDialogLeadsToTheSettings() {
        int id = Host.placeWidget();
        StickynoteEditActivity editor = openEditor(id);

        // No RECORD_AUDIO grant was made in this test, so the click must not create a recorder and
        // shows the explanation dialog instead.
        editor.findViewById(R.id.btnRecord).performClick();
        assertNull(editor.recorder);
        android.app.AlertDialog dialog = Host.latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.microphone_permission_required),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity start is read only after idle(), so any work that the button posts is run
        // first.
        Host.idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Host.nextStartedActivity().getAction());
    }

    @Test
    public void anExistingMemoIsReplacedOnlyAfterAConfirm() throws Exception {
        int id = Host.placeWidget();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A memo file already exists for this widget before the editor opens, so the first click
        // may only ask.
        Host.leaveMemo(id);
        StickynoteEditActivity editor = openEditor(id);

        editor.findViewById(R.id.btnRecord).performClick();
        // Still no recorder here; recording begins only after the dialog's positive button,
        // checked below.
        assertNull(editor.recorder);
        ((AlertDialog) Host.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(editor.recorder.recorder).getState());
    }

    @Test
    public void theWidgetsVoiceIconPlaysItsMemo() throws Exception {
        int id = Host.placeWidget();
        File memo = Host.leaveMemo(id);
        // Queuing the update and running the started services redraws the widgets, so the voice
        // icon now reflects the memo left above.
        StickynoteWidgetService.enqueueUpdate(Host.app(), new Intent(Host.app(), StickynoteWidgetService.class));
        Host.runStartedServices();

        View icon = Host.widgets().getViewFor(id).findViewById(R.id.ivVoiceRecoding);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Intent intent = Host.nextStartedActivity();
        TransparentVoicePlayer player = Robolectric.buildActivity(TransparentVoicePlayer.class, intent).setup().get();
        VoiceVideoView video = player.findViewById(R.id.videoView);
        // The player's URI must match both AudioRecorder's path for this id and the file that
        // leaveMemo returned, which ties those two paths together.
        assertEquals(AudioRecorder.getRecordingPath(String.valueOf(id), player), shadowOf(video).getVideoURIString());
        assertEquals(memo, new File(shadowOf(video).getVideoURIString()));
    }

    @Test
    public void onLegacyStorageThePlayerAsksForStorageFirst() throws Exception {
        // With legacy external storage the player must hold storage permissions before it plays
        // anything.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        File memo = Host.leaveMemo(7);
        TransparentVoicePlayer player = Robolectric.buildActivity(TransparentVoicePlayer.class,
                new Intent().putExtra("id", 7)).setup().get();
        VoiceVideoView video = player.findViewById(R.id.videoView);
        // Nothing is playing yet; the player asked for permissions with request code 2.
        assertNull(shadowOf(video).getVideoURIString());
        assertEquals(2, shadowOf(player).getLastRequestedPermission().requestCode);

        shadowOf(Host.app()).grantPermissions(StickynoteEditActivity.storagePermissions);
        // The test delivers the result itself, with code 2 and both permissions granted, as the
        // system would after the user agreed; only then is the video URI set.
        player.onRequestPermissionsResult(2, StickynoteEditActivity.storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(memo, new File(shadowOf(video).getVideoURIString()));
    }
}
