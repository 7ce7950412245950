/*
 * Static helpers: a mobile-number check by regex, a connectivity test against the active network,
 * and a video thumbnail written next to the video as a JPEG file.
 */
package com.taldadex.sector.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

/**
 * 常用工具：手机号校验、网络状态、视频缩略图
 */
public class CommonUtils {

    /** 11 位手机号，1 开头，第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobilePhone(String phone) {
        // Null is rejected. For example, 13812345678 matches, while 12812345678 (second digit 2)
        // or a 10-digit number does not.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean netIsConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 生成视频缩略图，返回图片文件路径；失败时返回 null */
    public static String createVideoThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // The thumbnail path is the video path plus .thumb.jpg, e.g. a.mp4 gives a.mp4.thumb.jpg,
        // and an earlier file there is overwritten.
        File file = new File(videoPath + ".thumb.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
