// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.tordalor.server.StubServer.m;

/** Base of the handler groups: shared views of users and media, money, notices and paging. */
abstract class Handlers {
    static final int PAGE = 10;
    final StubServer s;
    final State st;

    Handlers(StubServer s) {
        this.s = s;
        this.st = s.st;
    }

    abstract void register();

    void on(String path, StubServer.Handler h) {
        s.on("Appi/" + path, h);
    }

    static StubServer.Refusal refuse(int code, String msg) {
        return new StubServer.Refusal(code, msg);
    }

    // ---- time, operator data, paging ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(String pattern, long sec) {
        return new SimpleDateFormat(pattern).format(new Date(sec * 1000));
    }

    static String today() {
        return fmt("yyyy-MM-dd", now());
    }

    JsonObject opObj(String key) {
        return s.op.getAsJsonObject(key);
    }

    JsonArray opArr(String key) {
        return s.op.getAsJsonArray(key);
    }

    int rate(String key) {
        return opObj("rates").get(key).getAsInt();
    }

    /** Operator list entry whose "id"-like field equals the value, or null. */
    JsonObject find(String arrayKey, String idField, String id) {
        for (JsonElement e : opArr(arrayKey)) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static <T> List<T> page(List<T> all, int p) {
        int from = (p - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static <T> List<T> newestFirst(Collection<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    // ---- users ----

    static boolean vip(State.User u) {
        return u.vipUntil > System.currentTimeMillis();
    }

    static String rank(State.User u) {
        return vip(u) ? "1" : "0";
    }

    /** Whole VIP days left. */
    static String rankTime(State.User u) {
        long ms = u.vipUntil - System.currentTimeMillis();
        return String.valueOf(ms <= 0 ? 0 : (ms + 86399999L) / 86400000L);
    }

    /** Whom the user follows: followed uid -> time. */
    Map<String, Long> followed(String uid) {
        return st.follows.getOrDefault(uid, Collections.<String, Long>emptyMap());
    }

    boolean follows(String from, String to) {
        return followed(from).containsKey(to);
    }

    /** Who follows the user: follower uid -> time. */
    Map<String, Long> fansOf(String uid) {
        Map<String, Long> fans = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Long>> e : st.follows.entrySet()) {
            Long t = e.getValue().get(uid);
            if (t != null) {
                fans.put(e.getKey(), t);
            }
        }
        return fans;
    }

    boolean blocked(String from, String to) {
        return st.blocks.contains(from + ">" + to);
    }

    /** Users a viewer may be shown: not himself, not blocked either way. */
    List<State.User> others(State.User viewer) {
        List<State.User> list = new ArrayList<>();
        for (State.User u : st.users.values()) {
            if (!u.id.equals(viewer.id) && !blocked(viewer.id, u.id) && !blocked(u.id, viewer.id)) {
                list.add(u);
            }
        }
        return list;
    }

    /** Coins spent since the time (wealth). */
    int spent(State.User u, long since) {
        int sum = 0;
        for (State.Log l : st.logs) {
            if (l.uid.equals(u.id) && "cost".equals(l.kind) && l.time >= since) {
                sum += l.money;
            }
        }
        return sum;
    }

    /** Coin value of gifts received since the time (charm). */
    int giftValue(State.User u, long since) {
        int sum = 0;
        for (State.GiftRec g : st.gifts) {
            if (g.to.equals(u.id) && g.time >= since) {
                sum += g.price * g.num;
            }
        }
        return sum;
    }

    int giftCount(State.User u) {
        int sum = 0;
        for (State.GiftRec g : st.gifts) {
            if (g.to.equals(u.id)) {
                sum += g.num;
            }
        }
        return sum;
    }

    /** 财富值 for men, 魅力值 for women. */
    int jifen(State.User u) {
        return "2".equals(u.sex) ? giftValue(u, 0) : spent(u, 0);
    }

    boolean helloToday(String from, String to) {
        return today().equals(st.hellos.get(from + ">" + to));
    }

    /** A user as a list cell. */
    Map<String, Object> card(State.User u, State.User viewer) {
        return m("id", u.id, "avatar", u.avatar, "user_nicename", u.nick, "sex", u.sex, "age", u.age,
                "user_rank", rank(u), "monolog", u.monolog, "jifen", String.valueOf(jifen(u)),
                "sumgift", String.valueOf(giftCount(u)), "area", u.area, "cityid", u.cityid,
                "zan", String.valueOf(likes(u)), "dzh", viewer != null && helloToday(viewer.id, u.id) ? "1" : "0");
    }

    /** Users as list cells. */
    List<Object> cards(List<State.User> users, State.User viewer) {
        List<Object> out = new ArrayList<>();
        for (State.User u : users) {
            out.add(card(u, viewer));
        }
        return out;
    }

    /** The user himself, with credentials and counts. */
    Map<String, Object> self(State.User u) {
        Map<String, Object> map = card(u, null);
        int photos = 0, priv = 0, videos = 0;
        for (State.Media md : st.media.values()) {
            if (md.uid.equals(u.id)) {
                if (md.video) {
                    videos++;
                } else if (md.priv) {
                    priv++;
                } else {
                    photos++;
                }
            }
        }
        map.putAll(m("user_login", u.login, "user_pass", u.pass, "mob", u.mob, "birthday", u.birthday,
                "provinceid", u.provinceid, "astro", u.astro, "constellation", option("astro", u.astro), "code1", u.code1,
                "code2", u.code2, "code4", u.code4, "money", String.valueOf(u.money), "rank_time", rankTime(u),
                "photonum", String.valueOf(photos), "smnum", String.valueOf(priv), "spnum", String.valueOf(videos),
                "fansnum", String.valueOf(fansOf(u.id).size()),
                "gznum", String.valueOf(followed(u.id).size())));
        return map;
    }

    /** Option name for a code from operator profile_options (e.g. code1 "2" -> 交男女朋友). */
    String option(String list, String code) {
        try {
            return opObj("profile_options").getAsJsonArray(list).get(Integer.parseInt(code) - 1).getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    int likes(State.User u) {
        int n = 0;
        for (State.Media md : st.media.values()) {
            if (md.uid.equals(u.id)) {
                n += md.likes.size();
            }
        }
        return n;
    }

    // ---- media ----

    int price(State.User owner) {
        return owner.needxb > 0 ? owner.needxb : rate("unlock_price");
    }

    static boolean canSee(State.Media md, State.User viewer) {
        return !(md.video || md.priv) || md.uid.equals(viewer.id) || md.unlocked.contains(viewer.id);
    }

    List<State.Media> mediaOf(String uid, boolean video) {
        List<State.Media> list = new ArrayList<>();
        for (State.Media md : newestFirst(st.media.values())) {
            if (md.uid.equals(uid) && md.video == video) {
                list.add(md);
            }
        }
        return list;
    }

    Map<String, Object> mediaJson(State.Media md, State.User viewer) {
        State.User owner = st.users.get(md.uid);
        return m("photoid", md.id, "uid", md.uid, "uploadfiles", md.thumb, "thumbfiles", md.thumb, "mp4", md.mp4,
                "title", md.title, "hits", String.valueOf(md.likes.size()), "timeline", String.valueOf(md.time),
                "see_status", canSee(md, viewer) ? 1 : 0, "status", canSee(md, viewer) ? "1" : "0",
                "needxb", String.valueOf(price(owner)), "user_nicename", owner.nick, "avatar", owner.avatar,
                "user_rank", rank(owner), "comment", String.valueOf(commentCount(md.id)));
    }

    /** Each medium as above. */
    List<Object> mediaJson(List<State.Media> list, State.User viewer) {
        List<Object> out = new ArrayList<>();
        for (State.Media md : list) {
            out.add(mediaJson(md, viewer));
        }
        return out;
    }

    int commentCount(String photoid) {
        int n = 0;
        for (State.Comment c : st.comments) {
            if (c.photoid.equals(photoid)) {
                n++;
            }
        }
        return n;
    }

    // ---- money ----

    /** Takes coins for the desc, or refuses with -100 "余额不足". */
    void spend(State.User u, int coins, String kind, String desc) {
        if (u.money < coins) {
            throw refuse(-100, "余额不足");
        }
        u.money -= coins;
        log(u, false, kind, coins, desc);
    }

    /** Gives the user coins, logged as income. */
    void credit(State.User u, int coins, String kind, String desc) {
        u.money += coins;
        log(u, true, kind, coins, desc);
    }

    /** Credits the operator's income share of coins a user paid to this one. */
    void earn(State.User u, int paid, String kind, String desc) {
        int coins = paid * rate("income_percent") / 100;
        if (coins > 0) {
            credit(u, coins, kind, desc);
        }
    }

    void log(State.User u, boolean income, String kind, int coins, String desc) {
        State.Log l = new State.Log();
        l.uid = u.id;
        l.income = income;
        l.kind = kind;
        l.money = coins;
        l.desc = desc;
        l.time = now();
        st.logs.add(l);
    }

    // ---- notices, unread, pushes ----

    void bump(String owner, String key) {
        st.unread.merge(owner + "|" + key, 1, Integer::sum);
    }

    int unread(String owner, String key) {
        return st.unread.getOrDefault(owner + "|" + key, 0);
    }

    void clearUnread(String owner, String key) {
        st.unread.remove(owner + "|" + key);
    }

    static String chatHash(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    /** A system message to the user, with its push. */
    void notice(State.User to, String type, String content) {
        State.Notice n = new State.Notice();
        n.uid = to.id;
        n.type = type;
        n.content = content;
        n.time = now();
        st.notices.add(n);
        bump(to.id, "system");
        push(to.id, "系统", null, "3", "0", content, "system_" + to.id);
    }

    /**
     * Records the JPush custom message JpushReceiver reads:
     * {type, fromuid, alert, data:{voice_time, hash, msg_type, notice_type, user_nicename, content, user_rank,
     * sendtime, avatar, age, sex}}; alert is the text JPush shows as the notification.
     */
    void push(String to, String type, State.User from, String noticeType, String msgType, String content, String hash) {
        push(to, type, from, noticeType, msgType, content, hash, "0");
    }

    /** As above for a chat message: content is its text or file URL, alert shows [语音]/[图片] for files. */
    void push(String to, String type, State.User from, String noticeType, String msgType, String content, String hash,
              String voiceTime) {
        String nick = from == null ? "系统消息" : from.nick;
        Map<String, Object> data = m("voice_time", voiceTime, "hash", hash, "msg_type", msgType, "notice_type", noticeType,
                "user_nicename", nick, "content", content, "user_rank", from == null ? "0" : rank(from),
                "sendtime", String.valueOf(now()), "avatar", from == null ? "" : from.avatar,
                "age", from == null ? "" : from.age, "sex", from == null ? "" : from.sex);
        s.push(to, s.gson.toJson(m("type", type, "fromuid", from == null ? "0" : from.id,
                "alert", nick + "：" + shown(msgType, content), "data", data)));
    }

    /** Stores a message in the conversation. */
    State.Msg addMsg(String from, String to, String type, String content, String voiceTime) {
        State.Msg msg = new State.Msg();
        msg.id = st.msgs.size() + 1;
        msg.from = from;
        msg.to = to;
        msg.type = type;
        msg.content = content;
        msg.voiceTime = voiceTime.isEmpty() ? "0" : voiceTime;
        msg.time = now();
        st.msgs.add(msg);
        return msg;
    }

    /** Stores a chat message, counts it unread for the receiver and pushes it. */
    State.Msg deliver(State.User from, State.User to, String type, String content, String voiceTime) {
        State.Msg msg = addMsg(from.id, to.id, type, content, voiceTime);
        bump(to.id, from.id);
        push(to.id, "私信", from, "0", type, content, chatHash(from.id, to.id), msg.voiceTime);
        return msg;
    }

    /** How a message shows in lists and notifications: voice and pictures by their kind. */
    static String shown(String type, String content) {
        return "1".equals(type) || "30".equals(type) ? "[语音]" : "20".equals(type) ? "[图片]" : content;
    }

    Map<String, Object> msgJson(State.Msg msg) {
        State.User from = st.users.get(msg.from);
        return m("msgid", String.valueOf(msg.id), "fromuid", msg.from, "touid", msg.to, "msg_type", msg.type,
                "content", msg.content, "voice_time", msg.voiceTime, "sendtime", String.valueOf(msg.time),
                "avatar", from.avatar, "user_nicename", from.nick, "hash", chatHash(msg.from, msg.to));
    }

    /** Gifts the user received, newest first (also used by the gift-message screen). */
    List<Object> giftsTo(State.User u, int p) {
        List<State.GiftRec> all = new ArrayList<>();
        for (State.GiftRec g : newestFirst(st.gifts)) {
            if (g.to.equals(u.id)) {
                all.add(g);
            }
        }
        List<Object> list = new ArrayList<>();
        for (State.GiftRec g : page(all, p)) {
            State.User from = st.users.get(g.from);
            list.add(m("fromuid", from.id, "avatar", from.avatar, "user_nicename", from.nick, "user_rank", rank(from),
                    "gift_name", g.name, "gift_image", g.image, "gift_price", String.valueOf(g.price),
                    "giftnum", String.valueOf(g.num), "time", String.valueOf(g.time)));
        }
        return list;
    }
}
