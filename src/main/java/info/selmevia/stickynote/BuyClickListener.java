/*
 * When the config dialog's buy button is tapped, starts UpgradeActivity through
 * MainActivity.safeStartActivity, using the dialog's host activity as the context.
 */
package info.selmevia.stickynote;

import android.content.Intent;
import android.view.View;

/**
 * Opens the store from the config dialog.
 */
class BuyClickListener implements View.OnClickListener {
    final StickynoteConfigDialog dialog;

    BuyClickListener(StickynoteConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.safeStartActivity(dialog.getActivity(), new Intent(dialog.getActivity(), UpgradeActivity.class));
    }
}
