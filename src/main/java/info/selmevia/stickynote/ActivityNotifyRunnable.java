/*
 * Redraws UpgradeActivity's product list from its current data, and does nothing while the adapter
 * is still null.
 */
package info.selmevia.stickynote;

class ActivityNotifyRunnable implements Runnable {
    final UpgradeActivity activity;

    ActivityNotifyRunnable(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
