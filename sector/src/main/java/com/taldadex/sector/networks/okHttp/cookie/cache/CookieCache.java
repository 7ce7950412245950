/*
 * An iterable in-memory store of OkHttp cookies, with bulk add and clear.
 */
package com.taldadex.sector.networks.okHttp.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie>
{

    void addAll(Collection<Cookie> cookies);

     void clear();

}
