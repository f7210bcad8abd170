// Stand-in for danikula's video cache HttpProxyCacheServer (not served here): no cache; the player streams the given URL itself.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
