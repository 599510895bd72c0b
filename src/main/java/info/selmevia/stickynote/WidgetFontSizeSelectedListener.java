package info.selmevia.stickynote;

/**
 * Sets the widget's font size to the chosen entry.
 */
class WidgetFontSizeSelectedListener extends NoteStyleSelectedListener {

    WidgetFontSizeSelectedListener(StickynoteConfigDialog dialog) {
        super(dialog);
    }

    @Override
    void apply(Note note, int position) {
        note.fontSize = Long.parseLong(dialog.fontSizeValues[position]);
    }
}
