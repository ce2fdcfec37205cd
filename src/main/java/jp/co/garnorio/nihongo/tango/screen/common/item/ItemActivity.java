/*
 * Serves as the base for screens built around a PagedItemFragment presenter that a subclass
 * creates. It sets the toolbar title from intent extras, runs the banner ad through the lifecycle,
 * and hands the tutorial fragment to the presenter in onStart. buildResultIntent packs the
 * presenter's item numbers, bookmark flags and position for the calling screen. A result with
 * request code 20 updates the bookmark of one item.
 */
package jp.co.garnorio.nihongo.tango.screen.common.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import ads.BannerAds;

import base.BaseActivity;

import app.startup.AppLocale;

import app.binding.BaseAppBarBinding;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import jp.co.garnorio.nihongo.tango.R;
import jp.co.garnorio.nihongo.tango.tutorial.ListTutorialFragment;

import app.loader.BackgroundTask;
import app.loader.UnitNameLoader;

import app.study.StudyUnit;
import app.study.WordItem;

public abstract class ItemActivity extends BaseActivity implements PagedItemFragment.ReadyCheck {
    
    /**
     * Package-private so WordActivity can read it. It is null after onDestroy, or when
     * createPresenter returned null; in that case finish reports RESULT_CANCELED.
     */
    PagedItemFragment presenter;
    
    private ListTutorialFragment tutorialFragment;
    private com.google.android.gms.ads.AdView bannerAdview;

    protected abstract PagedItemFragment createPresenter(
            Bundle savedInstanceState,
            FragmentManager fragmentManager);
    
    private void setupPresenter(Bundle savedInstanceState) {
        
        applyTitle();
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        
        presenter = createPresenter(savedInstanceState, fragmentManager);
        // Read from the layout's container. It may be null when no fragment is there.
        tutorialFragment = (ListTutorialFragment)fragmentManager.findFragmentById(
                R.id.liketouial_container);
    }
    
    private void applyTitle() {
        final Context applicationContext = getApplicationContext();
        
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        
        StudyUnit unit = intent.getParcelableExtra("unit");
        
        TextView titleView = getTitleView();
        if (titleView != null) {
            // The title comes from the first available source: a non-empty "title" extra, then the
            // unit's name, otherwise empty text.
            if (title != null && !title.isEmpty()) {
                titleView.setText(title);
                
            } else if (unit != null) {
                titleView.setText(unit.getName());
                
                // When the app locale string differs from unit.getTitle(), UnitNameLoader loads
                // the name in the background and bindUnitName replaces the title shown.
                String langTag = AppLocale.getLocale().toString();
                if (!langTag.equals(unit.getTitle())) {
                    final TextView finalTitle = titleView;
                    UnitNameLoader loader = new UnitNameLoader(
                            applicationContext,
                            (loader2, result) ->
                                    bindUnitName(finalTitle, loader2, (StudyUnit)result),
                            unit);
                    loader.execute();
                }
                
            } else {
                titleView.setText("");
            }
        }
    }
    
    /**
     * Sets the title from the name of the unit the loader returned.
     */
    private static void bindUnitName(
            TextView titleView,
            BackgroundTask loader,
            StudyUnit originalUnit) {
        
        titleView.setText(originalUnit.getName());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseAppBarBinding binding = DataBindingUtil.inflate(getLayoutInflater(), 
                R.layout.activity_item, null, false);
        
        // Tries the inflate up to five more times while it returns null. If all attempts fail,
        // requireNonNull throws a NullPointerException.
        int count = 0;
        while (binding == null && count < 5) {
            binding = DataBindingUtil.inflate(getLayoutInflater(), 
                    R.layout.activity_item, null, false);
            count++;
        }
        
        setContentView(Objects.requireNonNull(binding).getRoot());
        
        setupToolbar(binding.toolbar, this);
        
        setupPresenter(savedInstanceState);
        
        bannerAdview = BannerAds.addBannerAd(this);
    }
    
    @Override
    protected void onDestroy() {
        // The banner is destroyed before the references are cleared so that the ad view is
        // released.
        BannerAds.destroyBanner(bannerAdview);
        
        bannerAdview = null;
        
        presenter = null;
        tutorialFragment = null;
        
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        BannerAds.pauseBanner(bannerAdview);
        
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        Intent intent = getIntent();
        // Unless the "keepAlive" extra is true, the screen closes itself on wide displays. dpi
        // holds the width in density-independent pixels; for example, 1800 px at density 2.0 gives
        // 900, so finish runs.
        if (!intent.getBooleanExtra("keepAlive", false)) {
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float dpi = metrics.widthPixels / metrics.density;
    
            if (dpi >= 900) {
                finish();
            }
        }
        
        BannerAds.resumeBanner(this, bannerAdview);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Hands over the tutorial fragment at each start, which may be null.
        if (presenter != null) {
            presenter.setTutorialFragment(tutorialFragment);
        }
    }
    
    /**
     * Needs a non-null presenter. The two arrays run in parallel in list order; for example, items
     * 12 and 15 with only 15 bookmarked give itemNos [12, 15] and bookmarkStatuses [false, true].
     * currentItemNo falls back to the start position when getStartingItemNo returns -1, and page
     * falls back to the start page when the current page is 0.
     */
    public Intent buildResultIntent() {
        Intent resultIntent = new Intent();
        
        ArrayList<WordItem> items = presenter.getItems();
        int size = items.size();
        
        int[] itemNoList = new int[size];
        boolean[] bookmarkStatusList = new boolean[size];
        
        for (int ii = 0; ii < size; ii++) {
            WordItem item = items.get(ii);
            
            itemNoList[ii] = item.getItemNo();
            bookmarkStatusList[ii] = item.isBookmarked();
        }
        
        int currentItemNo = presenter.getStartingItemNo();
        if (currentItemNo == -1) {
            currentItemNo = presenter.getStartPosition();
        }
        
        int page = presenter.getCurrentPage();
        if (page == 0) {
            page = presenter.getStartPage();
        }
        
        resultIntent.putExtra("itemNos", itemNoList);
        resultIntent.putExtra("bookmarkStatuses", bookmarkStatusList);
        resultIntent.putExtra("currentItemNo", currentItemNo);
        resultIntent.putExtra("page", page);
        
        return resultIntent;
    }
    
    /**
     * Maps each view's transition name to the view; every id must exist in itemView, or
     * getTransitionName is called on null.
     */
    protected void collectSharedElements(
            Map<String, View> sharedElements,
            View itemView, final int[] ids) {
        
        for (int id : ids) {
            View view = itemView.findViewById(id);
            String key = view.getTransitionName();
            sharedElements.put(key, view);
        }
    }
    
    @Override
    public boolean isReady() {
        // Always reports ready; this base class has no condition to wait for.
        return true;
    }
    
    
    @Override
    public void finish() {
        // Without a presenter the caller receives RESULT_CANCELED. Otherwise any result set
        // earlier, such as WordActivity's RESULT_FIRST_USER, is kept.
        if (presenter == null) {
            setResult(RESULT_CANCELED);
        }
        
        super.finish();
    }
    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request 20 updates one item's bookmark; an itemNo of 0 means the extra was missing and
        // is ignored.
        if (requestCode == 20 && data != null) {
            int itemNo = data.getIntExtra("itemNo", 0);
            boolean bookmarkStatus = data.getBooleanExtra("bookmarkStatus", false);
            
            if (itemNo != 0 && presenter != null) {
                presenter.setItemSelected(itemNo, bookmarkStatus);
            }
        }
    }
}
