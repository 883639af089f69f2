// Stand-in for the JPush SDK (not served by any registry).
package cn.jpush.android.api;

import java.util.Set;

/**
 * Hears the outcome of JPushInterface.setAlias: code 0 means the alias was set.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
