package com.belvinor.mvp.view.fragment;

import static com.belvinor.mvp.view.fragment.FilmLibraryTest.laidOut;
import static com.belvinor.mvp.view.fragment.FilmLibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.bean.AdFloatBean;
import com.belvinor.mvp.bean.DouYuBean;
import com.belvinor.mvp.view.activity.HelpTest;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

/** Game lives (DouYuFragment) and the recommendation banner and hot channels (RcmFragment). */
@RunWith(RobolectricTestRunner.class)
public class LiveListsTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void gameRoomsOfATypeShowAndARoomWithoutAnAddressIsNotOpened() throws Exception {
        DouYuFragment fragment = DouYuFragment.newInstance("lol", "游戏");
        FragmentActivity host = host(fragment);
        RecyclerView rooms = host.findViewById(R.id.douyu_live_rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rooms.getAdapter();
        // the fragment shows its progress from the request until the rooms (or a failure) arrive,
        // within the request's own client's limits (6 s to connect, 6 s to read, one retry)
        View progress = host.findViewById(R.id.douyu_live_progress);
        HelpTest.waitFor(60_000, () -> progress.getVisibility() != View.VISIBLE);
        assertEquals(2, adapter.getData().size());
        assertEquals("新手教学", ((DouYuBean) ((AdFloatBean) adapter.getData().get(1)).getDataBean()).getRoom_name());

        laidOut(rooms).getChildAt(0).performClick();
        // the room's address is asked for behind the progress dialog; the list's next page, which
        // laying the list out asks for, may answer with its own toast (没有咯！) after this one
        waitFor(() -> !fragment.progressDialog.isShowing());
        assertTrue(ShadowToast.showedToast("进入失败,请刷新列表后重试!!!"));
        assertNull(org.robolectric.Shadows.shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aGameTypeWithNoRoomsSaysSoAndEndsItsProgress() throws Exception {
        FragmentActivity host = host(DouYuFragment.newInstance("none", "游戏"));
        HelpTest.waitFor(60_000, () -> ShadowToast.showedToast("没有咯！"));
        assertEquals(View.GONE, host.findViewById(R.id.douyu_live_progress).getVisibility());
    }

    @Test
    public void bannerAndHotChannelsShowAndAChannelNotYetDownloadedCannotPlay() throws Exception {
        FragmentActivity host = host(new RcmFragment());
        RecyclerView hot = host.findViewById(R.id.rcm_hot_recycler);
        com.youth.banner.Banner<?, ?> banner = host.findViewById(R.id.rcm_banner);
        waitFor(() -> hot.getAdapter().getItemCount() == 2 && banner.getAdapter().getRealCount() == 2);
        assertEquals(View.GONE, host.findViewById(R.id.rcm_empty_rl).getVisibility());

        laidOut(hot).getChildAt(0).performClick();
        waitFor(() -> "当前频道无法播放，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
