/*
 * Exercises the home tab of MainActivity against a local API server started for each test: the
 * marquee message, the three-item banner, the news list and its pull-up paging. Setup wraps the
 * news handler to count category-4 requests, builds the activity and waits until rows and the
 * marquee appear. Each test then drives the views and checks both the screen and the server's
 * counts.
 */
package com.taldadex.sector;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.activity.MainActivity;
import com.taldadex.sector.activity.NoticeDetailActivity;
import com.taldadex.sector.bean.NewsAnnouncement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import stubs.sector.SectorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home tab: the rolling message, the banner and the news list, and paging by pulling up. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private SectorApiServer server;
    private MainActivity activity;
    private PullToRefreshPinnedHeaderListView refresh;
    private ListView list;
    /**
     * Counts news queries for category 4 only; the pull-up test compares it before and after each
     * pull.
     */
    private final AtomicInteger newsRequests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = Server.start();
        final SectorApiServer.Handler news = server.handler("/xjapp_api/news/queryList");
        // Delegates to the original handler so the replies stay the same; the override only
        // counts.
        server.on("/xjapp_api/news/queryList", p -> {
            if ("4".equals(p.get("category"))) newsRequests.incrementAndGet();
            return news.handle(p);
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        refresh = activity.findViewById(R.id.record_events_main_lv);
        list = refresh.getRefreshableView();
        Server.await(() -> rows() > 0 && ((TextView) activity.findViewById(R.id.marquee_tv)).length() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Data rows only, since the adapter count also includes the list's header views.
     */
    private int rows() {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Scrolls to the end of the list and drags up on it. */
    private void pullUp() throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        // Waits until the list is at its bottom, so the drag below reaches the pull-up gesture
        // instead of scrolling the list.
        Server.await(() -> !list.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        // Drags the finger 200px upward (y 300 to 100) over 100ms, then lifts it.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void homeShowsMessageBannerAndFirstPageWhoseRowsOpenTheirPages() throws Exception {
        assertEquals("欢迎使用12345市民服务热线，您的诉求我们用心办理。",
                ((TextView) activity.findViewById(R.id.marquee_tv)).getText().toString());
        BGABanner banner = activity.findViewById(R.id.ad_banner);
        assertEquals(3, banner.getItemCount());
        List<String> tip = Server.texts(banner);
        assertEquals(1, tip.size());
        // The banner caption shows one title at a time, which may be any of the three.
        assertTrue(Arrays.asList("冬季供暖服务热线开通", "社区便民服务日活动", "12345热线服务指南").contains(tip.get(0)));
        assertEquals(SectorApiServer.PAGE_SIZE, rows());
        // Scrolls the first data row into view so Server.texts finds its title.
        list.setSelection(list.getHeaderViewsCount());
        assertTrue(Server.texts(list).contains("老旧小区改造项目启动"));

        // a row opens its page; its picture is there too
        Server.click(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        NoticeDetailActivity notice = Server.open(activity, NoticeDetailActivity.class);
        assertEquals(server.base() + "/xjapp_api/pages/news4_1.html", Server.loaded(notice));
        String page = Server.fetch(Server.loaded(notice));
        assertTrue(page, page.contains("<h3>老旧小区改造项目启动</h3><p>市民服务中心 2026-12-02 09:00:00</p><p>老旧小区改造项目启动。"));
        NewsAnnouncement row = (NewsAnnouncement) list.getAdapter().getItem(list.getHeaderViewsCount());
        // The row's image URL must decode as an image, not merely answer.
        assertNotNull(ImageIO.read(new URL(row.getMediaImgUrl())));
    }

    @Test
    public void pullingUpLoadsPagesUntilHasMoreIsFalse() throws Exception {
        pullUp();
        // One pull brings the rows to 10; the second brings them to 12, a short last page.
        Server.await(() -> rows() == 10 && !refresh.isRefreshing());
        pullUp();
        Server.await(() -> rows() == 12 && !refresh.isRefreshing());
        // After the last page the mode allows only pulling from the start, so pulling up is off.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode());
        // Three requests: the first page at start plus one for each pull.
        assertEquals(3, newsRequests.get());

        // the paging stop: past the last page a pull up sends nothing
        pullUp();
        Server.await(() -> !refresh.isRefreshing());
        // Still three, and the row count stays at 12.
        assertEquals(3, newsRequests.get());
        assertEquals(12, rows());
    }
}
