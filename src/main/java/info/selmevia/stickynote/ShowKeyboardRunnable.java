package info.selmevia.stickynote;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Forces the soft keyboard only when the context is an Activity that is not finishing.
 * toggleSoftInput flips the current state, so an open keyboard may close.
 */
class ShowKeyboardRunnable implements Runnable {

    final Context context;

    ShowKeyboardRunnable(Context c) {
        context = c;

    }

    @Override
    public void run() {
        try{
            Context activity = context;
            if(activity instanceof Activity && !((Activity) activity).isFinishing()){
                final Context con = activity;
                if (con != null) {
                    try {
                        InputMethodManager imm = ((InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE));
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
