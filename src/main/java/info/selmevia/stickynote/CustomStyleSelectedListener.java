package info.selmevia.stickynote;

/**
 * Sets the note's font style to the chosen entry.
 */
class CustomStyleSelectedListener extends NoteStyleSelectedListener {

    CustomStyleSelectedListener(StickynoteConfigDialog dialog) {
        super(dialog);
    }

    @Override
    void apply(Note note, int position) {
        note.style = dialog.customStyles.get(position);
    }
}
