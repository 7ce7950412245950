/*
 * Robolectric tests that drive the appeal form through its own views against the test API server
 * from AppealScreens, then check what that server received. Each test logs in via
 * AppealScreens.login, may fix the device location, picks files through the image picker dialog
 * and taps submit. Server.await then polls until the background work the tap started has finished.
 * Some tests replace a server route with server.on, wrapping the old handler taken from
 * server.handler, to inject failures or hold replies. The assertions read server.files,
 * server.appeals, the latest toast and the latest dialog.
 */
package com.taldadex.sector.activity;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.R;
import com.taldadex.sector.Server;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import stubs.sector.SectorApiServer;

import static com.taldadex.sector.Server.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the appeal form rests on: the photo limit, the attachment ids sent, the refusals. */
@RunWith(RobolectricTestRunner.class)
public class AppealRulesTest extends AppealScreens {

    @Test
    public void sixPhotosAtMostAndTheAddCellIsNeverUploaded() throws Exception {
        // located() runs before the form opens so the form can fill its address; without it submit
        // stops at the address check, as the empty-form test shows.
        located();
        final CommonActivity form = appealForm();
        GridView grid = form.findViewById(R.id.gridView);
        // Each addPhoto taps the grid's last cell, which is the add cell for as long as the grid
        // is not full.
        for (int i = 1; i <= 6; i++) {
            addPhoto(form, file("p" + i + ".jpg", 512));
        }
        ListAdapter photos = grid.getAdapter();
        assertEquals(6, photos.getCount());
        // Six photos fill the grid: the last cell is the sixth photo, a file Uri, so no add cell
        // is shown.
        assertEquals("file", ((Uri) photos.getItem(5)).getScheme());

        // Deleting the first photo shifts p2..p6 into cells 0-4 and brings the add cell back as
        // cell 5, an android.resource Uri, so the count stays at 6.
        Server.click(photos.getView(0, null, grid).findViewById(R.id.grid_delete));
        assertEquals(6, photos.getCount());
        assertEquals("android.resource", ((Uri) photos.getItem(5)).getScheme());

        fill(form, "井盖缺失");
        Server.click(form.findViewById(R.id.btn_post));
        Server.await(form::isFinishing);
        // Five uploads, one per remaining photo, in grid order; had the add cell's resource Uri
        // been uploaded as well, this would read six.
        assertEquals(5, server.files.size());
        assertEquals(Arrays.asList("p2.jpg", "p3.jpg", "p4.jpg", "p5.jpg", "p6.jpg"), attachments(server.appeals.get(0)));
    }

    @Test
    public void aDeletedVideoAndAnEarlierSubmitsIdsAreNotSent() throws Exception {
        located();
        final CommonActivity form = appealForm();
        // The video tap shows the same picker dialog, so pick answers it; form.fileIds filling up
        // marks the clip's upload at pick time.
        Server.click(form.findViewById(R.id.up_video_img));
        pick(form, file("clip.mp4", 4096));
        Server.await(() -> form.fileIds.length() > 0);
        // Removing the clip in the player finishes the player, and the clip's id must then drop
        // out of what the form sends.
        Server.click(form.findViewById(R.id.process_img));
        VideoPlayActivity player = open(form, VideoPlayActivity.class);
        Server.click(player.findViewById(R.id.remove_img));
        assertTrue(player.isFinishing());
        addPhoto(form, file("p1.jpg", 512));
        fill(form, "噪音扰民");

        // The first submit gets success false with a message; the form must show that message,
        // close its progress dialog and stay open.
        server.on("/dossier/appeal/addAppeal", p -> new JSONObject().put("success", false).put("msg", "系统维护中"));
        Server.click(form.findViewById(R.id.btn_post));
        Server.await(() -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());

        // With the real handler back, the second submit succeeds. Three files are stored: the clip
        // and p1 once per submit. Yet attachIds names p1 only once, so neither the removed clip's
        // id nor the failed submit's id is sent.
        server.on("/dossier/appeal/addAppeal", server::addAppeal);
        Server.click(form.findViewById(R.id.btn_post));
        Server.await(form::isFinishing);
        assertEquals(3, server.files.size());
        assertEquals(Collections.singletonList("p1.jpg"), attachments(server.appeals.get(0)));
    }

