/*
 * A single callback that delivers one result of type T to the caller.
 */
package com.taldadex.sector.listener;

/**
 * 通用结果回调
 */
public interface CommonListener<T> {
    void response(T response);
}
