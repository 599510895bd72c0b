/*
 * Shows the saved notes in a staggered grid and opens either the note editor or the style dialog
 * for a chosen note. Notes are reloaded in four places: each onResume, an editor result of
 * RESULT_OK, a save in the config dialog through refreshNoteList, and countNotes, which only
 * counts rows. Each reload except countNotes first deletes notes whose widget id is no longer
 * placed on the home screen, along with their recordings. It then replaces the shared notes field,
 * which NoteListAdapter reads directly, so notifyDataSetChanged alone updates the grid. onCreate
 * runs the rate prompt and ad setup once. onResume rebuilds the background, the empty view and a
 * new adapter every time.
 */
package info.selmevia.stickynote;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRLocation;
import com.origamilabs.library.views.StaggeredGridView;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Lists the notes behind home-screen widgets. A note's widgetId names its widget, so a note whose
 * widget is gone is deleted each time the list reloads.
 */
public class MainActivity extends BillingAdActivity
{
  /**
   * Starts as this and is set again in onCreate. The static helpers and the adapter use it to
   * build intents, database helpers and strings.
   */
  public Context context = this;
  /**
   * Folder name that NoteListAdapter appends to the storage directory under scoped storage,
   * creating the folder if it is absent.
   */
  public static String dataFolderName = "stickynote-data";
  /**
   * Null until the first removeOrphanedWidgetNotes call. Each reload replaces it with a new list
   * rather than changing it in place, and NoteListAdapter.getCount and getView read this field
   * directly.
   */
  List<Note> notes = null;
  /**
   * Built when the field initialises, using the activity itself as context. The null checks
   * elsewhere recreate it from context if it is ever cleared.
   */
  private StickyNoteDbHelper dbHelper = new StickyNoteDbHelper(this);
  private StaggeredGridView gridView;

  private NoteListAdapter listAdapter;

  /*
   * An empty view is displayed when there are no notes in the list.
   */
  private LinearLayout emptyView;

  /*
   * The Link to the YouTube demo.
   */
  private TextView youtubeLink;

  /**
   * Both color arrays are refilled from resources in every getView call. Index 0 of each is the
   * fallback for a note that stored no color.
   */
  private String[] textColorValues;
  private String[] bgColorValues;

  /**
   * Looked up again on every menu create and prepare, so it always refers to the menu currently
   * shown.
   */
  private MenuItem storeMenuItem;

  private LinearLayout activityHolder;

  private ImageView backgroundImage;

  /**
   * The dialog most recently opened by showConfigDialog, which is linked back to this activity.
   */
  private StickynoteConfigDialog configDialog;

  /*
   * Static method that counts the number of notes in the database.
   */
  static int countNotes(MainActivity instance){
    // Stays 0 unless the query succeeds.
    int numRows = 0;

    try{
      // Recreates the helper if it was cleared, so the read below has a helper to open.
      if (instance.dbHelper == null){
        instance.dbHelper = new StickyNoteDbHelper(instance.context);
      }

      SQLiteDatabase db = instance.dbHelper.getReadableDatabase();
      // Counts by fetching every row of the stickynote table and reading the cursor's row count.
      Cursor cursor = db.rawQuery("SELECT * FROM stickynote", null);
      numRows = cursor.getCount();
      cursor.close();
      db.close();
    }catch (Exception e){
      // Any failure, such as the database failing to open, is printed and reported as zero notes.
      e.printStackTrace();
      numRows = 0;
    }

    return numRows;
  }

  /*
   * Static method that will open the Note Editor.
   */
  static void openNoteEditor(MainActivity instance,
      Note note){
    // The editor receives the note's widget id as an int, and a flag telling it that it was opened
    // from this list.
    Intent intent = new Intent(instance.context,
        StickynoteEditActivity.class);
    intent.putExtra("id", Integer.parseInt(note.widgetId));
    intent.putExtra("frommain", true);
    // Sets the current time as the action, so each launch's intent carries a different action from
    // the one before.
    intent.setAction(Long.toString(System.currentTimeMillis()));
    // Request code 0 is what onActivityResult checks before refreshing the list when the editor
    // returns.
    safeStartFragmentActivityForResult(instance, intent, 0);
  }

