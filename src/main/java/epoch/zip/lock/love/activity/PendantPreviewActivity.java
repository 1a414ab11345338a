/*
 * Shows a three-column grid of pendant images; tapping one stores its index in preferences and
 * closes the screen. Leaving by the back button or the back key goes through the same ad path.
 * onCreate binds views, starts the StartApp SDK, advances the launch cycle counter in AdCounter,
 * and loads the AdMob banner and interstitial before it attaches the adapter. showInterstitial
 * shares the persisted AdCounter values with updateLaunchCount: a shown AdMob interstitial resets
 * the ad count, and each StartApp ad shown raises both the ad count and the reward counter. The
 * adapter and the spacing decoration are inner classes, so their calls to showInterstitial and
 * finish act on this activity.
 */
package epoch.zip.lock.love.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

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
import epoch.zip.lock.love.utils.AppAssets;
import epoch.zip.lock.love.utils.PreferenceHelper;

public class PendantPreviewActivity extends AppCompatActivity implements
        View.OnClickListener {
    ImageView backButton;
    AdView bannerAd;
    private RecyclerView recyclerView;
    PendantAdapter pendantAdapter;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    /**
     * Reused for each StartApp interstitial, while showRewardedAd builds its own instance instead.
     */
    StartAppAd startAppAd;
    /**
     * Set to this in onCreate before any AdCounter or ad SDK call that takes it.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pendant_preview);
        // Views must be bound before loadAds, because loadAds loads into bannerAd.
        bindViews();
        activity = this;
        // One request object serves both the banner load and the interstitial load.
        adRequest = new AdRequest.Builder().build();
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        // Created only after the SDK has been initialised on the lines above.
        startAppAd = new StartAppAd(activity);
        // Runs once each time this screen is created, so each visit can advance the cycle count.
        updateLaunchCount();
        loadAds();

        // Items are indexes into AppAssets.PENDANT_ICONS, and that array's length sets the item
        // count.
        pendantAdapter = new PendantAdapter(this, AppAssets.PENDANT_ICONS);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The 20 dp gap is converted to pixels once here, and includeEdge true also pads the outer
        // sides.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, dpToPx(20), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(pendantAdapter);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        recyclerView = (RecyclerView) findViewById(R.id.pendant_recyclerview);
        bannerAd = findViewById(R.id.banner_adView);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any exception from the ad path is caught and printed here instead of propagating out of
        // the click handler.
        try {
            switch (v.getId()) {
                case R.id.btn_back:
                    showInterstitial();
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one ImageView to each entry of the given drawable id array; onCreateViewHolder and
     * onBindViewHolder pass their work to the typed helpers below.
     */
    public class PendantAdapter extends RecyclerView.Adapter {

        Context context;
        private Integer[] pendantImages;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a PendantViewHolder
            // built by inflateViewHolder.
            bindViewHolder((PendantViewHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);

        }

        public PendantAdapter(Context context, Integer[] pendantImages) {
            this.context = context;
            this.pendantImages = pendantImages;
        }

        @Override
        public int getItemCount() {
            return pendantImages.length;
        }

        public class PendantViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public PendantViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.pendant_thumbnail);
            }
        }

        public PendantViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pendant_card_view, parent, false);

            return new PendantAdapter.PendantViewHolder(itemView);
        }

        public void bindViewHolder(final PendantViewHolder holder, int position) {
            // Each array entry is a drawable resource id, so it can be set directly on the
            // thumbnail.
            holder.thumbnail.setImageResource(pendantImages[position]);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Pendant Set Successfully", Toast.LENGTH_SHORT).show();
                    // getAdapterPosition is read at click time, while position below is the value
                    // captured when this row was bound; both are indexes into the icon array, not
                    // resource ids.
                    PreferenceHelper.savePreferenceInt(context, "prf_pendant_img", holder.getAdapterPosition());
                    PreferenceHelper.saveIntPreference(context, "pendentPOS", position);
                    // These are the enclosing activity's methods, so a tap runs the ad path and
                    // then closes the whole preview screen.
                    showInterstitial();
                    finish();

                }
            });

        }

    }

    /**
     * Spreads a fixed spacing across the columns so that the gaps between columns, and the outer
     * edges when includeEdge is set, come out about equal in width.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Items fill rows from left to right, so position % spanCount is the column; with 3
            // columns, position 4 is column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 3 and spacing 40, the left/right pairs for columns 0 to 2 are
                // 40/13, 27/26 and 14/40. Adjacent insets therefore add up to 40 between columns,
                // and the outer edges get 40 too. Multiplication happens before the integer
                // division.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset, while every row gets a bottom one, which
                // also spaces the rows apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same 40 px over 3 columns gives left/right pairs of 0/27,
                // 13/14 and 26/0, so the outer sides get nothing and the inner gaps still sum to
                // 40.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Here the gap between rows comes from a top inset on every row except the first.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /*
     * convert density independent pixels to pixels
     * */

    private int dpToPx(int dp) {
        // applyDimension multiplies by the screen density; for example, 20 dp at density 2.0 gives
        // 40.0, which rounds to 40 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics()));
    }

    private void loadAds() {
        // The resource flag gates all ad loading; interstitialAd stays null when the flag is
        // false, and showInterstitial checks the same flag before it touches the interstitial.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            bannerAd.loadAd(adRequest);
            // The banner is shown only once an ad arrives and is removed from the layout if
            // loading fails.
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    bannerAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerAd.setVisibility(View.VISIBLE);
                }

            });
            // Loaded once at creation, and showInterstitial shows it only if loading has finished
            // by the time it is called.
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }
    }

    /**
     * Launches are counted only while fewer than 10 interstitials have been skipped. Because of
     * the equality check, the count goes 0, 1 ... CYCLE_LENGTH and then back to 0.
     */
    private void updateLaunchCount() {
        if (AdCounter.getAdCount(activity) < 10) {
            if (AdCounter.getCycleCount(activity) == AdCounter.CYCLE_LENGTH) {
                AdCounter.setCycleCount(activity, 0);
            } else {
                StartAppAd.disableSplash();
                AdCounter.setCycleCount(activity, AdCounter.getCycleCount(activity) + 1);
            }
        }
    }

    /**
     * The loaded interstitial wins. Otherwise the startAppAd path runs. After REWARD_LIMIT uses
     * of that path, showRewardedAd() runs instead.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // An interstitial that has not loaded yet falls through to the StartApp path rather
            // than waiting.
            if (interstitialAd.isLoaded()) {
                // Both branches show the ad and reset the ad count. They differ only in the
                // interstitial count, which wraps from INTERSTITIAL_LIMIT back to 0; with a limit
                // of 3 it runs 0, 1, 2, 3, 0.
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
                if (AdCounter.getRewardCounter(activity) == AdCounter.REWARD_LIMIT) {
                    showRewardedAd();
                } else {
                    // The StartApp ad is requested on demand and shown from the callback, so the
                    // counters move only when an ad is actually received, and a failed load
                    // changes nothing.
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

    private void showRewardedAd() {
        // A separate local instance, which shadows the field, loads the rewarded video.
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.setVideoListener(new VideoListener() {

            @Override
            public void onVideoCompleted() {
            }
        });
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd();
                // The reward counter resets only when a video is received. If loading fails, it
                // stays at REWARD_LIMIT, so the next showInterstitial call without a loaded
                // interstitial tries the rewarded video again.
                AdCounter.setRewardCounter(activity, 0);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call and resumed after it, so it stays
        // inactive while the screen is in the background.
        if (bannerAd != null)
            bannerAd.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null)
            bannerAd.resume();
    }

    @Override
    public void onDestroy() {
        // The null checks cover a layout that has no view with the banner id, where findViewById
        // left bannerAd null.
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key leaves through the same ad path as the back button.
        showInterstitial();
        finish();
    }
}
