/*
 * Lets the user pick two gallery photos, crop each to a square, and show each one clipped to a
 * chosen frame shape with the frame drawn over it. A tap on either photo area records which slot
 * is being edited and opens the gallery picker. The picked image goes to the cropper, and the crop
 * result is resolved to a path, stored, loaded, masked and shown. The horizontal frame list
 * re-masks both stored photos with the tapped frame. Photo paths, the frame index and the switch
 * state are kept through PreferenceHelper. On leaving, AdCounter values decide which AdMob or
 * StartApp ad is requested.
 */
package epoch.zip.lock.love.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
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

public class SetPhotosActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView firstImageView, secondImageView, firstFrameView, secondFrameView, backButton;
    RelativeLayout firstLayout, secondLayout;
    RecyclerView frameRecyclerView;
    /**
     * Set together in onClick so that exactly one is true before the picker opens.
     * handleCroppedImage only tests isFirstSelected, so a crop arriving while it is false fills
     * the second slot.
     */
    boolean isFirstSelected = false, isSecondSelected = false;
    /**
     * Read once in onCreate and used only by loadSavedPhotos. A frame tapped in the list saves the
     * preference but does not update this field, which is why handleCroppedImage reads the
     * preference again.
     */
    int selectedFramePosition;
    /**
     * The plain and masked bitmaps from the most recent crop of each slot; only handleCroppedImage
     * assigns them.
     */
    Bitmap firstBitmap, secondBitmap, firstMaskedBitmap, secondMaskedBitmap;
    String firstPhotoPath, secondPhotoPath;
    MaskAdapter frameAdapter;
    BitmapLoader frameHelper;
    AdView adView;
    Activity activity;
    // StartApp ads
    StartAppAd startAppAd;
    // admob
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    private SwitchCompat setPhotosSwitch = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_photos);

        // Must run before anything below that touches a view field: loadSavedPhotos, the
        // RecyclerView setup, the switch, and initAds through adView.
        initViews();

        // Assigned before updateAdCounter and initAds, which hand it to AdCounter and
        // InterstitialAd.
        activity = this;
        adRequest = new AdRequest.Builder().build();
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);

        // Runs once per creation of this screen, so the cycle index counts screen opens.
        updateAdCounter();

        initAds();

        // Must exist before loadSavedPhotos, which asks it for the mask and frame bitmaps.
        frameHelper = new BitmapLoader(SetPhotosActivity.this);
        selectedFramePosition = PreferenceHelper.loadPreferenceInt(getApplicationContext(),
                "prf_selected_frame_position", 0);

        // handleCroppedImage sets this flag after any crop, so saved photos are restored only once
        // at least one photo has been cropped.
        if (PreferenceHelper.loadBooleanPreference(getApplicationContext(),
                "prf_isenabled_photo", false)) {
            loadSavedPhotos();
        }

        frameAdapter = new MaskAdapter(SetPhotosActivity.this, AppAssets.FRAME_ICONS);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                SetPhotosActivity.this, LinearLayoutManager.HORIZONTAL, false);
        frameRecyclerView.setLayoutManager(layoutManager);
        frameRecyclerView.setAdapter(frameAdapter);
        frameRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only the stored value "on", in any letter case, checks the switch; the empty default
        // leaves it unchecked. The listener is attached after this, so setting the initial state
        // writes nothing back.
        if (PreferenceHelper.loadPreferenceString(getApplicationContext(), "set_photos", "").equalsIgnoreCase("on")) {
            setPhotosSwitch.setChecked(true);
        } else {
            setPhotosSwitch.setChecked(false);
        }

        // Each toggle stores "on" or "off", which the next onCreate reads back through the check
        // above.
        setPhotosSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceHelper.savePreferenceString(getApplicationContext(), "set_photos", "on");
                } else {
                    PreferenceHelper.savePreferenceString(getApplicationContext(), "set_photos", "off");
                }
            }
        });

    }

    /**
     * Rebuilds both slots from the stored paths with the frame index read in onCreate. A slot
     * whose stored path is empty is skipped. One catch covers both slots, so an exception while
     * loading the first slot also leaves the second one unshown.
     */
    private void loadSavedPhotos() {
        try {
            String loadFirst = PreferenceHelper.loadPreferenceString(getApplicationContext(), "prf_selected_uri_first", "");
            String loadSecond = PreferenceHelper.loadPreferenceString(getApplicationContext(), "prf_selected_uri_second", "");
            if (loadFirst.length() != 0) {
                Bitmap tempFirstBitmap = epoch.zip.lock.love.utils.UriBitmapLoader.loadBitmap(Uri.parse(loadFirst));
                Bitmap tempFirstMaskedBitmap = maskBitmap(tempFirstBitmap, frameHelper.loadNumberedMask(selectedFramePosition));
                firstImageView.setImageBitmap(tempFirstMaskedBitmap);
                firstFrameView.setImageBitmap(frameHelper.loadFrame(selectedFramePosition));
            }
            if (loadSecond.length() != 0) {
                Bitmap tempSecondBitmap = epoch.zip.lock.love.utils.UriBitmapLoader.loadBitmap(Uri.parse(loadSecond));
                Bitmap tempSecondMaskedBitmap = maskBitmap(tempSecondBitmap, frameHelper.loadNumberedMask(selectedFramePosition));
                secondImageView.setImageBitmap(tempSecondMaskedBitmap);
                secondFrameView.setImageBitmap(frameHelper.loadFrame(selectedFramePosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the layout views to fields and routes the two photo areas and the back button to
     * onClick.
     */
    private void initViews() {
        firstLayout = (RelativeLayout) findViewById(R.id.rel_img_first);
        secondLayout = (RelativeLayout) findViewById(R.id.rel_img_second);
        setPhotosSwitch = (SwitchCompat) findViewById(R.id.switch_setPhotos);

        firstImageView = (ImageView) findViewById(R.id.imageview_first);
        firstFrameView = (ImageView) findViewById(R.id.imageview_first_frame);
        secondImageView = (ImageView) findViewById(R.id.imageview_second);
        secondFrameView = (ImageView) findViewById(R.id.imageview_second_frame);
        frameRecyclerView = (RecyclerView) findViewById(R.id.mask_shape_recycler_view);
        backButton = (ImageView) findViewById(R.id.btn_back);

        adView = (AdView) findViewById(R.id.banner_adView);
        /** Set Click Listeners */
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The ad step only starts showing or loading an ad and returns, so finish() runs
                // straight after it.
                showAdThenProceed();
                finish();
                break;
            // Clearing the other flag keeps a stale choice from an earlier tap from redirecting
            // the crop.
            case R.id.rel_img_first: // Set a flag to indicate that change is to be made to the first photo
                isFirstSelected = true;
                isSecondSelected = false;
                pickImage();
                break;
            case R.id.rel_img_second: // Set a flag to indicate that change is to be made to the second photo
                isSecondSelected = true;
                isFirstSelected = false;
                pickImage();
                break;
            default:
                break;
        }
    }

    private void pickImage() {
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            // Request code 1 is the value onActivityResult matches to send the pick on to the
            // cropper.
            startActivityForResult(photoPickerIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pick an image from the gallery
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            try {
                // The picked image's URI goes straight to the cropper; its result comes back to
                // this method under the cropper's own request code.
                startCrop(data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* Handle the cropping result */
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // On RESULT_OK the result carries the cropped image's URI. A cancelled crop matches
            // neither branch and leaves both slots unchanged.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    handleCroppedImage(result.getUri());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Re-reads the frame index into a local that hides the field, so a frame picked in the list
     * since onCreate is applied to the new photo. The resolved path is saved before the bitmap is
     * loaded. If loading or masking throws, the new path stays stored, and the exception reaches
     * the catch in onActivityResult.
     */
    private void handleCroppedImage(Uri resultUri) {
        int selectedFramePosition = PreferenceHelper.loadPreferenceInt(getApplicationContext(),
                "prf_selected_frame_position", 0);

        if (isFirstSelected) {
            firstPhotoPath = com.standlib.crop.ImagePathResolver.resolvePath(getApplicationContext(), resultUri.getPath());
            PreferenceHelper.savePreferenceString(getApplicationContext(),
                    "prf_selected_uri_first", firstPhotoPath);
            firstBitmap = epoch.zip.lock.love.utils.UriBitmapLoader.loadBitmap(Uri.parse(firstPhotoPath));
            firstMaskedBitmap = maskBitmap(firstBitmap, frameHelper.loadNumberedMask(selectedFramePosition));
            firstImageView.setImageBitmap(firstMaskedBitmap);
            firstFrameView.setImageBitmap(frameHelper.loadFrame(selectedFramePosition));
            PreferenceHelper.savePreferenceBoolean(getApplicationContext(),
                    "prf_is_set_uri_first", true);
        } else {
            secondPhotoPath = com.standlib.crop.ImagePathResolver.resolvePath(getApplicationContext(), resultUri.getPath());
            PreferenceHelper.savePreferenceString(getApplicationContext(),
                    "prf_selected_uri_second", secondPhotoPath);
            secondBitmap = epoch.zip.lock.love.utils.UriBitmapLoader.loadBitmap(Uri.parse(secondPhotoPath));
            secondMaskedBitmap = maskBitmap(secondBitmap, frameHelper.loadNumberedMask(selectedFramePosition));
            secondImageView.setImageBitmap(secondMaskedBitmap);
            secondFrameView.setImageBitmap(frameHelper.loadFrame(selectedFramePosition));
            PreferenceHelper.savePreferenceBoolean(getApplicationContext(), "prf_is_set_uri_second", true);
        }

        // Set after either slot is filled, which makes the next onCreate call loadSavedPhotos.
        PreferenceHelper.saveBooleanPreference(getApplicationContext(),
                "prf_isenabled_photo", true);
    }

    /**
     * The fixed 1:1 aspect ratio makes the crop square, so the 400x400 scaling in maskBitmap does
     * not distort it. Multi-touch is turned off and guidelines are shown.
     */
    private void startCrop(Uri imageUri) {
        try {
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setMultiTouchEnabled(false)
                    .setAspectRatio(1, 1)
                    .setFixAspectRatio(true)
                    .start(SetPhotosActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the photo to 400x400 and copies it to a mutable RGB_565 bitmap, which has no alpha.
     * It then draws that copy at the origin of an empty canvas the size of the shape, and draws
     * the shape over it with DST_IN. DST_IN keeps the photo's pixels weighted by the shape's
     * alpha: opaque shape pixels keep the photo and transparent ones clear it. With a 500x500
     * shape, columns and rows 400 to 499 stay transparent; with a 300x300 shape, the photo's right
     * and bottom 100 pixels fall outside the result.
     */
    public Bitmap maskBitmap(Bitmap targetBitmap, Bitmap shape) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(targetBitmap, 400, 400, true)
                .copy(Bitmap.Config.RGB_565, true);

        // ARGB_8888 is needed so the transparency produced by DST_IN survives in the returned
        // bitmap.
        Bitmap result = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(scaledBitmap, 0f, 0f, null);
        canvas.drawBitmap(shape, 0f, 0f, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Everything here depends on R.bool.isAdVisible; when it is false, interstitialAd stays null.
     * showAdThenProceed checks the same flag before using it. The banner is hidden when it fails
     * to load and shown when it loads.
     */
    private void initAds() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // Load an ad into the AdMob banner view.
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });

            // Create an ad
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            // Load ads into Interstitial Ads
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

    private void updateAdCounter() {
        // The cycle index only moves while the interval count is below 10. It climbs by one per
        // screen open until it equals CYCLE_LENGTH, and the open after that wraps it back to 0.
        if (AdCounter.getAdCount(activity) < 10) {
            // The count tested above is reset to 0 whenever showAdThenProceed shows an AdMob
            // interstitial and is raised by one for each StartApp interstitial received. After ten
            // StartApp interstitials in a row, the cycle index stops moving until an AdMob
            // interstitial resets the count.
            if (AdCounter.getCycleCount(activity) == AdCounter.CYCLE_LENGTH) {
                AdCounter.setCycleCount(activity, 0);
            } else {
                StartAppAd.disableSplash();
                AdCounter.setCycleCount(activity, AdCounter.getCycleCount(activity) + 1);
            }
        }
    }

    /**
     * A loaded AdMob interstitial is preferred. Without one, the StartApp path either requests a
     * rewarded video or loads a StartApp interstitial, depending on the reward counter. StartApp
     * loads are asynchronous, and a failed load changes no counter.
     */
    public void showAdThenProceed() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) { // check whether admob ad is loaded
                // Both branches show the ad and zero the interval count. Reaching INTERSTITIAL_LIMIT
                // resets the show count to 0; otherwise the count increases by one.
                if (AdCounter.getInterstitialCount(activity) == AdCounter.INTERSTITIAL_LIMIT) {
                    AdCounter.setAdCount(activity, 0);
                    AdCounter.setInterstitialCount(activity, 0);
                    interstitialAd.show();
                } else {
                    interstitialAd.show();
                    AdCounter.setAdCount(activity, 0);
                    AdCounter.setInterstitialCount(activity, AdCounter.getInterstitialCount(activity) + 1);
                }
            } else { // if admob ad isn't loaded show startapp ad
                // The reward counter climbs by one for each StartApp interstitial received, so
                // from 0 the rewarded video is requested on the call after REWARD_LIMIT of them.
                // Only a received video resets the counter, so if it fails to arrive the counter
                // stays at the limit and the next call tries the video again.
                if (AdCounter.getRewardCounter(activity) == AdCounter.REWARD_LIMIT) {
                    showRewardedAd();
                } else {
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            // Counters move only after the ad has been received and shown, not
                            // when the load is requested.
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
     * Uses a fresh StartAppAd rather than the startAppAd field for the rewarded video. The
     * completion callback does nothing, so finishing the video has no effect here. The reward
     * counter returns to 0 as soon as a video is received and shown.
     */
    private void showRewardedAd() {
        final StartAppAd ad = new StartAppAd(activity);
        ad.setVideoListener(new VideoListener() {

            @Override
            public void onVideoCompleted() {

            }
        });
        ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

            @Override
            public void onReceiveAd(Ad receivedAd) {
                ad.showAd();
                AdCounter.setRewardCounter(activity, 0);

            }

            @Override
            public void onFailedToReceiveAd(Ad receivedAd) {
            }
        });
    }

    /**
     * Pauses the banner before the activity pauses. onResume resumes it after the activity
     * resumes, and onDestroy destroys it before the activity is destroyed.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Applies the same ad step as the back button after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAdThenProceed();
        finish();
    }

    /**
     * An inner class, so its click handlers can reach the activity's views, frameHelper and
     * maskBitmap. The row index selects the thumbnail drawable and is also the index passed to
     * frameHelper for the matching mask and frame.
     */
    public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.MaskHolder> {
        Context appContext;
        private Integer[] frameDrawables;

        @Override
        public MaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_mask_frame_view, parent, false);
            return new MaskHolder(view);
        }

        @Override
        public void onBindViewHolder(final MaskHolder holder, int position) {
            // A fresh listener is set on every bind. It reads getAdapterPosition() when clicked,
            // so it uses the row's current index rather than the one it was bound with.
            holder.thumbnailView.setImageResource(frameDrawables[position]);
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectedUriFirst = PreferenceHelper.loadPreferenceString(getApplicationContext(), "prf_selected_uri_first", "");
                    String selectedUriSecond = PreferenceHelper.loadPreferenceString(getApplicationContext(), "prf_selected_uri_second", "");
                    // Both slots must have been set through handleCroppedImage. Otherwise only a
                    // toast appears, and neither the views nor the stored frame index change.
                    if (PreferenceHelper.loadPreferenceBoolean(getApplicationContext(),
                            "prf_is_set_uri_first", false) &&
                            PreferenceHelper.loadPreferenceBoolean(getApplicationContext(),
                                    "prf_is_set_uri_second", false)) {

                        if (selectedUriFirst != null) {
                            Bitmap tempFirstBitmap = epoch.zip.lock.love.utils.UriBitmapLoader.loadBitmap(Uri.parse(selectedUriFirst));
                            Bitmap tempFirstMaskedBitmap = maskBitmap(tempFirstBitmap, frameHelper.loadNumberedMask(holder.getAdapterPosition()));
                            firstImageView.setImageBitmap(tempFirstMaskedBitmap);
                            firstFrameView.setImageBitmap(frameHelper.loadFrame(holder.getAdapterPosition()));
                        }
                        if (selectedUriSecond != null) {
                            Bitmap tempSecondBitmap = epoch.zip.lock.love.utils.UriBitmapLoader.loadBitmap(Uri.parse(selectedUriSecond));
                            Bitmap tempSecondMaskedBitmap = maskBitmap(tempSecondBitmap, frameHelper.loadNumberedMask(holder.getAdapterPosition()));
                            secondImageView.setImageBitmap(tempSecondMaskedBitmap);
                            secondFrameView.setImageBitmap(frameHelper.loadFrame(holder.getAdapterPosition()));
                        }
                        // This is the only place the frame index is stored. handleCroppedImage
                        // reads it for later crops, and onCreate reads it on the next launch.
                        PreferenceHelper.savePreferenceInt(getApplicationContext(),
                                "prf_selected_frame_position", holder.getAdapterPosition());

                    } else {
                        Toast.makeText(appContext, "Please select both photos from the gallery", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per entry of the array given to the constructor, which onCreate takes from
            // AppAssets.FRAME_ICONS.
            return frameDrawables.length;
        }

        public MaskAdapter(Context appContext, Integer[] drawables) {
            this.appContext = appContext;
            this.frameDrawables = drawables;
        }

        /**
         * Holds the row's thumbnail view so that onBindViewHolder can set its image and click
         * handler.
         */
        public class MaskHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailView;

            public MaskHolder(View itemView) {
                super(itemView);
                thumbnailView = (ImageView) itemView.findViewById(R.id.mask_thumbnail);
            }
        }

    }
}
