/*
 * Settings screen for the date and time display. It has a switch stored as the string "on" or
 * "off" under prf_date_time_status, a font dialog that saves the tapped row index under
 * datefontName, and a color picker that saves a color int under set_color. onCreate restores the
 * switch from preferences before attaching its listener, and onResume redraws the color swatch and
 * checks the font key each time the screen comes back. Ads load when the screen opens. Back,
 * through the button or the system key, calls showAd first, which uses a loaded interstitial or
 * else StartApp ads, driven by AdCounter counters.
 */
package epoch.zip.lock.love.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import epoch.zip.lock.love.MitUtils.AdCounter;
import epoch.zip.lock.love.R;
import epoch.zip.lock.love.adapters.DateFontAdapter;
import epoch.zip.lock.love.utils.AppAssets;
import epoch.zip.lock.love.utils.PreferenceHelper;

/**
 * * This class is useful for show all Widgets related to Date & Time.
 */
public class SetDateTimeActivity extends AppCompatActivity implements View.OnClickListener {

    //variable dateSwitch is used for enabling or disabling date field
    private SwitchCompat dateSwitch = null;

    /**
     * Tapping this row opens the font list dialog.
     */
    RelativeLayout fontRow;
    /**
     * Tapping this row opens the color picker.
     */
    RelativeLayout colorRow;
    /**
     * Its background shows the color stored under set_color, refreshed by updateColorPreview.
     */
    ImageView colorPreview;
    ImageView backButton;
    com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Created only in loadAds when isAdVisible is true; showAd reads it only under that same
     * check.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    StartAppAd startAppAd;
    AdView adView;
    /**
     * This screen, used as the Context for the ad SDKs and AdCounter, including from inside
     * listener callbacks.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //launch activity in full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window calls come before setContentView, because Android rejects
        // requestWindowFeature once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //set layout
        setContentView(R.layout.activity_set_date_time);
        //initialize layout views
        this.initViews();

        // Set before the StartApp and AdMob setup below, which all read it.
        activity = this;

        //build admob ad request
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            /*--------For StartApp SDK---------*/
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        // Kept for the plain StartApp ads in showAd; rewarded videos build their own instance.
        startAppAd = new StartAppAd(activity);

        //Update ad counter
        updateAdCounter();

        //adview load ad notifier listeners
        loadAds();

        //load saved date
        if (PreferenceHelper.loadPreferenceString(getApplicationContext(), "prf_date_time_status", "").equalsIgnoreCase("on")) {
            //setting date switch
            dateSwitch.setChecked(true);
        } else {
            // Any stored value other than "on", in any letter case, including no value at all,
            // leaves the switch off.
            dateSwitch.setChecked(false);
        }

