/*
 * Checks that requestSavePermission, with both storage permissions denied, opens the permission
 * SDK's PermissionActivity instead of calling back. That activity asks Android for the
 * permissions, and refusing both must call onPermissionFail. The API server is started once for
 * the class.
 */
package com.beltemex.absservice.utils.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.epermission.PermissionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonPermissionSdkHelperTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    @Test
    public void savingAskForStorageAndReportsARefusal() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous callback record which method ran.
        String[] result = new String[1];

        CommonPermissionSdkHelper.requestSavePermission(activity, new CommonPermissionSdkHelper.PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                result[0] = "success";
            }

            @Override
            public void onPermissionFail() {
                result[0] = "fail";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Null shows that neither callback ran before the user answered.
        assertNull(result[0]);

        // the storage permissions are not held: the SDK's page asks Android, and the user refuses
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // The shadow records the last requestPermissions call; here index 1 must be the
        // write-storage permission.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
        // Robolectric shows no system dialog, so the refusal is given by calling the result method
        // directly. The two DENIED entries line up by index with the asked permissions.
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Lets any main-thread work caused by the result run before the callback is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("fail", result[0]);
    }
}
