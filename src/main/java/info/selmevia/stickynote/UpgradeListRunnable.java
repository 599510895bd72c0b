/*
 * Refreshes UpgradeActivity's product list, showing the loading text in the empty view while no
 * items have arrived yet.
 */
package info.selmevia.stickynote;

class UpgradeListRunnable implements Runnable {
    final UpgradeActivity activity;

    UpgradeListRunnable(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.items.size() == 0 && activity.emptyView != null)
            activity.emptyView.setText(R.string.loading);
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
