/*
 * Sends an ACTION_VIEW intent for the demo video through MainActivity.safeStartActivity rather
 * than calling startActivity directly.
 */
package info.selmevia.stickynote;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the demo video from the empty list's link.
 */
class YoutubeClickListener implements View.OnClickListener {
    final MainActivity activity;

    YoutubeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.youtube.com/watch?v=EXAMPLEVIDEO"));
        MainActivity.safeStartActivity(activity, intent);
    }
}
