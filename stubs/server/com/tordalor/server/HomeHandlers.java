// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.tordalor.server.StubServer.m;

/** Home: notice, ads, browsing (recommended, nearby, videos, ranking), hello, daily picks, sign-in, search. */
class HomeHandlers extends Handlers {

    HomeHandlers(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        on("IndexApi3_0/showNotice", r -> {
            State.User u = r.user("uid");
            JsonObject n = opObj("notice").deepCopy();
            if (u.noticeClosed) {
                n.addProperty("content", "");
            }
            return n;
        });
        on("IndexApi3_0/closeNotice", r -> {
            r.user("uid").noticeClosed = true;
            return null;
        });
        on("IndexApi3_0/getAd", r -> r.user("uid").adClosed ? new JsonArray() : opArr("ads"));
        on("IndexApi3_0/closeAd", r -> {
            r.user("uid").adClosed = true;
            return null;
        });
        on("Index3_0/groomUser", this::groomUser);
        on("Index3_0/nearby", this::nearby);
        on("Index3_0/indexVideo", this::indexVideo);
        on("IndexApi3_0/showVideo", r -> {
            if (!vip(r.user("uid"))) {
                throw refuse(-100, "请购买vip");
            }
            return null;
        });
        on("IndexApi3_0/Charmlist", this::charmlist);
        on("IndexApi3_0/sendzh", r -> {
            State.User from = r.user("fromuid");
            State.User to = r.user("touid");
            if (from == to) {
                throw refuse(0, "不能和自己打招呼");
            }
            if (helloToday(from.id, to.id)) {
                throw refuse(0, "今天已经打过招呼了");
            }
            hello(from, to);
            r.okMsg = "已打招呼";
            return null;
        });
        on("IndexApi3_0/sendqdzh", this::sendqdzh);
        on("IndexApi3_0/recommendList", r -> {
            State.User u = r.user("uid");
            locate(u, r);
            return cards(picks(u), u);
        });
        on("Index3_0/qdshow", r -> {
            State.User u = r.user("uid");
            List<Object> rewards = new ArrayList<>();
            for (JsonElement e : opArr("sign_rewards")) {
                rewards.add(m("day", e.getAsString()));
            }
            return m("qdinfo", String.valueOf(streak(u)), "rewords", rewards);
        });
        on("Index3_0/sign", this::sign);
        on("Index3_0/lovemb", r -> {
            State.User u = r.user("uid");
            List<State.User> list = others(u);
            list.sort(Comparator.comparingInt(this::likes).reversed());
            return cards(list.subList(0, Math.min(6, list.size())), u);
        });
        on("Index3_0/histitle", r -> {
            List<Object> out = new ArrayList<>();
            for (String k : r.user("uid").history) {
                out.add(m("title", k));
            }
            return out;
        });
        on("Index3_0/clearhis", r -> {
            r.user("uid").history.clear();
            return new ArrayList<>();
        });
        on("Index3_0/homesearch", this::homesearch);
    }

    private static void locate(State.User u, Req r) {
        try {
            double lat = Double.parseDouble(r.s("lat"));
            double lng = Double.parseDouble(r.s("lng"));
            u.lat = lat;
            u.lng = lng;
        } catch (NumberFormatException e) {
            // no location this time
        }
    }

    /** Others matching the filter: sex 0 all / 1 / 2, age group 1–5 (operator age_groups), cityid ("0" all). */
    private List<State.User> filtered(Req r, State.User viewer) {
        int sex = r.i("sex", 0);
        int age = r.i("age", 0);
        String city = r.s("cityid");
        JsonArray groups = opArr("age_groups");
        List<State.User> list = new ArrayList<>();
        for (State.User u : others(viewer)) {
            if (sex != 0 && !String.valueOf(sex).equals(u.sex)) {
                continue;
            }
            if (!city.isEmpty() && !city.equals("0") && !city.equals(u.cityid)) {
                continue;
            }
            if (age >= 1 && age <= groups.size()) {
                JsonArray g = groups.get(age - 1).getAsJsonArray();
                int a;
                try {
                    a = Integer.parseInt(u.age);
                } catch (NumberFormatException e) {
                    continue;
                }
                if (a < g.get(0).getAsInt() || a > g.get(1).getAsInt()) {
                    continue;
                }
            }
            list.add(u);
        }
        return list;
    }