  static void showConfigDialog(MainActivity instance, Note note)
  {
    // Neither a null note nor a widget id of -999 opens a dialog. -999 is the id
    // StickynoteConfigDialog keeps when it gets no id argument.
    if(note == null || Integer.parseInt(note.widgetId) == -999)
      return;

    FragmentTransaction ft = instance.getSupportFragmentManager().beginTransaction();
    // A dialog still open under the same tag is removed in this transaction before the new one is
    // added, so a repeated tap replaces the dialog instead of stacking a second one.
    Fragment prev = instance.getSupportFragmentManager().findFragmentByTag("sticky_dialog");
    
    if (prev != null) 
    {
      ft.remove(prev);
    }
    
    // Putting the transaction on the back stack lets Back reverse it and close the dialog.
    ft.addToBackStack(null);

    int noteId = Integer.parseInt(note.widgetId);
    StickynoteConfigDialog dialog = new StickynoteConfigDialog();
    Bundle args = new Bundle();
    args.putInt("id", noteId);
    dialog.setArguments(args);
    // The dialog is given this activity and no editor. Its saveNote therefore writes the note to
    // the database and calls refreshNoteList here, instead of saving through an editor.
    instance.configDialog = dialog;
    instance.configDialog.setEditActivity(null);
    instance.configDialog.setMainActivity(instance);
    instance.configDialog.show(ft, "sticky_dialog");
  }
  
  /*
   * Removes the notes whose widget no longer exists and reloads the list.
   */
  private void removeOrphanedWidgetNotes(){
    // Gets the ids of every widget currently placed for the StickynoteWidget provider.
    ComponentName provider = new ComponentName(context,StickynoteWidget.class);
    AppWidgetManager widgetManager = AppWidgetManager.getInstance(MainActivity.this);
    int[] widgetIds = widgetManager.getAppWidgetIds(provider);

    // Used as a set of live widget ids. The Boolean values are never read.
    Hashtable widgetTable = new Hashtable();

    for (int i = 0; i != widgetIds.length; i++){
      // Keys are autoboxed Integers, so lookups must also use ints rather than the note's string
      // id.
      widgetTable.put(widgetIds[i], Boolean.TRUE);
    }

    notes = dbHelper.getAllNotes();
    boolean deleted = false;

    for (int j = 0; j != notes.size(); j++){
      Note note = notes.get(j);

      // The note's string id is parsed to match the Integer keys. For example, note "42" is kept
      // only if widget 42 still exists; otherwise its recording and its row are deleted.
      if(!widgetTable.containsKey(Integer.parseInt(note.widgetId))){
        AudioRecorder.deleteRecording(note.widgetId, MainActivity.this);
        dbHelper.deleteNote(note);
        deleted = true;
      }
    }

    // The list is read again only when a row was deleted, so notes never holds a deleted note.
    // With no deletions the first read stands.
    if(deleted){
      notes = dbHelper.getAllNotes();
    }
  }

