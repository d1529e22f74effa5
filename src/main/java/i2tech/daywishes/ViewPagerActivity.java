/*
 * Full-screen pager over the shared thumbnail list, with a horizontal thumbnail strip, a favourite
 * toggle and ad-gated download and share actions. The pager and strip both read
 * Constants.arrListThumbnails, and selectedPosition is the one index they keep in sync. Swiping
 * the pager updates the title, favourite state, hint and strip, while tapping a thumbnail moves
 * the pager, so the same listener does the rest. Download and share first record the action in
 * actionPerform and show an interstitial. The ad-closed callback then runs saveImageAsyncTask with
 * that action, which saves the current page's image and either reports the path or shares it.
 */
package i2tech.daywishes;

import Adapter.ThumbnailAdapter;
import Adapter.ViewPagerAdapter;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eftimoff.viewpagertransformers.AccordionTransformer;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.io.IOException;
import java.util.ArrayList;

import utils.AdMobUtils;
import utils.AppPreferences;
import utils.Constants;
import utils.DialogUtils;
import utils.RecyclerItemClickListener;
import utils.Utility;

public class ViewPagerActivity extends FBAdUtilsActivity {
    /**
     * Built in setViewpager. Its getCount() supplies the total shown in the title.
     */
    PagerAdapter adapter;
    ViewPager viewPager;
    /**
     * Index into Constants.arrListThumbnails of the page on screen. It starts from the intent
     * extra and follows every page change.
     */
    int selectedPosition = 0;
    /**
     * Persisted favourite image paths, reloaded from AppPreferences by checkIsFavourite on every
     * page change.
     */
    ArrayList<String> favouriteBeanArrayList = new ArrayList<>();
    /**
     * Whether the current page's imgPath is already in favouriteBeanArrayList. It blocks adding a
     * duplicate.
     */
    private boolean isFav = false;
    private String imgPath = "";
    private RecyclerView rvThumbnail;
    private AdMobUtils adMobUtils;
    /**
     * Menu id of the last download or share request, or 0 before any. It is read only when an ad
     * closes, to pick what the save task does.
     */
    private int actionPerform = 0;
    private ImageView ivHint, ivHintClose;
    /**
     * Set once AdMob fails to load. From then on, download and share show the FB interstitial
     * instead.
     */
    boolean isAdMobLoadFailed = false;

    @Override
    protected void onResume() {
        // Re-applies the stored page when the activity comes back to the front.
        viewPager.setCurrentItem(selectedPosition);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_main);
        // Applies the current orientation's action-bar visibility at start, since the system calls
        // this method only on later changes.
        onConfigurationChanged(getResources().getConfiguration());

        // Must run before setViewpager: onPageSelected reads ivHint, and the menu uses adMobUtils,
        // which loadAdMobInterstitialAd creates.
        initView();

        // Defaults to the first page when the launching intent carries no position.
        selectedPosition = getIntent().getIntExtra(Constants.KEY_POSITION, 0);
        // Must come after the position is read, so the first page and title match it.
        setViewpager();

        // Runs after setViewpager, but before any swipe can reach onPageSelected, which scrolls
        // rvThumbnail.
        setThumbnail();

        checkIsFavourite();