    /** Today's picks: up to 9 of the other sex not greeted today. */
    private List<State.User> picks(State.User u) {
        List<State.User> list = new ArrayList<>();
        for (State.User o : others(u)) {
            if (!o.sex.equals(u.sex) && !helloToday(u.id, o.id) && list.size() < 9) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * Recommended: VIPs first, then newest. Also the current app version and the flags for the popups:
     * sendql "0" while today's picks are not yet greeted, avatar = the refused one until another is uploaded,
     * isqd "1" once signed in today.
     */
    private Object groomUser(Req r) {
        State.User u = r.user("uid");
        locate(u, r);
        List<State.User> list = filtered(r, u);
        list.sort(Comparator.comparing((State.User o) -> !vip(o)).thenComparing(o -> -o.created).thenComparing(o -> -Long.parseLong(o.id)));
        boolean picksLeft = !today().equals(u.recommendDay) && !picks(u).isEmpty();
        String refused = u.avatar.isEmpty() ? u.refusedAvatar : "";
        return m("list", cards(page(list, r.p()), u), "appversion", opObj("app_version"),
                "sendql", picksLeft ? "0" : "1", "avatar", refused, "isqd", today().equals(u.lastSign) ? "1" : "0");
    }

    private Object nearby(Req r) {
        State.User u = r.user("uid");
        locate(u, r);
        List<State.User> list = filtered(r, u);
        list.sort(Comparator.comparingDouble(o -> km(u, o)));
        List<Object> out = new ArrayList<>();
        for (State.User o : page(list, r.p())) {
            Map<String, Object> c = card(o, u);
            double km = km(u, o);
            c.put("km", km == Double.MAX_VALUE ? "" : String.format("%.1f", km));
            out.add(c);
        }
        return out;
    }

    /** Great-circle distance, or MAX_VALUE when either has no location. */
    private static double km(State.User a, State.User b) {
        if (Double.isNaN(a.lat) || Double.isNaN(b.lat)) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private Object indexVideo(Req r) {
        State.User u = r.user("uid");
        locate(u, r);
        List<String> ids = new ArrayList<>();
        for (State.User o : filtered(r, u)) {
            ids.add(o.id);
        }
        List<State.Media> list = new ArrayList<>();
        for (State.Media md : newestFirst(st.media.values())) {
            if (md.video && ids.contains(md.uid)) {
                list.add(md);
            }
        }
        return mediaJson(page(list, r.p()), u);
    }

    /** type 3 wealth, 1 wealth of the last 7 days, 4 gifts received, 2 gifts of the last 7 days. */
    private Object charmlist(Req r) {
        State.User u = r.user("uid");
        locate(u, r);
        int type = r.i("type", 3);
        long since = type == 1 || type == 2 ? now() - 7 * 86400 : 0;
        boolean wealth = type == 1 || type == 3;
        List<State.User> list = others(u);
        list.add(u);
        list.sort(Comparator.comparingInt((State.User o) -> wealth ? spent(o, since) : giftValue(o, since)).reversed());
        List<Object> out = new ArrayList<>();
        for (State.User o : page(list, r.p())) {
            Map<String, Object> c = card(o, u);
            c.put("jifen", String.valueOf(wealth ? spent(o, since) : giftValue(o, since)));
            out.add(c);
        }
        return out;
    }

    private void hello(State.User from, State.User to) {
        st.hellos.put(from.id + ">" + to.id, today());
        deliver(from, to, "0", opObj("texts").get("hello").getAsString(), "0");
    }

    private Object sendqdzh(Req r) {
        State.User from = r.user("fromuid");
        for (String id : r.s("touids").split(",")) {
            State.User to = st.users.get(id.trim());
            if (to != null && to != from && !helloToday(from.id, to.id)) {
                hello(from, to);
            }
        }
        if ("1".equals(r.s("isql"))) {
            from.recommendDay = today();
        }
        r.okMsg = "打招呼成功";
        return null;
    }

    /** Days signed in a row, 0 when the row is broken. */
    private static int streak(State.User u) {
        String yesterday = fmt("yyyy-MM-dd", now() - 86400);
        return today().equals(u.lastSign) || yesterday.equals(u.lastSign) ? u.signDays : 0;
    }

    private Object sign(Req r) {
        State.User u = r.user("uid");
        if (today().equals(u.lastSign)) {
            throw refuse(0, "今天已经签到过了");
        }
        JsonArray rewards = opArr("sign_rewards");
        int days = streak(u) % rewards.size() + 1;
        int coins = rewards.get(days - 1).getAsInt();
        u.signDays = days;
        u.lastSign = today();
        credit(u, coins, "sign", "第" + days + "天签到奖励");
        r.okMsg = "签到成功，获得" + coins + "秀币";
        return null;
    }

    /** By nickname or id; the keyword goes into the search history. */
    private Object homesearch(Req r) {
        State.User u = r.user("uid");
        String key = r.need("keyword", "请输入搜索内容");
        u.history.remove(key);
        u.history.add(0, key);
        while (u.history.size() > 10) {
            u.history.remove(10);
        }
        List<State.User> list = new ArrayList<>();
        for (State.User o : others(u)) {
            if (o.nick.contains(key) || o.id.equals(key)) {
                list.add(o);
            }
        }
        return cards(page(list, r.p()), u);
    }
}
