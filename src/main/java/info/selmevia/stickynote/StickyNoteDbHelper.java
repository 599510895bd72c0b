/*
 * Stores notes, each tied to a widget id, in one SQLite table and maps rows to and from Note
 * objects. Each public method opens its own database handle and closes it before returning, so
 * callers hold no connection between calls. Rows are found by the primary key idpk for update and
 * delete, or by widget id for lookup. createDate defaults to CURRENT_TIMESTAMP, while updateNote
 * stamps modifyDate.
 */
package info.selmevia.stickynote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StickyNoteDbHelper extends SQLiteOpenHelper {
    private String tag = StickyNoteDbHelper.class.getName();
    /**
     * Uses the device's default locale and time zone, while SQLite writes the CURRENT_TIMESTAMP
     * default for createDate in UTC, so the two dates can differ in zone. The pattern matches
     * DeviceUtils.parseDate.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // All Static variables
    // Database Version
    static final int DATABASE_VERSION = 1;
    // Database Name
    static final String DATABASE_NAME = "Stickynote";

    // Notes table name
    static final String DB_TABLE = "stickynote";

    // Notes Table Columns names
    static final String KEY_ID = "idpk";
    /**
     * Declared TEXT although getNoteByWidgetId takes an int; lookups compare against its decimal
     * string, so 42 matches the stored text "42".
     */
    static final String KEY_WIDGETID = "widgetid";
    static final String KEY_FONT_COLOR = "fontcolor";
    static final String KEY_BG_COLOR = "bgcolor";
    static final String KEY_FONT_SIZE = "fontsize";
    static final String KEY_EDIT_FONT_SIZE = "editfontsize";
    static final String KEY_FONT_NAME = "fontname";
    static final String KEY_STYLE = "style";
    static final String KEY_ALIGNMENT = "alignment";
    static final String KEY_TRANSPARENCY = "transparency";
    static final String KEY_NAME = "name";
    static final String KEY_TEXT = "text";
    static final String KEY_TAG = "tag";
    static final String KEY_CREATE_DATE = "createDate";
    static final String KEY_MODIFY_DATE = "modifyDate";

    /**
     * The database file is opened or created lazily, on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public StickyNoteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // createDate defaults to the insert time through CURRENT_TIMESTAMP; modifyDate has no
        // default.
        String CREATE_NOTE_TABLE = "CREATE TABLE " +
                DB_TABLE +
                " (" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_WIDGETID + " TEXT, " +
                KEY_FONT_COLOR + " TEXT, " +
                KEY_BG_COLOR + " TEXT, " +
                KEY_FONT_SIZE + " INTEGER, " +
                KEY_EDIT_FONT_SIZE + " INTEGER, " +
                KEY_FONT_NAME + " TEXT, " +
                KEY_STYLE + " TEXT, " +
                KEY_ALIGNMENT + " TEXT, " +
                KEY_TRANSPARENCY + " TEXT, " +
                KEY_NAME + " TEXT, " +
                KEY_TEXT + " TEXT, " +
                KEY_TAG + " TEXT, " +
                KEY_CREATE_DATE + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                KEY_MODIFY_DATE + " TIMESTAMP" +
        " );";
        db.execSQL(CREATE_NOTE_TABLE);
        Log.d(tag, "Creating DB...");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // With DATABASE_VERSION at 1 this only logs; raising the version without adding migration
        // steps here would leave the schema unchanged.
        Log.d(tag, "Upgrade DB from v" + oldVersion + " to v" + newVersion);
    }

    // Deleting single note
    public void deleteNote(Note note) {
        // Matches on note.id only; an id with no row deletes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DB_TABLE, KEY_ID + " = ?",
                new String[] { String.valueOf(note.id) });
        db.close();
    }

    // Getting All Notes
    public List<Note> getAllNotes() {
        // Rows come back in SQLite's scan order, since there is no ORDER BY; an empty table gives
        // an empty list.
        List<Note> noteList = new ArrayList<Note>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + DB_TABLE;

        SQLiteDatabase db = this.getReadableDatabase();
        // Each column is looked up by name, so the order of columns in the table does not matter
        // here.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Numeric columns are read as strings and parsed, so fontsize and editfontsize
                // must be non-null for Long.parseLong to succeed.
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                String widgetId = cursor.getString(cursor.getColumnIndex(KEY_WIDGETID));
                String fontColor = cursor.getString(cursor.getColumnIndex(KEY_FONT_COLOR));
                String bgColor = cursor.getString(cursor.getColumnIndex(KEY_BG_COLOR));
                long fontSize = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_FONT_SIZE)));
                long editFontSize = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_EDIT_FONT_SIZE)));
                String fontName = cursor.getString(cursor.getColumnIndex(KEY_FONT_NAME));
                String style = cursor.getString(cursor.getColumnIndex(KEY_STYLE));
                String alignment = cursor.getString(cursor.getColumnIndex(KEY_ALIGNMENT));
                String transparency = cursor.getString(cursor.getColumnIndex(KEY_TRANSPARENCY));
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                String text = cursor.getString(cursor.getColumnIndex(KEY_TEXT));
                // This local tag shadows the logging field tag inside the loop.
                String tag = cursor.getString(cursor.getColumnIndex(KEY_TAG));
                String createDate = cursor.getString(cursor.getColumnIndex(KEY_CREATE_DATE));
                String modifyDate = cursor.getString(cursor.getColumnIndex(KEY_MODIFY_DATE));

                Note note = new Note();
                note.id = id;
                note.widgetId = widgetId;
                note.fontColor = fontColor;
                note.bgColor = bgColor;
                note.fontSize = fontSize;
                note.editFontSize = editFontSize;
                note.fontName = fontName;
                note.style = style;
                note.alignment = alignment;
                note.transparency = transparency;
                note.name = name;
                note.text = text;
                note.tag = tag;
                note.createDate = createDate;
                note.modifyDate = modifyDate;
                // Adding note to list
                noteList.add(note);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        // return note list
        return noteList;
    }

    // Getting single note
    public Note getNoteByWidgetId(int widgetId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Only the first matching row is used, so if several notes share a widget id the rest are
        // ignored; no match returns null.
        Cursor cursor = db.query(DB_TABLE, new String[]{ KEY_ID,
                        KEY_WIDGETID, KEY_FONT_COLOR, KEY_BG_COLOR, KEY_FONT_SIZE, KEY_EDIT_FONT_SIZE, KEY_FONT_NAME,
                        KEY_STYLE, KEY_ALIGNMENT, KEY_TRANSPARENCY, KEY_NAME, KEY_TEXT, KEY_TAG,
                        KEY_CREATE_DATE, KEY_MODIFY_DATE}, KEY_WIDGETID + " =? ",
                new String[] { String.valueOf(widgetId) }, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                String widgetIdText = cursor.getString(cursor.getColumnIndex(KEY_WIDGETID));
                String fontColor = cursor.getString(cursor.getColumnIndex(KEY_FONT_COLOR));
                String bgColor = cursor.getString(cursor.getColumnIndex(KEY_BG_COLOR));
                long fontSize = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_FONT_SIZE)));
                long editFontSize = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_EDIT_FONT_SIZE)));
                String fontName = cursor.getString(cursor.getColumnIndex(KEY_FONT_NAME));
                String style = cursor.getString(cursor.getColumnIndex(KEY_STYLE));
                String alignment = cursor.getString(cursor.getColumnIndex(KEY_ALIGNMENT));
                String transparency = cursor.getString(cursor.getColumnIndex(KEY_TRANSPARENCY));
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                String text = cursor.getString(cursor.getColumnIndex(KEY_TEXT));
                String tag = cursor.getString(cursor.getColumnIndex(KEY_TAG));
                String createDate = cursor.getString(cursor.getColumnIndex(KEY_CREATE_DATE));
                String modifyDate = cursor.getString(cursor.getColumnIndex(KEY_MODIFY_DATE));

                // return note
                Note note = new Note(id, widgetIdText, fontColor, bgColor, fontSize, editFontSize, fontName,
                        style, alignment, transparency, name, text, tag, createDate, modifyDate);

                // Both handles are closed before returning the note, and the fall-through path
                // below closes them when no row matches.
                cursor.close();
                db.close();

                return note;
            }
            cursor.close();
        }
        db.close();
        return null;
    }

    // Updating single note
    public int updateNote(Note note) {
        // Captured once per update and formatted with dateFormat into modifyDate; createDate is
        // not among the values, so it keeps its stored value.
        Date date = new Date();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_WIDGETID, note.widgetId);
        values.put(KEY_FONT_COLOR, note.fontColor);
        values.put(KEY_BG_COLOR, note.bgColor);
        values.put(KEY_FONT_SIZE, note.fontSize);
        values.put(KEY_EDIT_FONT_SIZE, note.editFontSize);
        values.put(KEY_FONT_NAME, note.fontName);
        values.put(KEY_STYLE, note.style);
        values.put(KEY_ALIGNMENT, note.alignment);
        values.put(KEY_TRANSPARENCY, note.transparency);
        values.put(KEY_NAME, note.name);
        values.put(KEY_TEXT, note.text);
        values.put(KEY_TAG, note.tag);
        values.put(KEY_MODIFY_DATE, dateFormat.format(date));

        // updating row
        int result = db.update(DB_TABLE, values, KEY_ID + " = ?",
                new String[] { String.valueOf(note.id) });
        db.close();

        // The result is the number of rows changed, 0 when note.id has no row; widgetid is
        // overwritten too, so an update can move a note to another widget id.
        return result;
    }
}