        FabSpeedDial fabSpeedDial = findViewById(R.id.fab_speed_dial);
        if (fabSpeedDial != null) {
            fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
                @Override
                public boolean onMenuItemSelected(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.actionFavourite:
                            // Recorded for consistency with the other actions, though only
                            // download and share show an ad that reads it.
                            actionPerform = R.id.actionFavourite;
                            if (isFav)
                                Toast.makeText(ViewPagerActivity.this,
                                        R.string.str_mark_favourite_validation,
                                        Toast.LENGTH_SHORT).show();
                            else {
                                // AppPreferences.getFavouriteArray may have left the list null, so
                                // it is recreated before adding.
                                if (favouriteBeanArrayList == null)
                                    favouriteBeanArrayList = new ArrayList<>();
                                favouriteBeanArrayList.add(imgPath);
                                // Persists the whole list, so the new path survives restarts and
                                // is found by the next checkIsFavourite.
                                AppPreferences.setFavouriteArray(ViewPagerActivity.this, favouriteBeanArrayList);
                                Toast.makeText(ViewPagerActivity.this,
                                        R.string.str_mark_favourite,
                                        Toast.LENGTH_SHORT).show();
                                isFav = true;
                            }
                            break;
                        case R.id.actionDownload:
                            actionPerform = R.id.actionDownload;
                            // Neither branch saves directly. The save starts only from an
                            // ad-closed callback registered in loadAdMobInterstitialAd, and
                            // AdMobUtils.showInterstitialAd makes that callback at once when no ad
                            // is loaded.
                            if (isAdMobLoadFailed) showFBInterstitialAd();
                            else adMobUtils.showInterstitialAd();
                            break;
                        case R.id.actionShare:
                            actionPerform = R.id.actionShare;
                            if (isAdMobLoadFailed) showFBInterstitialAd();
                            else adMobUtils.showInterstitialAd();
                            break;
                    }
                    return false;
                }
            });
        }

        // Dismissing the hint stores false, so initView leaves it hidden on later launches.
        ivHintClose.setOnClickListener(v -> {
            ivHint.setVisibility(View.GONE);
            ivHintClose.setVisibility(View.GONE);
            AppPreferences.setHintMain(this, false);
        });
    }

    private void initView() {
        loadAdMobInterstitialAd();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.pager);

        ivHint = findViewById(R.id.ivhint);
        ivHintClose = findViewById(R.id.ivHintClose);
        // Both hint views are made visible only while the stored flag is true. Otherwise they keep
        // the layout's own visibility.
        if (AppPreferences.getHintMain(this)) {
            ivHint.setVisibility(View.VISIBLE);
            ivHintClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add about menu to actionbar.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_about:
                DialogUtils.openDialogAboutUs(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Wires both ad paths to the same save step. Closing the AdMob ad runs the save task. If AdMob
     * fails to load, the FB interstitial is loaded and its close runs the same task. The task is
     * built with actionPerform read at close time.
     */
    private void loadAdMobInterstitialAd() {
        adMobUtils = new AdMobUtils(this);
        adMobUtils.loadInterstitialAd(new AdMobUtils.InterstitialAdClosedListener() {
            @Override
            public void isAdMobAdClosed(boolean flag) {
                new saveImageAsyncTask(actionPerform).execute();
            }

            @Override
            public void isAdMobAdLoadFailed(boolean flag) {
                // Set before the FB load starts, so any later download or share tap takes the FB
                // branch.
                isAdMobLoadFailed = true;
                loadFBInterstitialAd(new FBInterstitialAdClosedListener() {
                    @Override
                    public void isAdClosed(boolean flag) {
                        new saveImageAsyncTask(actionPerform).execute();
                    }
                });
            }
        });
    }

    /**
     * Binds the adapter and jumps to selectedPosition before adding the page listener, so this
     * initial jump does not run onPageSelected.
     */
    void setViewpager() {
        viewPager = findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(ViewPagerActivity.this, Constants.arrListThumbnails);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedPosition);
        viewPager.setPageTransformer(true, new AccordionTransformer());
        // The format gets the 1-based page number and the total. For example, position 0 of 20
        // items passes "1" and "20".
        getSupportActionBar().setTitle(String.format(getString(R.string.strTitlePager), String.valueOf(selectedPosition + 1), String.valueOf(adapter.getCount())));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored first, because checkIsFavourite and the strip scroll both read the field
                // rather than the parameter.
                selectedPosition = position;
                getSupportActionBar().setTitle(String.format(getString(R.string.strTitlePager), String.valueOf(position + 1), String.valueOf(adapter.getCount())));
                checkIsFavourite();

                // The first swipe while the hint is on screen dismisses it and stores that, just
                // as the close button does.
                if (ivHint.isShown()) {
                    ivHint.setVisibility(View.GONE);
                    ivHintClose.setVisibility(View.GONE);
                    AppPreferences.setHintMain(ViewPagerActivity.this, false);
                }

                rvThumbnail.smoothScrollToPosition(selectedPosition);
            }
        });
    }

    /**
     * The strip uses the same list as the pager, so a tapped thumbnail position is a valid page
     * index.
     */
    void setThumbnail() {
        rvThumbnail = findViewById(R.id.rvThumbnail);
        rvThumbnail.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvThumbnail.setLayoutManager(layoutManager);

        ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(ViewPagerActivity.this,
                Constants.arrListThumbnails);
        rvThumbnail.setAdapter(thumbnailAdapter);
        rvThumbnail.smoothScrollToPosition(selectedPosition);

        rvThumbnail.addOnItemTouchListener(
                new RecyclerItemClickListener(this, rvThumbnail, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Changing the pager page fires onPageSelected, which updates the title,
                        // favourite state and strip scroll.
                        viewPager.setCurrentItem(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Reads the selected item's image path into imgPath, which the favourite action saves. It then
     * scans the stored paths, ignoring case. isFav ends true at the first match and false when the
     * loop ends without one.
     */
    private void checkIsFavourite() {
        imgPath = Constants.arrListThumbnails.get(selectedPosition).getImagePath();
        favouriteBeanArrayList = AppPreferences.getFavouriteArray(ViewPagerActivity.this);
        if (favouriteBeanArrayList != null && favouriteBeanArrayList.size() > 0) {
            for (int i = 0; i < favouriteBeanArrayList.size(); i++) {
                if (favouriteBeanArrayList.get(i).toLowerCase().equalsIgnoreCase(imgPath)) {
                    isFav = true;
                    break;
                } else isFav = false;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait leave the action bar as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            getSupportActionBar().hide();
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            getSupportActionBar().show();
    }

    private void openSuccessDialog(final String title, final String message) {
        // The OK callback is empty, so the dialog only shows the title and the saved path.
        DialogUtils.openDialogRectangleAd_OK(ViewPagerActivity.this, title, message, new DialogUtils.IDialogListener() {
            @Override
            public void onClick(boolean flag) {

            }
        });
    }

    /**
     * Saves the current page's image off the main thread. The id is the menu action that triggered
     * it and decides the progress text and the final step.
     */
    private class saveImageAsyncTask extends AsyncTask<Void, Void, Void> {
        int id;
        String strSavedImagePath = "";

        /**
         * The progress dialog is shown here, on the thread that builds the task, before execute()
         * is called. onPostExecute dismisses it.
         */
        saveImageAsyncTask(int id) {
            this.id = id;
            if (id == R.id.actionDownload)
                DialogUtils.showProgressDialog(ViewPagerActivity.this, getString(R.string.str_loading_save));
            else if (id == R.id.actionShare)
                DialogUtils.showProgressDialog(ViewPagerActivity.this, getString(R.string.strPleaseWait));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reads selectedPosition when the task runs, not when it was created. The image
                // saved is the page shown at that moment.
                Bitmap bitmap = Utility.loadBitmapFromAssetsNew(ViewPagerActivity.this, Constants.arrListThumbnails.get(selectedPosition).getImageShortPath());
                // The current time in milliseconds is the file name, so repeated saves of one
                // image do not share a name.
                strSavedImagePath = Utility.SaveImage(ViewPagerActivity.this, bitmap, String.valueOf(System.currentTimeMillis()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogUtils.dismissProgressDialog();
            // Any id other than actionDownload goes to the share branch once a path exists.
            if (strSavedImagePath != null && strSavedImagePath.length() > 0) {
                if (id == R.id.actionDownload) {
                    openSuccessDialog(getString(R.string.str_msg_photo_saved), strSavedImagePath);
                } else {
                    Utility.shareImage(ViewPagerActivity.this, strSavedImagePath);
                }
            } else
                Toast.makeText(ViewPagerActivity.this, "Error! Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
