/*
 * A click listener that opens an alert with a fixed title, message and single OK button, then sets
 * the message text to textSize.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

class MessageDialogClickListener implements View.OnClickListener {
    final Context context;
    final String title;
    final String message;
    final int textSize;

    MessageDialogClickListener(Context context, String title, String message,
                                      int textSize) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.textSize = textSize;

    }

    @Override
    public void onClick(View v) {
        // The OK listener is empty, because an alert's button closes the dialog by itself.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.ok), listener);

        AlertDialog dialog = builder.show();

        // The message view exists only after show(), so the size is set afterwards, in scaled
        // pixels. If the view is missing, the exception is printed and the default size stays.
        try {
            TextView msgTv = dialog.findViewById(android.R.id.message);
            msgTv.setTextSize(textSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
