/*
 * Copies a video file into a cache subfolder under a timestamped name and publishes the copy
 * through the shared static cachedFile.
 */
package com.taldadex.sector.videocompression;

import com.taldadex.sector.application.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频处理：把选中的视频放进临时目录（Config.VIDEO_COMPRESSOR_TEMP_DIR）待上传，结果文件为
 * cachedFile。This build does not re-encode the video: it is copied as it is.
 */
public class MediaController {

    private static final MediaController INSTANCE = new MediaController();

    /**
     * Set only after a full copy succeeds; a failed call leaves the previous value in place.
     */
    public static File cachedFile;

    public static MediaController getInstance() {
        return INSTANCE;
    }

    public boolean convertVideo(String path) {
        File source = new File(path);
        File dir = new File(App.getInstance().getCacheDir(), Config.VIDEO_COMPRESSOR_TEMP_DIR);
        // Fails when the source is not a regular file or the folder cannot be created.
        if (!source.isFile() || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        File target = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return false;
        }
        cachedFile = target;
        return true;
    }
}
