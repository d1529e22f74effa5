/*
 * Static dialog helpers for activities. They cover one shared progress dialog that is shown and
 * dismissed through this class, an About box that shows the installed versionName, and a
 * non-cancelable OK dialog that hosts a FB rectangle ad and reports the button through
 * IDialogListener.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import i2tech.daywishes.R;

public class DialogUtils {
    /**
     * The OK dialog below always passes true.
     */
    public interface IDialogListener {
        void onClick(boolean flag);
    }

    /** Static, so the task that dismisses it needs no reference to it. */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity, String message) {
        // Closes any earlier progress dialog first, so the single static field never loses track
        // of one that is still showing.
        dismissProgressDialog();
        // Indeterminate and not cancelable, so Back cannot close it; only dismissProgressDialog
        // does.
        progressDialog = ProgressDialog.show(activity, null, message, true, false);
    }

    public static void dismissProgressDialog() {
        // The null check makes extra calls harmless, including calls before any show. Clearing the
        // field drops the reference to the activity's dialog.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    public static void openDialogAboutUs(Activity activity) {
        // Stays empty if the package lookup fails, so the About text then shows no version.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.str_about, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The title and message above a FB rectangle ad; OK closes it and calls the listener.
     */
    public static void openDialogRectangleAd_OK(Activity activity, String title, String message, IDialogListener listener) {
        AdView adView = new AdView(activity, AdConfig.FB_RECTANGLE, AdSize.RECTANGLE_HEIGHT_250);
        // The dialog is shown without waiting for this load to finish.
        adView.loadAd();
        // Not cancelable, so the listener is reached only through the OK button.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(adView)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onClick(true))
                .show();
    }
}
