/*
 * Callbacks from a picture grid: add, delete or enlarge by position.
 */
package com.taldadex.sector.listener;

/**
 * 图片九宫格的点击：添加、删除、查看大图
 */
public interface ClickAddPicListener {
    void addPic();

    void delete(int position);

    void changBig(int position);
}
