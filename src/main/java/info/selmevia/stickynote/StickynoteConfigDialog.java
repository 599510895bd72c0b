/*
 * Dialog fragment for choosing a note's widget font size, editor font size, text color, background
 * color and font style. onCreate reads the note id from the arguments. onCreateView then builds
 * the spinners and takes the note from the attached editor's current note, or else loads it from
 * the database by widget id. It sets each spinner to the note's stored value. Selections go to
 * listener classes given this dialog. saveNote has the editor apply and save the note if an editor
 * is set, and, if MainActivity is set, writes the note, queues a widget update and refreshes the
 * list. The setters must therefore be called before show.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class StickynoteConfigDialog extends DialogFragment
{
  private View rootView;
  private Context context = null;
  private Button okButton;
  private ArrayAdapter<String> fontSizeAdapter;
  private ColorSpinnerAdapter textColorAdapter;
  private ColorSpinnerAdapter bgColorAdapter;
  /**
   * Stays -999 unless the arguments supply an id. MainActivity never opens the dialog for that id.
   */
  private int noteId = -999;
  private Spinner widgetFontSizeSpinner;
  private Spinner editFontSizeSpinner;
  /*
   * Custom style to change the font style.
   */
  private Spinner customStyleSpinner;
  /**
   * The order here sets spinner indexes 0 to 3, which onCreateView uses to select the note's
   * style.
   */
  ArrayList<String> customStyles;
  private Spinner textColorSpinner;
  private Spinner bgColorSpinner;
  private TextView fontSizeLabel;
  private TextView textColorLabel;
  private TextView bgColorLabel;

  /*
   * Buy features button and label.
   */
  private Button buyButton;
  /**
   * The purchase label and button are always hidden in onCreateView.
   */
  private TextView buyFeatureLabel;

  private StickynoteEditActivity editActivity = null;
  String[] fontSizeValues = null;
  String[] textColorValues = null;
  String[] bgColorValues = null;
  /**
   * When an editor is set, this is the same object as the editor's current note, so changes made
   * here are visible there without copying.
   */
  Note note = null;
  /**
   * Set only through setMainActivity. When present, saveNote writes to the database and refreshes
   * the list.
   */
  private MainActivity mainActivity = null;

  /**
   * Public no-argument constructor, which the fragment framework uses to create the dialog.
   * Everything else arrives through arguments or the setters.
   */
  public StickynoteConfigDialog(){
  }

  public void setMainActivity(MainActivity instance){
    mainActivity = instance;
  }

  public void setEditActivity(StickynoteEditActivity instance){

    editActivity = instance;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses the Holo light dialog theme in the normal dialog style.
    this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
    context = getActivity();
    AdManager.getInstance(context).refresh();

    if (getActivity() == null){
      dismiss();
    }

    // Without arguments, noteId keeps -999.
    Bundle bundle = this.getArguments();
    if (bundle != null){
      this.noteId = bundle.getInt("id");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.stickynote_config, container, false);
    getDialog().setTitle(context.getString(R.string.config_stickynote));
    
    buyButton = rootView.findViewById(R.id.btnBuy);
    buyFeatureLabel = rootView.findViewById(R.id.tvBuyFeature);
    fontSizeLabel = rootView.findViewById(R.id.tvFontSize);
    textColorLabel = rootView.findViewById(R.id.tvTextColor);
    bgColorLabel = rootView.findViewById(R.id.tvBgColor);
    okButton = rootView.findViewById(R.id.btnOk);
    okButton.setOnClickListener(new OkClickListener(this));
    buyButton.setOnClickListener(new BuyClickListener(this));
    textColorSpinner = rootView.findViewById(R.id.spinnerStickynoteTextColor);
    bgColorSpinner = rootView.findViewById(R.id.spinnerStickynoteBgColor);
    textColorValues = getResources().getStringArray(R.array.stickynoteTextColorArray);
    bgColorValues = getResources().getStringArray(R.array.stickynoteBgColorArray);
    // Each color adapter gets its own resource array, so spinner positions are array indexes.
    bgColorAdapter = new ColorSpinnerAdapter(context, R.id.tvColorName, bgColorValues);
    textColorAdapter = new ColorSpinnerAdapter(context, R.id.tvColorName, textColorValues);
    
    textColorSpinner.setAdapter(textColorAdapter);
    textColorSpinner
        .setOnItemSelectedListener(new TextColorSelectedListener(this));
    bgColorSpinner.setAdapter(bgColorAdapter);
    bgColorSpinner.setOnItemSelectedListener(new BgColorSelectedListener(this));
    widgetFontSizeSpinner = rootView.findViewById(R.id.spinnerStickynoteWidgetFontSize);
    editFontSizeSpinner = rootView.findViewById(R.id.spinnerStickynoteEditFontSize);
    fontSizeValues = getResources().getStringArray(R.array.stickynoteFontSizeArray);
    // One adapter serves both font size spinners, because they offer the same sizes.
    fontSizeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, fontSizeValues);
    
    fontSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    
    widgetFontSizeSpinner.setAdapter(fontSizeAdapter);
    widgetFontSizeSpinner.setOnItemSelectedListener(new WidgetFontSizeSelectedListener(this));
    editFontSizeSpinner.setAdapter(fontSizeAdapter);
    editFontSizeSpinner.setOnItemSelectedListener(new EditFontSizeSelectedListener(this));

    customStyles = new ArrayList<String>();
    customStyles.add("normal");
    customStyles.add("bold");
    customStyles.add("italic");
    customStyles.add("bold italic");
    customStyleSpinner = rootView.findViewById(R.id.spinnerCustomStyle);
    ArrayAdapter<String> styleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, customStyles);
    styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    customStyleSpinner.setAdapter(styleAdapter);
    customStyleSpinner.setOnItemSelectedListener(new CustomStyleSelectedListener(this));

    // The editor's current note comes first, so any edits not yet saved in the editor are what
    // this dialog shows and changes.
    if (editActivity != null){
      Note currentNote = editActivity.currentNote;

      if (currentNote != null){
        note = currentNote;
      }
    }

    // Otherwise the note is loaded by widget id; if no row matches, note stays null and the
    // spinners keep their defaults.
    if (note == null){
      StickyNoteDbHelper dbHelper = new StickyNoteDbHelper(context);
      note = dbHelper.getNoteByWidgetId(noteId);
    }

    if (note != null){
      // A size of 0 counts as unset and is changed to 18 on the note object itself. That matches
      // the list's default and lets a spinner entry match.
      if (note.fontSize == 0){
        note.fontSize = 18;
      }
      
      // Each spinner is set to the position whose value equals the stored value, parsed as a long.
      // If nothing matches, the spinner keeps its first position. If values repeat, the last match
      // wins.
      for (int i = 0; i != fontSizeValues.length; i++){
        if (Long.parseLong(fontSizeValues[i]) == note.fontSize){
          widgetFontSizeSpinner.setSelection(i);
        }
      }
      
      for (int i = 0; i != fontSizeValues.length; i++){
        if (Long.parseLong(fontSizeValues[i]) == note.editFontSize){
          editFontSizeSpinner.setSelection(i);
        }
      }

      for (int i = 0; i != textColorValues.length; i++){
        // Colors must match an array entry exactly as strings, so a stored value spelled
        // differently selects nothing.
        if (textColorValues[i].equals(note.fontColor)){
          textColorSpinner.setSelection(i);
        }
      }

      for (int i = 0; i != bgColorValues.length; i++){
        if (bgColorValues[i].equals(note.bgColor)){
          bgColorSpinner.setSelection(i);
        }
      }

      // style must be non-null here. The indexes follow the order of customStyles.
      if (note.style.equals("normal")){
        customStyleSpinner.setSelection(0);
      }else if (note.style.equals("bold")){
        customStyleSpinner.setSelection(1);
      }else if (note.style.equals("italic")){
        customStyleSpinner.setSelection(2);
      }else if (note.style.equals("bold italic")){
        customStyleSpinner.setSelection(3);
      }else{
        customStyleSpinner.setSelection(0);
      }
    }

    // All options are enabled and the purchase prompt hidden, whether or not a note was found.
    widgetFontSizeSpinner.setEnabled(true);
    editFontSizeSpinner.setEnabled(true);
    textColorSpinner.setEnabled(true);
    bgColorSpinner.setEnabled(true);
    customStyleSpinner.setEnabled(true);
    buyFeatureLabel.setVisibility(View.GONE);
    buyButton.setVisibility(View.GONE);
    okButton.setText(context.getString(R.string.ok));
    
    return rootView;
  }
    
  /**
   * Draws each color string as a swatch next to its text. The superclass is given no items, so
   * getCount and getView use the array kept here.
   */
  class ColorSpinnerAdapter extends ArrayAdapter {
      private String[] colors;
  
      public ColorSpinnerAdapter(Context context, int textViewResourceId,
          String[] colors) {
        super(context, textViewResourceId);
        this.colors = colors;
      } 
  
      @Override
      public int getCount() {
        if(this.colors != null)
          return this.colors.length;
        else return 0;
      }
      
      /**
       * Drop-down rows use the same swatch row as the closed spinner.
       */
      @Override
      public View getDropDownView(int position, View convertView,
          ViewGroup parent) {
        return getView(position, convertView, parent);
      }
  
      @Override
      public View getView(int position, View okayToReuseView, ViewGroup parent){
        View view = okayToReuseView;
        ColorViewHolder vh = null;
  
        /* If view is null, inflate it. */
        if (view == null) {
          LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          view = inflater.inflate(R.layout.spinner_color_select_row, null);
  
          vh = new ColorViewHolder(view);
          view.setTag(vh);
        }else{
          vh = (ColorViewHolder) view.getTag();
        }
  
        String colorStr = colors[position];
        int textColor = 0;
        
        // An empty entry is drawn as a yellow swatch. Any other entry must parse with
        // Color.parseColor; for example, "#FF0000" gives red.
        if(colorStr.equals("")){
          textColor = Color.YELLOW;
        }
        else{
          textColor = Color.parseColor(colorStr);
        }
        
        vh.colorSwatch.setBackgroundColor(textColor);
        vh.colorNameLabel.setText(colorStr);
        
        return view;
      }  
  }
  
  /**
   * Holds the swatch and name views of one color row, stored in the row's tag.
   */
  static class ColorViewHolder
  {
    public TextView colorSwatch;
    public TextView colorNameLabel;

    public ColorViewHolder(View view){
      colorSwatch = view.findViewById(R.id.tvColor);
      colorNameLabel = view.findViewById(R.id.tvColorName);
    }
  }
  
  static void saveNote(StickynoteConfigDialog instance)
  {      
    // When opened from the editor, the editor first applies the style to its views and then saves
    // through its own path.
    if (instance.editActivity != null){
      instance.editActivity.applyNoteStyle();
      instance.editActivity.saveNote();
    }

    // When opened from the list, a loaded note is written to the database and
    // StickynoteWidgetService is queued with an update. The list is refreshed even if no note was
    // loaded.
    if (instance.mainActivity != null){
      if (instance.note != null) {
        StickyNoteDbHelper dbHelper = new StickyNoteDbHelper(
            instance.context);
        dbHelper.updateNote(instance.note);

        Intent serviceIntent = new Intent(instance.context,
            StickynoteWidgetService.class);
        StickynoteWidgetService
            .enqueueUpdate(instance.context, serviceIntent);
      }

      instance.mainActivity.refreshNoteList();
    }
  }
}
