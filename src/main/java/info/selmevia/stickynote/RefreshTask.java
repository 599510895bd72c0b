package info.selmevia.stickynote;

/**
 * Runs MainActivity.refreshNoteList on whichever thread executes it.
 */
class RefreshTask implements Runnable {
    final MainActivity activity;

    RefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshNoteList();
    }
}
