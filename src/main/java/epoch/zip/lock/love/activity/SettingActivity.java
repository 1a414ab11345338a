package epoch.zip.lock.love.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import epoch.zip.lock.love.R;
import epoch.zip.lock.love.utils.LockServiceManager;
import epoch.zip.lock.love.utils.LockStatePrefs;
import epoch.zip.lock.love.utils.PreferenceHelper;

/**
 * Settings hub opened from the main screen once the permissions are granted: turns the lock
 * screen on or off and leads to every screen that sets up its look.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    //lock screen on/off switch
    private SwitchCompat lockSwitch = null;

    /**
     * Rows of the settings list; each opens one setup screen through onClick, except the colour
     * row, which opens a picker.
     */
    ImageView backButton;
    RelativeLayout backgroundRow;
    RelativeLayout myPhotoRow;
    RelativeLayout zipperRow;
    RelativeLayout pendantRow;
    RelativeLayout dateTimeRow;
    RelativeLayout nameRow;
    RelativeLayout photosRow;
    RelativeLayout bgColorRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //launch activity in full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window calls come before setContentView, as the framework requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //set layout
        setContentView(R.layout.activity_setting);
        //initialize layout views
        this.initViews();

        // The lock flag lives in LockStatePrefs, which must be opened before getFlag/setFlag.
        LockStatePrefs.openPrefs(getApplicationContext());
        // Shows the flag saved by the last toggle, so the switch matches whether the lock screen
        // services were started.
        lockSwitch.setChecked(LockStatePrefs.getFlag(LockServiceManager.EXTRA_IS_LOCK));

        // The listener is attached after the stored state is shown, so restoring the switch
        // neither writes the flag back nor starts or stops the services.
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The flag follows every toggle, on or off, and the services are then started or
                // stopped to match it.
                LockStatePrefs.setFlag(LockServiceManager.EXTRA_IS_LOCK, checked);
                if (checked) {
                    LockServiceManager.getInstance(getApplicationContext()).startLockScreen();
                } else {
                    LockServiceManager.getInstance(getApplicationContext()).stopLockScreen();
                }
            }
        });
    }

    /**
     * Called from onCreate after setContentView; every id here must exist in activity_setting, or
     * the setOnClickListener calls below throw a NullPointerException.
     */
    public void initViews() {

        //intialize views
        lockSwitch = (SwitchCompat) findViewById(R.id.switch_lock);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backgroundRow = (RelativeLayout) findViewById(R.id.rel_background);
        myPhotoRow = (RelativeLayout) findViewById(R.id.rel_my_photo);
        zipperRow = (RelativeLayout) findViewById(R.id.rel_zipper);
        pendantRow = (RelativeLayout) findViewById(R.id.rel_pendant);
        dateTimeRow = (RelativeLayout) findViewById(R.id.rel_date_time);
        nameRow = (RelativeLayout) findViewById(R.id.rel_name);
        photosRow = (RelativeLayout) findViewById(R.id.rel_photos);
        bgColorRow = (RelativeLayout) findViewById(R.id.rel_bg_color);

        //set click listener
        backButton.setOnClickListener(this);
        backgroundRow.setOnClickListener(this);
        myPhotoRow.setOnClickListener(this);
        zipperRow.setOnClickListener(this);
        pendantRow.setOnClickListener(this);
        dateTimeRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        photosRow.setOnClickListener(this);
        bgColorRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids not listed here are ignored, so a new row needs its own case as well as a listener
        // in initViews.
        switch (v.getId()) {

            case R.id.btn_back:
                // Back only closes this screen; the lock state was already saved on each toggle,
                // so nothing is lost.
                finish();
                break;

            case R.id.rel_background:
                openScreen(SelectBackgroundActivity.class);
                break;

            case R.id.rel_my_photo:
                openScreen(SetMyPhotoActivity.class);
                break;

            case R.id.rel_zipper:
                openScreen(ZipperPreviewActivity.class);
                break;

            case R.id.rel_pendant:
                openScreen(PendantPreviewActivity.class);
                break;

            case R.id.rel_date_time:
                openScreen(SetDateTimeActivity.class);
                break;

            case R.id.rel_name:
                openScreen(SetNameActivity.class);
                break;

            case R.id.rel_photos:
                openScreen(SetPhotosActivity.class);
                break;

            case R.id.rel_bg_color:
                //load color picker dialog
                showColorPicker();
                break;
        }
    }

    /**
     * Rows open their screen with no extras; each screen reads what it needs from the preferences.
     */
    private void openScreen(Class<?> screen) {
        startActivity(new Intent(getApplicationContext(), screen));
    }

    /*load colour picker*/
    //color picker dialog for selecting a plain background color
    public void showColorPicker() {

        // Any failure while building or showing the picker is only logged, and the saved colour
        // stays as it was.
        try {

            // The picker starts from the saved set_BG_color, or white if nothing was saved yet.
            ColorPickerDialogBuilder.with(this)
                    .setTitle("Choose color")
                    .initialColor(PreferenceHelper.loadIntPreference(getApplicationContext(), PreferenceHelper.SET_BG_COLOR_KEY, Color.WHITE))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {

                        // Moving through colours stores nothing; only the OK button saves.
                        @Override
                        public void onColorSelected(int color) {

                        }
                    })

                    .setPositiveButton("OK", new ColorPickerClickListener() {

                        // The colour becomes the lock screen background: the colour flag is set
                        // and the bundled and gallery backgrounds are switched off, since
                        // LockscreenViewService prefers a gallery photo over a colour.
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                            // Saved under the same key the picker starts from, so reopening it
                            // shows this colour.
                            PreferenceHelper.saveIntPreference(getApplicationContext(), PreferenceHelper.SET_BG_COLOR_KEY, selectedColor);
                            // These four writes happen only on OK; Cancel or dismissing the dialog
                            // leaves every key untouched.
                            PreferenceHelper.savePreferenceBoolean(getApplicationContext(), PreferenceHelper.BG_COLOR_KEY, true);
                            PreferenceHelper.savePreferenceBoolean(getApplicationContext(), PreferenceHelper.SET_BG_IMG_KEY, false);
                            PreferenceHelper.savePreferenceBoolean(getApplicationContext(), PreferenceHelper.GALLERY_IMG_KEY, false);
                        }
                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        // Cancel only closes the dialog.
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .build()
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
