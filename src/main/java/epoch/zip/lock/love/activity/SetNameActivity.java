/*
 * Lets the user set a display name, pick its font and color, and turn the name feature on or off,
 * keeping each choice in preferences under fixed keys. onCreate builds the views, sets up the ad
 * libraries and restores the switch. onResume reloads the name label, writes defaults for the name
 * and font when missing, and paints the color swatch. Clicks on the three rows open a name dialog,
 * a font list or a color wheel, and each one saves straight to preferences. Leaving by the back
 * button or the back key goes through showInterstitial, which reads AdCounter's stored counters to
 * choose between an interstitial, a StartApp ad or a rewarded video.
 */
package epoch.zip.lock.love.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import epoch.zip.lock.love.MitUtils.AdCounter;
import epoch.zip.lock.love.R;
import epoch.zip.lock.love.adapters.FontPreviewAdapter;
import epoch.zip.lock.love.utils.AppAssets;
import epoch.zip.lock.love.utils.PreferenceHelper;

public class SetNameActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Mirrors the "prf_is_set_" preference; onCreate restores its state before attaching the
     * listener that writes it.
     */
    private SwitchCompat nameSwitch = null;

    RelativeLayout setNameLayout, fontLayout, colorLayout;
    TextView nameView;
    ImageView colorPreview;
    ImageView backButton;
    AdView bannerAdView;
    AdRequest adRequest;
    /**
     * Only loadAds creates this, and only when ads are enabled, so otherwise it stays null;
     * showInterstitial checks the same flag before using it.
     */
    InterstitialAd interstitialAd;
    StartAppAd startAppAd;
    /**
     * Used by the AdCounter calls and the interstitial constructor; it is assigned in onCreate
     * before updateLaunchCounter and loadAds read it.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires the no-title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_name);
        // Must run before the switch is read below, because nameSwitch is null until initViews
        // finds it.
        initViews();

        activity=this;
        adRequest = new AdRequest.Builder().build();
        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",true);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(this);

        updateLaunchCounter();
        loadAds();

        // The switch is checked only when the stored value equals "on" in any letter case; a
        // missing key yields "" and leaves it off.
        if (PreferenceHelper.loadPreferenceString(SetNameActivity.this.getApplicationContext(),"prf_is_set_","").equalsIgnoreCase("on"))
        {
            nameSwitch.setChecked(true);
        }
        else
        {
            nameSwitch.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not write the preference back.
        nameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    PreferenceHelper.savePreferenceString(SetNameActivity.this.getApplicationContext(),"prf_is_set_","on");
                }
                else
                {
                    PreferenceHelper.savePreferenceString(SetNameActivity.this.getApplicationContext(),"prf_is_set_","off");
                }
            }
        });
    }

    /**
     * Shows the stored name, or the fixed label "Name" when none is stored yet.
     */
    private void updateNameLabel() {
        // This runs in onResume before ensureDefaultName, so on a first launch the empty default
        // leads to the fallback label.
        String storedName = PreferenceHelper.loadPreferenceString(SetNameActivity.this.getApplicationContext(), "display_name", "");
        if (storedName.length() != 0) {
            nameView.setText(storedName);
        }
        else
        {
            nameView.setText("Name");
        }
    }

    private void initViews() {
        setNameLayout = (RelativeLayout)findViewById(R.id.rel_SetName);
        fontLayout = (RelativeLayout)findViewById(R.id.rel_SetNameFont);
        colorLayout = (RelativeLayout)findViewById(R.id.rel_SetNameColor);
        nameView = (TextView)findViewById(R.id.txt_Name);
        colorPreview = (ImageView) findViewById(R.id.img_SelNameColor);
        nameSwitch = (SwitchCompat)findViewById(R.id.switch_NameSetting);
        backButton = (ImageView)findViewById(R.id.btn_back);
        bannerAdView = (AdView)findViewById(R.id.banner_adView);

        fontLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        setNameLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }

    /**
     * Opens a dialog prefilled with the stored name, or "Name" when none is stored. OK saves the
     * edited text and Cancel discards it. Any exception while building the dialog is only printed.
     */
    public void showNameDialog(){
        try{
            final Dialog  dialog = new Dialog(SetNameActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_user_name);

            final EditText nameEdit = (EditText) dialog.findViewById(R.id.edt_displayName);

            nameEdit.setSelection(nameEdit.getText().length());

            final TextView okButton = (TextView) dialog.findViewById(R.id.dialogbtnok);
            final TextView cancelButton = (TextView) dialog.findViewById(R.id.dialogbtncan);

            String storedName = PreferenceHelper.loadPreferenceString(SetNameActivity.this.getApplicationContext(), "display_name", "");

            if (storedName.length() != 0) {
                nameEdit.setText("");
                nameEdit.append(storedName);
            }
            else
            {
                nameEdit.setText("");
                nameEdit.append("Name");
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String edit = nameEdit.getText().toString();

                    // Empty input stores "Name" but leaves the on-screen label unchanged and shows
                    // no toast; the label picks up the stored value on the next onResume.
                    if (edit.length() != 0)
                    {
                        PreferenceHelper.savePreferenceString(SetNameActivity.this.getApplicationContext(), "display_name", edit);
                        nameView.setText(edit);
                        Toast.makeText(getApplicationContext(), "Name Set Successfully",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        PreferenceHelper.savePreferenceString(SetNameActivity.this.getApplicationContext(), "display_name", "Name");
                    }
                    dialog.dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes "Name" under "display_name" only when the key is missing or empty, so a name the user
     * has already set is kept.
     */
    private void ensureDefaultName() {
        try {
            if (PreferenceHelper.loadPreferenceString(SetNameActivity.this.getApplicationContext(), "display_name", "").length() == 0)
            {
                PreferenceHelper.savePreferenceString(SetNameActivity.this.getApplicationContext(), "display_name", "Name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches clicks from the four views that initViews registers, by their id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.btn_back:
                showInterstitial();
                finish();
                break;
            case R.id.rel_SetName:
                showNameDialog();
                break;
            case R.id.rel_SetNameFont:
                showFontDialog();
                break;
            case R.id.rel_SetNameColor:
                showColorPicker();
                break;

        }



    }


    /**
     * Stores the first entry of AppAssets.FONT_PATHS when no font is saved, so a font path exists
     * before the user ever opens the font list.
     */
    private void ensureDefaultFont() {
        try {
            String currentFont = PreferenceHelper.loadPreferenceString(SetNameActivity.this.getApplicationContext(), "namefontName", "");
            if (currentFont.equals("")) {
                PreferenceHelper.savePreferenceString(SetNameActivity.this.getApplicationContext(), "namefontName", AppAssets.FONT_PATHS[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a color wheel that starts at the stored color (0 when none is stored). Only the OK
     * button saves; the live-selection and Cancel callbacks do nothing.
     */
    public void showColorPicker() {
        try {
            ColorPickerDialogBuilder.with(this).setTitle("Choose color").initialColor(PreferenceHelper.loadIntPreference(SetNameActivity.this.getApplicationContext(), "set_name_color", 0)).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {

                }
            }).setPositiveButton("OK", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    // Saving and then calling applyNameColor updates the swatch at once. A chosen
                    // value of 0 is turned into white there.
                    PreferenceHelper.saveIntPreference(SetNameActivity.this.getApplicationContext(), "set_name_color", selectedColor);
                    applyNameColor();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats a stored 0 as unset: it writes Color.WHITE, then paints the swatch from the stored
     * value. On a fresh install, for example, the read returns 0, white (0xFFFFFFFF) is stored,
     * and the swatch turns white.
     */
    public void applyNameColor() {
        try {
            if (PreferenceHelper.loadIntPreference(SetNameActivity.this.getApplicationContext(), "set_name_color", 0) == 0) {
                PreferenceHelper.saveIntPreference(SetNameActivity.this.getApplicationContext(), "set_name_color", Color.WHITE);
            }
            colorPreview.setBackgroundColor(PreferenceHelper.loadIntPreference(SetNameActivity.this.getApplicationContext(), "set_name_color", 0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every path in AppAssets.FONT_PATHS through FontPreviewAdapter. The adapter gets the
     * same array, so the tapped position indexes it directly and the chosen path is stored under
     * "namefontName". Errors are logged, not printed.
     */
    private void showFontDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_name_sel_font);

            ListView fontListView = (ListView) dialog.findViewById(R.id.lvNameFont);
            fontListView.setAdapter(new FontPreviewAdapter(this, AppAssets.FONT_PATHS));
            fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PreferenceHelper.savePreferenceString(SetNameActivity.this.getApplicationContext(), "namefontName", AppAssets.FONT_PATHS[position]);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            Log.e("ContentValues", "" + e);
        }
    }

    /**
     * All ad loading is gated by the isAdVisible resource; when it is false, neither the banner
     * nor the interstitial is requested.
     */
    private void loadAds()
    {
            if (getResources().getBoolean(R.bool.isAdVisible)) {
                bannerAdView.loadAd(adRequest);

                // The banner is hidden when a load fails and shown again once one succeeds, so an
                // empty ad slot takes no space.
                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        bannerAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        bannerAdView.setVisibility(View.VISIBLE);
                    }
                });
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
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

    /**
     * While the stored ad count is below 10, the cycle counter rises by one per launch and wraps
     * to 0 once it equals CYCLE_LENGTH; with a length of 3 it would run 0, 1, 2, 3, 0. At an ad
     * count of 10 or more, the cycle stops changing.
     */
    private void updateLaunchCounter() {
        if (AdCounter.getAdCount(activity) < 10) {
            if (AdCounter.getCycleCount(activity) == AdCounter.CYCLE_LENGTH) {
                AdCounter.setCycleCount(activity, 0);
            } else
            {
                StartAppAd.disableSplash();
                AdCounter.setCycleCount(activity, AdCounter.getCycleCount(activity) + 1);
            }
        }
    }


    /**
     * Does nothing unless ads are enabled, which matches the guard in loadAds that creates
     * interstitialAd.
     */
    public void showInterstitial()
    {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                // A loaded interstitial is always shown and always clears the ad count. The
                // interstitial counter rises by one per show and is reset to 0 on the show that
                // finds it equal to INTERSTITIAL_LIMIT.
                if (AdCounter.getInterstitialCount(activity) == AdCounter.INTERSTITIAL_LIMIT) {
                    AdCounter.setAdCount(activity, 0);
                    AdCounter.setInterstitialCount(activity, 0);
                    interstitialAd.show();
                } else {
                    interstitialAd.show();
                    AdCounter.setAdCount(activity, 0);
                    AdCounter.setInterstitialCount(activity, AdCounter.getInterstitialCount(activity) + 1);
                }
            } else {
                // Falls back to StartApp only when the interstitial is not loaded; every
                // REWARD_LIMIT-th fallback is a rewarded video instead.
                if (AdCounter.getRewardCounter(activity) == AdCounter.REWARD_LIMIT) {
                    showRewardedVideo();
                } else {
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            // Counters move only when the StartApp ad actually loads, so failed
                            // loads do not count toward REWARD_LIMIT.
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

    /**
     * Loads a rewarded video on a new StartAppAd and shows it once received. The reward counter
     * resets only then, so a failed load leaves it at REWARD_LIMIT and the next fallback tries the
     * video again.
     */
    private void showRewardedVideo() {
        final StartAppAd rewardedVideo = new StartAppAd(this);
        rewardedVideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
            }
        });
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();
                AdCounter.setRewardCounter(activity, 0);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The label is read before the defaults are written; on a first launch both paths show
        // "Name". The swatch is repainted from preferences each time the screen resumes.
        updateNameLabel();
        ensureDefaultName();
        ensureDefaultFont();
        applyNameColor();
        // The banner is resumed, paused and destroyed along with the activity, each time guarded
        // against a null view.
        if (bannerAdView != null) {
            bannerAdView.resume();
        }

    }

    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    /*	 Called before the activity is destroyed.  */
    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The back key follows the same route as the on-screen back button: attempt an ad, then
     * finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

}