        // Attached after the saved state is applied, so restoring the switch does not write a
        // value back; from here on, each toggle writes "on" or "off".
        dateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                //save date field status
                if (isChecked) {
                    PreferenceHelper.savePreferenceString(getApplicationContext(), "prf_date_time_status", "on");
                } else {
                    PreferenceHelper.savePreferenceString(getApplicationContext(), "prf_date_time_status", "off");
                }
            }
        });
    }

    /**
     * Must run before onCreate reads dateSwitch, since the field is null until this lookup.
     */
    public void initViews() {

        //intialize views
        dateSwitch = (SwitchCompat) findViewById(R.id.switch_Datesetting);
        fontRow = (RelativeLayout) findViewById(R.id.rel_DateTimeFont);
        colorRow = (RelativeLayout) findViewById(R.id.rel_SetColor);
        colorPreview = (ImageView) findViewById(R.id.img_SelColor);
        backButton = (ImageView)findViewById(R.id.btn_back);

        // Looked up here so loadAds can use it; the lifecycle methods null-check it.
        adView = (AdView)findViewById(R.id.banner_adView);


        //set click listener
        fontRow.setOnClickListener(this);
        colorRow.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Three ids are handled; a click from any other view does nothing.
        switch (v.getId()) {

            case R.id.btn_back:
                // showAd only starts loading or showing an ad; finish follows right away.
                showAd();
                finish();
                break;

            case R.id.rel_DateTimeFont:

                //load font dialog
                showFontDialog();
                break;

            case R.id.rel_SetColor:

                //load color picker dialog
                showColorPicker();
                break;
        }
    }

   /*For showing font dialog*/
    private void showFontDialog() {

        // Builds a title-less dialog listing AppAssets.FONT_PATHS. The saved value is the tapped
        // row index, so it lines up with that list's order: tapping the third row saves 2.
        try {

            //initialize customized dialog
            final Dialog fontDialog = new Dialog(this);
            fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fontDialog.setContentView(R.layout.dlg_sel_font);

            //initialize listview
            ListView fontList = (ListView) fontDialog.findViewById(R.id.lvFont);
            fontList.setAdapter(new DateFontAdapter(this, AppAssets.FONT_PATHS));

            //listview item click listener
            fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    //save font name
                    PreferenceHelper.savePreferenceInt(getApplicationContext(), "datefontName", i);
                    // Closed only after the index is saved, and a tap outside the list saves
                    // nothing.
                    fontDialog.dismiss();

                }
            });

            //show fontdialog
            fontDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*load colour picker*/
    //color picker dialog for selecting color
    public void showColorPicker() {

        try {

            // The picker starts from set_color, or 0 when unset. By the time a user can tap the
            // row, onResume has already replaced a stored 0 with white, so the usual first color
            // is white.
            ColorPickerDialogBuilder.with(this)
                    .setTitle("Choose color")
                    .initialColor(PreferenceHelper.loadIntPreference(getApplicationContext(), "set_color", 0))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {

                        @Override
                        public void onColorSelected(int color) {

                        }
                    })

                    .setPositiveButton("OK", new ColorPickerClickListener() {

                        // Saves the picked color and redraws the swatch at once; otherwise the
                        // swatch would only change on the next onResume.
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                            //save selected text Color
                            PreferenceHelper.saveIntPreference(getApplicationContext(), "set_color", selectedColor);
                            //update color view
                            updateColorPreview();
                        }
                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        // Cancel leaves the stored color as it was.
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .build()
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //update text color preview
    public void updateColorPreview() {

        // A stored 0, which is also the int for Color.TRANSPARENT, counts as unset and is replaced
        // with Color.WHITE before the swatch is drawn.
        try {

            //store white as default color if not set
            if (PreferenceHelper.loadIntPreference(getApplicationContext(), "set_color", 0) == 0) {
                PreferenceHelper.saveIntPreference(getApplicationContext(), "set_color", Color.WHITE);
            }
            //updating color
            colorPreview.setBackgroundColor(PreferenceHelper.loadIntPreference(getApplicationContext(), "set_color", 0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //restore font name
    private void restoreFontName() {

        // Writes datefontName as 0 whenever it reads as 0, which includes the case where the key
        // is missing, so the key exists afterwards.
        try {
            if (PreferenceHelper.loadPreferenceInt(getApplicationContext(), "datefontName", 0) == 0) {
                PreferenceHelper.savePreferenceInt(getApplicationContext(), "datefontName", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //load adview
    private void loadAds(){
        // When isAdVisible is false, no ads load and interstitialAd stays null.
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);

            // The banner is hidden when loading fails and shown when it succeeds, so a failed ad
            // leaves no empty strip.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });

            interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            // Loaded when the screen opens so it can be ready by the time back is pressed.
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }
    }

    private void updateAdCounter(){
        // Runs once per screen open, and only while the ad count is below 10. The cycle count
        // climbs by one per open until it equals CYCLE_LENGTH, and then resets to 0 without
        // calling StartAppAd.disableSplash.
        if (AdCounter.getAdCount(activity)<10){
            if (AdCounter.getCycleCount(activity)==AdCounter.CYCLE_LENGTH){
                AdCounter.setCycleCount(activity,0);
            }else {
                StartAppAd.disableSplash();
                AdCounter.setCycleCount(activity, AdCounter.getCycleCount(activity) + 1);
            }
        }
    }

    /**
     * If REWARD_LIMIT were 3 and no interstitial ever loaded, three received StartApp ads would
     * raise the reward counter 0, 1, 2, 3. The fourth showAd would then load the rewarded video,
     * which sets the counter back to 0.
     */
    public void showAd(){
        if (getResources().getBoolean(R.bool.isAdVisible)) {

            // A loaded interstitial is shown on both inner branches and the total ad count is
            // reset; only the interstitial counter differs, going back to 0 at INTERSTITIAL_LIMIT
            // and otherwise rising by one.
            if (interstitialAd.isLoaded()) {
                if (AdCounter.getInterstitialCount(activity) == AdCounter.INTERSTITIAL_LIMIT) {
                    AdCounter.setAdCount(activity, 0);//resetting total ad counter
                    AdCounter.setInterstitialCount(activity, 0);//resetting interstitial counter
                    interstitialAd.show();
                } else {
                    interstitialAd.show();
                    AdCounter.setAdCount(activity, 0);//resetting total ad counter
                    AdCounter.setInterstitialCount(activity, AdCounter.getInterstitialCount(activity) + 1);
                }
            } else {
                // Without a loaded interstitial, the rewarded video runs only when the reward
                // counter equals REWARD_LIMIT, and its onReceiveAd resets that counter to 0.
                if (AdCounter.getRewardCounter(activity) == AdCounter.REWARD_LIMIT) {
                    loadRewardedAd();
                } else {
                    // The ad is shown only from onReceiveAd, so a failed load shows nothing and
                    // counts nothing.
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            startAppAd.showAd();
                            AdCounter.setRewardCounter(activity, AdCounter.getRewardCounter(activity) + 1);
                            AdCounter.setAdCount(activity, AdCounter.getAdCount(activity) + 1);

                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {

                        }
                    });
                }
            }
        }
    }

    private void loadRewardedAd(){
        // A fresh StartAppAd per call, separate from startAppAd, so the rewarded mode does not
        // touch the shared instance.
        final StartAppAd rewardedVideo = new StartAppAd(activity);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }
        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();
                // Reset only on receipt; a failed load keeps the counter at REWARD_LIMIT, so the
                // next showAd tries the video again.
                AdCounter.setRewardCounter(activity,0);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the swatch and the font key are brought up to
        // date even after the first opening.
        super.onResume();
        //updating color preview
        updateColorPreview();
        //updating font name
        restoreFontName();

        //adview resume if needed
        if (adView != null) {
            // Resumes the banner paused in onPause.
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        //adview pause if needed
        if (adView != null) {
            adView.pause();
        }
        // Pauses the banner while the screen is hidden.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        //adview destroy if needed
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, showAd runs and finish is called, matching the back
        // button's path.
        super.onBackPressed();
        showAd();
        finish();
    }
}
