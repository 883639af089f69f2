// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.tordalor.server.StubServer.m;

/** Messages: conversation list, follow / gift / system / assistant messages, chat. */
class MessageHandlers extends Handlers {

    MessageHandlers(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        on("IndexApi3_0/msglist", this::msglist);
        on("Index3_0/sublist", r -> {
            State.User u = r.user("uid");
            if (r.p() == 1) {
                clearUnread(u.id, "follow");
            }
            List<Map.Entry<String, Long>> fans = new ArrayList<>(fansOf(u.id).entrySet());
            fans.sort(Map.Entry.<String, Long>comparingByValue().reversed());
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Long> f : page(fans, r.p())) {
                Map<String, Object> c = card(st.users.get(f.getKey()), u);
                c.put("time", String.valueOf(f.getValue()));
                list.add(c);
            }
            return list;
        });
        on("Index3_0/listgift", r -> {
            State.User u = r.user("uid");
            if (r.p() == 1) {
                clearUnread(u.id, "gift");
            }
            return giftsTo(u, r.p());
        });
        on("Index3_0/system", r -> {
            State.User u = r.user("uid");
            if (r.p() == 1) {
                clearUnread(u.id, "system");
            }
            List<State.Notice> all = new ArrayList<>();
            for (State.Notice n : newestFirst(st.notices)) {
                if (n.uid.equals(u.id)) {
                    all.add(n);
                }
            }
            List<Object> list = new ArrayList<>();
            for (State.Notice n : page(all, r.p())) {
                list.add(m("msg_content", n.content, "time", fmt("yyyy-MM-dd HH:mm", n.time), "type", n.type));
            }
            return list;
        });
        on("IndexApi3_0/miss_list", r -> {
            State.User u = r.user("uid");
            clearUnread(u.id, "miss");
            JsonObject a = opObj("assistant");
            List<Object> list = new ArrayList<>();
            list.add(m("msgid", "1", "fromuid", "0", "msg_type", "0", "content", a.get("start").getAsString(),
                    "sendtime", String.valueOf(u.created), "user_nicename", a.get("name").getAsString(),
                    "content_arr", a));
            return list;
        });
        on("Index3_0/wechat", this::wechat);
        on("Index3_0/wechat_msg", this::history);
        on("Index3_0/sendmsg", this::sendmsg);
    }

    private Map<String, Object> row(String type, State.User who, String msgType, String content, long time,
                                    int unread, String hash) {
        return m("notice_type", type, "uid", who == null ? "0" : who.id, "user_nicename", who == null ? "" : who.nick,
                "avatar", who == null ? "" : who.avatar, "user_rank", who == null ? "0" : rank(who),
                "sex", who == null ? "" : who.sex, "age", who == null ? "" : who.age, "msg_type", msgType,
                "content", content, "sendtime", String.valueOf(time), "unread", String.valueOf(unread), "hash", hash);
    }

    /** One row per chat partner (notice_type 0), plus follow (1), gift (2), system (3) and assistant (4), newest first. */
    private Object msglist(Req r) {
        State.User u = r.user("uid");
        Map<String, State.Msg> last = new LinkedHashMap<>();
        for (State.Msg msg : st.msgs) {
            String other = msg.from.equals(u.id) ? msg.to : msg.to.equals(u.id) ? msg.from : null;
            if (other != null && !blocked(u.id, other) && !hiddenFrom(msg, u)) {
                last.put(other, msg);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, State.Msg> e : last.entrySet()) {
            State.Msg msg = e.getValue();
            rows.add(row("0", st.users.get(e.getKey()), msg.type, shown(msg.type, msg.content), msg.time, unread(u.id, e.getKey()),
                    chatHash(u.id, e.getKey())));
        }
        String fan = null;
        long fanTime = 0;
        for (Map.Entry<String, Long> e : fansOf(u.id).entrySet()) {
            if (e.getValue() >= fanTime) {
                fan = e.getKey();
                fanTime = e.getValue();
            }
        }
        if (fan != null) {
            State.User f = st.users.get(fan);
            rows.add(row("1", f, "0", f.nick + "关注了你", fanTime, unread(u.id, "follow"), "follow_" + u.id));
        }
        State.GiftRec gift = null;
        for (State.GiftRec g : st.gifts) {
            if (g.to.equals(u.id)) {
                gift = g;
            }
        }
        if (gift != null) {
            State.User f = st.users.get(gift.from);
            rows.add(row("2", f, "0", f.nick + "送给你" + gift.name + "x" + gift.num, gift.time,
                    unread(u.id, "gift"), "gift_" + u.id));
        }
        State.Notice notice = null;
        for (State.Notice n : st.notices) {
            if (n.uid.equals(u.id)) {
                notice = n;
            }
        }
        if (notice != null) {
            Map<String, Object> row = row("3", null, "0", notice.content, notice.time, unread(u.id, "system"), "system_" + u.id);
            row.put("user_nicename", "系统消息");
            rows.add(row);
        }
        JsonObject a = opObj("assistant");
        Map<String, Object> row = row("4", null, "0", a.get("start").getAsString(), u.created, unread(u.id, "miss"), "miss_" + u.id);
        row.put("user_nicename", a.get("name").getAsString());
        rows.add(row);
        rows.sort(Comparator.comparing((Map<String, Object> x) -> Long.parseLong((String) x.get("sendtime"))).reversed());
        return page(rows, r.p());
    }

    /** The messages between two users, oldest first; their number is the intimacy (qmd). */
    private List<State.Msg> talk(State.User a, State.User b) {
        List<State.Msg> list = new ArrayList<>();
        for (State.Msg msg : st.msgs) {
            if (chatHash(msg.from, msg.to).equals(chatHash(a.id, b.id))) {
                list.add(msg);
            }
        }
        return list;
    }

    /** A system line (type 2) is only shown to the user it is for, not to its sender. */
    private static boolean hiddenFrom(State.Msg msg, State.User u) {
        return "2".equals(msg.type) && msg.from.equals(u.id);
    }

    /** Whether the sender pays per message: men, and anyone writing to the same sex. */
    private static boolean pays(State.User from, State.User to) {
        return "1".equals(from.sex) || from.sex.equals(to.sex);
    }

    private boolean needsVip(State.User from, State.User to) {
        return pays(from, to) && opObj("rates").get("chat_vip_only").getAsBoolean() && !vip(from);
    }

    /** Chat header for fromuid: partner, my coins, price per message, VIP need, block state, gift ticker. */
    private Object wechat(Req r) {
        State.User me = r.user("fromuid");
        State.User u = r.user("touid");
        List<Object> ticker = new ArrayList<>();
        for (State.GiftRec g : newestFirst(st.gifts)) {
            if (ticker.size() < 5) {
                ticker.add(m("from_name", st.users.get(g.from).nick, "desc", "送给", "to_name", st.users.get(g.to).nick,
                        "gift_name", g.name + "x" + g.num, "end", "真是太大方了"));
            }
        }
        Map<String, Object> map = card(u, me);
        map.putAll(m("touid", u.id, "isgz", follows(me.id, u.id) ? "1" : "0", "money", String.valueOf(me.money),
                "lt_zc_money", String.valueOf(pays(me, u) ? rate("chat_price") : 0), "qmd", String.valueOf(talk(me, u).size()),
                "viltren", needsVip(me, u) ? "1" : "0", "lahei", blocked(me.id, u.id) ? "1" : "0",
                "islh", blocked(u.id, me.id) ? "1" : "0", "giftdata", ticker,
                "mob", vip(me) && "1".equals(u.telShow) ? u.tel : "", "weixin", vip(me) && "1".equals(u.wechatShow) ? u.wechat : "",
                "hash", chatHash(me.id, u.id)));
        return map;
    }

    /** msgid "0": the newest page (and the conversation is read); else the page older than msgid. Oldest first. */
    private Object history(Req r) {
        State.User me = r.user("fromuid");
        State.User u = r.user("touid");
        int before = r.i("msgid", 0);
        if (before <= 0) {
            clearUnread(me.id, u.id);
            before = Integer.MAX_VALUE;
        }
        List<State.Msg> older = new ArrayList<>();
        for (State.Msg msg : talk(me, u)) {
            if (msg.id < before && !hiddenFrom(msg, me)) {
                older.add(msg);
            }
        }
        List<Object> list = new ArrayList<>();
        for (State.Msg msg : older.subList(Math.max(0, older.size() - PAGE), older.size())) {
            list.add(msgJson(msg));
        }
        return list;
    }

    /** Stores the message; a paying sender needs VIP (if the operator says so) and pays chat_price. */
    private Object sendmsg(Req r) {
        State.User me = r.user("fromuid");
        State.User u = r.user("touid");
        String content = r.need("content", "请输入内容");
        if (blocked(u.id, me.id) || blocked(me.id, u.id)) {
            throw refuse(0, "黑名单无法聊天");
        }
        if (needsVip(me, u)) {
            List<State.Msg> talk = talk(me, u);
            if (talk.isEmpty() || !"2".equals(talk.get(talk.size() - 1).type)) {
                // A system line in the conversation; the app colours 升级VIP and opens the VIP dialog on it.
                addMsg(u.id, me.id, "2", "对方只接收VIP会员的私信，点此升级VIP", "0");
            }
            throw refuse(-100, "请升级vip");
        }
        if (pays(me, u)) {
            int price = rate("chat_price");
            spend(me, price, "cost", "给" + u.nick + "发消息");
            earn(u, price, "lt", me.nick + "给你发消息");
        }
        String type = r.s("msg_type").isEmpty() ? "0" : r.s("msg_type");
        State.Msg msg = deliver(me, u, type, content, r.s("voice_time"));
        r.okMsg = "发送成功";
        return m("money", String.valueOf(me.money), "qmd", String.valueOf(talk(me, u).size()), "msginfo", msgJson(msg));
    }
}
