/*
 * Walks a single Permission object through each path with three permissions and request code 42.
 * When everything is granted, check runs the task at once and requests nothing. When some are
 * denied, it requests only the missing ones and does not run the task. The grant callback runs the
 * task and shows a success toast, and the denial callback only shows a toast.
 */
package com.torvavel.motion.videodownloader.Utils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.torvavel.motion.videodownloader.save;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Test
    public void runsFuncOnlyWhenEveryPermissionIsHeld() {
        save activity = Robolectric.buildActivity(save.class).setup().get();
        ShadowApplication application = shadowOf(activity.getApplication());
        // A one-element array lets the anonymous Runnable change a counter that the enclosing
        // method must hold as effectively final.
        final int[] runs = {0};
        Permission permission = new Permission(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA},
                new Runnable() {
                    @Override
                    public void run() {
                        runs[0]++;
                    }
                }, 42);

        application.grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        permission.check(activity);
        assertEquals(1, runs[0]);
        // Null here means no permission request was sent.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        application.denyPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        permission.check(activity);
        assertEquals(1, runs[0]);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // READ_EXTERNAL_STORAGE is still granted, so only the two denied permissions are
        // requested, in their declared order.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, request.requestedPermissions);
        assertEquals(42, request.requestCode);

        // Simulates the system reporting the request as granted, which should run the task a
        // second time.
        permission.grantedPermission(activity);
        assertEquals(2, runs[0]);
        assertEquals("The Application has been granted Successful.", ShadowToast.getTextOfLatestToast());

        // The denial path must not run the task, so the count stays at 2.
        permission.notgrantedPermission(activity);
        assertEquals(2, runs[0]);
        assertEquals("The app was not allowed to write to your storage. Hence, it cannot function properly. "
                + "Please consider granting it this permission", ShadowToast.getTextOfLatestToast());
    }
}
