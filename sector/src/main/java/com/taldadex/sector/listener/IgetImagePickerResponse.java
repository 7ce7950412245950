/*
 * Receives the ImagePickerResponse built once a pick or capture finishes.
 */
package com.taldadex.sector.listener;

import com.taldadex.sector.bean.ImagePickerResponse;

/**
 * 图片、视频选择结果回调
 */
public interface IgetImagePickerResponse {
    void getResponse(ImagePickerResponse response);
}
