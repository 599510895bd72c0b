/*
 * Reads the version name from the package manager into tvVersion and makes the device line open a
 * message dialog with the text from DeviceUtils.getDeviceInfo. All of this is set up once in
 * onCreate.
 */
package info.selmevia.stickynote;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version; the device line opens the device details in a message.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        DeviceUtils.setActionBarIcon(getSupportActionBar());

        // The version stays empty if the package lookup fails, so the version line still shows its
        // template and the screen still opens.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.version, version));

        findViewById(R.id.tvDeviceInfo).setOnClickListener(new MessageDialogClickListener(this,
                getString(R.string.device_info), DeviceUtils.getDeviceInfo(this), 14));
    }
}
