/*
 * A delayed task that asks the input method manager to show the soft keyboard for an activity that
 * is still running.
 */
package info.selmevia.stickynote;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final Context context;

    ShowKeyboardRunnable(Context context) {
        this.context = context;

    }

    @Override
    public void run() {
        try{
            // Non-activity contexts and finishing activities are skipped. toggleSoftInput toggles,
            // so if the keyboard is already up this call can hide it.
            if(context instanceof Activity && !((Activity) context).isFinishing()){
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
