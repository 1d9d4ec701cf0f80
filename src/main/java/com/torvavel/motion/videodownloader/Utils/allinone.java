package com.torvavel.motion.videodownloader.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * Helpers for the saved-videos screen: tells video files by their extension and shares one.
 */
public class allinone
{
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".webm", ".mkv", ".mov", ".m4v", ".avi", ".flv"};

    public static boolean isVideo(String path)
    {
        String lowerPath = path.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS)
        {
            if (lowerPath.endsWith(extension))
                return true;
        }
        return false;
    }

    /**
     * Starts a chooser that sends the file at path to another app.
     */
    public static void mediaShare(String path, Activity activity)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(share, "Share"));
    }
}
