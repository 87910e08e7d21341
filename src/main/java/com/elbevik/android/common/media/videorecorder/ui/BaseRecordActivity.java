/*
 * Base for recording screens: one reusable progress dialog that cannot be cancelled, runtime
 * permission requests through EasyPermissions with request code 1, a dialog leading to the app
 * settings, and the mapping of a touch rectangle on the preview to camera area coordinates.
 * Results of the system permission prompt are forwarded to EasyPermissions, which calls back
 * onPermissionsGranted or onPermissionsDenied; both are empty here for subclasses to override.
 */
package com.elbevik.android.common.media.videorecorder.ui;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elbevik.app.framework.R;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录制页的基类：进度对话框和权限申请（请求码1）
 */
public abstract class BaseRecordActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    protected final String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    protected void showProgressDialog(String title, String message) {
        // Created once and reused, so later calls only change the title and message of the same
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 申请权限，已全部授权时直接回调onPermissionsGranted
     */
    protected void checkAndRequestPermissions(String rationale, String[] perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            // When all permissions are already held, the grant callback runs at once with code 1
            // and every requested permission, as it would after a prompt.
            onPermissionsGranted(1, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, rationale, 1, perms);
        }
    }

    protected void showPermissionSettingsDialog(String rationale) {
        new AppSettingsDialog.Builder(this, rationale).setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative), null)
                .setRequestCode(1).build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The touch rectangle mapped from the preview's pixels to the camera range -1000 to 1000 and
     * clamped to that range on every side; clamping may leave it empty.
     */
    protected static Rect toCameraArea(Rect touchRect, View preview) {
        // Example: on a 1000x500 preview, left 250 maps to 250*2000/1000-1000 = -500 and top 125
        // to 125*2000/500-1000 = -500; float division keeps fractions until the cast truncates
        // toward zero.
        Rect areaRect = new Rect(
                (int) (touchRect.left * 2000f / preview.getWidth() - 1000),
                (int) (touchRect.top * 2000f / preview.getHeight() - 1000),
                (int) (touchRect.right * 2000f / preview.getWidth() - 1000),
                (int) (touchRect.bottom * 2000f / preview.getHeight() - 1000));
        // Each edge is clamped on its outer side only; e.g. left 1100, right 1200 becomes left
        // 1100, right 1000.
        if (areaRect.right > 1000)
            areaRect.right = 1000;
        if (areaRect.bottom > 1000)
            areaRect.bottom = 1000;
        if (areaRect.left < -1000)
            areaRect.left = -1000;
        if (areaRect.top < -1000)
            areaRect.top = -1000;
        return areaRect;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down so the dialog does not outlive its window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
