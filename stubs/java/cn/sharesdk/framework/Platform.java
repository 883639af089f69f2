// Stand-in for ShareSDK's Platform (not served by any registry): with no WeChat/QQ app and no
// network nothing is shared or signed in, so the listener hears onError, unless a test hands the
// outcome in first with setTestOutcome. The listener is called on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    private static HashMap<String, Object> testOutcome;

    private PlatformActionListener listener;

    Platform() {
    }

    /**
     * Test hook: the next share or showUser of any platform completes with res (for a sign-in the
     * user's fields, e.g. WeChat's "openid", "unionid", "nickname" ...; any map for a share).
     * null takes it back.
     */
    public static void setTestOutcome(HashMap<String, Object> res) {
        testOutcome = res;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        answer(9);
    }

    /**
     * Asks for the signed-in user's profile; the fields come back in onComplete's map.
     */
    public void showUser(String account) {
        answer(8);
    }

    /**
     * onCancel is never called here, whereas ShareSDK calls it when the user backs out of a share
     * or sign-in.
     */
    private void answer(final int action) {
        final HashMap<String, Object> res = testOutcome;
        testOutcome = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (res != null) {
                    listener.onComplete(Platform.this, action, res);
                } else {
                    listener.onError(Platform.this, action, new Throwable("ShareSDK stand-in: no service available"));
                }
            }
        });
    }

    /**
     * What to share; the stand-in sends nothing, so the values are not kept.
     */
    public static class ShareParams {

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setUrl(String url) {
        }
    }
}
