package info.selmevia.stickynote;

/**
 * Sets the editor's font size to the chosen entry.
 */
class EditFontSizeSelectedListener extends NoteStyleSelectedListener {

    EditFontSizeSelectedListener(StickynoteConfigDialog dialog) {
        super(dialog);
    }

    @Override
    void apply(Note note, int position) {
        note.editFontSize = Long.parseLong(dialog.fontSizeValues[position]);
    }
}
