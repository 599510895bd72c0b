/*
 * Static device and app utilities: choosing the storage root and its stickynote-data folder,
 * orientation, network and storage-model checks, a diagnostic info string, and date parsing in the
 * yyyy-MM-dd HH:mm:ss form the note database writes. It also covers dialog and action-bar setup,
 * purchase-signature checks through Security, and a Base64 XOR helper. Storage callers such as
 * AudioRecorder rely on getStorageDirectory and checkDataDirectory resolving the same root.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import info.selmevia.stickynote.util.Security;

import java.io.File;
import java.security.PublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeviceUtils {

    /**
     * Filled in by getDeviceInfo as a side effect.
     */
    private static PackageManager packageManager;

    /**
     * On Android 10 and later without legacy storage, the app-specific external files directory is
     * used; a null context, legacy mode or an older release falls back to the shared external
     * storage root.
     */
    public static File getStorageDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Environment.isExternalStorageLegacy() || context == null) {
                return Environment.getExternalStorageDirectory();
            } else {
                return context.getExternalFilesDir(null);
            }
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }

    /**
     * Returns false whenever external storage is not mounted. With createIfNotExistFlag true, the
     * result is true even if mkdirs fails; with it false, the result only reports whether the
     * folder already exists.
     */
    public static boolean checkDataDirectory(boolean createIfNotExistFlag, Context context) {
        boolean result = false;
        String storagePath = getStorageDirectory(context).getAbsolutePath();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File subFolder = new File(storagePath + "/" + "stickynote-data");
            if (createIfNotExistFlag) {
                if (!subFolder.exists()) {
                    subFolder.mkdirs();
                }
                result = true;
            } else {
                if (subFolder.exists()) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    public static boolean isPortrait(Context context){
        if (context != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * True only for a non-null context on Android 10 or later without legacy storage, the same
     * case in which getStorageDirectory picks the app-specific folder.
     */
    public static boolean isScopedStorage(Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (Environment.isExternalStorageLegacy()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds three lines, for example "Storage Model = SCOPED", "Device: 30" and "Target: 29". The
     * sdk variable first holds the target SDK but is overwritten with the device level, so the
     * target appears only through target, which stays empty when the package lookup fails.
     */
    public static String getDeviceInfo(Context context) {
        String sdk = "", target = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            PackageManager pm = context.getPackageManager();
            packageManager = pm;
            if (pm != null) {
                try {
                    ApplicationInfo appInfo = null;
                    try {
                        appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (appInfo != null) {
                        sdk = "" + appInfo.targetSdkVersion;
                        target = "Target: " + sdk;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        sdk = "Device: " + Build.VERSION.SDK_INT;

        StringBuilder stringBuilder = new StringBuilder();

        String storageModel = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Environment.isExternalStorageLegacy()) {
                storageModel = "Lagacy";
            } else {
                storageModel = "SCOPED";
            }
        } else {
            storageModel = "Lagacy";
        }

        stringBuilder.append("Storage Model = " + storageModel).append("\n");
        stringBuilder.append(sdk).append("\n");
        stringBuilder.append(target);
        return stringBuilder.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        boolean result = false;
        // A missing connectivity service or no active network both give false; a network that is
        // still connecting counts as available.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            result = connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
        }
        return result;
    }

    /**
     * Pads only single-character strings: "7" becomes "07", while "12" and "" are returned
     * unchanged.
     */
    public static final String padZero(String origin) {
        String updated = origin;
        int len = origin.length();
        if (len == 1) {
            updated = "0" + origin;
        }
        return updated;
    }

    private static SimpleDateFormat dateFormat;
    /**
     * The formatter is created once and reused by every call. When parsing fails, the exception is
     * logged and the returned Calendar still holds the current time.
     */
    public static Calendar parseDate(String dateStr) {
        Calendar cal = Calendar.getInstance();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }
        try {
            Date date = dateFormat.parse(dateStr);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    public static void setActionBarIcon(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setIcon(R.mipmap.ic_launcher_pin);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public static void loadAds(Context context) {
        AdManager.getInstance(context).loadSettings();
    }

    /**
     * b1 labels the positive button and b2 the negative one.
     */
    public static void showConfirmDialog(Context context, String title, String message, String b1, String b2, DialogInterface.OnClickListener posClick, DialogInterface.OnClickListener negClick) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(title);
        b.setMessage(message);
        b.setNegativeButton(b2, negClick);
        b.setPositiveButton(b1, posClick);
        b.show();
    }

    /**
     * A null signedData or an empty signature returns false before any key is built; otherwise the
     * result is whatever Security.verify reports for the decoded public key.
     */
    public static boolean verifySignature(String base64EncodedPublicKey, String signedData, String signature) {
        boolean result = true;
        if (signedData == null) {
            Log.e("sticky", "data is null");
            result = false;
            return result;
        }

        if (TextUtils.isEmpty(signature)) {
            Log.w("diary", "Signature is missing.");
            result = false;
            return result;
        }

        PublicKey key = Security.generatePublicKey(base64EncodedPublicKey);
        result = Security.verify(key, signedData, signature);
        if (!result) {
            Log.w("diary", "Signature verification failed.");
            return result;
        }
        return result;
    }

    /**
     * Decodes secret from Base64 and XORs each byte with the key bytes in turn, cycling over all
     * key bytes but the last because of keyLen - 1: with key "abc" the pattern is a, b, a, b. The
     * result bytes become a String in the platform charset.
     */
    public static String xorWithKey(String secret, String key) {
        byte[] secretBytes = Base64.decode(secret, Base64.DEFAULT);
        int secretLen = secretBytes.length;

        byte[] keyBytes = key.getBytes();
        int keyLen = keyBytes.length;
        keyLen = keyLen - 1;

        byte[] newBytes = new byte[secretLen];
        for (int i = 0; i < secretLen; i++) {
            newBytes[i] = (byte) (secretBytes[i] ^ keyBytes[i % keyLen]);
        }

        return new String(newBytes);
    }
}
