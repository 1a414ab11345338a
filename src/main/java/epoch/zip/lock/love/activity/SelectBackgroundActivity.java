/*
 * Shows a grid of sixteen background images from BitmapLoader and saves the tapped position as the
 * chosen background in preferences. onCreate sets up the banner, interstitial and StartApp ads. It
 * then fills the grid from the shared AppAssets.bitmapCache list, or, when that list is empty,
 * runs LoadImagesTask, which loads the images off the main thread behind a modal progress dialog
 * and hands the list to ImageAdapter. Tapping an image, the back button and the system back key
 * all call showAd before finishing. showAd picks between an AdMob interstitial, a StartApp ad and
 * a StartApp rewarded video using counters kept by AdCounter.
 */
package epoch.zip.lock.love.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import epoch.zip.lock.love.MitUtils.AdCounter;
import epoch.zip.lock.love.MitUtils.assets.BitmapLoader;
import epoch.zip.lock.love.R;
import epoch.zip.lock.love.utils.AppAssets;
import epoch.zip.lock.love.utils.PreferenceHelper;

import java.util.ArrayList;

/**
 * This class is for display grid-view for selecting background images.
 */
public class SelectBackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    //declare local variables and views
    BitmapLoader bitmapLoader;
    /**
     * Grid positions match indices in the bitmap list given to ImageAdapter, so the click position
     * is the value saved as the chosen background.
     */
    GridView backgroundGrid;
    ImageView backButton;

    AdView adView;
    com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Created only in loadAds when the isAdVisible resource is true; showAd reads it only under
     * that same check.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    StartAppAd startAppAd;

    /**
     * This screen, used as the Context for the ad SDKs and AdCounter calls, including from inside
     * listener callbacks where plain this would be the listener.
     */
    Activity activity;
    /**
     * Stays null when the cache was already filled, which is why onDestroy null-checks it before
     * reaching its dialog.
     */
    LoadImagesTask loadImagesTask;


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
        setContentView(R.layout.activity_select_background);
        //initialize layout views
        this.initViews();

        // Assigned before any ad setup, since StartAppSDK.init, updateAdCounter and loadAds all
        // read it.
        activity = this;

        //build admob ad request
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();


                /*--------For StartApp SDK---------*/
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        // Kept for the plain StartApp ads in showAd; rewarded videos use a fresh instance per
        // call.
        startAppAd = new StartAppAd(activity);

        //Update ad counter
        updateAdCounter();
        //adview listeners
        loadAds();

        //load background images in an AsyncTask
        bitmapLoader = new BitmapLoader(activity);
        // The bitmap list lives in AppAssets, so after one load a later opening of this screen
        // fills the grid at once, with no task and no dialog.
        try {

            //Initialize LoadImagesTask
            if (AppAssets.bitmapCache.size()==0){
                loadImagesTask = new LoadImagesTask();
                loadImagesTask.execute();
            }else{
                // The adapter gets the shared list itself, so the grid shows whatever the cache
                // holds.
                SelectBackgroundActivity.ImageAdapter mImgAdapter = new ImageAdapter(getApplicationContext(), AppAssets.bitmapCache);
                backgroundGrid.setAdapter(mImgAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set right away, even while the task may still be filling the grid; the non-cancelable
        // dialog blocks taps until loading ends.
        backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                try {

                    //set background image
                    PreferenceHelper.savePreferenceBoolean(getApplicationContext(), "prf_set_bg_img", true);
                    // The same grid position is written under two keys through two helper methods,
                    // so both keys hold the chosen index.
                    PreferenceHelper.savePreferenceInt(getApplicationContext(), "prf_bg_img", position);
                    PreferenceHelper.saveIntPreference(getApplicationContext(), "setLastImagePOS", position);
                    //override gallery image value when default background image selected
                    PreferenceHelper.savePreferenceBoolean(getBaseContext(), "prf_gallery_img", false);
                    //override background color value when default background image selected
                    PreferenceHelper.savePreferenceBoolean(getApplicationContext(), "prf_bg_color", false);


                    //Show message for set background
                    Toast.makeText(getBaseContext(), "Set background done.", Toast.LENGTH_SHORT).show();

                    // showAd only starts loading or showing an ad; finish follows at once, and
                    // counter updates from ad callbacks may run after this screen closes.
                    showAd();

                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* Initialize layout views
    * */
    private void initViews() {

        backgroundGrid = (GridView) findViewById(R.id.gvBackground);
        backButton = (ImageView)findViewById(R.id.btn_back);
        // Looked up here so loadAds can use it; the lifecycle methods still null-check it before
        // pausing, resuming or destroying.
        adView = (AdView)findViewById(R.id.banner_adView);

        //set click listener
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        try {
            // Only the back button is handled; clicks from any other view fall through the switch
            // and do nothing.
            switch (v.getId()) {

                case R.id.btn_back:
                    showAd();
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //load adview
    private void loadAds(){
        // When the isAdVisible resource is false, neither the banner nor the interstitial is
        // loaded, and interstitialAd stays null.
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
            // Loaded when the screen opens so it has time to be ready before showAd checks
            // isLoaded on the way out.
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
        // Runs once per screen open, and only while the ad count is below 10. If CYCLE_LENGTH were
        // 3, the cycle count would go 0, 1, 2, 3 and then back to 0, so StartAppAd.disableSplash
        // runs on three of every four opens.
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
     * A loaded interstitial always wins and resets the total ad count. The interstitial counter
     * climbs by one per show until it equals INTERSTITIAL_LIMIT, and that show resets it; if the
     * limit were 2, the counter would read 0, 1, 2 and then 0 again.
     */
    public void showAd(){
        if (getResources().getBoolean(R.bool.isAdVisible)) {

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
                // With no interstitial ready, the rewarded video is used only once the reward
                // counter equals REWARD_LIMIT. Otherwise onReceiveAd raises both the reward count
                // and the total ad count.
                if (AdCounter.getRewardCounter(activity) == AdCounter.REWARD_LIMIT) {
                    loadRewardedAd();
                } else {
                    // The ad is shown only from onReceiveAd, so a failed load shows nothing and
                    // leaves both counters unchanged.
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

    /**
     * Builds a new StartAppAd each call, shows the video as soon as it loads and resets the reward
     * counter. The empty onVideoCompleted means nothing waits on the video ending.
     */
    private void loadRewardedAd(){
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
                // Reset only on receipt; if loading fails, the counter stays at REWARD_LIMIT and
                // the next showAd without an interstitial tries the rewarded video again.
                AdCounter.setRewardCounter(activity,0);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });

    }

    @Override
    protected void onPause() {
        //adview pause if needed
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Finishing here closes the screen whenever it leaves the foreground, so coming back
        // always runs onCreate again.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        //adview resume if needed
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        //adview destroy if needed
        if (adView != null) {
            // Frees the banner before the activity goes away.
            adView.destroy();
        }
        // onPause finishes this screen even while the first load's dialog shows; it goes with it.
        if (loadImagesTask != null && loadImagesTask.progressDialog.isShowing()) {
            loadImagesTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAd();
        finish();
    }

    /**
     * getCount is the list size, while getItem and getItemId both return the position itself; the
     * click handler works from that position.
     */
    public class ImageAdapter extends BaseAdapter {

        ArrayList<Bitmap> bitmaps;
        private LayoutInflater inflater;
        Context context;

        public ImageAdapter(Context context, ArrayList<Bitmap> bitmaps) {

            this.bitmaps = bitmaps;
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ImageView imageView;
            // A new ImageView is built only when there is no view to reuse, and every reused view
            // is given the bitmap for its new position.
            if (view == null) {
                imageView = new ImageView(getApplicationContext());
                // Each cell fills the column width at a fixed 540 pixels high, and FIT_XY
                // stretches every bitmap to that box regardless of its own aspect ratio.
                imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 540));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(5, 5, 5, 5);
            } else {
                imageView = (ImageView) view;
            }
            imageView.setImageBitmap(bitmaps.get(position));

            return imageView;
        }

    }

  //load background images task class
    private class LoadImagesTask extends AsyncTask {

        /**
         * Created in onPreExecute; onBitmapsLoaded and the activity's onDestroy both dismiss it
         * when it is showing.
         */
        private ProgressDialog progressDialog;

        /**
         * Runs on a worker thread, so only the loading happens here and no views are touched.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmaps(params);
        }

        @Override
        protected void onPostExecute(Object object) {
            // Runs on the main thread; the cast matches the list that loadBitmaps returns.
            onBitmapsLoaded((ArrayList<Bitmap>) object);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears before the background work starts and cannot be cancelled, so the
            // grid is blocked until onBitmapsLoaded, or the screen's onDestroy, dismisses it.
            progressDialog = new ProgressDialog(SelectBackgroundActivity.this);
            progressDialog.setMessage("Please wait a moment...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        //load default background images, stops at the first failure
        protected  ArrayList<Bitmap> loadBitmaps(Object[] params) {
            // Index n is loaded and then appended, so list order follows loadBackground's index.
            // If index 5 throws, the loop ends with indices 0 to 4 in the cache, and those five
            // are shown.
            Bitmap[] result = null;
            try {
                result = new Bitmap[16];
                for (int index = 0; index < result.length; index++) {
                    result[index] = bitmapLoader.loadBackground(index);
                    AppAssets.bitmapCache.add(result[index]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the shared cache list rather than the local array.
            return AppAssets.bitmapCache;
        }

        protected void onBitmapsLoaded(ArrayList<Bitmap> bitmap) {

            //Initialize ImageAdapter
            if (bitmap != null) {
                // The grid is given the same list object that now sits in AppAssets.bitmapCache.
                SelectBackgroundActivity.ImageAdapter mImgAdapter = new ImageAdapter(getApplicationContext(), bitmap);
                backgroundGrid.setAdapter(mImgAdapter);
            } else {
                Toast.makeText(SelectBackgroundActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }

            //close progressdialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
