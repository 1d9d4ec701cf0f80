/*
 * Runs a callback once a set of runtime permissions is held, and requests any that are missing.
 * check tests each permission on Android 6.0 and later, and runs the callback at once only when
 * all of them are already granted. Otherwise the owning activity must pass the permission result
 * to grantedPermission or notgrantedPermission, which runs the callback or shows a refusal
 * message. The requestCode given to the constructor lets the activity match that result to this
 * object.
 */
package com.torvavel.motion.videodownloader.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.Arrays;

public class Permission
{
    private int requestCode;
    private Runnable func;
    private String[] hasThisPermission = new String[]{};

    public Permission(String[] hasThisPermission, Runnable func, int requestCode) {
        this.hasThisPermission = hasThisPermission;
        this.func = func;
        this.requestCode = requestCode;
    }

    public void check(Activity activity)
    {
        // Below API level 23 permissions are granted at install time, so the callback runs with no
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            String[] notGrantedPermision = new String[]{};
            for (String aHasThisPermission : hasThisPermission)
            {
                boolean isGrantedPermission = ContextCompat.checkSelfPermission(activity, aHasThisPermission) == PackageManager.PERMISSION_GRANTED;
                if (!isGrantedPermission) {
                    // Every missing permission is requested. When any is missing, func does not run
                    // here and must be started through grantedPermission.
                    notGrantedPermision = Arrays.copyOf(notGrantedPermision, notGrantedPermision.length + 1);
                    notGrantedPermision[notGrantedPermision.length - 1] = aHasThisPermission;
                }
            }

            // One request covers every missing permission; with two permissions of which one is
            // granted, the array holds only the other.
            if (notGrantedPermision.length > 0) {
                ActivityCompat.requestPermissions(activity, notGrantedPermision, requestCode);
            } else {
                // Permission has already been granted
                this.func.run();
            }
        } else {
            this.func.run();
        }
    }

    public void grantedPermission(Activity activity) {
        if (this.func != null) {
            this.func.run();
        }
        // The toast is shown even when func is null.
        Toast.makeText(activity, "The Application has been granted Successful.", Toast.LENGTH_SHORT).show();
    }

    public void notgrantedPermission(Activity activity) {
        Toast.makeText(activity, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_SHORT).show();
    }
}
