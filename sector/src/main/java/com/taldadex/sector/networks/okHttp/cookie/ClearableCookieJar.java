/*
 * An OkHttp CookieJar that can also drop session cookies or every cookie.
 */
package com.taldadex.sector.networks.okHttp.cookie;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar
{
     void clearSession();

     void clear();
}
