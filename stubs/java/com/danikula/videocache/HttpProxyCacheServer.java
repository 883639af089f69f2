// Stand-in for AndroidVideoCache (com.danikula.videocache, not served by any registry): there is no
// caching proxy, so the video is played straight from its URL.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    /**
     * Without a running proxy the URL is handed back unchanged.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    /**
     * Takes the cache limits of the real library; with no cache they have nothing to limit.
     */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
