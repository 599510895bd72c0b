package info.selmevia.stickynote;

/**
 * Runnable that shows the banner ad in layoutId when the activity has at least one note, and
 * otherwise refreshes the note list.
 */
class LayoutShowTask implements Runnable {
    final MainActivity activity;
    final int layoutId;

    LayoutShowTask(MainActivity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public void run() {
        if (MainActivity.countNotes(this.activity) > 0) {
            this.activity.showBannerAd(this.activity, this.layoutId);
        } else {
            this.activity.refreshNoteList();
        }

    }
}
