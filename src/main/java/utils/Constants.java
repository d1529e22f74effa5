/*
 * Shared static values for the app: the thumbnail list used by the pager screens, storage and
 * asset path formats, intent extra keys, share-text strings, and three parallel arrays describing
 * other apps. Every field is static and, apart from the arrays' contents, reassignable from
 * anywhere.
 */
package utils;

import Bean.ThumbnailBean;

import android.os.Environment;

import i2tech.daywishes.R;

import java.io.File;
import java.util.ArrayList;

public class Constants {
    /**
     * Filled elsewhere. ViewPagerActivity indexes it with the selected position for pages,
     * thumbnails and the image to save.
     */
    public static ArrayList<ThumbnailBean> arrListThumbnails;
    static String storageDirectory = Environment.getExternalStorageDirectory() + File.separator + "DayWishes";
    /**
     * imagePath takes two %s arguments, a folder name such as folderCategory and a file name,
     * forming an asset URL.
     */
    public static String imagePath = "file:///android_asset/%s/%s", folderCategory = "CategoryImages", folderName = "";
    static String strEmailSubject = "The Awesome Day Wishes Quotes app", strEmailBody = "The Day Wishes Quotes app i found at";
    public static String KEY_TITLE = "ActionbarTitle";
    /**
     * Intent extra key for the page index that ViewPagerActivity reads, defaulting to 0.
     */
    public static String KEY_POSITION = "SelectedPosition";

    public static String MoreAppLink = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

    /**
     * The name, package and thumbnail arrays are parallel, 11 entries each, matched by index. The
     * last package entry is MoreAppLink, not a package name.
     */
    public static String[]
            arrAppName = new String[]{"Valentines Quotes", "Love Quotes", "Rangoli Design", "Pic Slice", "Mehndi Design", "Diwali Frames", "Xmas Frames", "Profile Pic", "Photo Mixer", "Photo Crop", "More Apps.."},
            arrAppPackageName = new String[]{"i2tech.valentinedayquotes", "i2tech.lovequotes", "i2tech.rangolidesign", "i2tech.piclice", "i2tech.mehndidesign", "i2tech.diwaliphotoframes", "i2tech.christmasphotoframes", "i2tech.avtar.collage", "i2tech.photomixer.creator", "i2tech.photocropper", MoreAppLink};
    public static int[] arrAppThumb = new int[]{R.drawable.icon27, R.drawable.icon15, R.drawable.icon6, R.drawable.icon14, R.drawable.icon12, R.drawable.icon7, R.drawable.icon8, R.drawable.icon4, R.drawable.icon2, R.drawable.icon1, R.drawable.ic_more};

}
