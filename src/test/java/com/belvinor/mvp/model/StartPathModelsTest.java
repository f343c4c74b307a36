/*
 * Drives the splash and main-screen models against the local backend and checks the data the app
 * starts from. Each test uses its own device identifier in the common request map, so reports made
 * in one test do not show up in another test's reads. The first test reads the identity, reports
 * an action, reads again and then inspects the reports the backend recorded for that device. The
 * second test reads the init data, the config keys and the live column list.
 */
package com.belvinor.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.InitBean;
import com.belvinor.mvp.bean.LiveBean;
import com.belvinor.mvp.bean.NewConfigBean;
import com.belvinor.mvp.bean.Tab;
import com.belvinor.mvp.bean.UserIdentity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendState;
import backend.LocalBackend;

/** The start path's models, through UserApiModule, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class StartPathModelsTest {
    /**
     * Kept in a field so tests can read the backend's recorded state and its root URL.
     */
    private static LocalBackend backend;

    @BeforeClass
    public static void pointTheAppAtTheLocalBackend() {
        backend = LocalBackend.shared();
    }

    /**
     * Base parameters that every request here sends. Each call returns a new map, so one test can
     * add keys without changing another test's map.
     */
    private static Map<String, String> common(String device) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceIdentification", device);
        map.put("platformId", "1");
        map.put("versionCode", "1");
        return map;
    }

    @Test
    public void identityReportedOnTheSplashIsWhatTheMainScreenGetsBack() {
        // Before any report, the device's ad identity state is 0.
        assertEquals(0, new TvMainModel().getUserIdentity(common("device-a")).blockingFirst().getContent().getAdIdentityState());

        Map<String, String> report = common("device-a");
        report.put("action", "1");
        DataObject<Object> ack = new SplanshModel().reportUserIdentity(report).blockingFirst();
        assertEquals(1, ack.getStatus());

        UserIdentity identity = new TvMainModel().getUserIdentity(common("device-a")).blockingFirst().getContent();
        assertEquals(1, identity.getAdIdentityState());
        assertEquals(1, identity.getCopyrightIdentityState());
        List<BackendState.Report> reports = new ArrayList<>();
        // Filtered by device, because the backend may also hold reports on this path from other
        // devices.
        for (BackendState.Report r : backend.state().reports("mtv-ad/v1/android-log/report-action")) {
            if (r.device.equals("device-a")) {
                reports.add(r);
            }
        }
        // Exactly one report for this device shows the splash sent the action only once.
        assertEquals(1, reports.size());
        assertEquals("1", reports.get(0).params.get("action"));
    }

    @Test
    public void initConfigAndLiveListComeFromTheBackendsData() throws Exception {
        Map<String, String> init = common("device-b");
        init.put("packageName", "com.belvinor");
        InitBean bean = new SplanshModel().init(init).blockingFirst().getContent();
        List<String> tabs = new ArrayList<>();
        for (Tab tab : bean.getTabs()) {
            tabs.add(tab.getCode());
        }
        // The tab codes are compared as an ordered list, so a change in order fails the test as
        // much as a missing tab.
        assertEquals(List.of("television", "film_library", "recommend", "short_play", "more"), tabs);
        assertEquals("off", bean.getReportPackageErrorSwitch());
        // The share URL is the backend root plus the package name that was sent in the init
        // request.
        assertEquals(backend.rootUrl() + "share?pkgname=com.belvinor", bean.getShareUrl());

        Map<String, String> keys = common("device-b");
        keys.put("keys", "report_key,dlna,umeng_ad");
        NewConfigBean config = new SplanshModel().config(keys).blockingFirst().getContent();
        // The value arrives URL-encoded, so it is decoded as UTF-8 before being compared with the
        // JSON text.
        assertEquals("{\"reportKey\":\"local-report-key\"}",
                URLDecoder.decode(config.getReport_key().getValue(), StandardCharsets.UTF_8.name()));
        assertEquals("1", config.getDlna().getValue());
        // umeng_ad was requested but comes back absent. to_player was never requested. Both are
        // null.
        assertNull(config.getUmeng_ad());
        assertNull(config.getTo_player());

        List<String> columns = new ArrayList<>();
        for (LiveBean column : new LiveFragmentModel().getLiveList(common("device-b")).blockingFirst().getContent()) {
            // Code and name are joined, so order and pairing are checked in a single list
            // comparison.
            columns.add(column.getFileCode() + ":" + column.getName());
        }
        assertEquals(List.of("list_1:全国", "list_2:卫视", "list_3:地方"), columns);
    }
}
