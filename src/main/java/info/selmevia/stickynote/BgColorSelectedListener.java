package info.selmevia.stickynote;

/**
 * Sets the note's background colour to the chosen entry.
 */
class BgColorSelectedListener extends NoteStyleSelectedListener {

    BgColorSelectedListener(StickynoteConfigDialog dialog) {
        super(dialog);
    }

    @Override
    void apply(Note note, int position) {
        note.bgColor = dialog.bgColorValues[position];
    }
}
