/*
 * Drives ViewPagerActivity end to end under Robolectric. A page is identified by comparing the
 * pixel drawn at the pager's centre with the top-left pixel of its asset. The FAB menu, save task,
 * dialogs, toasts, preferences, ads and configuration changes are exercised through shadows. Each
 * scenario starts from launch(), which runs MainActivity so the shared thumbnail list is filled
 * before the pager opens. Saves are awaited by polling the progress dialog while idling the main
 * looper. The package-visible helpers are shared with AdFallbackTest.
 */
package i2tech.daywishes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import utils.AdMobUtils;
import utils.AppPreferences;
import utils.Constants;

/**
 * NATIVE graphics makes decoding, drawing and getPixel produce real colours, which the pixel
 * comparisons depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPagerActivityTest {
    /** The intent with which the launcher opens the pager. */
    static Intent launch() {
        // Each call reruns the launcher, which also rebuilds Constants.arrListThumbnails; the
        // helpers below read pages from that list.
        return shadowOf(Robolectric.setupActivity(MainActivity.class)).getNextStartedActivity();
    }

    static ViewPagerActivity open(Intent intent) {
        // setup() drives create, start, resume and visible, so layout and the first page exist
        // before any assertion.
        return Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
    }

    private static ViewPager pager(ViewPagerActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    private static void swipeTo(ViewPagerActivity activity, int page) {
        // Jumps without animation. The idle then runs the posted page-change work, such as the
        // title update and the strip scroll.
        pager(activity).setCurrentItem(page, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String title(ViewPagerActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static int wishColour(int page) throws IOException {
        // Reads the asset straight from the source tree as an independent reference. It compares
        // only pixel (0,0), so it tells pages apart only when their images differ there.
        return BitmapFactory.decodeStream(new FileInputStream("src/main/assets/" + Constants.arrListThumbnails.get(page).getImageShortPath())).getPixel(0, 0);
    }

    /** The colour that the pager draws at its middle. */
    private static int shownColour(ViewPagerActivity activity) {
        ViewPager pager = pager(activity);
        Bitmap drawn = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        // scrollX is the horizontal offset of the current page, so shifting the canvas back by it
        // draws that page at the bitmap's left edge. For example, with a 480 px pager and no page
        // margin, page 2 gives scrollX 960.
        canvas.translate(-pager.getScrollX(), 0);
        pager.draw(canvas);
        // The centre is used because FIT_CENTER can leave empty bands at the edges of a page.
        return drawn.getPixel(pager.getWidth() / 2, pager.getHeight() / 2);
    }

    /** Taps the FAB, then the item of its menu. */
    static void fab(ViewPagerActivity activity, int itemId) {
        ((ViewGroup) activity.findViewById(R.id.fab_speed_dial)).getChildAt(0).performClick();
        // The FAB's first child is the button that shows a PopupMenu. performIdentifierAction
        // fires that menu's item listener, which passes the item on to the activity's
        // MenuListener.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    }

    /** Waits for the save task that the progress dialog stands for, and returns the dialog after it. */
    static Dialog afterSave() throws InterruptedException {
        // Must be called right after the action that starts the save, while its progress dialog is
        // still the latest one.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Allows at most 500 × 20 ms, about 10 s. Sleeping lets the worker thread run, and idle()
        // runs the main-thread work it posts, including the dismiss.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        // After a successful save, this is the dialog posted on completion. If the save failed and
        // only a toast was shown, it is still the dismissed progress dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void assertSavedDialog(Dialog dialog, int page) throws IOException {
        // alertTitle is AppCompat's title id, so the saved dialog has to be an androidx
        // AlertDialog.
        assertEquals(dialog.getContext().getString(R.string.str_msg_photo_saved), text(dialog, androidx.appcompat.R.id.alertTitle));
        String path = text(dialog, android.R.id.message);
        // The message holds the saved file's path, which must pass through a DayWishes directory.
        assertTrue(path, path.contains(File.separator + "DayWishes" + File.separator));
        // Reads the written file back, which proves that the current page was saved and not some
        // other one.
        assertEquals(wishColour(page), BitmapFactory.decodeStream(new FileInputStream(path)).getPixel(0, 0));
    }

    @Test
    public void browsesOneImageAPageFromTheGivenPosition() throws IOException {
        Intent intent = launch();
        int count = Constants.arrListThumbnails.size();
        // With no position extra, the pager must fall back to page 0.
        intent.removeExtra(Constants.KEY_POSITION);
        ViewPagerActivity activity = open(intent);
        // The title is the 1-based page number over the count, so page 0 shows "1/count".
        assertEquals("1/" + count, title(activity));
        assertEquals(wishColour(0), shownColour(activity));
        swipeTo(activity, 1);
        assertEquals("2/" + count, title(activity));
        assertEquals(wishColour(1), shownColour(activity));

        activity = open(launch().putExtra(Constants.KEY_POSITION, 2));
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals("3/" + count, title(activity));
        assertEquals(wishColour(2), shownColour(activity));
    }

    @Test
    public void thumbnailTapMovesThePagerAndTheStripFollowsIt() {
        ViewPagerActivity activity = open(launch());
        RecyclerView strip = activity.findViewById(R.id.rvThumbnail);
        // Returns null unless item 2 is laid out, so the strip must show at least three
        // thumbnails.
        View thumbnail = strip.getLayoutManager().findViewByPosition(2);
        float x = thumbnail.getX() + thumbnail.getWidth() / 2f, y = thumbnail.getY() + thumbnail.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 10 ms apart form a single tap, which
        // RecyclerItemClickListener reports as onItemClick(2).
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, pager(activity).getCurrentItem());
        assertEquals("3/" + Constants.arrListThumbnails.size(), title(activity));

        int last = Constants.arrListThumbnails.size() - 1;
        // This precondition makes sure the next assertion proves that the strip scrolled to follow
        // the pager.
        assertTrue(((LinearLayoutManager) strip.getLayoutManager()).findLastCompletelyVisibleItemPosition() < last);
        swipeTo(activity, last);
        assertEquals(last, ((LinearLayoutManager) strip.getLayoutManager()).findLastCompletelyVisibleItemPosition());
    }

    @Test
    public void favouriteIsStoredOnceAPageAndOutlivesTheApp() {
        ViewPagerActivity activity = open(launch());
        String marked = activity.getString(R.string.str_mark_favourite), already = activity.getString(R.string.str_mark_favourite_validation);
        fab(activity, R.id.actionFavourite);
        assertEquals(marked, ShadowToast.getTextOfLatestToast());
        fab(activity, R.id.actionFavourite);
        // A second mark on the same page must be refused, not stored twice.
        assertEquals(already, ShadowToast.getTextOfLatestToast());
        swipeTo(activity, 1);
        fab(activity, R.id.actionFavourite);
        assertEquals(marked, ShadowToast.getTextOfLatestToast());
        // Both paths are stored in the order they were marked.
        assertEquals(Arrays.asList(Constants.arrListThumbnails.get(0).getImagePath(), Constants.arrListThumbnails.get(1).getImagePath()),
                AppPreferences.getFavouriteArray(activity));

        // A new activity reads the saved preferences, so page 0 is already a favourite there.
        activity = open(launch());
        fab(activity, R.id.actionFavourite);
        assertEquals(already, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hintShowsUntilClosedOrSwipedAway() {
        ViewPagerActivity activity = open(launch());
        assertTrue(activity.findViewById(R.id.ivhint).isShown());
        // Closing the hint hides both views and stores false, which the next launch checks.
        activity.findViewById(R.id.ivHintClose).performClick();
        assertFalse(activity.findViewById(R.id.ivhint).isShown());
        assertFalse(activity.findViewById(R.id.ivHintClose).isShown());
        assertFalse(open(launch()).findViewById(R.id.ivhint).isShown());

        // Turns the hint back on so the swipe path can be tested separately.
        AppPreferences.setHintMain(activity, true);
        activity = open(launch());
        assertTrue(activity.findViewById(R.id.ivHintClose).isShown());
        swipeTo(activity, 1);
        // Swiping alone also hides the hint and stores false.
        assertFalse(activity.findViewById(R.id.ivhint).isShown());
        assertFalse(AppPreferences.getHintMain(activity));
    }

    @Test
    public void downloadSavesThePageBehindTheAdGate() throws Exception {
        ViewPagerActivity activity = open(launch());
        // Moves off page 0, so a save of the wrong page would fail the colour check.
        swipeTo(activity, 1);
        fab(activity, R.id.actionDownload);
        assertSavedDialog(afterSave(), 1);
    }

    @Test
    public void downloadThatCannotWriteSaysSo() throws Exception {
        ViewPagerActivity activity = open(launch());
        // Replaces Constants.storageDirectory through reflection with an existing plain file.
        // mkdirs then fails and the FileOutputStream in SaveImage throws, which drives the error
        // path.
        Field storage = Constants.class.getDeclaredField("storageDirectory");
        storage.setAccessible(true);
        Object saved = storage.get(null);
        File notADirectory = new File(activity.getCacheDir(), "file");
        assertTrue(notADirectory.createNewFile());
        storage.set(null, notADirectory.getPath());
        try {
            fab(activity, R.id.actionDownload);
            afterSave();
            assertEquals("Error! Please try again.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so the changed static does not outlast this test, even when an
            // assertion fails.
            storage.set(null, saved);
        }
    }

    @Test
    public void shareSendsThePageToTheChooser() throws Exception {
        ViewPagerActivity activity = open(launch());
        swipeTo(activity, 2);
        fab(activity, R.id.actionShare);
        // Share also goes through the save task and its progress dialog before the chooser starts.
        afterSave();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opens the content URI through the app's FileProvider and matches it against page 2,
        // proving the shared file is the current page.
        assertEquals(wishColour(2), BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(image)).getPixel(0, 0));
    }

    @Test
    public void optionsMenuOpensAboutAndGoesBack() {
        ViewPagerActivity activity = open(launch());
        RoboMenu menu = new RoboMenu(activity);
        // onCreateOptionsMenu is called directly on a RoboMenu, since no real action bar menu is
        // built.
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_about)));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // versionName comes from the build configuration, and About must include it.
        assertTrue(text(about, android.R.id.message).contains("1.0"));
        // Home, the action bar's up button, must finish the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landscapeHidesTheActionBar() {
        // The "+land" qualifier makes the first configuration landscape.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<ViewPagerActivity> controller = Robolectric.buildActivity(ViewPagerActivity.class, launch()).setup();
        assertFalse(controller.get().getSupportActionBar().isShowing());
        Configuration configuration = new Configuration(controller.get().getResources().getConfiguration());
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        // controller.get() is read again after each change, so the check works whether or not the
        // activity was recreated.
        controller.configurationChange(configuration);
        assertTrue(controller.get().getSupportActionBar().isShowing());
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(configuration);
        assertFalse(controller.get().getSupportActionBar().isShowing());
    }

    @Test
    public void bannersAndTheBaseInterstitialWork() {
        ViewPagerActivity activity = open(launch());
        FrameLayout first = new FrameLayout(activity), second = new FrameLayout(activity);
        activity.addContentView(first, new FrameLayout.LayoutParams(-1, -2));
        activity.addContentView(second, new FrameLayout.LayoutParams(-1, -2));
        // Covers both ways of loading a banner, through the helper object and through the
        // activity.
        new AdMobUtils(activity).loadBanner(first);
        activity.loadBanner(second);
        // Idling runs any posted work that adds the AdView to its container.
        shadowOf(getMainLooper()).idle();
        assertTrue(first.getChildAt(0) instanceof AdView);
        assertTrue(second.getChildAt(0) instanceof AdView);
        activity.loadBannerAd((AdView) second.getChildAt(0));

        boolean[] closed = {false};
        activity.loadInterstitialAd(flag -> closed[0] = flag);
        activity.loadInterstitialAd();
        activity.showInterstitialAd();
        // The close callback must have run by the time showInterstitialAd returns.
        assertTrue(closed[0]);
    }

    @Test
    public void destroyClearsTheCache() throws Exception {
        ActivityController<ViewPagerActivity> controller = Robolectric.buildActivity(ViewPagerActivity.class, launch()).setup();
        File cache = controller.get().getCacheDir();
        File nested = new File(cache, "folder/file");
        assertTrue(nested.getParentFile().mkdirs() && nested.createNewFile());
        // Drives the full lifecycle to onDestroy, which must empty the cache.
        controller.pause().stop().destroy();
        // The cache directory itself remains, but its nested folder and file are gone.
        assertEquals(0, cache.list().length);
    }
}
