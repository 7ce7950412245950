package com.taldadex.sector.activity;

import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.taldadex.sector.R;
import com.taldadex.sector.Screens;
import com.taldadex.sector.Server;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubs.sector.SectorApiServer;

import static com.taldadex.sector.activity.AppealJobsTest.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the appeal form rests on: the photo limit, the attachment ids sent, the refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppealJobsTest.Streets.class)
public class AppealRulesTest {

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

    @Test
    public void sixPhotosAtMostAndTheAddCellIsNeverUploaded() throws Exception {
        AppealJobsTest.located();
        final CommonActivity form = AppealJobsTest.appealForm();
        GridView grid = form.findViewById(R.id.gridView);
        for (int i = 1; i <= 6; i++) {
            AppealJobsTest.addPhoto(form, Screens.file(tmp.getRoot(), "p" + i + ".jpg", 512));
        }
        ListAdapter photos = grid.getAdapter();
        assertEquals(6, photos.getCount());
        assertEquals("file", ((Uri) photos.getItem(5)).getScheme());

        Screens.click(photos.getView(0, null, grid).findViewById(R.id.grid_delete));
        assertEquals(6, photos.getCount());
        assertEquals("android.resource", ((Uri) photos.getItem(5)).getScheme());

        AppealJobsTest.fill(form, "井盖缺失");
        Screens.click(form.findViewById(R.id.btn_post));
        Server.await(form::isFinishing);
        assertEquals(5, server.files.size());
        assertEquals(Arrays.asList("p2.jpg", "p3.jpg", "p4.jpg", "p5.jpg", "p6.jpg"), AppealJobsTest.attachments(server, server.appeals.get(0)));
    }

    @Test
    public void aDeletedVideoAndAnEarlierSubmitsIdsAreNotSent() throws Exception {
        AppealJobsTest.located();
        final CommonActivity form = AppealJobsTest.appealForm();
        Screens.click(form.findViewById(R.id.up_video_img));
        Screens.pick(form, Screens.file(tmp.getRoot(), "clip.mp4", 4096));
        Server.await(() -> form.fileIds.length() > 0);
        Screens.click(form.findViewById(R.id.process_img));
        VideoPlayActivity player = Screens.open(form, VideoPlayActivity.class);
        Screens.click(player.findViewById(R.id.remove_img));
        assertTrue(player.isFinishing());
        AppealJobsTest.addPhoto(form, Screens.file(tmp.getRoot(), "p1.jpg", 512));
        AppealJobsTest.fill(form, "噪音扰民");

        server.on("/dossier/appeal/addAppeal", p -> new JSONObject().put("success", false).put("msg", "系统维护中"));
        Screens.click(form.findViewById(R.id.btn_post));
        Server.await(() -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());

        server.on("/dossier/appeal/addAppeal", server::addAppeal);
        Screens.click(form.findViewById(R.id.btn_post));
        Server.await(form::isFinishing);
        assertEquals(3, server.files.size());
        assertEquals(Collections.singletonList("p1.jpg"), AppealJobsTest.attachments(server, server.appeals.get(0)));
    }

    @Test
    public void anEmptyFormIsRefusedOnTheDeviceAndBlankFeedbackToo() throws Exception {
        MainActivity main = Screens.login(PHONE);
        Screens.click(main.findViewById(R.id.my_appeal_layout));
        CommonActivity form = Screens.open(main, CommonActivity.class);
        Screens.click(form.findViewById(R.id.btn_post));
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        AppealJobsTest.fill(form, "占道经营");
        Screens.click(form.findViewById(R.id.btn_post));
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());

        Screens.click(main.findViewById(R.id.tab3_rl));
        Screens.click(main.findViewById(R.id.feedback_row));
        SuggestActivity suggest = Screens.open(main, SuggestActivity.class);
        ((EditText) suggest.findViewById(R.id.suggest_edittext)).setText("   ");
        Screens.click(suggest.findViewById(R.id.tv_ensure));
        assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.appeals.isEmpty() && server.files.isEmpty() && server.feedbacks.isEmpty());
    }
}