  final void hideAdBanner(){
    // Any error, such as the layout lacking the ad container, is printed and ignored.
    try{
      RelativeLayout adsRL = findViewById(R.id.adRelativeLayout);
      adsRL.setVisibility(View.GONE);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private void updateStoreVisibility(Menu menu){
    storeMenuItem = menu.findItem(R.id.action_store);

    // The store item is hidden only when the list has been loaded and is empty. A null list,
    // before the first load, leaves it visible.
    if (notes != null && notes.size() == 0){
      storeMenuItem.setVisible(false);
    }else{
      storeMenuItem.setVisible(true);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode, resultCode, data);
    // Only the editor launch from openNoteEditor uses request code 0.
    if (requestCode == 0){
      if (resultCode == RESULT_OK){
        // Refresh the view ONLY if the action after closing the note editor
        // wasn't canceled.
        if (listAdapter != null){
          // This reload runs only after onResume has created the adapter. It is the same sequence
          // as refreshNoteList.
          if(dbHelper == null){
            dbHelper = new StickyNoteDbHelper(context);
          }
          
          removeOrphanedWidgetNotes();
          listAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);

    // Resets context to this activity before the layout, ads and dialogs use it.
    context = MainActivity.this;

    setContentView(R.layout.activity_main);

    DeviceUtils.loadAds(context);

    ActionBar actionBar = getSupportActionBar();
    DeviceUtils.setActionBarIcon(actionBar);

    // for the rate dialog function only
    if (AdManager.showRateDialog){
      // Stays -1 if the package lookup fails. That puts the install date just before the epoch,
      // which makes the day gap large enough to show the prompt.
      long installTime = -1;

      try{
        installTime = context.getPackageManager().getPackageInfo(
            context.getPackageName(), 0).firstInstallTime;
      }catch (PackageManager.NameNotFoundException e){
        e.printStackTrace();
      }

      Calendar today = Calendar.getInstance();
      Calendar installationDate = Calendar.getInstance();
      installationDate.setTimeInMillis(installTime);
      Date date1 = today.getTime();
      Date date2 = installationDate.getTime();

      // Absolute difference in whole days, rounded down. For example, 15 days and 3 hours since
      // install gives 15, so the prompt appears from the 14th full day on.
      long diffInMilis = Math.abs((date2.getTime() - date1.getTime()));
      long diffInDays = diffInMilis / DateUtils.DAY_IN_MILLIS;

      if (diffInDays >= 14){
        String title = getString(R.string.rate);
        String msg = getString(R.string.do_you_rate);
        String positiveButtonStr = getString(R.string.yes);
        String negativeButtonStr = getString(R.string.no);
        // Both buttons are handled by listener classes that are given this activity.
        RateAppClickListener yesLs = new RateAppClickListener(this);
        SetPrefFalseClickListener noLs = new SetPrefFalseClickListener(this);
        DeviceUtils.showConfirmDialog(context, title, msg, positiveButtonStr,
            negativeButtonStr, yesLs, noLs);
      }
    }
    
    // show ads if needed
    if (DeviceUtils.isNetworkAvailable(context)){
      if (AdManager.adsRemoved){
        hideAdBanner();
      }else{
        checkConsent(MainActivity.this, new LayoutShowTask(MainActivity.this, R.id.adRelativeLayout), new RefreshTask(this), false, true);
      }
    }else{
      hideAdBanner();
    }    
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu){
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    // Sets the store item from the current notes as soon as the menu exists.
    updateStoreVisibility(menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item){
    int id = item.getItemId();

    // All these actions start through the safe start helpers, which return without doing anything
    // for a null intent.
    if (id == R.id.action_store){
      Intent startCampaignIntent = new Intent();
      startCampaignIntent.setClass(MainActivity.this,
          UpgradeActivity.class);
      safeStartActivity(MainActivity.this, startCampaignIntent);
    }else if (id == R.id.action_about){
      Intent startCampaignIntent = new Intent();
      startCampaignIntent.setClass(context, AboutActivity.class);
      safeStartActivity(MainActivity.this, startCampaignIntent);
    }else if (id == R.id.action_demo){
      String url = "https://www.youtube.com/watch?v=EXAMPLEVIDEO";
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      safeStartActivity(MainActivity.this, intent);
    }else if (id == R.id.action_other){
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri
          .parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
      safeStartActivityFromContext(context, intent);
    }else if (id == R.id.action_rating){
      // A market: scheme link to this app's own package. The empty catch drops the error if
      // nothing can open it.
      Uri uri = Uri.parse("market://details?id=" + getPackageName());
      Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

      try{
        safeStartActivity(MainActivity.this, goToMarket);
      }catch (ActivityNotFoundException e){
      }

      AdManager.getInstance(context).setRated(false);
    }

    // Every branch falls through to the superclass, which decides the returned value.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // This runs each time the menu is about to show, so the store item tracks the note count after
    // reloads.
    updateStoreVisibility(menu);
    
    // The update-consent item is only ever made visible here. That happens only when consent was
    // requested and the stored location is IN_EAA_OR_UNKNOWN or UNDEFINED; otherwise the item
    // keeps its setting from the menu resource.
    if (GdprConsentHelper.consentRequested)
    {
      try
      {
        GDPRConsentState state = GDPR.getInstance().getConsentState();
        
        if (state != null)
        {
          GDPRLocation loc = state.getLocation();
          
          if (loc != null)
          {
            if (loc == GDPRLocation.IN_EAA_OR_UNKNOWN || loc == GDPRLocation.UNDEFINED)
            {
              MenuItem item = menu.findItem(R.id.update_consent);
              item.setVisible(true);
            }
          }
        }
      }
      catch (Exception ex)
      {
        // Any failure reading the consent state leaves the item as it is.
        ex.printStackTrace();
      }
    }
    
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected void onResume(){
    super.onResume();

    // Recreates the helper if it was cleared before the reload needs it.
    if (dbHelper == null){
      dbHelper = new StickyNoteDbHelper(context);
    }

    // Must come first, because the code below reads notes.size() and the new adapter reads the
    // notes field.
    removeOrphanedWidgetNotes();

    activityHolder = findViewById(R.id.activityHolder);

    backgroundImage = findViewById(R.id.imageview);

    emptyView = findViewById(R.id.emptyView);

    // create a link to the YouTube demo, add an underline and
    // assign the OnClick Listener.
    youtubeLink = findViewById(R.id.tvYoutube);
    // Adds the underline flag to the existing paint flags, keeping the others.
    youtubeLink.setPaintFlags(youtubeLink.getPaintFlags()
        | Paint.UNDERLINE_TEXT_FLAG);
    youtubeLink.setOnClickListener(new YoutubeClickListener(this));
    
    // With no notes, the page shows a plain white background and the empty view, and hides the
    // background image.
    if (notes.size() == 0){
      activityHolder.setBackgroundColor(Color.WHITE);
      emptyView.setVisibility(View.VISIBLE);
      backgroundImage.setVisibility(View.GONE);
    }else{
      emptyView.setVisibility(View.GONE);
      
      // From Android 13 on, the background is a translucent gray fill. Below that, the wallpaper
      // is used only if READ_EXTERNAL_STORAGE is granted; otherwise the same gray is used.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(Color.GRAY);
        // Alpha 200 out of 255 leaves the fill partly see-through.
        cd.setAlpha(200);
        backgroundImage.setImageDrawable(cd);
        backgroundImage.setVisibility(View.VISIBLE);
      }
      else if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MainActivity.this);
        Drawable wallpaper = wallpaperManager.getDrawable();
        
        // If the wallpaper cannot be read, the image view is left as it was.
        if(wallpaper != null){
          wallpaper.setAlpha(200);
          // A translucent black layer is drawn over the wallpaper to darken it behind the note
          // rows.
          wallpaper.setColorFilter(Color.parseColor("#55000000"), PorterDuff.Mode.SRC_OVER);
          backgroundImage.setImageDrawable(wallpaper);
          backgroundImage.setVisibility(View.VISIBLE);
        }
      }
      else{
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(Color.GRAY);
        cd.setAlpha(200);
        backgroundImage.setImageDrawable(cd);
        backgroundImage.setVisibility(View.VISIBLE);
      }
    }

    gridView = findViewById(R.id.staggeredGridView);
    // A new adapter is built on every resume and bound to the notes loaded above.
    listAdapter = new NoteListAdapter(context, R.layout.main_list_row);
    gridView.setAdapter(listAdapter);
    gridView.setOnItemClickListener(new GridItemClickListener(this));
    gridView.setOnItemLongClickListener(new GridItemLongClickListener(MainActivity.this));
  }
  
  public void refreshNoteList(){
    // Does nothing until onResume has created the adapter. StickynoteConfigDialog.saveNote calls
    // this after writing a note.
    if (listAdapter != null){
      if(dbHelper == null){
        dbHelper = new StickyNoteDbHelper(context);
      }
      
      removeOrphanedWidgetNotes();
      listAdapter.notifyDataSetChanged();
    }
  }

  /*
   * ListAdapter that is used to populate the view.
   */
  class NoteListAdapter extends ArrayAdapter<Note>
  {

    /**
     * Shadows the activity's context field inside the adapter; it is used for strings, metrics and
     * recording paths.
     */
    Context context;
    int rowLayout;
    /**
     * Decides whether getView updates the voice icon. It is set once, in the constructor.
     */
    boolean externalStorage = false;

    public NoteListAdapter(Context context, int rowLayout){
      // The superclass gets the notes list as it is now, but getCount and getView read the outer
      // field. Later reloads, which replace that field, therefore reach the grid.
      super(context, rowLayout, notes);
      this.context = context;
      this.rowLayout = rowLayout;

      // Without scoped storage, checkDataDirectory's result decides. With scoped storage, the data
      // folder is created under the storage directory if it is missing, and storage counts as
      // available.
      if (!DeviceUtils.isScopedStorage(context))
      {
        externalStorage = DeviceUtils.checkDataDirectory(true, context);
      }
      else
      {
        String storageFolderName = DeviceUtils.getStorageDirectory(context).getAbsolutePath() + "/" + MainActivity.dataFolderName;
        File file = new File(storageFolderName);
  
        if (!file.exists()) {
          file.mkdir();
        }
        
        externalStorage = true;
      }
    }

    @Override
    public int getCount(){
      // Reports no rows before the first load.
      if (notes == null){
        return 0;
      }else{
        return notes.size();
      }
    }

    @Override
    public View getView(int position, View okayToReuseView, ViewGroup parent){
      View view = okayToReuseView;
      NoteViewHolder viewHolder = null;

      /* If view is null, inflate it. */
      if (view == null) {
        view = View.inflate(getContext(), rowLayout, null);
        viewHolder = new NoteViewHolder(view);
        // The holder is stored in the view's tag, so a recycled row reuses its child views without
        // looking them up again.
        view.setTag(viewHolder);
      }else{
        viewHolder = (NoteViewHolder) view.getTag();
      }

      Note note = notes.get(position);
      TextView contentText = viewHolder.contentText;
      String fontStyle = note.style;
      String bgColor = note.bgColor;
      String textColor = note.fontColor;
      int fontSize = (int) note.fontSize;
      textColorValues = getResources().getStringArray(
          R.array.stickynoteTextColorArray);
      bgColorValues = getResources().getStringArray(
          R.array.stickynoteBgColorArray);

      // A null or empty stored color falls back to the first entry of the matching array. Any
      // other value must be a string that Color.parseColor accepts.
      if (textColor == null || textColor.equals("")){
        contentText.setTextColor(Color.parseColor(textColorValues[0]));
      }else{
        contentText.setTextColor(Color.parseColor(textColor));
      }

      int savedBgColor = 0;

      if (bgColor == null || bgColor.equals("")){
        savedBgColor = Color.parseColor(bgColorValues[0]);
      }else{
        savedBgColor = Color.parseColor(bgColor);
      }

      // On Android 12 and later, the row gets a rectangle with corners of 8dp. For example, a
      // density of 2.75 gives a 22px radius. Earlier versions get a plain square fill.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
        RelativeLayout r = viewHolder.holderLayout;
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(context.getResources().getDisplayMetrics().density * 8);
        gd.setColor(savedBgColor);
        r.setBackground(gd);
      }else{
        viewHolder.holderLayout.setBackgroundColor(savedBgColor);
      }

      // A missing or unrecognised style name is drawn as normal.
      if (fontStyle != null && !fontStyle.equals("")){
        if (fontStyle.equals("normal")){
          contentText.setTypeface(null, Typeface.NORMAL);
        }else if (fontStyle.equals("bold")){
          contentText.setTypeface(null, Typeface.BOLD);
        }else if (fontStyle.equals("italic")){
          contentText.setTypeface(null, Typeface.ITALIC);
        }else if (fontStyle.equals("bold italic")){
          contentText.setTypeface(null, Typeface.BOLD_ITALIC);
        }else{
          contentText.setTypeface(null, Typeface.NORMAL);
        }
      }else{
        contentText.setTypeface(null, Typeface.NORMAL);
      }

      // A stored size of 0 means no size is set, so the text falls back to 18 sp. Other values are
      // cast down from the note's field.
      if (fontSize != 0){
        contentText.setTextSize(fontSize);
      }else{
        contentText.setTextSize(18);
      }

      // modifyDate is parsed by DeviceUtils and shown with both date and time in the device's
      // format.
      Calendar myDate = DeviceUtils.parseDate(note.modifyDate);

      String last_modified = DateUtils.formatDateTime(context, myDate
          .getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE
          | DateUtils.FORMAT_SHOW_TIME);
      viewHolder.lastModifiedText.setText(last_modified);

      String contentStr = note.text;

      // if the subject line for the note is empty.
      if (contentStr != null){
        // Text that is empty after trimming shows the no_title string; any other text is rendered
        // as HTML. A null text leaves whatever the recycled row showed before.
        if (contentStr.trim().equals("")){
          contentText.setText(context.getString(R.string.no_title));
        }else{
          contentText.setText(Html.fromHtml(contentStr));
        }      
      }

      // An empty recording path hides the voice icon and any other path shows it. Without storage,
      // the icon keeps its layout default or its recycled state.
      if (externalStorage)
      {
        String recordingPath = AudioRecorder.getRecordingPath(note.widgetId, context);

        if (recordingPath.equals("")){
          viewHolder.voiceIcon.setVisibility(View.GONE);
        }else{
          viewHolder.voiceIcon.setVisibility(View.VISIBLE);
        }
      }
      
      return view;
    } // end of getView
  }

  /**
   * Holds a row's child views, which are looked up once when the row is inflated.
   */
  static class NoteViewHolder
  {
    public TextView contentText;
    public TextView lastModifiedText;
    public ImageView imageView;
    public ImageView voiceIcon;
    public RelativeLayout holderLayout;
    public LinearLayout outerLayout;

    public NoteViewHolder(View view){
      contentText = view.findViewById(R.id.tvContent);
      lastModifiedText = view.findViewById(R.id.tvLastModified);
      imageView = view.findViewById(R.id.image);
      voiceIcon = view.findViewById(R.id.ivVoiceRecoding);
      holderLayout = view.findViewById(R.id.holderLayout);
      outerLayout = view.findViewById(R.id.outerLayout);
    }
  }

  /**
   * Logs the call, returns if the intent is null, and otherwise starts it from the given context.
   */
  public static void safeStartActivityFromContext(Context instance, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) return;
        
      instance.startActivity(intent);
  }
  
  /**
   * Same as the context version, but starts the intent from an Activity.
   */
  public static void safeStartActivity(Activity instance, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) return;
        
      instance.startActivity(intent);
  }

  /**
   * Starts the intent through the FragmentActivity, so the result arrives in that activity's
   * onActivityResult with the given request code.
   */
  public static void safeStartFragmentActivityForResult(FragmentActivity instance, Intent intent, int requestCode) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null) return;
        
      instance.startActivityForResult(intent, requestCode);
  }
}
