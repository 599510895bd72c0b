/*
 * Runs the birth-date gate and the runtime-permission prompts as static helpers. showAgeGateDialog
 * builds a non-cancelable bottom sheet with month, day and year fields. Text watchers move focus
 * forward as digits arrive, the year field's done action fills blanks and widens two-digit years,
 * and the OK button accepts only when validateAgeInput passes. validateAgeInput shows the matching
 * error message and defers to isValidBirthDate, which needs a strictly parsed date whose age falls
 * within a fixed day range. The permission helpers check grants, then show a rationale dialog
 * whose positive button gets a listener chosen by shouldShowRequestPermissionRationale.
 */
package info.selmevia.stickynote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.safedk.android.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AgeGateHelper
{
    /**
     * Returns true only when all three parts are non-empty, form a real calendar date, lie outside
     * the current year and put the age between the two day limits below.
     */
    private static boolean isValidBirthDate(String day, String month, String year)
    {
        // validate that month, day and year form a real date

        if(!TextUtils.isEmpty(day) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(year)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            // Strict parsing rejects impossible combinations such as month 13, or day 31 in a
            // 30-day month, which a lenient format would roll into the next month.
            sdf.setLenient(false);
            try{
                // The parts are joined in the pattern's MM/dd/yyyy order; only a thrown
                // ParseException matters here, and the parsed Date is discarded.
                sdf.parse(DeviceUtils.padZero(month) + "/" + DeviceUtils.padZero(day) + "/" + year);
            }catch(ParseException e){
                e.printStackTrace();
                return false;
            }

            // only allow ages between 1095 and 70000 days
            int bdateday = Integer.parseInt(day);
            int bdatemonth = Integer.parseInt(month);
            int bdateyear = Integer.parseInt(year);
            Calendar cNow = Calendar.getInstance();
            cNow.set(Calendar.HOUR_OF_DAY, 0);
            cNow.set(Calendar.MINUTE, 0);
            cNow.set(Calendar.SECOND, 0);
            cNow.set(Calendar.MILLISECOND, 0);
            int year1 = cNow.get(Calendar.YEAR);
            // Any birth date in the current calendar year is rejected outright, whatever its age
            // in days.
            if(bdateyear == year1)
                return false;
            else if(bdatemonth > 12)
                return false;

            // Rebuilt at midnight from the same numbers, so the after() test against today's
            // midnight treats any later calendar day as being in the future.
            Calendar birthDate = Calendar.getInstance();
            birthDate.set(Calendar.YEAR, bdateyear);
            birthDate.set(Calendar.MONTH, bdatemonth - 1);
            birthDate.set(Calendar.DATE, bdateday);
            birthDate.set(Calendar.HOUR_OF_DAY, 0);
            birthDate.set(Calendar.MINUTE, 0);
            birthDate.set(Calendar.SECOND, 0);
            birthDate.set(Calendar.MILLISECOND, 0);

            if(birthDate.after(cNow))
                return false;

            // The end point is the current moment rather than midnight, and daysBetween truncates,
            // so the part of today since midnight never adds a day. A birth date 1094 days before
            // today's midnight, checked at 18:00, gives 1094.75 days, which truncates to 1094 and
            // fails the minimum.
            long days = daysBetween(birthDate, Calendar.getInstance());
            // 365 × 3 ignores leap days, so the 1095-day minimum is one day short of three
            // calendar years when a leap day falls in between.
            long daysMin = 365L * 3;
            long daysMax = 70000L;
            if(days < daysMin)
                return false;
            else if(days > daysMax)
                return false;
        }
        else
            return false;

        return true;
    }

    /**
     * Shows at most one message in tvErrorMessage and returns true only when isValidBirthDate
     * accepts the digits. If any view is null, no check runs and the result is false. An exception
     * thrown inside, including one from isValidBirthDate, is printed and also yields false.
     */
    static boolean validateAgeInput(final Context context, TextView tvErrorMessage, TextInputEditText txtMonth, TextInputEditText txtDay, TextInputEditText txtYear)
    {
        boolean result = false;
        if(tvErrorMessage != null && txtDay != null && txtMonth != null && txtYear != null)
        {
            try {
                tvErrorMessage.setVisibility(View.GONE);

                String year = getTextOrEmpty(txtYear);
                String month = getTextOrEmpty(txtMonth);
                String day = getTextOrEmpty(txtDay);

                // All three empty counts as not started: no error is shown, the month field takes
                // focus, and the keyboard request is posted 300 ms later on the main looper
                // instead of running now.
                if (day.length() == 0 && month.length() == 0 && year.length() == 0) {
                    txtMonth.requestFocus();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new ShowKeyboardRunnable(context), 300);
                } else if (day.length() == 0 || month.length() == 0) {
                    tvErrorMessage.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText(context.getString(R.string.please_enter_valid_date));
                } else {
                    // This also covers an empty year. Selecting the whole year text lets the next
                    // digits the user types replace it.
                    if (year.length() < 4) {
                        txtYear.selectAll();
                        tvErrorMessage.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(context.getString(R.string.year_error));
                    } else {
                        // The text is not trimmed, so a stray space fails isDigitsOnly and the
                        // method returns false.
                        if (TextUtils.isDigitsOnly(month) && TextUtils.isDigitsOnly(day) && TextUtils.isDigitsOnly(year)) {
                            if (!isValidBirthDate(day, month, year)) {
                                tvErrorMessage.setVisibility(View.VISIBLE);
                                tvErrorMessage.setText(context.getString(R.string.please_enter_your_real_birthday));
                            } else {
                                tvErrorMessage.setVisibility(View.GONE);
                                result = true;
                            }
                        } else {
                            if (year.length() < 4) {
                                tvErrorMessage.setVisibility(View.VISIBLE);
                                tvErrorMessage.setText(context.getString(R.string.please_enter_valid_date));
                            }
                        }
                    }
                }
            }     catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Takes the absolute millisecond gap, so argument order doesn't matter, and toDays truncates:
     * 47 hours gives 1. A span of local calendar days that crosses a switch to daylight time is an
     * hour short, so it truncates one day lower.
     */
    public static long daysBetween(Calendar startDate, Calendar endDate) {
        return TimeUnit.MILLISECONDS.toDays(Math.abs(endDate.getTimeInMillis() - startDate.getTimeInMillis()));
    }

    /**
     * Returns the field's raw, untrimmed text, or an empty string when the text is null or reading
     * it throws, so callers can test the length without null checks.
     */
    private static String getTextOrEmpty(TextInputEditText box)
    {
        String result = "";
        try{
            if(box.getText() != null)
                result = box.getText().toString();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Opens the system details screen for this app's own package. A null context does nothing, and
     * any exception from building or starting the intent is printed and swallowed.
     */
    public static void openAppSettings(Context context)
    {
        if(context != null) {
            try {
                // open the app details page in system settings
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts builds a package-scheme URI carrying this app's package name, and
                // the details screen uses it to pick the app to show.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                AgeGateHelper.startActivitySafely(context, intent);

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted. A null context, a null array or
     * an empty array all return true, so callers treat them as already granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs permissionGrantedRunnable at once, on the calling thread, when every permission is
     * held. Otherwise it shows a rationale dialog and leaves the runnable unrun. Only the first
     * permission decides which listener the positive button gets.
     */
    public static void requestPermissions(final Activity activity, Runnable permissionGrantedRunnable, String permissionDialogMessage, int permissionCode, String... permissions)
    {
        if(hasPermissions(activity, permissions))
        {
            permissionGrantedRunnable.run();
        }
        else {
            // shouldShowRequestPermissionRationale is true after an earlier denial that can still
            // be asked again. False covers both a first request and a denial the system will no
            // longer prompt for, and both of those get the AppSettingsClickListener.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) { // user declines
                try {
                    showRationaleDialog(activity, permissionDialogMessage, new PermissionRequestClickListener(activity, permissions, permissionCode));
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else {
                showRationaleDialog(activity, permissionDialogMessage, new AppSettingsClickListener(activity));
            }
        }
    }

    public static void showRationaleDialog(Context context, String message, DialogInterface.OnClickListener onClickedListener)
    {
        // A cancelable alert. Only the R.string.grant button gets the caller's listener; the
        // cancel button uses a NoOpClickListener.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.grant), onClickedListener)
                .setNegativeButton(context.getString(R.string.cancel), new NoOpClickListener())
                .create()
                .show();
    }

    public static void showDeniedDialog(final Activity activity, String message, DialogInterface.OnClickListener appSettingsClickListener)
    {
        // Like showRationaleDialog, but back presses and outside taps can't dismiss it, so one of
        // the two buttons must be pressed. The cancel button uses a FinishActivityClickListener
        // bound to the activity.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.grant), appSettingsClickListener)
                .setNegativeButton(activity.getString(R.string.cancel), new FinishActivityClickListener(activity))
                .setCancelable(false)
                .create()
                .show();

    }

    /**
     * A null context shows nothing. acceptRunnable runs only after a valid date is confirmed, and
     * only if context is an AppCompatActivity that is not finishing. showOnAccept is stored in
     * AdManager along with the birthday.
     */
    public static void showAgeGateDialog(final Context context, final Runnable acceptRunnable, final boolean showOnAccept)
    {
        if(context != null) {
            final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
            dialog.setContentView(R.layout.bottom_sheet_age_gate_dialog);
            // Not cancelable, so back presses and outside taps leave the sheet open; the valid-OK
            // path below is the only dismiss call here.
            dialog.setCancelable(false);
            final Toolbar toolbar = dialog.findViewById(R.id.toolbar);

            final Button btnAgeOk = dialog.findViewById(R.id.btnAgeOk);
            final TextInputEditText txtMonth = dialog.findViewById(R.id.txtMonth);
            final TextInputEditText txtDay = dialog.findViewById(R.id.txtDay);
            final TextInputEditText txtYear = dialog.findViewById(R.id.txtYear);
            final TextView tvErrorMessage = dialog.findViewById(R.id.tvErrorMessage);

            // Holds each field's previous text so the watchers can tell a deletion from an
            // insertion. It is shared by both watchers and keyed by field name.
            final Hashtable lastTexts = new Hashtable();
            lastTexts.put("txtMonth", "");
            lastTexts.put("txtDay", "");
            // autoFilling is raised while the year handler writes default values, so the month and
            // day watchers return early and don't move focus.
            final AgeGateFlag flag = new AgeGateFlag();

            // If any of these views is missing, no listeners are attached, but the sheet is still
            // shown below.
            if (txtDay != null && txtMonth != null && txtYear != null && tvErrorMessage != null && btnAgeOk != null) {
                txtMonth.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if (flag.autoFilling)
                                return;

                            String txtMonthContent = (String) lastTexts.get("txtMonth");
                            if (txtMonthContent == null)
                                txtMonthContent = "";

                            String newContent = s.toString();

                            // Text shorter than last time means a deletion: it is recorded and
                            // focus stays put, so backspacing never jumps to another field.
                            if (txtMonthContent.length() > newContent.length()) {
                                lastTexts.put("txtMonth", s.toString());
                                return;
                            }

                            // Two characters complete a month. A single digit 2–9 can't start a
                            // two-digit month, so it also moves focus on; 0 or 1 waits for a
                            // second digit, so typing 1 then 2 moves on after the 2.
                            if (s.length() == 2)
                                txtDay.requestFocus();
                            else if (s.length() == 1 && TextUtils.isDigitsOnly(s) && Integer.parseInt(s.toString()) > 1)
                                txtDay.requestFocus();

                            lastTexts.put("txtMonth", s.toString());
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                txtDay.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if (flag.autoFilling)
                                return;

                            String txtDayContent = (String) lastTexts.get("txtDay");
                            if (txtDayContent == null)
                                txtDayContent = "";

                            String newContent = s.toString();

                            if (txtDayContent.length() > newContent.length()) {
                                lastTexts.put("txtDay", s.toString());
                                return;
                            }

                            // The same rule for the day: a single digit 4–9 can't start a valid
                            // day, so focus jumps to the year, while 0 to 3 waits for a second
                            // digit.
                            if (s.length() == 2)
                                txtYear.requestFocus();
                            else if (s.length() == 1 && TextUtils.isDigitsOnly(s) && Integer.parseInt(s.toString()) > 3)
                                txtYear.requestFocus();

                            lastTexts.put("txtDay", s.toString());
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // On the keyboard's done key the year handler fills blanks, widens a short year,
                // then validates. The error line is hidden first for every editor action, not only
                // for done.
                txtYear.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        tvErrorMessage.setVisibility(View.GONE);

                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                String day = txtDay.getText().toString().trim();
                                String month = txtMonth.getText().toString().trim();
                                String year = v.getText().toString().trim();

                                // Defaults are written only once a year exists, so a blank day or
                                // month becomes 01 and validation then checks that first-of-month
                                // date.
                                if (!TextUtils.isEmpty(year)) {
                                    flag.autoFilling = true;

                                    if (TextUtils.isEmpty(day))
                                        txtDay.setText("01");

                                    if (TextUtils.isEmpty(month))
                                        txtMonth.setText("01");

                                    // Cleared right after both setText calls, because the watchers
                                    // fire synchronously inside setText.
                                    flag.autoFilling = false;
                                }

                                if (TextUtils.isDigitsOnly(year)) {
                                    if (year.length() > 0) {
                                        int yearInt = Integer.parseInt(year);
                                        // Two-digit years 50–99 get a 19 prefix, so 72 becomes
                                        // 1972, and focus moves to the OK button.
                                        if (yearInt >= 50 && yearInt < 100) {
                                            txtYear.setText("19" + year);
                                            txtYear.setSelection(txtYear.getText().length());
                                            btnAgeOk.requestFocus();
                                        } else if (yearInt >= 0 && yearInt < 15) {
                                            txtYear.setText("" + (2000 + yearInt));
                                            txtYear.setSelection(txtYear.getText().length());
                                            btnAgeOk.requestFocus();
                                        }
                                    }
                                }

                                // Called for its error message only. The result is ignored, and
                                // the sheet stays open until OK is pressed.
                                validateAgeInput(context, tvErrorMessage, txtMonth, txtDay, txtYear);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Returning false leaves the action unconsumed, so the platform's default
                        // done handling still runs.
                        return false;
                    }
                });

                btnAgeOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The toolbar is hidden in landscape and shown in portrait on every
                            // press.
                            if (!DeviceUtils.isPortrait(context))
                                toolbar.setVisibility(View.GONE);
                            else
                                toolbar.setVisibility(View.VISIBLE);

                            tvErrorMessage.setVisibility(View.GONE);

                            boolean isValid = AgeGateHelper.validateAgeInput(context, tvErrorMessage, txtMonth, txtDay, txtYear);

                            if (isValid) {
                                String day = txtDay.getText().toString().trim();
                                String month = txtMonth.getText().toString().trim();
                                String year = txtYear.getText().toString().trim();

                                // Starts from today at midnight and overwrites the date, month and
                                // year. Calendar resolves its fields only at getTimeInMillis, and
                                // the date has already passed strict parsing, so setting the day
                                // before the month can't roll it into another month.
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, 0);
                                c.set(Calendar.MINUTE, 0);
                                c.set(Calendar.SECOND, 0);
                                c.set(Calendar.MILLISECOND, 0);
                                c.set(Calendar.DATE, Integer.parseInt(day));
                                c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                                c.set(Calendar.YEAR, Integer.parseInt(year));
                                long birthdayInMillis = c.getTimeInMillis();

                                if (context != null) {
                                    try {
                                        // Both AdManager calls share one guard; a failure there is
                                        // printed and acceptance continues.
                                        AdManager.getInstance(context).setBirthdayMillis(birthdayInMillis);
                                        AdManager.getInstance(context).setShowOnAccept(showOnAccept);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A plain Context or a finishing activity skips acceptRunnable,
                                // but the sheet is still dismissed.
                                if (context != null && context instanceof AppCompatActivity &&
                                        !((AppCompatActivity) context).isFinishing()) {
                                    if (acceptRunnable != null)
                                        acceptRunnable.run();
                                }
                                dialog.dismiss();
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

            }

            // Shown whether or not the views were found.
            dialog.show();
        }
    }

    /**
     * Logs a fixed string, then starts the intent on the given context. A null intent returns
     * after the log line, while a null context throws.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        context.startActivity(intent);
    }
}
