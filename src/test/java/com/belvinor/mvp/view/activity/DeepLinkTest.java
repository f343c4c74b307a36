package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links of the app's scheme (belvinor://), resolved by the system and handled by the schema screens. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static Intent link(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    @Test
    public void aVodLinkOpensThePlayerOnItsFilm() {
        VodSchemaActivity schema = Robolectric.buildActivity(VodSchemaActivity.class, link("belvinor://vod?videoId=12&channelId=3&position=1")).setup().get();
        Intent player = shadowOf(schema).getNextStartedActivity();
        assertEquals(VodPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(12, player.getIntExtra("filmLibraryId", 0));
        assertEquals(3, player.getIntExtra("themeId", 0));
        assertEquals(1, player.getIntExtra("position", 0));
        assertTrue(schema.isFinishing());
    }

    @Test
    public void aVodScreenStartedWithoutALinkOpensNothing() {
        VodSchemaActivity schema = Robolectric.buildActivity(VodSchemaActivity.class).setup().get();
        assertNull(shadowOf(schema).getNextStartedActivity());
        assertFalse(schema.isFinishing());
    }
}
