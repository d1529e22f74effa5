package i2tech.daywishes;

import static android.os.Looper.getMainLooper;
import static i2tech.daywishes.ViewPagerActivityTest.afterSave;
import static i2tech.daywishes.ViewPagerActivityTest.assertSavedDialog;
import static i2tech.daywishes.ViewPagerActivityTest.fab;
import static i2tech.daywishes.ViewPagerActivityTest.launch;
import static i2tech.daywishes.ViewPagerActivityTest.open;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** In a class of its own: the AdMob SDK reports its load failure only in the first test of a JVM. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdFallbackTest {
    @Test
    public void afterAdMobFailsDownloadGoesThroughTheFBInterstitial() throws Exception {
        ViewPagerActivity activity = open(launch());
        // The SDK, with no network, gives up after about a minute of the clock.
        for (int i = 0; i < 300 && !activity.isAdMobLoadFailed; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertTrue(activity.isAdMobLoadFailed);
        fab(activity, R.id.actionDownload);
        assertSavedDialog(afterSave(), 0);
    }
}
