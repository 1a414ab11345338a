/*
 * Shows a full-screen list of recommended apps with a back button and an optional AdMob banner. As
 * an AdsGridLoaderListener, it receives the loaded AdItem list in onAdsLoaded and builds an
 * AdGridAdapter over it. When an item is tapped, it reports the click to the AdsGridLoader made in
 * onCreate and then opens that item's URL through StoreLinks. The banner follows the activity
 * lifecycle through pause, resume and destroy.
 */
package epoch.zip.lock.love.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import epoch.zip.lock.love.MitUtils.AdsGridServiceUtils.AdGridAdapter;
import epoch.zip.lock.love.MitUtils.AdsGridServiceUtils.AdItem;
import epoch.zip.lock.love.MitUtils.AdsGridServiceUtils.AdsGridLoader;
import epoch.zip.lock.love.MitUtils.StoreLinks;
import epoch.zip.lock.love.R;

import java.util.ArrayList;

public class RecommendedActivity extends AppCompatActivity implements View.OnClickListener, AdsGridLoader.AdsGridLoaderListener {

    ListView listView;
    ImageView backButton;
    Activity activity;
    AdsGridLoader adsGridLoader;
    AdView bannerAd;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recommended);
        // activity is set before the loader and the adapter that take it are built.
        activity = this;
        adsGridLoader = new AdsGridLoader(activity);
        adRequest = new AdRequest.Builder().build();
        // Views are bound before loadBannerAd, because loadBannerAd loads into bannerAd.
        initViews();
        loadBannerAd();
    }

    /***************
     * assign view ids
     ****************/
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back_recommended);
        listView = (ListView) findViewById(R.id.list_recommendedapps);
        bannerAd = findViewById(R.id.banner_adView);
        backButton.setOnClickListener(this);
    }

    /**********************
     * handle click listeners
     ********************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_recommended:
                finish();
                break;
        }

    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void loadBannerAd() {
        // When the resource flag is false, no banner request is made at all and the banner keeps
        // its layout visibility.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            bannerAd.loadAd(adRequest);
            // The banner becomes visible only when an ad arrives and is removed from the layout
            // when loading fails.
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    bannerAd.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerAd.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /*
    * set loaded ads to listview
    * */

    @Override
    public void onAdsLoaded(final ArrayList<AdItem> items) {
        // A null list leaves the list view as it was, with no adapter or click handler set.
        if (items != null) {
            listView.setVisibility(View.VISIBLE);
            AdGridAdapter adGridAdapter = new AdGridAdapter(activity, R.layout.ads_listitem, items);
            listView.setAdapter(adGridAdapter);
            // Index i of the clicked row maps straight into items because the adapter was built on
            // that same list.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String url = items.get(i).getUrl();
                    // The click is reported to the loader before the link opens.
                    adsGridLoader.registerClick(url);
                    StoreLinks.openLink(activity, url);
                }
            });
        }
    }
}