    @Test
    public void anEmptyFormIsRefusedOnTheDeviceAndBlankFeedbackToo() throws Exception {
        // The form is opened without located(), so no address is filled in.
        MainActivity main = login(PHONE);
        Server.click(main.findViewById(R.id.my_appeal_layout));
        CommonActivity form = open(main, CommonActivity.class);
        // Both refusals are read straight after the click, with no Server.await: they come from
        // checks on the device, before any request.
        Server.click(form.findViewById(R.id.btn_post));
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        fill(form, "占道经营");
        Server.click(form.findViewById(R.id.btn_post));
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());

        Server.click(main.findViewById(R.id.tab3_rl));
        Server.click(main.findViewById(R.id.feedback_row));
        SuggestActivity suggest = open(main, SuggestActivity.class);
        ((EditText) suggest.findViewById(R.id.suggest_edittext)).setText("   ");
        // Feedback made only of spaces counts as empty.
        Server.click(suggest.findViewById(R.id.tv_ensure));
        assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reached the server.
        assertTrue(server.appeals.isEmpty() && server.files.isEmpty() && server.feedbacks.isEmpty());
    }

    @Test
    public void aPullUpWhileMyCasesLoadDoesNotListThemTwice() throws Exception {
        // Two appeals are stored for PHONE before login, so a correct list shows exactly two rows.
        twoAppeals();
        final SectorApiServer.Handler list = server.handler("/dossier/appeal/queryAppealList");
        final CountDownLatch held = new CountDownLatch(1);
        final AtomicInteger served = new AtomicInteger();
        // Wraps the list route: requests for PHONE park in 10 ms steps until the latch opens, so
        // the first loads are still in flight when the pull happens; other requests pass straight
        // through, and served counts every reply.
        server.on("/dossier/appeal/queryAppealList", p -> {
            while (PHONE.equals(p.get("citizenPhone")) && held.getCount() > 0) {
                LockSupport.parkNanos(10_000_000L);
            }
            JSONObject reply = list.handle(p);
            served.incrementAndGet();
            return reply;
        });
        MainActivity main = login(PHONE);
        Server.click(main.findViewById(R.id.tab2_ll));
        PullToRefreshPinnedHeaderListView all = cases(main, 0);
        long t = SystemClock.uptimeMillis();
        // Down at y 300, moved to y 100, then lifted: a 200 px upward drag, the pull-up gesture,
        // made on the "all" list while its first load is held.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            all.dispatchTouchEvent(MotionEvent.obtain(t, t, touch[0], 50, touch[1], 0));
        }
        // The test expects exactly three more replies once the held requests are released.
        int asked = served.get() + 3;
        held.countDown();
        Server.await(() -> served.get() == asked);
        // One more second lets a late reply reach the list before the count is read; two rows
        // means nothing was appended twice.
        final long settled = System.currentTimeMillis() + 1000;
        Server.await(() -> System.currentTimeMillis() > settled);
        assertEquals(2, all.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void aPhotoThatFailsToUploadStopsTheSubmitAndSaysSo() throws Exception {
        located();
        final CommonActivity form = appealForm();
        addPhoto(form, file("p1.jpg", 512));
        addPhoto(form, file("p2.jpg", 512));
        fill(form, "井盖缺失");
        final SectorApiServer.Handler upload = server.handler("/dossier/appeal/upload");
        // The upload route is wrapped so that only p2's upload throws. p.get("file") is the id
        // under which server.files stored the upload, and its key is the file name.
        server.on("/dossier/appeal/upload", p -> {
            if ("p2.jpg".equals(server.files.get(p.get("file")).getKey())) {
                throw new JSONException("磁盘已满");
            }
            return upload.handle(p);
        });
        Server.click(form.findViewById(R.id.btn_post));
        // The failed upload must end the submit: failure toast, progress dialog closed, form still
        // open and no appeal stored.
        Server.await(() -> "上传图片失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        assertTrue(server.appeals.isEmpty());
    }
}
