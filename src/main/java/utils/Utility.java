/*
 * File and intent helpers for the wish images. They decode a bitmap from an asset path, write a
 * bitmap out as PNG under the shared storage folder, hand a saved file to the share chooser
 * through FileProvider, and empty the cache directory. The path that SaveImage returns is the form
 * that shareImage takes.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utility {
    public static Bitmap loadBitmapFromAssetsNew(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream returns null for data it cannot decode. The stream is closed by
            // try-with-resources in every case.
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Writes the bitmap as name.png under Constants.storageDirectory and returns the file's path.
     */
    public static String SaveImage(Context context, Bitmap bitmap, String name) throws IOException {
        File directory = new File(Constants.storageDirectory);
        // The result is not checked. If the folder cannot be made, for example because the path is
        // a plain file, the FileOutputStream below throws IOException to the caller.
        directory.mkdirs();
        // The same name always maps to the same file, so saving again overwrites it.
        File file = new File(directory, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Opens the share chooser with the image file, handed on through the app's FileProvider.
     */
    public static void shareImage(Context context, String path) {
        // FileProvider throws IllegalArgumentException if the authority is not a declared provider
        // or the file lies outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, Constants.strEmailSubject)
                .putExtra(Intent.EXTRA_TEXT, Constants.strEmailBody + " https://play.google.com/store/apps/details?id=" + context.getPackageName())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the system's default chooser title.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Deletes everything in the app's cache folder.
     */
    public static void clearApplicationCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File directory) {
        File[] files = directory.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, and that ends the
        // recursion.
        if (files == null) return;
        for (File file : files) {
            // Depth-first: a directory's contents go before File.delete is called on it, since
            // delete fails on a non-empty directory. The cache directory itself is kept.
            deleteContents(file);
            file.delete();
        }
    }
}
