// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request: its parameters (query, JSON or form body, multipart fields) and uploaded file URLs. */
class Req {
    final Map<String, String> params = new HashMap<>();
    final List<String> uploads = new ArrayList<>();
    /** The envelope's msg on success; a handler may set its own. */
    String okMsg = "操作成功";
    private final StubServer server;

    Req(StubServer server) {
        this.server = server;
    }

    /** Trimmed value, "" when absent or the text "null" (the app sends null fields as "null"). */
    String s(String key) {
        String v = params.get(key);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    /** The value, or a code-0 refusal with msg when blank. */
    String need(String key, String msg) {
        String v = s(key);
        if (v.isEmpty()) {
            throw new StubServer.Refusal(0, msg);
        }
        return v;
    }

    int i(String key, int def) {
        try {
            return (int) Double.parseDouble(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Page number, 1 or more. */
    int p() {
        return Math.max(1, i("p", 1));
    }

    /** The user named by the key, or a code-0 refusal. */
    State.User user(String key) {
        State.User u = server.st.users.get(s(key));
        if (u == null) {
            throw new StubServer.Refusal(0, "用户不存在");
        }
        return u;
    }
}
