package com.taldadex.sector.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.R;
import com.taldadex.sector.Screens;
import com.taldadex.sector.Server;
import com.taldadex.sector.fragment.MyCaseFragment;
import com.taldadex.sector.service.LocationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.sector.SectorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5's jobs, each from the app's start after a login: file an appeal, my cases, the detail, rating, feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppealJobsTest.Streets.class)
public class AppealJobsTest {

    static final String PHONE = "13912345678";

    /** The device's geocoder: every position is on one street. */
    @Implements(Geocoder.class)
    public static class Streets {
        static String street = "新华路1号";

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, street);
            return Collections.singletonList(address);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    SectorApiServer server;

    @Before
    public void start() throws Exception {
        server = Server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The device knows where it is. */
    static void located() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.8);
        here.setLongitude(111.7);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** After a login, the home tile "my appeal" opens the form. */
    static CommonActivity appealForm() throws Exception {
        MainActivity main = Screens.login(PHONE);
        Screens.click(main.findViewById(R.id.my_appeal_layout));
        return Screens.open(main, CommonActivity.class);
    }

    /** Taps the grid's last cell ("add") and picks the file. */
    static void addPhoto(CommonActivity form, java.io.File photo) {
        GridView grid = form.findViewById(R.id.gridView);
        View cell = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
        Screens.click(cell.findViewById(R.id.grid_img));
        Screens.pick(form, photo);
    }

    static void fill(CommonActivity form, String content) {
        ((EditText) form.findViewById(R.id.content_et)).setText(content);
        ((EditText) form.findViewById(R.id.name_et)).setText("张三");
        ((EditText) form.findViewById(R.id.phone_et)).setText(PHONE);
    }

    /** The names of the stored files an appeal was sent with. */
    static List<String> attachments(SectorApiServer server, JSONObject appeal) {
        List<String> names = new ArrayList<>();
        for (String id : appeal.optString("attachIds").split(",")) {
            names.add(server.files.get(id).getKey());
        }
        return names;
    }

    /** The citizen's appeals as the stand-in stores them when the app sends them; the second is handled. */
    List<String> twoAppeals() throws Exception {
        server.files.put("91", new AbstractMap.SimpleEntry<>("a.jpg", new byte[8]));
        server.files.put("92", new AbstractMap.SimpleEntry<>("b.png", new byte[8]));
        server.files.put("93", new AbstractMap.SimpleEntry<>("c.mp4", new byte[8]));
        List<String> ids = new ArrayList<>();
        for (String content : Arrays.asList("路灯不亮", "垃圾未清运")) {
            Map<String, String> p = new HashMap<>();
            p.put("citizenPhone", PHONE);
            p.put("contentType", "1");
            p.put("appealTitle", "默认");
            p.put("appealContent", content);
            p.put("appealAddress", "新华路1号");
            p.put("attachIds", "91,92,93");
            server.addAppeal(p);
            ids.add(server.appeals.get(server.appeals.size() - 1).getString("id"));
        }
        server.handle(ids.get(1));
        return ids;
    }

