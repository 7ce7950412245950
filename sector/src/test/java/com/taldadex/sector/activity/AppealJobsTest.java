/*
 * Runs the appeal flows end to end against the API server held by AppealScreens, starting from app
 * screens as a user would. Each test builds its state through the inherited helpers and moves
 * between screens with Server.open on the intents that one screen starts. It waits on Server.await
 * for network replies and finally checks what the server recorded in its appeals, integrals,
 * feedbacks and files. The first test follows a full filing, from the map and media through to the
 * detail and video playback. The last test rewrites one reply to check a link without a port.
 */
package com.taldadex.sector.activity;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.R;
import com.taldadex.sector.Server;
import com.taldadex.sector.bean.GetAppealBean;
import com.taldadex.sector.networks.ServerAddress;
import com.taldadex.sector.service.LocationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.sector.SectorApiServer;

import static com.taldadex.sector.Server.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The appeal jobs, each from the app's start after a login: file an appeal, my cases, the detail, rating, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AppealJobsTest extends AppealScreens {

    @Test
    public void appealWithLocationMapPhotosAndVideoIsFiledEarnsPointsAndShowsItsDetail() throws Exception {
        located();
        final CommonActivity form = appealForm();
        assertEquals("我的诉求", text(form, R.id.title_txt));
        // The form first takes its address from the located position.
        Server.await(() -> "新华路1号".equals(text(form, R.id.adress_et)));

        Server.click(form.findViewById(R.id.adress_et));
        // The address typed in the map picker comes back to the form once the picker confirms and
        // finishes.
        MapActivity map = open(form, MapActivity.class);
        ((EditText) map.findViewById(R.id.address_et)).setText("人民广场2号");
        Server.click(map.findViewById(R.id.tv_ensure));
        assertTrue(map.isFinishing());
        // Idles for one location scan interval first, so the check still holds after a periodic
        // location update could have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationService.SCAN_SPAN));
        Server.await(() -> "人民广场2号".equals(text(form, R.id.adress_et)));

        Server.click(form.findViewById(R.id.up_video_img));
        pick(form, file("楼道.mp4", 4096));
        // The video is uploaded on its own; a non-empty fileIds shows the upload is done before
        // any photo is added.
        Server.await(() -> form.fileIds.length() > 0);
        Uri jpg = gallery("IMG_0001.jpg");
        Uri png = gallery("IMG_0002.png");
        addPhoto(form, jpg);
        addPhoto(form, png);
        fill(form, "小区路灯不亮");
        Server.click(form.findViewById(R.id.btn_post));
        Server.await(form::isFinishing);

        JSONObject appeal = server.appeals.get(0);
        assertEquals("小区路灯不亮", appeal.getString("appealContent"));
        assertEquals("人民广场2号", appeal.getString("appealAddress"));
        assertEquals("1", appeal.getString("contentType"));
        // The video comes first, then the photos in the order they were added; gallery photos are
        // named from the last segment of their URI plus the extension for their type.
        assertEquals(Arrays.asList("楼道.mp4", jpg.getLastPathSegment() + ".jpg", png.getLastPathSegment() + ".png"), attachments(appeal));
        assertEquals(PHONE, server.integrals.get(0).get("telephone"));
        // Filing credits points of type 1 to the logged-in phone.
        assertEquals("1", server.integrals.get(0).get("type"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AppealDetailActivity detail = firstCase(main, 1);
        Server.await(() -> "小区路灯不亮".equals(text(detail, R.id.txt_public_diary_desc)));
        assertEquals("人民广场2号", text(detail, R.id.txt_keyword));
        assertEquals(appeal.getString("createTime"), text(detail, R.id.txt_time));
        // Two, because the grid holds only the photos; the video has its own button.
        assertEquals(2, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());

        List<DataSource> played = new ArrayList<>();
        // Records every data source given to a MediaPlayer, so the test can see what playback
        // asked for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        Server.click(detail.findViewById(R.id.process_img));
        VideoPlayActivity player = open(detail, VideoPlayActivity.class);
        // When opened from a detail, the player offers no remove button.
        assertEquals(View.GONE, player.findViewById(R.id.remove_img).getVisibility());
        Server.click(player.findViewById(R.id.jcv_player));
        // The first attachment id belongs to the video, and the file name appears percent-encoded
        // in the path.
        String video = server.base() + "/dossier/appeal/file/" + appeal.getString("attachIds").split(",")[0] + "/%E6%A5%BC%E9%81%93.mp4";
        assertEquals(Collections.singletonList(DataSource.toDataSource(video)), played);
        // The served file has the 4096 length it was created with.
        assertEquals(4096, Server.fetch(video).length());
    }

    @Test
    public void myCasesListTheAppealsByStatusAndOpenTheDetail() throws Exception {
        List<String> ids = twoAppeals();
        MainActivity main = login(PHONE);
        Server.click(main.findViewById(R.id.tab2_ll));
        final ListView all = cases(main, 0).getRefreshableView();
        final ListView handled = cases(main, 1).getRefreshableView();
        // The all tab lists both appeals, while the handled tab lists only one.
        Server.await(() -> all.getAdapter().getCount() == 2 && handled.getAdapter().getCount() == 1);
        // The second appeal is the handled one.
        assertEquals(ids.get(1), ((GetAppealBean) handled.getAdapter().getItem(0)).getId());

        Server.click(row(all, 0));
        AppealDetailActivity detail = open(main, AppealDetailActivity.class);
        assertEquals(ids.get(0), detail.getIntent().getStringExtra("appealId"));
    }

    @Test
    public void aHandledAppealPromptsAfterLoginAndIsRated() throws Exception {
        twoAppeals();
        final MainActivity main = login(PHONE);
        // A handled appeal that awaits rating makes the app start its to-rate list after login.
        Server.await(() -> startedLast(main, NewsGroupActivity.class));
        NewsGroupActivity toRate = open(main, NewsGroupActivity.class);
        assertEquals("待评价", text(toRate, R.id.title_txt));
        final ListView list = ((PullToRefreshPinnedHeaderListView) toRate.findViewById(R.id.party_building_lv)).getRefreshableView();
        Server.await(() -> list.getAdapter().getCount() == 1);

        Server.click(row(list, 0));
        final DealDetailActivity rate = open(toRate, DealDetailActivity.class);
        Server.await(() -> "垃圾未清运".equals(text(rate, R.id.txt_public_diary_desc)));
        // Unsatisfied is recorded as satisfaction 0, together with the remark below.
        Server.click(rate.findViewById(R.id.unsatisfy));
        ((EditText) rate.findViewById(R.id.remark_et)).setText("处理太慢");
        Server.click(rate.findViewById(R.id.tv_ensure));
        Server.await(rate::isFinishing);
        assertEquals("0", server.appeals.get(1).getString("resultSatisfaction"));
        assertEquals("处理太慢", server.appeals.get(1).getString("feedbackRemark"));
    }

    @Test
    public void feedbackFromTheUserTabIsSent() throws Exception {
        MainActivity main = login(PHONE);
        Server.click(main.findViewById(R.id.tab3_rl));
        Server.click(main.findViewById(R.id.feedback_row));
        SuggestActivity suggest = open(main, SuggestActivity.class);
        ((EditText) suggest.findViewById(R.id.suggest_edittext)).setText("希望增加夜间热线");
        // Eight characters typed leave 192, so the counter counts down from 200.
        assertEquals("还能输入192字", text(suggest, R.id.suggest_word_count));
        Server.click(suggest.findViewById(R.id.tv_ensure));
        Server.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("希望增加夜间热线", server.feedbacks.get(0).get("content"));
        // The sender's phone comes from the login.
        assertEquals(PHONE, server.feedbacks.get(0).get("telephone"));
    }

    @Test
    public void anAttachmentLinkWithoutAPortShowsInTheDetail() throws Exception {
        twoAppeals();
        // A 64-byte file F1 becomes the first appeal's only attachment.
        server.files.put("F1", new AbstractMap.SimpleEntry<>("门牌.jpg", new byte[64]));
        server.appeals.get(0).put("attachIds", "F1");
        final SectorApiServer.Handler detail = server.handler("/dossier/appeal/queryAppealDetail");
        // Wraps the detail handler and moves the first attachment link to a host without a port.
        server.on("/dossier/appeal/queryAppealDetail", p -> {
            JSONObject reply = detail.handle(p);
            JSONObject link = reply.getJSONObject("data").getJSONArray("datAttachList").getJSONObject(0);
            return reply.put("data", reply.getJSONObject("data").put("datAttachList", new JSONArray().put(
                    link.put("attachHttpUrl", link.getString("attachHttpUrl").replace(server.base(), "http://files.sector.example")))));
        });
        final AppealDetailActivity shown = firstCase(login(PHONE), 2);
        Server.await(() -> "路灯不亮".equals(text(shown, R.id.txt_public_diary_desc)));
        ListAdapter photos = ((GridView) shown.findViewById(R.id.gridView)).getAdapter();
        assertEquals(1, photos.getCount());
        // The photo link is fetched through ServerAddress.resolve and must yield the 64 bytes.
        assertEquals(64, Server.fetch(ServerAddress.resolve((String) photos.getItem(0))).length());
    }
}
