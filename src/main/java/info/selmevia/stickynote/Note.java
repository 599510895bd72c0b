package info.selmevia.stickynote;

/**
 * One row of the stickynote table. id is the row's idpk; widgetId is the id of the home-screen
 * widget that shows the note, kept as a string as the table stores it.
 */
public class Note {
    public int id;
    public String widgetId;
    public String fontColor;
    public String bgColor;
    public long fontSize;
    public long editFontSize;
    public String fontName;
    public String style;
    public String alignment;
    public String transparency;
    public String name;
    public String text;
    public String tag;
    public String createDate;
    public String modifyDate;

    public Note() {
    }

    public Note(int id, String widgetId, String fontColor, String bgColor, long fontSize,
                long editFontSize, String fontName, String style, String alignment,
                String transparency, String name, String text, String tag, String createDate,
                String modifyDate) {
        this.id = id;
        this.widgetId = widgetId;
        this.fontColor = fontColor;
        this.bgColor = bgColor;
        this.fontSize = fontSize;
        this.editFontSize = editFontSize;
        this.fontName = fontName;
        this.style = style;
        this.alignment = alignment;
        this.transparency = transparency;
        this.name = name;
        this.text = text;
        this.tag = tag;
        this.createDate = createDate;
        this.modifyDate = modifyDate;
    }
}
