/*
 * Plays a widget's voice recording in an activity that closes itself when playback completes,
 * fails, or the player holder view is tapped. onCreate reads the widget id from the intent extra
 * "id", gets the recording path from AudioRecorder and passes it to playUri. Without scoped
 * storage, the storage permissions must be held first; if they are not, they are requested with
 * code 2 and onRequestPermissionsResult resumes from there. playUri connects a VoiceVideoView to a
 * BackKeyMediaController and to listeners that start playback once the media is prepared and call
 * finish on completion or error.
 */
package info.selmevia.stickynote;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

@SuppressWarnings("Convert2Lambda")
public class TransparentVoicePlayer extends Activity {

    /**
     * VoiceVideoView also uses this controller, reaching it through PlayerListener to show the
     * controls whenever playback starts. Each playUri call replaces it with a new instance.
     */
    BackKeyMediaController controller;
    /**
     * Refers to the activity itself and is used for the storage check, the recording path and the
     * controller.
     */
    private Context context = this;
    private boolean prepared;
    private RelativeLayout playerHolder;
    private VoiceVideoView videoView;

    static void updateState(TransparentVoicePlayer player, final boolean ended)
    {
    }

    /**
     * Must run after setContentView, because it looks up playerHolder and videoView in the current
     * layout. After the null-checked stop, the code expects videoView to be present.
     */
    protected void playUri(String path) {

        playerHolder = findViewById(R.id.playerHolder);
        videoView = findViewById(R.id.videoView);

        controller = new BackKeyMediaController(context, this);
        // Completion and stopAndHide set showControls back to false before they call hide.
        controller.showControls = true;
        controller.setMediaPlayer(videoView);

        // Stops earlier playback on this view before the new URI is set, for example when playUri
        // runs again after a permission grant.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoURI(Uri.parse(path));
        videoView.setMediaController(controller);
        videoView.setListener(new PlayerListener(this));

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                updateState(TransparentVoicePlayer.this, true);
                TransparentVoicePlayer.this.finish();
                // Returning true tells VideoView the error is handled, so it shows no error dialog
                // of its own while the activity finishes.
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.showControls = false;
                controller.hide();

                updateState(TransparentVoicePlayer.this, true);
                TransparentVoicePlayer.this.finish();

            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The controls appear and playback begins only once the media is prepared.
                // videoView.start also goes through the VoiceVideoView override, which shows the
                // controls again.
                controller.show();
                videoView.start();
                updateState(TransparentVoicePlayer.this, false);

                Log.d("sticky", "onPrepared");
                prepared = true;
            }
        });

        // Tapping the holder stops playback and closes the activity, so the user can dismiss the
        // player before the recording ends.
        playerHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stopAndHide(TransparentVoicePlayer.this);
                TransparentVoicePlayer.this.finish();
            }
        });
    }

    /**
     * Only stops playback and hides the controls while the video is playing. A paused or not yet
     * prepared video is left untouched, and the caller's finish still closes the activity.
     */
    static void stopAndHide(TransparentVoicePlayer player)
    {
        if(player.videoView != null)
        {
            if(player.videoView.isPlaying())
            {
                player.videoView.stopPlayback();

                player.controller.showControls = false;
                player.controller.hide();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_voice_player);

        if (getIntent() != null) {
            // -999 marks a missing extra. Without an id nothing is played and the activity stays
            // open without playback.
            int widgetId = getIntent().getIntExtra("id", -999);
            if (widgetId != -999) {
                // With scoped storage, the recording path is used directly and no storage
                // permission is requested.
                if (DeviceUtils.isScopedStorage(context)) {
                    String path = AudioRecorder.getRecordingPath("" + widgetId, context);
                    playUri(path);
                    return;
                }

                if (!AgeGateHelper.hasPermissions(context, StickynoteEditActivity.storagePermissions)) {
                    // Request code 2 ties this request to the branch in
                    // onRequestPermissionsResult, and playback waits for that callback.
                    ActivityCompat.requestPermissions(
                            this,
                            StickynoteEditActivity.storagePermissions,
                            2
                    );
                } else {
                    String path = AudioRecorder.getRecordingPath("" + widgetId, context);
                    playUri(path);
                }
            }
        }
    }

    /**
     * Resumes after the storage permission request. If the permissions are now held, playback
     * starts. Otherwise a denied dialog appears: when a rationale should be shown, its button asks
     * again with the same request code; if the user chose not to be asked again, it leads to the
     * app settings instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            final String message = TransparentVoicePlayer.this.getString(R.string.storage_permission_required);

            final Runnable onPermissionGranted =
                    new Runnable() {
                        @Override
                        public void run() {
                            if (getIntent() != null) {
                                int widgetId = getIntent().getIntExtra("id", -999);
                                String path = AudioRecorder.getRecordingPath("" + widgetId, context);
                                playUri(path);
                            }
                        }
                    };

            if (AgeGateHelper.hasPermissions(this, StickynoteEditActivity.storagePermissions)) {
                onPermissionGranted.run();
                return;
            }

            // Only the first entry of storagePermissions decides whether the rationale branch is
            // taken.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, StickynoteEditActivity.storagePermissions[0])) {
                try {
                    AgeGateHelper.showDeniedDialog(
                            this,
                            message,
                            new PermissionRequestClickListener(
                                    this,
                                    StickynoteEditActivity.storagePermissions,
                                    requestCode
                            )
                    );
                } catch (Exception e) {
                    // If the dialog cannot be shown, the failure is only logged and playback does
                    // not start.
                    e.printStackTrace();
                }
            } else {
                // user selects don't ask again button
                AgeGateHelper.showDeniedDialog(this, message, new AppSettingsClickListener(this));
            }
        }
    }

    // Gives VoiceVideoView access to the player it belongs to.
    static class PlayerListener implements VoiceVideoView.Listener {

        final TransparentVoicePlayer player;

        PlayerListener(TransparentVoicePlayer player) {
            this.player = player;
        }
    }
}
