/*
 * Holds the options for an image picker prompt as plain mutable fields: the prompt title, the
 * labels of its cancel, take-photo and choose-from-library buttons, and the media type, quality,
 * video quality and duration limit. Each field has one getter and one setter, which store and
 * return the value exactly as given.
 */
package com.taldadex.sector.bean;

public class ImagePickerOption {

    private String title;
    private String cancelButtonTitle;
    private String takePhotoButtonTitle;
    private String chooseFromLibraryButtonTitle;

    /**
     * No value is checked or converted here. An unset quality or durationLimit reads as 0, and any
     * unset String reads as null.
     */
    private String mediaType;
    private int quality;
    private String videoQuality;
    private int durationLimit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }

    public String getTakePhotoButtonTitle() {
        return takePhotoButtonTitle;
    }

    public void setTakePhotoButtonTitle(String takePhotoButtonTitle) {
        this.takePhotoButtonTitle = takePhotoButtonTitle;
    }

    public String getChooseFromLibraryButtonTitle() {
        return chooseFromLibraryButtonTitle;
    }

    public void setChooseFromLibraryButtonTitle(String chooseFromLibraryButtonTitle) {
        this.chooseFromLibraryButtonTitle = chooseFromLibraryButtonTitle;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public int getDurationLimit() {
        return durationLimit;
    }

    public void setDurationLimit(int durationLimit) {
        this.durationLimit = durationLimit;
    }
}