    /** The rows of "my cases" tab pos (all, handled, not handled), once loaded. */
    static ListView cases(MainActivity main, int pos) throws Exception {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCaseFragment) {
                Fragment tab = fragment.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.fragmentviewpager + ":" + pos);
                return ((PullToRefreshPinnedHeaderListView) tab.getView().findViewById(R.id.party_building_lv)).getRefreshableView();
            }
        }
        throw new AssertionError("no my-cases tab");
    }

    static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(list.getHeaderViewsCount() + i, null, list);
    }

    @Test
    public void appealWithLocationMapPhotosAndVideoIsFiledAndEarnsPoints() throws Exception {
        located();
        final CommonActivity form = appealForm();
        assertEquals("我的诉求", Screens.text(form, R.id.title_txt));
        Server.await(() -> "新华路1号".equals(Screens.text(form, R.id.adress_et)));

        Screens.click(form.findViewById(R.id.adress_et));
        MapActivity map = Screens.open(form, MapActivity.class);
        ((EditText) map.findViewById(R.id.address_et)).setText("人民广场2号");
        Screens.click(map.findViewById(R.id.tv_ensure));
        assertTrue(map.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationService.SCAN_SPAN));
        Server.await(() -> "人民广场2号".equals(Screens.text(form, R.id.adress_et)));

        Screens.click(form.findViewById(R.id.up_video_img));
        Screens.pick(form, Screens.file(tmp.getRoot(), "clip.mp4", 4096));
        Server.await(() -> form.fileIds.length() > 0);
        addPhoto(form, Screens.file(tmp.getRoot(), "p1.jpg", 2048));
        addPhoto(form, Screens.file(tmp.getRoot(), "p2.jpg", 2048));
        fill(form, "小区路灯不亮");
        Screens.click(form.findViewById(R.id.btn_post));
        Server.await(form::isFinishing);

        JSONObject appeal = server.appeals.get(0);
        assertEquals("小区路灯不亮", appeal.getString("appealContent"));
        assertEquals("人民广场2号", appeal.getString("appealAddress"));
        assertEquals("1", appeal.getString("contentType"));
        assertEquals(Arrays.asList("clip.mp4", "p1.jpg", "p2.jpg"), attachments(server, appeal));
        assertEquals(PHONE, server.integrals.get(0).get("telephone"));
        assertEquals("1", server.integrals.get(0).get("type"));
    }

    @Test
    public void myCasesListTheAppealsByStatusAndOpenTheDetail() throws Exception {
        List<String> ids = twoAppeals();
        MainActivity main = Screens.login(PHONE);
        Screens.click(main.findViewById(R.id.tab2_ll));
        final ListView all = cases(main, 0);
        final ListView handled = cases(main, 1);
        Server.await(() -> all.getAdapter().getCount() == 2 && handled.getAdapter().getCount() == 1);
        assertEquals(ids.get(1), ((com.taldadex.sector.bean.GetAppealBean) handled.getAdapter().getItem(0)).getId());

        Screens.click(row(all, 0));
        AppealDetailActivity detail = Screens.open(main, AppealDetailActivity.class);
        assertEquals(ids.get(0), detail.getIntent().getStringExtra("appealId"));
    }

    @Test
    public void appealDetailShowsTheTextsTheImagesAndPlaysTheVideo() throws Exception {
        twoAppeals();
        MainActivity main = Screens.login(PHONE);
        Screens.click(main.findViewById(R.id.tab2_ll));
        final ListView all = cases(main, 0);
        Server.await(() -> all.getAdapter().getCount() == 2);
        Screens.click(row(all, 1));
        final AppealDetailActivity detail = Screens.open(main, AppealDetailActivity.class);
        Server.await(() -> "垃圾未清运".equals(Screens.text(detail, R.id.txt_public_diary_desc)));
        assertEquals("默认", Screens.text(detail, R.id.txt_public_diary_title));
        assertEquals("新华路1号", Screens.text(detail, R.id.txt_keyword));
        assertEquals(server.appeals.get(1).getString("createTime"), Screens.text(detail, R.id.txt_time));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());

        Screens.click(detail.findViewById(R.id.process_img));
        VideoPlayActivity player = Screens.open(detail, VideoPlayActivity.class);
        assertTrue(!player.isFinishing());
        assertEquals(View.GONE, player.findViewById(R.id.remove_img).getVisibility());
    }

    @Test
    public void aHandledAppealPromptsAfterLoginAndIsRated() throws Exception {
        twoAppeals();
        final MainActivity main = Screens.login(PHONE);
        Server.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        NewsGroupActivity toRate = Screens.open(main, NewsGroupActivity.class);
        assertEquals("待评价", Screens.text(toRate, R.id.title_txt));
        final ListView list = ((PullToRefreshPinnedHeaderListView) toRate.findViewById(R.id.party_building_lv)).getRefreshableView();
        Server.await(() -> list.getAdapter().getCount() == 1);

        Screens.click(row(list, 0));
        final DealDetailActivity rate = Screens.open(toRate, DealDetailActivity.class);
        Server.await(() -> "垃圾未清运".equals(Screens.text(rate, R.id.txt_public_diary_desc)));
        Screens.click(rate.findViewById(R.id.unsatisfy));
        ((EditText) rate.findViewById(R.id.remark_et)).setText("处理太慢");
        Screens.click(rate.findViewById(R.id.tv_ensure));
        Server.await(rate::isFinishing);
        assertEquals("0", server.appeals.get(1).getString("resultSatisfaction"));
        assertEquals("处理太慢", server.appeals.get(1).getString("feedbackRemark"));
    }

    @Test
    public void feedbackFromTheUserTabIsSent() throws Exception {
        MainActivity main = Screens.login(PHONE);
        Screens.click(main.findViewById(R.id.tab3_rl));
        Screens.click(main.findViewById(R.id.feedback_row));
        SuggestActivity suggest = Screens.open(main, SuggestActivity.class);
        ((EditText) suggest.findViewById(R.id.suggest_edittext)).setText("希望增加夜间热线");
        assertEquals("还能输入192字", Screens.text(suggest, R.id.suggest_word_count));
        Screens.click(suggest.findViewById(R.id.tv_ensure));
        Server.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("希望增加夜间热线", server.feedbacks.get(0).get("content"));
    }
}
