/*
 * VideoView that reports pause and start to the TransparentVoicePlayer it belongs to. Pause
 * reports the playback as ended, while start shows the player's controls again and reports the
 * playback as running.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VoiceVideoView extends VideoView{
    private Listener listener;

    public interface Listener{

    }

    public VoiceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
        super.pause();

        if(listener != null)
        {
            // The listener is cast to PlayerListener; any other Listener implementation would
            // throw ClassCastException here.
            TransparentVoicePlayer.PlayerListener playerListener = (TransparentVoicePlayer.PlayerListener)listener;

            TransparentVoicePlayer.updateState(playerListener.player, true);
        }
    }

    @Override
    public void start() {
        super.start();

        if(listener != null)
        {
            // This runs on every start, including TransparentVoicePlayer's own start after
            // preparing, so the controls are re-shown each time playback begins.
            TransparentVoicePlayer.PlayerListener playerListener = (TransparentVoicePlayer.PlayerListener)listener;

            playerListener.player.controller.showControls = true;
            playerListener.player.controller.show();

            TransparentVoicePlayer.updateState(playerListener.player, false);
        }
    }
}
