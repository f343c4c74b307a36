/*
 * Checks each DAO of the local database on Robolectric's SQLite: search history, live watch, open
 * log, local and online custom channels and carousel segments. Each test builds its DAO on the
 * application context, writes rows and reads them back through the same DAO, and expects its
 * tables to start empty, as the ids asserted as 1 show.
 */
package com.belvinor.db.ahibernate.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belvinor.mvp.bean.CarouselTsBean;
import com.belvinor.mvp.bean.LiveWatchBean;
import com.belvinor.mvp.bean.LocalCustomModel;
import com.belvinor.mvp.bean.OnlineCustomModel;
import com.belvinor.mvp.bean.OpenLogBean;
import com.belvinor.mvp.bean.SearchHistory;
import com.belvinor.mvp.bean.TelevisionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoImplTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchHistoryKeepsOneRowPerNameNewestFirst() throws InterruptedException {
        SearchHistoryImpl dao = new SearchHistoryImpl(context);
        dao.insertOrUpdate("CCTV");
        // The pauses give each insert a distinct time, so the newest-first order is defined.
        Thread.sleep(5);
        dao.insertOrUpdate("BTV");
        Thread.sleep(5);
        // A repeated name updates its row: still two rows, CCTV first with its id 1 kept.
        dao.insertOrUpdate("CCTV");

        List<SearchHistory> all = dao.getAllData();
        assertEquals(2, all.size());
        assertEquals("CCTV", all.get(0).getName());
        assertEquals(1, all.get(0).getId());
        assertEquals("BTV", all.get(1).getName());
    }

    @Test
    public void liveWatchDeleteAllEmptiesTableAndRestartsIds() {
        LiveWatchImpl dao = new LiveWatchImpl(context);
        LiveWatchBean watch = new LiveWatchBean();
        watch.setTelevisionId(7);
        watch.setDuration(120);
        watch.setStartTime("2024-01-01 10:00:00");
        dao.insert(watch);
        // A bean with only default values is stored too.
        dao.insert(new LiveWatchBean());

        List<LiveWatchBean> all = dao.getAllData();
        assertEquals(2, all.size());
        // Rows come back in insertion order, so the first is the filled-in bean.
        assertEquals(7, all.get(0).getTelevisionId());
        assertEquals(120, all.get(0).getDuration());
        assertEquals("2024-01-01 10:00:00", all.get(0).getStartTime());

        dao.deleteAll();
        assertTrue(dao.getAllData().isEmpty());
        dao.insert(new LiveWatchBean());
        // After deleteAll the next insert gets id 1 again, so the id sequence is reset too.
        assertEquals(1, dao.getAllData().get(0).getId());
    }

    @Test
    public void openLogKeepsNullsAndLongValues() {
        OpenLogImpl dao = new OpenLogImpl(context);
        OpenLogBean log = new OpenLogBean();
        // Five billion is beyond int range, so the value survives only in a long column.
        log.setOpenDuration(5_000_000_000L);
        log.setOpenTime("2024-01-01 08:00:00");
        dao.insert(log);

        OpenLogBean stored = dao.getAllData().get(0);
        assertEquals(5_000_000_000L, stored.getOpenDuration());
        assertEquals("2024-01-01 08:00:00", stored.getOpenTime());
        // A field never set reads back as null, not as an empty value.
        assertNull(stored.getAaid());
    }

    @Test
    public void localCustomFindsByNameAndReplacesSources() {
        LocalCustomImpl dao = new LocalCustomImpl(context);
        dao.insert(new LocalCustomModel("My TV", Arrays.asList("http://a/1.m3u8")));

        // The new list replaces the old source, so only the two new URLs remain.
        dao.updateSource("My TV", new ArrayList<>(Arrays.asList("http://b/1.m3u8", "http://b/2.m3u8")));

        assertEquals(Arrays.asList("http://b/1.m3u8", "http://b/2.m3u8"), dao.findChannel("My TV").getSourceUrls());
        // An unknown name gives null.
        assertNull(dao.findChannel("Other"));
    }

    @Test
    public void onlineCustomStoresSourcesAndDeletesById() {
        OnlineCustomImpl dao = new OnlineCustomImpl(context);
        OnlineCustomModel first = new OnlineCustomModel();
        first.setTelevisionName("CCTV-1");
        OnlineCustomModel second = new OnlineCustomModel();
        second.setTelevisionName("CCTV-2");
        dao.insert(first);
        dao.insert(second);

        // Each source is stored with both its code and its URL.
        dao.updateSource("CCTV-2", new ArrayList<>(Arrays.asList(new TelevisionSource("c1", "http://s/1"))));
        OnlineCustomModel stored = dao.findChannel("CCTV-2");
        assertEquals("http://s/1", stored.getTelevisionSource().get(0).getUrl());
        assertEquals("c1", stored.getTelevisionSource().get(0).getCode());

        // Deleting by id removes only that row, leaving CCTV-1.
        dao.delete(stored.getId());
        List<OnlineCustomModel> left = dao.findChannels();
        assertEquals(1, left.size());
        assertEquals("CCTV-1", left.get(0).getTelevisionName());
    }

    @Test
    public void carouselTsListsLaterSegmentsOfOneChannelAndDeletesThem() {
        CarouselTsImpl dao = new CarouselTsImpl(context);
        for (int ms : new int[]{1000, 2000, 3000, 4000}) {
            // Index is the second count, 1 to 4, and the millisecond field is 1000 to 4000 ms.
            CarouselTsBean ts = new CarouselTsBean(ms / 1000, "http://ts/" + ms, "#EXTINF:1", ms, 1000, 0);
            ts.setTelevisionId(1);
            dao.insert(ts);
        }
        CarouselTsBean other = new CarouselTsBean(0, "http://other", "#EXTINF:1", 5000, 1000, 0);
        other.setTelevisionId(2);
        dao.insert(other);

        // Channel 1 after 2000 ms with a third argument of 1 yields only the 3000 ms segment: the
        // 2000 ms one is left out, so the bound is strict, and so is the 4000 ms one.
        List<CarouselTsBean> list = dao.getTsList(1, 2000, 1);
        assertEquals(1, list.size());
        assertEquals(3000, list.get(0).getMillisecond());
        assertEquals(3, list.get(0).getIndex());

        // Deleting by 1 removes all four channel 1 segments, while channel 2's segment stays.
        dao.deleteById(1);
        assertTrue(dao.getTsList(1, 0, 5).isEmpty());
        assertEquals(1, dao.getTsList(2, 0, 5).size());
    }
}
