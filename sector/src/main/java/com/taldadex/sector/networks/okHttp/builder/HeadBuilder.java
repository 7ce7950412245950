/*
 * Builds an HTTP HEAD request. It reuses the url, tag, params, headers and id collected by
 * GetBuilder and passes them to OtherRequest, leaving its two leading arguments null.
 */
package com.taldadex.sector.networks.okHttp.builder;

import com.taldadex.sector.networks.okHttp.request.OtherRequest;
import com.taldadex.sector.networks.okHttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers,id).build();
    }

}
