/*
 * Checks that app links reach the right screen with the right extras. link() lets the package
 * manager pick the activity that handles a VIEW intent for the URI. opened() then runs that schema
 * screen through start-up, requires it to finish, and returns the intent it started. Shared links
 * are first built by VideoPlayerUtils and URL-decoded, as a share page would read them. Two cases
 * cover failure: a channel link that lacks numbers only shows a toast, and a film screen started
 * without a link starts nothing and stays open.
 */
package com.belvinor.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belvinor.constant.ConstParams;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.utils.VideoPlayerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;

/** Links of the app (com.belvinor:// as VideoPlayerUtils builds them, and belvinor://activity), resolved by the system and handled by the schema screens. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Resolves the URI the way the system would, so each test also proves some activity matches
     * the link. If nothing matches, resolveActivity returns null and reading target.activityInfo
     * throws, which fails the test.
     */
    private static Intent link(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /**
     * Runs create, start and resume on the screen that handles the link. Every handled link must
     * finish that screen. The returned intent is the first activity the screen started, or null if
     * it started none.
     */
    private static Intent opened(Class<? extends android.app.Activity> screen, String uri) {
        android.app.Activity schema = Robolectric.buildActivity(screen, link(uri)).setup().get();
        assertTrue(schema.isFinishing());
        return shadowOf(schema).getNextStartedActivity();
    }

    @Test
    public void aChannelLinkOpensThePlayerOnThatChannel() {
        // The link carries indexes, ids, a percent-encoded name, and one source URL and one source
        // code as indexed Size/Item0 pairs. The assertions below are what the screen parses back
        // out of them.
        Intent player = opened(SchemaActivity.class, "com.belvinor://sjdsgqzb/player?mCurentItem=1&mCurentTvIndex=2&televisionId=101&columnId=1"
                + "&classificationId=3&name=%E6%96%B0%E9%97%BB%E4%B8%80%E5%8F%B0&televisionType=0&playerType=default"
                + "&sourceUrlSize=1&sourceUrlItem0=http%3A%2F%2F127.0.0.1%2Fstream%2F101-main.m3u8&sourceCodeSize=1&sourceCodeItem0=101-main");
        assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("share", player.getStringExtra("type"));
        assertEquals(2, player.getIntExtra("mCurentTvIndex", 0));
        TvModel model = player.getParcelableExtra("model");
        assertEquals("新闻一台", model.getName());
        assertEquals(List.of("101-main"), model.getSourceCodes());
        // The same model is also left in the ConstParams singleton, so code that reads the channel
        // from there sees the linked one.
        assertEquals(model, ConstParams.getInstance().getTvModel());
    }

    @Test
    public void aSharedChannelKeepsTheQueryOfItsSourceUrls() throws Exception {
        // The query holds '+' and a trailing '='. These change under form decoding or key=value
        // splitting, so getting this exact URL back shows the share link carries it through
        // intact.
        String url = "http://127.0.0.1/live.m3u8?id=101&token=a+b=";
        TvModel tv = new TvModel();
        tv.setData(101, 1, 3, "", "", "新闻一台", "", "101", "", "list_1", "", "", url, 0, List.of(url), List.of("101-main"), "", "");
        // the link as a share page reads it from its android_schema value
        String shared = URLDecoder.decode(VideoPlayerUtils.getInstance().sharePlayerUrl(tv, 1, 2), "utf-8");
        // The share link is URL-decoded once before opening. The source URL inside it must survive
        // both that decoding and the screen's own parsing.
        TvModel model = opened(SchemaActivity.class, shared).getParcelableExtra("model");
        assertEquals(url, model.getSource());
        assertEquals(List.of(url), model.getSourceUrls());
    }

    @Test
    public void gameShortVideoAndActivityLinksGoWhereTheyName() {
        // In the game path's query, "_janus_" stands where an "&" would otherwise end the link's
        // own parameter. The expected path shows the screen turns it back into "&".
        Intent game = opened(SchemaActivity.class, "com.belvinor://sjdsgqzb/player?gamePath=http%3A%2F%2F127.0.0.1%2Fg%3Fa%3D1_janus_b%3D2&gameTitle=G");
        assertEquals("http://127.0.0.1/g?a=1&b=2", game.getStringExtra("path"));
        assertEquals("game", game.getStringExtra("playerType"));
        // A link with both shortVideoId and gamePath starts the splash screen, not the game
        // player.
        Intent splash = opened(SchemaActivity.class, "com.belvinor://sjdsgqzb/player?shortVideoId=77&gamePath=x");
        assertEquals(SplanshActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("77", splash.getStringExtra("shortVideoId"));
        Intent start = opened(ActivitySchemaActivity.class, "belvinor://activity");
        assertEquals(SplanshActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("isActivityShare", false));
    }

    @Test
    public void aChannelLinkWithAMissingNumberOnlyToasts() {
        // Only televisionId is given, so the other numbers the player needs are absent. The screen
        // is built directly rather than through opened(), because this test does not require it to
        // finish.
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, link("com.belvinor://sjdsgqzb/player?televisionId=101")).setup().get();
        assertEquals("无法进入播放页,请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(schema).getNextStartedActivity());
    }

    @Test
    public void aSharedFilmLinkOpensThePlayerOnItsFilm() throws Exception {
        // the link as a share page reads it from its android_schema value
        String shared = URLDecoder.decode(VideoPlayerUtils.getInstance().sharePlayerUrlVod(12, 3, 1), "utf-8");
        // The three numbers passed to sharePlayerUrlVod (12, 3, 1) come back as the filmLibraryId,
        // themeId and position extras.
        Intent player = opened(VodSchemaActivity.class, shared);
        assertEquals(VodPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(12, player.getIntExtra("filmLibraryId", 0));
        assertEquals(3, player.getIntExtra("themeId", 0));
        assertEquals(1, player.getIntExtra("position", 0));
    }

    @Test
    public void aVodScreenStartedWithoutALinkOpensNothing() {
        // With no intent data there is no link to parse, so the screen neither starts anything nor
        // finishes.
        VodSchemaActivity schema = Robolectric.buildActivity(VodSchemaActivity.class).setup().get();
        assertNull(shadowOf(schema).getNextStartedActivity());
        assertFalse(schema.isFinishing());
    }
}
