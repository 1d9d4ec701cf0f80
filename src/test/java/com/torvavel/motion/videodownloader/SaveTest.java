/*
 * Robolectric tests for the saved-videos screen. Each test first makes empty files with chosen
 * modification times in a "vimeo" folder under external storage, then launches the app's launcher
 * activity. Helpers lay out the RecyclerView to reach row views and fire a row's popup menu item.
 * The tests then check list order, the empty-list text, the up button, playback, delete and share.
 */
package com.torvavel.motion.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * The file stays empty because only its name and modification time matter. The assertion fails
     * if the file already exists.
     */
    private File video(String name, long lastModified) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "vimeo");
        folder.mkdirs();
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        // Times are in milliseconds. The expected list order comes from them, for example
        // 3,000,000 > 2,000,000 > 1,000,000 gives new, middle, old.
        file.setLastModified(lastModified);
        return file;
    }

    /** Starts the launcher activity that the manifest declares, as Android does. */
    private save launch() throws Exception {
        // Resolving the class through the manifest's launch intent tests whichever activity is
        // declared as launcher. asSubclass throws if that activity is not a save.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torvavel.motion.videodownloader");
        Class<? extends save> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(save.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private View row(save activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the layout manager has no child views, and
        // findViewByPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String name(View row) {
        return ((TextView) row.findViewById(R.id.uname)).getText().toString();
    }

    private void chooseOption(View row, int itemId) {
        row.findViewById(R.id.textViewOptions).performClick();
        // The popup opened by the click is picked up as the most recently shown one.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(itemId, 0);
        // Idling the main looper runs any work posted by the menu action before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsVideosNewestFirstAndUpFinishes() throws Exception {
        // Files are created out of time order, so the test checks sorting rather than creation
        // order.
        video("old.mp4", 1_000_000L);
        video("new.mp4", 3_000_000L);
        video("middle.3gp", 2_000_000L);
        save activity = launch();

        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("new.mp4", name(row(activity, 0)));
        assertEquals("middle.3gp", name(row(activity, 1)));
        assertEquals("old.mp4", name(row(activity, 2)));
        // With videos present, the empty-list text t1 is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.t1).getVisibility());
        assertEquals("Downloads", activity.getSupportActionBar().getTitle().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up button is the toolbar's ImageButton child, and pressing it is expected to finish
        // the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutFolderShowsNoVideosText() throws Exception {
        // No files are created here, so the folder is absent.
        save activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.t1).getVisibility());
    }

    @Test
    public void clickOnRowPlaysThatVideo() throws Exception {
        video("first.mp4", 1_000_000L);
        File second = video("second.mp4", 2_000_000L);
        save activity = launch();

        // Row 0 is second.mp4 because it is the newer file.
        row(activity, 0).findViewById(R.id.card_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(vidview.class.getName(), started.getComponent().getClassName());
        assertEquals(second.getAbsolutePath(), started.getStringExtra("path"));

        // The captured intent is replayed into vidview to check that it reads the "path" extra and
        // starts playback.
        vidview player = Robolectric.buildActivity(vidview.class, started).setup().get();
        VideoView view = player.findViewById(R.id.vidView);
        assertEquals(second.getAbsolutePath(), shadowOf(view).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void deleteRemovesRowAndFile() throws Exception {
        File kept = video("kept.mp4", 1_000_000L);
        File deleted = video("deleted.mp4", 2_000_000L);
        save activity = launch();

        // Row 0 is the newer deleted.mp4, and menu1 is the delete option.
        chooseOption(row(activity, 0), R.id.menu1);

        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("kept.mp4", name(row(activity, 0)));
    }

    @Test
    public void shareStartsChooserWithFile() throws Exception {
        File first = video("first.mp4", 1_000_000L);
        video("second.mp4", 2_000_000L);
        save activity = launch();

        // Row 1 is the older first.mp4, and menu2 is the share option.
        chooseOption(row(activity, 1), R.id.menu2);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(first), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
