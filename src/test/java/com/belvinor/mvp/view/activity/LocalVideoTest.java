/*
 * Robolectric tests for LocalVideoActivity, which lists videos from MediaStore. The first test
 * registers a fake MediaStore provider that answers the external video URI with a two-row cursor.
 * It starts the activity, runs the main looper for 200 ms, checks that the list adapter holds both
 * rows and the progress bar is gone, then clicks the second row and checks the intent that starts
 * LivePlayerActivity. The second test registers no provider and expects the empty view.
 */
package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.adapter.LocalVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {

    @Test
    public void listsMediaStoreVideosAndPlaysOne() {
        // The columns are the MediaStore video columns, and each row added below must give its
        // values in this same order.
        MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE});
        // Row order matters: position 1 in the click further down is the second row, b.mkv.
        videos.addRow(new Object[]{1, "/sdcard/Movies/a.mp4", "a", "video/mp4", "a.mp4", 2048L});
        videos.addRow(new Object[]{2, "/sdcard/Movies/b.mkv", "b", "video/x-matroska", "b.mkv", 4096L});
        // Robolectric binds this provider to the MediaStore authority, so the activity's resolver
        // queries reach it instead of a real media store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                // Only the external video URI gets the cursor; a query for any other URI gets
                // null.
                return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : null;
            }
            // Query is the only method the test needs, so the others return null or 0.
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });

        LocalVideoActivity a = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        // Runs the tasks posted to the main looper within the next 200 ms, so the list is filled
        // and the progress bar hidden before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView rv = a.findViewById(R.id.localvideo_list);
        LocalVideoAdapter adapter = (LocalVideoAdapter) rv.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar_ll).getVisibility());

        // Calls the adapter's listener directly with position 1, the b.mkv row, instead of tapping
        // a view.
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), next.getComponent().getClassName());
        // The path comes from the DATA column, and the title from DISPLAY_NAME ("b.mkv"), not from
        // TITLE ("b").
        assertEquals("/sdcard/Movies/b.mkv", next.getStringExtra("path"));
        assertEquals("b.mkv", next.getStringExtra("title"));
        assertEquals("tv", next.getStringExtra("playerType"));
    }

    @Test
    public void noVideosShowsEmptyView() {
        // No provider is registered here, so the activity finds no videos.
        LocalVideoActivity a = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, a.findViewById(R.id.local_empty_rl).getVisibility());
    }
}
