/*
 * Follows a favourite from the player to the favourites list and back. The player's favourite
 * button stores a channel, and CollectActivity lists it. From the list the test opens the channel
 * in the player, opens its guide, and deletes it through a confirm dialog. It reuses
 * LivePlayerActivityTest's backend setup, channel lookup and play helper. The second test stores a
 * favourite that has no code and checks that the list refuses to open it.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.layOut;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.utils.ModelPares;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


/** Favourites: added in the player, listed in CollectActivity, opened, their guide, removed. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    @BeforeClass
    public static void backend() {
        // Uses the player tests' backend setup, since the channel lookup and the play helper come
        // from there too.
        LivePlayerActivityTest.backend();
    }

    private static View row(CollectActivity fav, int row) {
        // layOut forces a layout so the list's rows exist as child views.
        return layOut(fav.findViewById(R.id.collect_list_rv)).getChildAt(row);
    }

    @Test
    public void aChannelFavouredInThePlayerIsListedOpenedAndRemoved() throws Exception {
        // Every source reports a duration of 86,400,000 ms (24 hours), so the shadow media player
        // can prepare any stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        TvModel news = LivePlayerActivityTest.channels("list_1").get(0);
        ActivityController<LivePlayerActivity> player = LivePlayerActivityTest.play(news, 0, 0);
        player.get().findViewById(R.id.tv_play_top_fav).performClick();
        assertEquals("您添加了收藏", ShadowToast.getTextOfLatestToast());
        // Takes the player through pause, stop and destroy before the favourites screen is built.
        player.pause().stop().destroy();

        CollectActivity fav = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals("新闻一台", ((TextView) row(fav, 0).findViewById(R.id.live_list_item_title)).getText().toString());
        row(fav, 0).performClick();
        Intent next = shadowOf(fav).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), next.getComponent().getClassName());
        // The favourite carries the channel code into the player intent, here news1.
        assertEquals("news1", ((TvModel) next.getParcelableExtra("model")).getCode());
        row(fav, 0).findViewById(R.id.live_list_item_yugao).performClick();
        assertEquals(NewYuGaoActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());

        row(fav, 0).findViewById(R.id.fav_del_image).performClick();
        // Deletion needs the confirm dialog's yes. Idling then lets the list switch to its empty
        // view.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_hint_dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fav.findViewById(R.id.collect_list_empty_rl).getVisibility());
        // The stored favourites are empty too, not just the list on screen.
        assertEquals(0, ModelPares.getFavTvList(fav).size());
    }

    @Test
    public void aFavouriteSavedWithoutACodeAsksForANewerVersion() {
        // Built with a name, an empty icon and a column but no code. Opening it shows the toast
        // asking for a newer version.
        TvModel old = new TvModel();
        old.name = "旧频道";
        old.icon = "";
        old.setColumnFileCode("list_1");
        ModelPares.getInstance().addFav(old, 0, 0, RuntimeEnvironment.getApplication());
        CollectActivity fav = Robolectric.buildActivity(CollectActivity.class).setup().get();
        row(fav, 0).performClick();
        assertEquals("应用版本过低,请使用最新版本重新收藏观看", ShadowToast.getTextOfLatestToast());
    }
}
