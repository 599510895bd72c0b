/*
 * A media controller that finishes its host activity when the back key is released, and that stays
 * visible while showControls is set.
 */
package info.selmevia.stickynote;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

public class BackKeyMediaController extends MediaController {
    public boolean showControls = true;
    private Activity activity = null;

    public BackKeyMediaController(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // finish the activity when the back key is released
        try {
            // The key event still goes to the superclass afterwards, so the controller's own key
            // handling runs as well.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Once showControls is turned off, later hide calls really do hide the controls.
     */
    @Override
    public void hide() {
        // keep the controls visible while showControls is set
        if (showControls)
            super.show();
        else
            super.hide();
    }

}
