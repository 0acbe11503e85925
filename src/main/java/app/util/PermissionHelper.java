/*
 * Checks and requests, as one set, the camera, external storage read and write, and audio
 * recording permissions. hasMediaPermissions is true only when all four are granted.
 * requestMediaPermissions asks for all four in one system prompt, and the outcome arrives in the
 * activity's onRequestPermissionsResult under the given permissionCode.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

// Permission Helper
public class PermissionHelper {
    public static boolean hasMediaPermissions(Activity activity){
        // Each check uses the application context; a denial of any single permission makes the
        // result false.
        int cameraPermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.CAMERA);
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE);
        int recordAudioPermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(),Manifest.permission.RECORD_AUDIO);
        return (cameraPermission == PackageManager.PERMISSION_GRANTED && writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED && readExternalStoragePermission == PackageManager.PERMISSION_GRANTED && recordAudioPermission == PackageManager.PERMISSION_GRANTED);
    }

    public static void requestMediaPermissions(Activity activity, final int permissionCode) {
        ActivityCompat.requestPermissions(activity,  new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, permissionCode);
    }

}
