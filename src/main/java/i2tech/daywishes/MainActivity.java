/*
 * Runs at launch with no layout of its own. It rebuilds the shared static thumbnail list from the
 * listing of the asset folder, starts the pager at index 0, and finishes, so Back from the pager
 * does not return here.
 */
package i2tech.daywishes;

import Bean.ThumbnailBean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;

import utils.Constants;

/**
 * The launcher: fills Constants.arrListThumbnails with the images in assets/CategoryImages and opens
 * ViewPagerActivity on the first one.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new list on each launch, so a relaunch replaces the entries rather than appending to
        // them.
        Constants.arrListThumbnails = new ArrayList<>();
        try {
            // Entries keep the order that AssetManager.list returns. If listing throws, the list
            // stays empty and the pager still opens.
            for (String file : getAssets().list(Constants.folderCategory))
                Constants.arrListThumbnails.add(new ThumbnailBean(
                        String.format(Constants.imagePath, Constants.folderCategory, file),
                        Constants.folderCategory + "/" + file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        startActivity(new Intent(this, ViewPagerActivity.class).putExtra(Constants.KEY_POSITION, 0));
        // Finishing straight after startActivity takes this activity off the back stack.
        finish();
    }
}
