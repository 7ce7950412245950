/*
 * Offers a dialog to capture or pick an image or video, starts the chosen activity with
 * REQUEST_PICK and turns the result into an ImagePickerResponse. The callback is held in one
 * static field between showImagePicker and the static onActivityResult, so only the latest request
 * is answered, and each at most once. A returned content address is copied into the app cache and
 * a file address is used in place. A capture that returns no address is saved from its returned
 * bitmap.
 */
package com.taldadex.sector.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.taldadex.sector.application.App;
import com.taldadex.sector.bean.ImagePickerOption;
import com.taldadex.sector.bean.ImagePickerResponse;
import com.taldadex.sector.listener.IgetImagePickerResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片、视频选择：拍摄或从相册选取（mediaType "0" 图片，"1" 视频），结果由页面的
 * onActivityResult 转交给 onActivityResult(int, int, Intent)
 */
public class ImagePickerModule {

    public static final int REQUEST_PICK = 0x31;

    /**
     * Static so that onActivityResult, which has no instance, can find the callback; a new
     * showImagePicker call replaces any callback still waiting.
     */
    private static IgetImagePickerResponse pending;

    private final Activity activity;

    public ImagePickerModule(Activity activity) {
        this.activity = activity;
    }

    public void showImagePicker(final ImagePickerOption option, IgetImagePickerResponse callback) {
        pending = callback;
        final boolean video = "1".equals(option.getMediaType());
        String[] items = {option.getTakePhotoButtonTitle(), option.getChooseFromLibraryButtonTitle()};
        new AlertDialog.Builder(activity)
                .setTitle(option.getTitle())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // Item 0 is the capture button and item 1 the library button, matching the
                        // order of the items array.
                        if (which == 0) {
                            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
                            // A limit of zero or below adds no extra, leaving the capture app's
                            // own limit.
                            if (video && option.getDurationLimit() > 0) {
                                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, option.getDurationLimit());
                            }
                        } else {
                            intent = new Intent(Intent.ACTION_GET_CONTENT).setType(video ? "video/*" : "image/*");
                        }
                        activity.startActivityForResult(intent, REQUEST_PICK);
                    }
                })
                .setNegativeButton(option.getCancelButtonTitle(), null)
                .show();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || pending == null) {
            return;
        }
        IgetImagePickerResponse callback = pending;
        // Cleared before the result is checked, so a cancelled pick is dropped without a callback.
        pending = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ImagePickerResponse response = new ImagePickerResponse();
        try {
            Uri uri = data.getData();
            // A capture may return only a bitmap under the "data" extra; that bitmap is then
            // written to a cache JPEG.
            File file = uri != null ? createFileFromURI(uri) : saveBitmap((Bitmap) data.getParcelableExtra("data"));
            response.setUri(Uri.fromFile(file));
            response.setPath(file.getPath());
            response.setFileName(file.getName());
        } catch (Exception e) {
            // Failures reach the callback as an error message instead of being thrown, and a null
            // message becomes the text null.
            response.setError(String.valueOf(e.getMessage()));
        }
        callback.getResponse(response);
    }

    /** file: 直接取文件；其他地址复制到缓存目录，保留显示名的扩展名 */
    public static File createFileFromURI(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // The cache name is the last path segment with slashes replaced, plus the display name's
        // extension, e.g. segment 42 with display name a.png gives 42.png.
        String name = uri.getLastPathSegment() == null ? "picked" : uri.getLastPathSegment().replace('/', '_');
        try (Cursor cursor = App.getInstance().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            String shown = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            if (shown != null && shown.contains(".")) {
                name += shown.substring(shown.lastIndexOf('.'));
            }
        }
        File file = new File(App.getInstance().getCacheDir(), name);
        try (InputStream in = App.getInstance().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static File saveBitmap(Bitmap bitmap) throws Exception {
        // The current time in the name gives each saved capture its own file, unless two captures
        // fall in the same millisecond.
        File file = new File(App.getInstance().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
