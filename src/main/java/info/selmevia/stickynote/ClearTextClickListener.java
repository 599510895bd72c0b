/*
 * Dialog button listener that empties the note editor's text in the given StickynoteEditActivity,
 * whichever button was pressed.
 */
package info.selmevia.stickynote;

import android.content.DialogInterface;

/* Clears the text of the note editor */
class ClearTextClickListener implements DialogInterface.OnClickListener
{
  final StickynoteEditActivity editActivity;
  
  ClearTextClickListener(StickynoteEditActivity activity)
  {
    editActivity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int whichButton){
    editActivity.noteEditor.setText("");
  }
}
