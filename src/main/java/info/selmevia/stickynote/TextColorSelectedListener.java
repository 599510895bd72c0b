package info.selmevia.stickynote;

/**
 * Sets the note's text colour to the chosen entry.
 */
class TextColorSelectedListener extends NoteStyleSelectedListener {

    TextColorSelectedListener(StickynoteConfigDialog dialog) {
        super(dialog);
    }

    @Override
    void apply(Note note, int position) {
        note.fontColor = dialog.textColorValues[position];
    }
}
