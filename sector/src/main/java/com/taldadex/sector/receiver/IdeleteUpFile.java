/*
 * Callback contract to delete an image at a given index, or the video.
 */
package com.taldadex.sector.receiver;

public interface IdeleteUpFile {
    void deleteImg(int index);
    void deleteVideo();
}
