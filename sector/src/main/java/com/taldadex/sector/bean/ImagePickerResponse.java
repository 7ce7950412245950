/*
 * Result of picking an image or video. It holds an error string next to the chosen file's path,
 * file name and Uri, each set separately.
 */
package com.taldadex.sector.bean;

import android.net.Uri;

/**
 * 图片、视频选择的结果
 */
public class ImagePickerResponse {
    private String error;
    private String path;
    private String fileName;
    private Uri uri;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
