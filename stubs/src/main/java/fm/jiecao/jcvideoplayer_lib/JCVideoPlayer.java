// Stand-in for the jiecao video player library (not served by any registry here): a view that
// plays the set url with the platform MediaPlayer when tapped; one player plays at a time.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {

    private static JCVideoPlayer playing;
    protected String url;
    protected Object[] objects;
    private MediaPlayer mediaPlayer;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.objects = objects;
    }

    @Override
    public void onClick(View v) {
        releaseAllVideos();
        if (url == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
            playing = this;
        } catch (Exception e) {
            release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void releaseAllVideos() {
        if (playing != null) {
            playing.release();
            playing = null;
        }
    }

    /** True when a full-screen player took the back press; this stand-in has none. */
    public static boolean backPress() {
        return false;
    }

    /** Turns the player full screen when the phone is turned; this stand-in only listens. */
    public static class JCAutoFullscreenListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
