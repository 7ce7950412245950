/*
 * Boots the app against a local API server and waits for the home list and the marquee to fill. It
 * then prints every visible text of the window and saves a drawing of the window as a PNG. Native
 * graphics mode lets the Canvas draw real pixels.
 */
package com.taldadex.sector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.sector.SectorApiServer;

import static org.junit.Assert.assertTrue;

/** Starts the app: the API stand-in on 127.0.0.1, then MainActivity with App; prints the home screen and draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectorStart {

    @Test
    public void start() throws Exception {
        SectorApiServer server = Server.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ListView list = ((PullToRefreshPinnedHeaderListView) activity.findViewById(R.id.record_events_main_lv)).getRefreshableView();
            // More adapter items than headers means at least one news row has arrived.
            Server.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                    && ((TextView) activity.findViewById(R.id.marquee_tv)).length() > 0);
            View window = activity.getWindow().getDecorView();
            System.out.println("sector started against " + server.base() + "; the home screen shows:");
            for (String text : Server.texts(window)) {
                System.out.println("  " + text);
            }
            // The bitmap matches the window's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // A relative path, so the file lands in the target folder of the working directory.
            File png = new File("target/sector-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + png.getAbsolutePath());
            // A non-empty file shows that the compression wrote something.
            assertTrue(png.length() > 0);
        } finally {
            // Stops the server even when a step throws.
            server.stop();
        }
    }
}
