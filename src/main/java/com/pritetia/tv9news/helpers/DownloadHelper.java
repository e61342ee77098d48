/*
 * Prepares DownloadManager requests that save a video under a named folder in the shared Pictures
 * directory. GetDownloadRequest sets network, roaming, title and notification options, then calls
 * permissionGiven, and only if that reports true creates the folder and sets the destination file.
 * Both permission checks and requests go through the static MainActivity.mainActivity, which must
 * be set before any call. The request is returned, not enqueued.
 */
package com.pritetia.tv9news.helpers;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.pritetia.tv9news.MainActivity;

import java.io.File;

public class DownloadHelper {

    private final String DIRECTORY_NAME = "NEWSAPP";

    /**
     * Below Android Q it checks the storage write permission, asking for it with the location
     * permissions if missing, then returns the grant state read right after; requestPermissions
     * does not wait for the user's answer, so a first call that triggers the dialog still sees the
     * earlier state. From Q on it asks only for location when missing and then returns true.
     */
    private boolean permissionGiven() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(MainActivity.mainActivity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        MainActivity.mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
            return ActivityCompat.checkSelfPermission(MainActivity.mainActivity.getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            if (ActivityCompat.checkSelfPermission(MainActivity.mainActivity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        MainActivity.mainActivity, new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
            return true;
        }
    }

    /**
     * mkdir creates only the last folder level, relying on the public Pictures directory existing;
     * its boolean result is not checked.
     */
    private void DirectoryHandler() {
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + DIRECTORY_NAME + "/");
        if (!root.exists()) root.mkdir();
    }

    /**
     * Only spaces in the title are turned into underscores for the file name, for example "Morning
     * News" becomes /NEWSAPP/Morning_News.mp4 under Pictures; other characters pass through
     * unchanged.
     */
    public DownloadManager.Request GetDownloadRequest(String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(true);
        request.setTitle(title);
        // When this reports false, no destination is set on the request.
        if (permissionGiven()) {
            DirectoryHandler();
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator + DIRECTORY_NAME + File.separator + title.replace(' ', '_') + ".mp4");
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return request;
    }
}
