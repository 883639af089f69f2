// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the calls made: users, media, follows, messages, gifts, money, orders ... */
class State {

    static class User {
        String id, login, pass, mob = "", openid = "", unionid = "", pid = "";
        String nick = "", sex = "1", age = "", avatar = "", birthday = "", cityid = "", provinceid = "",
                area = "", astro = "", code1 = "", code2 = "", code4 = "", monolog = "";
        /** Coins (秀币). */
        int money;
        long vipUntil, created;
        double lat = Double.NaN, lng = Double.NaN;
        /** Contact info shown to others and whether it is shown. */
        String tel = "", wechat = "", telShow = "1", wechatShow = "1";
        /** Coins another user pays to unlock one private photo or video (0 = operator default). */
        int needxb, qmd;
        String passStatus = "0", passImg = "", passVideo = "", passVideoImg = "";
        int signDays;
        String lastSign = "", recommendDay = "";
        /** The avatar the operator refused, until the user uploads another. */
        String refusedAvatar = "";
        boolean noticeClosed, adClosed;
        final List<String> history = new ArrayList<>();
    }

    /** A photo or a video. */
    static class Media {
        String id, uid, title, thumb, mp4 = "";
        boolean video, priv;
        long time;
        final Set<String> likes = new HashSet<>();
        final Set<String> unlocked = new HashSet<>();
    }

    static class Comment {
        String photoid, uid, content;
        long time;
    }

    static class Msg {
        int id;
        String from, to, type, content, voiceTime;
        long time;
    }

    static class GiftRec {
        String from, to, giftId, name, image;
        int price, num;
        long time;
    }

    /** A money movement; income ones show in 收入明细 (kind photo/yq/lt/gift), the others in 支出明细. */
    static class Log {
        String uid, desc, kind;
        boolean income;
        int money;
        long time;
    }

    static class Order {
        String id, uid, type, pkgId;
        boolean paid;
    }

    /** A system message (系统消息) for one user. */
    static class Notice {
        String uid, type, content;
        long time;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Media> media = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<GiftRec> gifts = new ArrayList<>();
    final List<Log> logs = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    /** follower -> (followed -> time). */
    final Map<String, Map<String, Long>> follows = new HashMap<>();
    /** "from>to" pairs. */
    final Set<String> blocks = new HashSet<>();
    /** "from>to" -> day of the last hello. */
    final Map<String, String> hellos = new HashMap<>();
    /** Purchase ticker for the shops: {user_nicename, desc, end}. */
    final List<Map<String, Object>> buyLog = new ArrayList<>();
    final List<Map<String, Object>> withdrawals = new ArrayList<>();
    /** "owner|key" -> unread count; key is a partner uid or follow/gift/system/miss. */
    final Map<String, Integer> unread = new HashMap<>();
    int nextId = 10000;

    String newId() {
        return String.valueOf(++nextId);
    }
}
