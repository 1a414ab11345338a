/*
 * Base activity that asks for runtime permissions and reports the outcome to subclasses through
 * onPermissionsGranted and onPermissionsDenied, passing back the request code they started with.
 * requestRequiredPermissions sends five storage, phone and contacts permissions into
 * requestPermissionsIfNeeded. That method drops the permissions already granted and either asks
 * the system for the rest or reports success at once. The system's answer arrives in
 * onRequestPermissionsResult, where any denial shows a Snackbar with a shortcut to this app's
 * settings page before the denied callback runs.
 */
package epoch.zip.lock.love.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import epoch.zip.lock.love.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    /**
     * Code used by requestRequiredPermissions, so subclasses can match it in their callbacks.
     */
    public static final int REQUEST_PERMISSIONS_CODE = 200;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           String[] permissions, int[] grantResults) {
        super
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result is 0 for granted or -1 for denied, so a single denial makes the sum
        // negative; for {0, -1, 0} the sum is -1 and the denied branch runs.
        int sumOfGrantResults = 0;

        for (int result : grantResults)
            sumOfGrantResults += result; // if all granted then its 0.
        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && sumOfGrantResults == 0) {
            onPermissionsGranted(requestCode);
        } else {
            try {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content),
                                getString(R.string.runtime_permission_msg),
                                Snackbar.LENGTH_LONG)
                        .setAction("SETTING", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The action opens the system app details screen for this package,
                                // where the user can grant permissions by hand.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);
                            }
                        }).setActionTextColor(Color.RED);

                // snackbar_text is the message view inside the design library's Snackbar layout,
                // recoloured here.
                TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.CYAN);
                snackbar.show();
                // The denied callback runs after the Snackbar is shown and receives the same
                // request code.
                onPermissionsDenied(requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        // Only permissions not yet granted are asked for, and if all are already granted the
        // subclass is told so without any dialog.
        permissions = filterDeniedPermissions(permissions);
        if (permissions.length != 0) {
            int sumOfResults = 0;
            boolean shouldShowRationale = false;
            for (String permission : permissions) {
                sumOfResults += ContextCompat.checkSelfPermission(this,
                        permission);
                shouldShowRationale = shouldShowRationale
                        || ActivityCompat.shouldShowRequestPermissionRationale(
                        this, permission);
            }

            // Each check result is 0 when granted, so a nonzero sum means at least one permission
            // still needs the system dialog.
            if (sumOfResults != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            else
                onPermissionsGranted(requestCode);
        } else
            onPermissionsGranted(requestCode);
    }

    /**
     * Returns the permissions that are not granted yet.
     */
    public String[] filterDeniedPermissions(String[] permissions) {
        List<String> filteredPermissions = new ArrayList<>();
        // Uses the application context for each check, and an empty input returns an empty array.
        for (int i = 0; i < permissions.length; i++) {
            int res = ContextCompat.checkSelfPermission(getApplicationContext(),
                    permissions[i]);
            if (res != PackageManager.PERMISSION_GRANTED)
                filteredPermissions.add(permissions[i]);

        }
        return filteredPermissions.toArray(new String[filteredPermissions
                .size()]);
    }

    public void requestRequiredPermissions() {
        String[] requiredPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE};
        requestPermissionsIfNeeded(requiredPermissions,
                REQUEST_PERMISSIONS_CODE);
    }

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);
}
