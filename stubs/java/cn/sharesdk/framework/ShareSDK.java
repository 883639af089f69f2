// Stand-in for ShareSDK (share and sign-in services, not served by any registry): nothing is shared
// or signed in; see Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * No app key to register and no service to reach.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
