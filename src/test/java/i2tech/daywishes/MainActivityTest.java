/*
 * Runs the launcher under Robolectric and checks three things. It starts the pager at position 0,
 * the shared list it builds matches the asset folder on disk entry for entry, and the pager opened
 * with that same intent shows its main views while the launcher is finishing.
 */
package i2tech.daywishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherOpensThePagerOnEveryWishImage() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // Robolectric records the started intent instead of launching it, and this call takes that
        // recorded intent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra(Constants.KEY_POSITION, -1));
        // The relative path is resolved against the working directory, so the test has to run from
        // the module folder. Sorting means the launcher's list must be in alphabetical name order
        // for the per-index checks to pass.
        String[] files = new File("src/main/assets/CategoryImages").list();
        Arrays.sort(files);
        assertEquals(files.length, Constants.arrListThumbnails.size());
        for (int i = 0; i < files.length; i++) {
            assertEquals("file:///android_asset/CategoryImages/" + files[i], Constants.arrListThumbnails.get(i).getImagePath());
            assertEquals("CategoryImages/" + files[i], Constants.arrListThumbnails.get(i).getImageShortPath());
        }

        // Reuses the launcher's own intent, so the pager reads the list that was just filled.
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.pager).isShown());
        assertTrue(activity.findViewById(R.id.rvThumbnail).isShown());
        assertTrue(activity.findViewById(R.id.fab_speed_dial).isShown());
        // True because MainActivity calls finish inside onCreate.
        assertTrue(launcher.isFinishing());
    }
}
