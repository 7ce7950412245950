package com.taldadex.sector.videocompression;

public class Config {

    /**
     * Temp dir used for video compression
     */
    public static final String VIDEO_COMPRESSOR_TEMP_DIR = "/Temp/";

}
