package epoch.zip.lock.love.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import epoch.zip.lock.love.MitUtils.AdsGridServiceUtils.AdGridAdapter;
import epoch.zip.lock.love.MitUtils.AdsGridServiceUtils.AdItem;
import epoch.zip.lock.love.MitUtils.AdsGridServiceUtils.AdsController;
import epoch.zip.lock.love.MitUtils.AdsGridServiceUtils.ExitAdsController;
import epoch.zip.lock.love.MitUtils.AdsGridServiceUtils.HotAdsController;
import epoch.zip.lock.love.MitUtils.StoreLinks;
import epoch.zip.lock.love.R;
import epoch.zip.lock.love.utils.AppAssets;
import epoch.zip.lock.love.utils.AppRater;
import epoch.zip.lock.love.utils.ConnectivityReceiver;
import epoch.zip.lock.love.utils.PreferenceHelper;

import java.util.ArrayList;

/**
 * Main Activity - Entry point for the application.
 *
 * <p>This activity serves as the app's launcher and provides the main interface
 * for users with options to start the lock screen, manage settings, and access
 * additional features. It extends RuntimePermissionsActivity to handle runtime
 * permissions and implements the click listener for all UI buttons.</p>
 *
 * <p><b>Features:</b>
 *   <ul>
 *     <li>Start lock screen overlay</li>
 *     <li>Navigate to settings</li>
 *     <li>Share app with friends</li>
 *     <li>Rate the application</li>
 *     <li>Access privacy policy</li>
 *     <li>Show ads on exit</li>
 *   </ul>
 * </p>
 *
 * @see RuntimePermissionsActivity
 * @see SettingActivity
 */
public  class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener,AdsController.AdsListener {

    /** UI Components */
    ImageView btn_Start, btn_more_Apps, btn_hot_apps, btn_ShareIt, btnRate, btnExit;
    TextView txtPrivacy;
    Activity activity;


    /** Request code for overlay permission */
    public static final int REQUEST_OVERLAY = 500;
    AdsController adsController;
    GridView gridAds;
    ExitAdsController exitAdsController;
    HotAdsController hotAds;

    /**
     * Called when the activity is first created.
     *
     * <p>Performs the following initialization:
     *   <ul>
     *     <li>Hides the status bar for fullscreen experience</li>
     *     <li>Initializes all UI components</li>
     *     <li>Checks app rating status</li>
     *     <li>Sets default preferences if first run</li>
     *   </ul>
     * </p>
     *
     * @param savedInstanceState Bundle containing the activity's previous state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flags are set before setContentView so they apply when the layout is
        // first shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        activity = this;
        // Must run after setContentView, otherwise findViewById returns null.
        initViews();
        // Check if date/time status is set, default to "on"
        if (PreferenceHelper.loadPreferenceString(getApplicationContext(),
                "prf_date_time_status", "").equalsIgnoreCase(""))
            PreferenceHelper.savePreferenceString(getApplicationContext(),
                    "prf_date_time_status", "on");

        // Set default text color to white when none is stored yet
        if (PreferenceHelper.loadIntPreference(getApplicationContext(), "set_color", 0) == 0)
            PreferenceHelper.saveIntPreference(getApplicationContext(), "set_color", Color.WHITE);

        // Check if user should be prompted to rate the app
        AppRater.checkAndShowRate(activity);
        // The controllers are created after initViews, but onAdsLoaded uses gridAds, which must
        // already be set.
        adsController=new AdsController(activity);
        exitAdsController=new ExitAdsController(activity);
        hotAds=new HotAdsController(activity);

    }
    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only REQUEST_PERMISSIONS_CODE opens the settings; other codes are ignored.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        // Nothing to do when the dialog is dismissed
    }

    /**
     * Asks for the permissions the lock screen needs; once they are granted the settings open.
     */
    private void startLockScreen() {
        requestRequiredPermissions();
    }

    /**
     * Initializes all view components and finds their references in the layout.
     */
    private void initViews() {
        btn_Start = findViewById(R.id.btn_Start);
        txtPrivacy =  findViewById(R.id.txt_privacypolicy);
        btn_more_Apps = findViewById(R.id.btn_more_apps);
        btn_hot_apps = findViewById(R.id.btn_hot_apps);
        btn_ShareIt = findViewById(R.id.btn_share);
        btnRate = findViewById(R.id.btn_rate_us);
        btnExit =  findViewById(R.id.btn_exit_app);
        gridAds=findViewById(R.id.ads_gridview);

        btn_Start.setOnClickListener(this);
        btn_more_Apps.setOnClickListener(this);
        btn_hot_apps.setOnClickListener(this);
        btn_ShareIt.setOnClickListener(this);
        btnRate.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);


    }

    /**
     * Handles click events for all buttons in the main activity.
     *
     * @param v The view that was clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Start:
                // Start the lock screen and request overlay permission
                startLockScreen();
                // The lock screen is started before the overlay permission is checked, so the
                // first start may run without permission.
                checkOverlayPermission();
                break;

            case R.id.btn_more_apps:
                // Open more apps
                StoreLinks.openMoreApps(activity);
                break;
            case R.id.btn_hot_apps:
                // Show hot apps
                if (hotAds != null) {
                    hotAds.show();
                }
                break;

            case R.id.btn_share:
                // Share app with friends
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT, AppAssets.CREATED_VIA_TEXT);
                try {
                    startActivity(Intent.createChooser(share, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_rate_us:
                // Open rate app page
                StoreLinks.openRateApp(activity);

                break;

            case R.id.btn_exit_app:
                // Show exit ads
                if (exitAdsController != null) {
                    exitAdsController.show();
                }

                break;

            case R.id.txt_privacypolicy:
                // Open privacy policy URL
                if (ConnectivityReceiver.isOnline()) {
                    String url = getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
                break;
        }

    }

    /**
     * Checks if overlay permission is granted.
     * On Android 6.0+, overlay permission must be granted by the user.
     */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(serviceIntent, REQUEST_OVERLAY);
            }
        }
    }

    /**
     * Callback for the result of the overlay permission request.
     *
     * @param requestCode The integer request code originally supplied
     * @param resultCode  The integer result code returned
     * @param data        An Intent containing result data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OVERLAY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The check result is not acted on; granting the permission takes effect only on
                // the next Start tap.
                if (Settings.canDrawOverlays(this)) {
                }
            }
        }
    }

    /**
     * Handles the back button press.
     * Shows the exit ads instead of closing directly.
     */
    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; leaving depends on the exit ads controller.
        if (exitAdsController != null) {
            exitAdsController.show();
        }
    }
    @Override
    public void onAdsLoaded(ArrayList<AdItem> ads) {
        // A null list leaves the grid in its layout-defined visibility.
        if (ads != null) {
            gridAds.setVisibility(View.VISIBLE);
            AdGridAdapter adapter = new AdGridAdapter(activity, R.layout.ads_griditem, ads);
            gridAds.setAdapter(adapter);

            gridAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the list given to this adapter, so that list must not
                    // change while the grid shows it.
                    String packageName = ads.get(position).getPackageName();
                    adsController.recordClick(packageName);
                    StoreLinks.openApp(activity, packageName);
                }
            });
        }
    }
}
