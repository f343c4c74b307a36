/*
 * Tests the custom-channel screens end to end against the local backend. It covers adding a
 * channel by hand, editing and removing lines, saving and removing channels held on the backend,
 * collecting streams from a web search, and sharing a list by code. Each test gets its own
 * ANDROID_ID, so backend records stay separate between tests. Each screen is built from the intent
 * the previous screen fired. Results go back through receiveResult, because each activity is built
 * on its own. Hand-added channels are read through LocalCustomImpl and backend-bound ones through
 * OnlineCustomImpl. bind gives a device its own channels from a share code.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.AccountTesting.await;
import static com.belvinor.mvp.view.activity.AccountTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.constant.ConstParams;
import com.belvinor.db.ahibernate.dao.impl.LocalCustomImpl;
import com.belvinor.db.ahibernate.dao.impl.OnlineCustomImpl;
import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.CustomFromNetBean;
import com.belvinor.mvp.bean.CustomTvBean;
import com.belvinor.mvp.bean.LocalCustomModel;
import com.belvinor.mvp.view.fragment.LineDialogFragment;
import com.belvinor.mvp.view.pop.CustomLinePop;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.CustomStore;
import backend.LocalBackend;

/** "自定义TV" (More > 自定义TV opens CustomFromNetActivity): own channels, their lines, share codes. */
@RunWith(RobolectricTestRunner.class)
public class CustomChannelsTest {
    /**
     * Static counter, so each test's device id differs: custom-device-1, custom-device-2, and so
     * on.
     */
    private static int devices;
    private String device;
    private Application app;

    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    /** Each test is a device of its own to the backend. */
    @Before
    public void newDevice() {
        app = RuntimeEnvironment.getApplication();
        device = "custom-device-" + ++devices;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    // ---- the jobs ----

    @Test
    public void aChannelAddedByHandIsStoredListedAndPlayed() {
        CustomFromNetActivity home = start(CustomFromNetActivity.class, new Intent(app, CustomFromNetActivity.class));
        // Waits for the list to load from the backend. A new device starts with 0 channels.
        await(() -> "0".equals(text(home, R.id.custom_count)));
        // With no channels, the share section is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.custom_share_layout).getVisibility());
        click(home, R.id.custom_add);
        // The add screen is started for a result. Its intent is used to build it and later to
        // return its result.
        Intent addIntent = startedForResult(home, CustomAddTvActivity.class);
        CustomAddTvActivity add = start(CustomAddTvActivity.class, addIntent);
        String url = stream(101, "main");
        type(add, R.id.custom_add_edit_title, "我的频道");
        // Saving with a title but no URL is refused, and nothing is stored under that title.
        click(add, R.id.custom_add_save);
        assertEquals("地址不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(new LocalCustomImpl(app).findChannel("我的频道"));
        type(add, R.id.custom_add_edit_url, url);
        click(add, R.id.custom_add_save);
        assertTrue(add.isFinishing());
        assertEquals(List.of(url), new LocalCustomImpl(app).findChannel("我的频道").getSourceUrls());

        // Hands the add screen's result back to the home screen, whose count then shows 1.
        shadowOf(home).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("1", text(home, R.id.custom_count));
        View row = row(home.findViewById(R.id.custom_recycler), 0);
        assertEquals("我的频道", ((TextView) row.findViewById(R.id.item_custom_name)).getText().toString());
        row.performClick();
        Intent play = started(home, LivePlayerActivity.class);
        assertEquals(url, play.getStringExtra("path"));
        assertEquals("我的频道", play.getStringExtra("title"));
        // A hand-added channel plays as customTvManyLine, with its stored URL as the path.
        assertEquals("customTvManyLine", play.getStringExtra("playerType"));
    }

    @Test
    public void aChannelJustAddedByHandIsRemovedWithoutReopening() {
        CustomFromNetActivity home = start(CustomFromNetActivity.class, new Intent(app, CustomFromNetActivity.class));
        await(() -> "0".equals(text(home, R.id.custom_count)));
        click(home, R.id.custom_add);
        Intent addIntent = startedForResult(home, CustomAddTvActivity.class);
        CustomAddTvActivity add = start(CustomAddTvActivity.class, addIntent);
        type(add, R.id.custom_add_edit_title, "我的频道");
        type(add, R.id.custom_add_edit_url, stream(101, "main"));
        click(add, R.id.custom_add_save);
        shadowOf(home).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        CustomListTvActivity list = openList(home);
        // Deleting from the list removes the channel from local storage at once, without reopening
        // any screen.
        row(list.findViewById(R.id.recyclerview), 0).findViewById(R.id.item_custom_del).performClick();
        assertNull(new LocalCustomImpl(app).findChannel("我的频道"));
    }

    @Test
    public void thePlayersLineListOfAHandAddedChannelSwitchesItsLine() {
        String main = stream(101, "main");
        String backup = stream(101, "backup");
        new LocalCustomImpl(app).insert(new LocalCustomModel("我的频道", List.of(main, backup)));
        ConstParams.getInstance().setTitle("我的频道"); // as LivePlayerActivity sets it for "customTvManyLine"
        // The current path is the main line, so the pop's second row is the backup line.
        ConstParams.getInstance().setPath(main);
        CustomLinePop pop = new CustomLinePop(Robolectric.buildActivity(Activity.class).setup().get());
        RecyclerView lines = pop.findViewById(R.id.recyclerview);
        assertEquals(2, lines.getAdapter().getItemCount());
        row(lines, 1).performClick();
        // Picking row 1 switches the shared path to the backup.
        assertEquals(backup, ConstParams.getInstance().getPath());
    }

    @Test
    public void aLocalChannelsLinesAreEditedAndSaved() {
        LocalCustomImpl dao = new LocalCustomImpl(app);
        dao.insert(new LocalCustomModel("我的频道", List.of(stream(101, "main"))));
        CustomFromNetActivity home = start(CustomFromNetActivity.class, new Intent(app, CustomFromNetActivity.class));
        await(() -> "1".equals(text(home, R.id.custom_count)));
        CustomListTvActivity list = openList(home);
        row(list.findViewById(R.id.recyclerview), 0).findViewById(R.id.item_custom_revise).performClick();
        Intent editIntent = startedForResult(list, CustomEditActivity.class);
        CustomEditActivity edit = start(CustomEditActivity.class, editIntent);
        assertEquals("频道名称：我的频道", text(edit, R.id.custom_edit_channel_name));

        // A malformed URL is refused with a toast and is not added.
        addLine(edit, "abc");
        assertEquals("url格式不正确,请检查后再提交", ShadowToast.getTextOfLatestToast());
        String backup = stream(101, "backup");
        addLine(edit, backup);
        RecyclerView lines = edit.findViewById(R.id.recyclerview);
        // Removes the original main line, so only the backup is saved.
        row(lines, 0).findViewById(R.id.item_custom_edit_del).performClick();
        click(edit, R.id.custom_edit_save);
        assertTrue(edit.isFinishing());
        assertEquals(List.of(backup), dao.findChannel("我的频道").getSourceUrls());

        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Pressing back returns the edited channels in the result under customTvListBean.
        list.onBackPressed();
        List<CustomTvBean> edited = shadowOf(list).getResultIntent().getParcelableArrayListExtra("customTvListBean");
        assertEquals(List.of(backup), edited.get(0).getLocalCustom().getSourceUrls());
    }

    @Test
    public void theAddLineDialogClosesWhenTheScreenTurnsAndAddingStillWorks() {
        new LocalCustomImpl(app).insert(new LocalCustomModel("我的频道", List.of(stream(101, "main"))));
        CustomFromNetActivity home = start(CustomFromNetActivity.class, new Intent(app, CustomFromNetActivity.class));
        await(() -> "1".equals(text(home, R.id.custom_count)));
        CustomListTvActivity list = openList(home);
        row(list.findViewById(R.id.recyclerview), 0).findViewById(R.id.item_custom_revise).performClick();
        ActivityController<CustomEditActivity> screen = Robolectric.buildActivity(CustomEditActivity.class, startedForResult(list, CustomEditActivity.class)).setup();
        // Opens the add-line dialog, then recreates the activity as a screen turn would. No
        // fragment may survive the recreate.
        click(screen.get(), R.id.custom_edit_add_line);
        idle();
        CustomEditActivity edit = screen.recreate().get();
        assertTrue(edit.getSupportFragmentManager().getFragments().isEmpty());
        // Adding still works afterwards: the main line plus the backup make 2 rows.
        addLine(edit, stream(101, "backup"));
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void anOwnChannelsLinesAreSavedToTheBackend() {
        // Binding code 246810 gives this device two channels of its own, hence the count of 2.
        bind("246810");
        CustomFromNetActivity home = start(CustomFromNetActivity.class, new Intent(app, CustomFromNetActivity.class));
        await(() -> "2".equals(text(home, R.id.custom_count)));
        CustomListTvActivity list = openList(home);
        row(list.findViewById(R.id.recyclerview), 0).findViewById(R.id.item_custom_revise).performClick();
        CustomEditActivity edit = start(CustomEditActivity.class, startedForResult(list, CustomEditActivity.class));
        RecyclerView lines = edit.findViewById(R.id.recyclerview);
        // The channel's lines load from the backend, and there are 2 before the new one is added.
        await(() -> lines.getAdapter().getItemCount() == 2);
        String own = LocalBackend.shared().rootUrl() + "stream/101-own.m3u8";
        addLine(edit, own);
        click(edit, R.id.custom_edit_save);
        await(edit::isFinishing);
        List<String[]> saved = CustomStore.of(LocalBackend.shared().state()).sources(device, 101);
        // The new line is third in the backend's sources for channel 101, and element 1 of each
        // entry holds the URL.
        assertEquals(own, saved.get(2)[1]);
        // The local copy of the online channel now also holds three lines.
        assertEquals(3, new OnlineCustomImpl(app).findChannel("新闻一台").getTelevisionSource().size());
    }

    @Test
    public void removingAnOwnChannelDropsItHereAndOnTheBackend() {
        bind("246810");
        CustomFromNetActivity home = start(CustomFromNetActivity.class, new Intent(app, CustomFromNetActivity.class));
        await(() -> "2".equals(text(home, R.id.custom_count)));
        assertEquals(2, new OnlineCustomImpl(app).findChannels().size());
        CustomListTvActivity list = openList(home);
        row(list.findViewById(R.id.recyclerview), 0).findViewById(R.id.item_custom_del).performClick();
        // Removal reaches the backend later, so this polls until channel 101 is gone from the
        // device's list.
        await(() -> !LocalBackend.shared().state().device(device).customChannels().contains(101));
        assertNull(new OnlineCustomImpl(app).findChannel("新闻一台"));
        list.onBackPressed();
        // Feeds the list's result back to the home screen, whose count drops from 2 to 1.
        shadowOf(home).receiveResult(new Intent(app, CustomListTvActivity.class), Activity.RESULT_OK,
                shadowOf(list).getResultIntent());
        assertEquals("1", text(home, R.id.custom_count));
    }

    @Test
    public void theWebSearchAddsTheStreamsItMeetsAsLines() {
        CustomFromNetBean found = new CustomFromNetBean("news", "新闻频道", List.of(stream(101, "main")));
        CustomFromNetAddActivity addScreen = start(CustomFromNetAddActivity.class,
                new Intent(app, CustomFromNetAddActivity.class).putExtra("model", found));
        assertEquals("新闻频道", text(addScreen, R.id.customfromnet_add_text_title));
        click(addScreen, R.id.customfromnet_add_serch);
        CustomFromNetBySerch search = start(CustomFromNetBySerch.class, started(addScreen, CustomFromNetBySerch.class));
        WebView page = search.findViewById(R.id.customfromnet_serch_web);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Loads the backup stream, then an image, then the main stream again. The channel ends
        // with only main and backup, so the image and the repeated line add nothing.
        client.onLoadResource(page, stream(101, "backup"));
        client.onLoadResource(page, LocalBackend.shared().rootUrl() + "files/logo.png");
        client.onLoadResource(page, stream(101, "main"));
        assertEquals(List.of(stream(101, "main"), stream(101, "backup")),
                new LocalCustomImpl(app).findChannel("新闻频道").getSourceUrls());
        assertEquals("已自动添加2条线路", text(search, R.id.customfromnet_serch_count));
    }

    @Test
    public void aListSharedByItsCodeIsAddedOnAnotherDevice() {
        bind("246810");
        CustomFromNetActivity sharer = start(CustomFromNetActivity.class, new Intent(app, CustomFromNetActivity.class));
        // The share code appears once the backend has answered.
        await(() -> !text(sharer, R.id.custom_code_share).isEmpty());
        String code = text(sharer, R.id.custom_code_share);
        click(sharer, R.id.custom_code_copy);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Switches ANDROID_ID, so what follows runs as a second device with no channels of its
        // own.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device + "-other");
        CustomFromNetActivity other = start(CustomFromNetActivity.class, new Intent(app, CustomFromNetActivity.class));
        await(() -> "0".equals(text(other, R.id.custom_count)));
        click(other, R.id.custom_code);
        Intent codeIntent = startedForResult(other, NumberCodeActivity.class);
        NumberCodeActivity byCode = start(NumberCodeActivity.class, codeIntent);
        type(byCode, R.id.number_code_input, code);
        click(byCode, R.id.number_code_add);
        await(byCode::isFinishing);
        // Passes back only the result code. The home screen then reloads and shows the 2 shared
        // channels.
        shadowOf(other).receiveResult(codeIntent, shadowOf(byCode).getResultCode(), null);
        await(() -> "2".equals(text(other, R.id.custom_count)));
    }

    // ---- as the user acts ----

    private CustomListTvActivity openList(CustomFromNetActivity home) {
        click(home, R.id.custom_edit);
        // The list screen is started for a result, so its changes can be handed back to the home
        // screen.
        return start(CustomListTvActivity.class, startedForResult(home, CustomListTvActivity.class));
    }

    private static void addLine(CustomEditActivity edit, String url) {
        click(edit, R.id.custom_edit_add_line);
        // The add-line dialog is taken as the only fragment, hence index 0.
        LineDialogFragment dialog = (LineDialogFragment) edit.getSupportFragmentManager().getFragments().get(0);
        ((TextView) dialog.getView().findViewById(R.id.description)).setText(url);
        dialog.getView().findViewById(R.id.confirm).performClick();
        // Idles so the confirm's effect reaches the list before the caller checks.
        idle();
    }

    /** Makes the data set's share code's channels the device's own, as NumberCodeActivity's binding does. */
    private void bind(String code) {
        Map<String, String> params = CommonData.INSTANCE.request(app);
        params.put("code", code);
        // Status 1 means the bind succeeded; otherwise the test stops here.
        assertEquals(1, UserApiModule.getInstance().bindCode(params).blockingFirst().getStatus());
    }

    private static String stream(int channel, String line) {
        // Builds stream URLs on the local backend. For example, stream(101, "main") gives the root
        // plus stream/101-main.m3u8.
        return LocalBackend.shared().rootUrl() + "stream/" + channel + "-" + line + ".m3u8";
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the next started screen is a different class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent startedForResult(Activity from, Class<?> type) {
        // Reads the next screen started for a result, and checks that it is the expected class.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View row(RecyclerView list, int index) {
        // Lays the list out at 1000x2000, so rows become child views; without this, getChildAt
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
