/*
 * Shows a full-screen three-column grid of zipper images. Tapping one saves its index in
 * preferences and closes the screen, and the back button and back key also close it. onCreate
 * finds the views, initialises the StartApp SDK, advances the open counter and loads the AdMob
 * banner and interstitial before attaching the adapter. showAd is the shared exit path: it shows a
 * loaded interstitial, or else falls back to a StartApp ad or rewarded video, with AdCounter
 * preferences deciding which. The banner follows the activity lifecycle through pause, resume and
 * destroy.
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
import epoch.zip.lock.love.utils.AppAssets;
import epoch.zip.lock.love.utils.PreferenceHelper;

import epoch.zip.lock.love.R;

public class ZipperPreviewActivity extends AppCompatActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    ZipperAdapter adapter;
    ImageView backButton;
    AdView adView;
    /**
     * Set to this in onCreate after initViews; the ad code and every AdCounter call use it as
     * their context, so they must not run before that assignment.
     */
    Activity activity;
    /**
     * Created only in loadAds when the isAdVisible resource is true, so it stays null otherwise;
     * showAd checks the same flag before touching it.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both window changes come before setContentView, because window features cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_zipper_preview);

        // initViews must run first, since loadAds uses adView and the grid setup below uses
        // recyclerView.
        initViews();
        activity=this;
        adRequest = new AdRequest.Builder().build();
        // The SDK is initialised before the shared StartAppAd below is constructed.
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", true);

        StartAppAd.disableSplash();
        startAppAd=new StartAppAd(activity);
        // The open counter is advanced once per creation of this screen, before any ad is
        // requested.
        updateOpenCounter();
        loadAds();


        adapter = new ZipperAdapter(this, AppAssets.ZIPPER_ICONS);

        GridLayoutManager layout = new GridLayoutManager(this, 3);

        recyclerView.setLayoutManager(layout);
        // dpToPx(20) turns 20dp into pixels for the device density; for example, at density 2.0
        // the spacing is 40px.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, dpToPx(20), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the back button gets this activity as its click listener, so onClick handles just
     * btn_back.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.zipper_recyclerview);
        backButton = (ImageView) findViewById(R.id.btn_back);
        adView = (AdView) findViewById(R.id.banner_adView);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Any exception from showing an ad or finishing is printed and swallowed, so a failed ad
        // does not crash the click.
        try {


            switch (v.getId()) {

                case R.id.btn_back:
                    showAd();
                    // showAd only starts showing or loading an ad, and finish runs at once
                    // afterwards rather than waiting for it.
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one ImageView per drawable resource ID in images; the array length is the item count,
     * and each index maps to one resource ID.
     */
    public class ZipperAdapter extends RecyclerView.Adapter<ZipperAdapter.ZipperViewHolder> {

        Context context;
        private Integer[] images;

        public ZipperAdapter(Context context, Integer[] images)

        {
            this.context = context;
            this.images = images;
        }


        @Override
        public ZipperAdapter.ZipperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.zipper_card_view,parent,false);
            return new ZipperViewHolder(view);
        }

        /**
         * Sets the thumbnail and a click listener that captures position; a tap shows a toast,
         * saves the choice under two keys, then runs the same showAd-and-finish exit as the back
         * button.
         */
        public void bindImage(final ZipperViewHolder holder,final int position)
        {
            holder.thumbnail.setImageResource(images[position]);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"Zipper Set Successfully",Toast.LENGTH_SHORT).show();
                    // Stores the holder's adapter position as an int under "prf_zipper_img",
                    // alongside the index saved on the next line.
                    PreferenceHelper.savePreferenceInt(context,"prf_zipper_img",holder.getAdapterPosition());
                    // position is the index captured at bind time; for example, tapping the fifth
                    // image saves 4 here.
                    PreferenceHelper.saveIntPreference(context,"zipperPOS",position);
                    showAd();
                    finish();
                }
            });
        }

        @Override
        public void onBindViewHolder(ZipperAdapter.ZipperViewHolder holder, int position) {
            bindImage(holder,position);

        }
        @Override
        public int getItemCount() {
            return images.length;
        }

        /**
         * Looks up zip_thumbnail once per inflated card, so binds reuse the cached view.
         */
        public class ZipperViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;


            public ZipperViewHolder(View itemView) {
                super(itemView);

                thumbnail=(ImageView)itemView.findViewById(R.id.zip_thumbnail);
            }

        }



    }



    /**
     * Splits a fixed spacing between columns so every cell gets the same width; with includeEdge,
     * the outer left and right edges and the top row also get the full spacing.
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
            // column is the adapter position modulo spanCount; for example, item 4 in three
            // columns is column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 40 and 3 columns, integer division gives columns 0, 1, 2 a left of
                // 40, 27, 14 and a right of 13, 26, 40, so neighbouring gaps add to 40 (13+27,
                // 26+14) and each cell loses about 53px.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; every row gets bottom spacing, which also
                // forms the gap above each following row.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0: with spacing 40 and 3 columns, left is 0,
                // 13, 26 and right is 27, 14, 0, and every row except the first gets top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Scales dp by the display density and rounds to the nearest int; for example, 20dp at density
     * 1.5 gives 30.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /********************ADS**********************/

    private void loadAds() {

        // The isAdVisible boolean resource gates both the banner and the interstitial; when it is
        // false, neither is loaded and the banner keeps its layout visibility.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            adView.loadAd(adRequest);


            // Banner visibility follows the load result: GONE on failure, so it takes no space,
            // and VISIBLE on success.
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


            interstitialAd = new InterstitialAd(activity);
            // The interstitial uses the INTERSTIAL_ID string resource and the same AdRequest as
            // the banner; its listener does nothing, so showAd learns of a load only by polling
            // isLoaded.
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
     * The cycle count only advances while the ad count is below 10; from 10 onward it stays put
     * until an interstitial in showAd resets the ad count to 0.
     */
    private void updateOpenCounter() {

        if (AdCounter.getAdCount(activity) < 10) {

            // The counter wraps to 0 when it reaches CYCLE_LENGTH. Any other value is incremented, so
            // it cycles from 0 to CYCLE_LENGTH.
            if (AdCounter.getCycleCount(activity) == AdCounter.CYCLE_LENGTH) {

                AdCounter.setCycleCount(activity, 0);

            } else {
                StartAppAd.disableSplash();
                AdCounter.setCycleCount(activity, AdCounter.getCycleCount(activity) + 1);
            }
        }
    }


    /**
     * A loaded interstitial comes first; otherwise the reward counter picks a rewarded video or a
     * regular StartApp ad. Each interstitial resets AdCount to 0, and each StartApp ad that loads
     * raises it by one.
     */
    public void showAd() {

        if (getResources().getBoolean(R.bool.isAdVisible)) {



            if (interstitialAd.isLoaded()) {

                // At INTERSTITIAL_LIMIT the interstitial counter wraps to 0. Below it, the counter
                // is incremented after showing.
                if (AdCounter.getInterstitialCount(activity) == AdCounter.INTERSTITIAL_LIMIT) {

                    AdCounter.setAdCount(activity, 0);
                    AdCounter.setInterstitialCount(activity, 0);
                    interstitialAd.show();
                } else {


                    // Starting from 0, shown interstitials raise the count up to
                    // INTERSTITIAL_LIMIT, and the next one resets it to 0, so one cycle spans
                    // INTERSTITIAL_LIMIT+1 shows.
                    interstitialAd.show();


                    AdCounter.setAdCount(activity, 0);

                    AdCounter.setInterstitialCount(activity, AdCounter.getInterstitialCount(activity) + 1);
                }
            } else {

                // Every REWARD_LIMIT-th fallback is a rewarded video instead of the regular
                // StartApp ad.
                if (AdCounter.getRewardCounter(activity) == AdCounter.REWARD_LIMIT) {
                    showRewardedVideo();

                } else {
                    // The counters only move when the ad reports it loaded, in onReceiveAd.
                    // onFailedToReceiveAd leaves them unchanged.
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {

                            // The ad is shown from the load callback, so it appears only once
                            // loading has succeeded.
                            startAppAd.showAd();


                            //counter for next time to show starting with 1
                            AdCounter.setRewardCounter(activity, AdCounter.getRewardCounter(activity) + 1);


                            // max counter for starapp video or rewarded ad
                            AdCounter.setAdCount(activity, AdCounter.getAdCount(activity) + 1);

                        }

                        @Override
                        public void onFailedToReceiveAd(Ad adInfo) {

                        }

                    });
                }




        }}
    }

    /**
     * Uses a new StartAppAd rather than the shared field, loads it in REWARDED_VIDEO mode and
     * shows it from the load callback; the empty completion listener grants nothing.
     */
    private void showRewardedVideo() {

        final StartAppAd ad=new StartAppAd(activity);
        ad.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

            }


        });

        // The reward counter resets only if the video loads; on failure it stays at REWARD_LIMIT,
        // so the next fallback tries a rewarded video again.
        ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad loadedAd) {
                ad.showAd();
                //counter for next time to show  starting with 0
                AdCounter.setRewardCounter(activity, 0);
            }

            @Override
            public void onFailedToReceiveAd(Ad adInfo) {

            }
        });



    }

    /**
     * The banner is paused before the superclass call here and resumed after it in onResume.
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

    /**
     * The banner is released before the activity is torn down; the null check covers adView never
     * having been found.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs the same showAd exit as btn_back, after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAd();
        finish();
    }
}
