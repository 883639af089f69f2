// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.tordalor.server.StubServer.m;

/** Another user's page: profile, follow, block, report, invitations, unlocking media, likes, comments, gifts, feed. */
class UserPageHandlers extends Handlers {

    UserPageHandlers(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        on("IndexApi3_0/showUser", this::showUser);
        on("Index3_0/guanzhu", this::guanzhu);
        on("Index3_0/lahei", r -> {
            State.User me = r.user("fromuid");
            State.User to = r.user("touid");
            if (st.blocks.remove(me.id + ">" + to.id)) {
                r.okMsg = "取消拉黑";
            } else {
                st.blocks.add(me.id + ">" + to.id);
                r.okMsg = "已经拉黑";
            }
            return null;
        });
        on("Index3_0/Report", r -> {
            r.user("fromuid");
            r.user("touid");
            r.need("type", "选择举报类型");
            if (r.need("jbdesc", "请填写不超出30个字的描述").length() > 30) {
                throw refuse(0, "请填写不超出30个字的描述");
            }
            r.okMsg = "成功举报";
            return null;
        });
        on("IndexApi3_0/sendUpMsg", r -> {
            State.User me = r.user("fromuid");
            State.User to = r.user("touid");
            notice(to, "邀请", me.nick + "邀请你上传" + ("2".equals(r.s("type")) ? "视频" : "照片"));
            r.okMsg = "已经发送邀请";
            return null;
        });
        on("IndexApi3_0/see_photo_pay", this::unlock);
        on("IndexApi3_0/photolist", r -> {
            State.User me = r.user("fromuid");
            State.User owner = r.user("touid");
            List<Object> list = mediaJson(page(mediaOf(owner.id, "2".equals(r.s("photoType"))), r.p()), me);
            return m("needxb", price(owner), "needqmd", owner.qmd, "photolist", list);
        });
        on("Index3_0/photohead", this::photohead);
        on("Index3_0/commentList", r -> {
            List<Object> list = new ArrayList<>();
            List<State.Comment> all = new ArrayList<>();
            for (State.Comment c : newestFirst(st.comments)) {
                if (c.photoid.equals(r.s("photoid"))) {
                    all.add(c);
                }
            }
            for (State.Comment c : page(all, r.p())) {
                State.User u = st.users.get(c.uid);
                list.add(m("uid", u.id, "avatar", u.avatar, "user_nicename", u.nick, "user_rank", rank(u),
                        "content", c.content, "time", fmt("yyyy-MM-dd HH:mm", c.time)));
            }
            return list;
        });
        on("Index3_0/comment", r -> {
            State.User u = r.user("uid");
            State.Comment c = new State.Comment();
            c.photoid = media(r).id;
            c.uid = u.id;
            c.content = r.need("content", "请输入评论内容");
            c.time = now();
            st.comments.add(c);
            r.okMsg = "评论成功";
            return m("uid", u.id, "avatar", u.avatar, "user_nicename", u.nick, "user_rank", rank(u),
                    "content", c.content, "time", fmt("yyyy-MM-dd HH:mm", c.time));
        });
        on("Index3_0/clickzan", r -> {
            State.User u = r.user("uid");
            State.Media md = media(r);
            if (!md.likes.add(u.id)) {
                throw refuse(0, "已经赞过了");
            }
            r.okMsg = "点赞成功";
            return m("zan", String.valueOf(md.likes.size()));
        });
        on("Index3_0/shopgift", r -> {
            State.User u = r.user("uid");
            return m("uinfo", m("money", String.valueOf(u.money), "rank_time", rankTime(u), "user_rank", rank(u),
                    "user_nicename", u.nick), "giftlist", opArr("gifts"));
        });
        on("Index3_0/sendgift", this::sendgift);
        on("Index3_0/giftlist", r -> giftsTo(r.user("uid"), r.p()));
        on("IndexApi3_0/hot", this::hot);
    }

    private State.Media media(Req r) {
        State.Media md = st.media.get(r.s("photoid"));
        if (md == null) {
            throw refuse(0, "内容不存在");
        }
        return md;
    }

    /** Contact info as others see it: hidden when switched off, masked for non-VIP viewers. */
    private static String contact(String value, String show, State.User viewer) {
        if (value.isEmpty()) {
            return "未填写";
        }
        if (!"1".equals(show)) {
            return "未公开";
        }
        if (vip(viewer)) {
            return value;
        }
        return value.length() > 7 ? value.substring(0, 3) + "****" + value.substring(value.length() - 4)
                : value.substring(0, Math.min(2, value.length())) + "****";
    }

    /** Profile of touid as fromuid sees it (unlock state per medium). */
    private Object showUser(Req r) {
        State.User me = r.user("fromuid");
        State.User u = r.user("touid");
        Map<String, Object> map = card(u, me);
        List<Object> photos = new ArrayList<>(), priv = new ArrayList<>();
        for (State.Media md : mediaOf(u.id, false)) {
            photos.add(mediaJson(md, me));
            if (md.priv) {
                priv.add(mediaJson(md, me));
            }
        }
        List<State.Media> vids = mediaOf(u.id, true);
        List<Object> videos = mediaJson(vids.subList(0, Math.min(4, vids.size())), me);
        map.putAll(m("astro", option("astro", u.astro), "isgz", follows(me.id, u.id) ? "1" : "0",
                "reality", "2".equals(u.passStatus) ? 1 : 0, "dzh", helloToday(me.id, u.id) ? 1 : 0,
                "mob", contact(u.tel, u.telShow, me), "weixin", contact(u.wechat, u.wechatShow, me),
                "mudi", option("code1", u.code1), "attitude", option("code2", u.code2), "marriage", option("code4", u.code4),
                "fansmum", String.valueOf(fansOf(u.id).size()),
                "gznum", String.valueOf(followed(u.id).size()),
                "islh", blocked(me.id, u.id) ? "1" : "0", "lahei", blocked(me.id, u.id) ? "1" : "0",
                "gk_img_count", String.valueOf(photos.size()), "gk_img", photos,
                "sm_img_count", String.valueOf(priv.size()), "sm_img", priv,
                "sm_video_count", String.valueOf(vids.size()), "sm_video", videos, "needxb", price(u)));
        return map;
    }

    /** Follow toggle. */
    private Object guanzhu(Req r) {
        State.User me = r.user("fromuid");
        State.User to = r.user("touid");
        if (me == to) {
            throw refuse(0, "无法关注自己");
        }
        Map<String, Long> mine = st.follows.computeIfAbsent(me.id, k -> new LinkedHashMap<String, Long>());
        if (mine.remove(to.id) != null) {
            r.okMsg = "取消关注";
            return null;
        }
        mine.put(to.id, now());
        bump(to.id, "follow");
        push(to.id, "关注", me, "1", "0", me.nick + "关注了你", "follow_" + to.id);
        r.okMsg = "关注成功";
        return null;
    }

    /** Pays the owner's price to see a private photo or a video (videos also need VIP). */
    private Object unlock(Req r) {
        State.User me = r.user("fromuid");
        State.User owner = r.user("touid");
        State.Media md = media(r);
        if (!md.uid.equals(owner.id)) {
            throw refuse(0, "内容不存在");
        }
        if (canSee(md, me)) {
            r.okMsg = "已解锁";
            return null;
        }
        if (md.video && !vip(me)) {
            throw refuse(-100, "请购买vip");
        }
        String what = md.video ? "视频" : "照片";
        int coins = price(owner);
        spend(me, coins, "cost", "查看" + owner.nick + "的" + what);
        md.unlocked.add(me.id);
        earn(owner, coins, "photo", me.nick + "查看了你的" + what);
        r.okMsg = "支付成功";
        return null;
    }

    private Object photohead(Req r) {
        State.User me = r.user("uid");
        State.Media md = media(r);
        State.User owner = st.users.get(md.uid);
        Map<String, Object> map = mediaJson(md, me);
        List<Object> gifts = new ArrayList<>();
        for (State.GiftRec g : newestFirst(st.gifts)) {
            if (g.to.equals(owner.id) && gifts.size() < 4) {
                gifts.add(m("gift_id", g.giftId, "gift_name", g.name, "gift_image", g.image,
                        "fromer", st.users.get(g.from).avatar));
            }
        }
        map.putAll(m("isgz", follows(me.id, owner.id) ? "1" : "0", "isdz", md.likes.contains(me.id) ? "1" : "0",
                "fansnum", String.valueOf(fansOf(owner.id).size()), "sumgift", String.valueOf(giftCount(owner)),
                "giftlist", gifts, "islh", blocked(me.id, owner.id) ? "1" : "0"));
        return map;
    }

    /** Spends price x num (vip_price for VIPs); the receiver gets the income share. */
    private Object sendgift(Req r) {
        State.User me = r.user("fromuid");
        State.User to = r.user("touid");
        if (me == to) {
            throw refuse(0, "不能给自己送礼物");
        }
        JsonObject gift = find("gifts", "gift_id", r.s("giftid"));
        if (gift == null) {
            throw refuse(0, "礼物不存在");
        }
        int num = Math.max(1, r.i("giftnum", 1));
        int unit = gift.get(vip(me) ? "vip_price" : "price").getAsInt();
        String name = gift.get("gift_name").getAsString();
        spend(me, unit * num, "cost", "送给" + to.nick + name + "x" + num);
        State.GiftRec g = new State.GiftRec();
        g.from = me.id;
        g.to = to.id;
        g.giftId = gift.get("gift_id").getAsString();
        g.name = name;
        g.image = gift.get("images").getAsString();
        g.price = unit;
        g.num = num;
        g.time = now();
        st.gifts.add(g);
        earn(to, unit * num, "gift", "收到" + me.nick + "的" + name + "x" + num);
        bump(to.id, "gift");
        push(to.id, "礼物", me, "2", "0", me.nick + "送给你" + name + "x" + num, "gift_" + to.id);
        return m("result", "赠送成功");
    }

    /** Feed of open photos of the others, newest first, with their latest comments. */
    private Object hot(Req r) {
        State.User me = r.user("uid");
        List<State.User> others = others(me);
        List<State.Media> all = new ArrayList<>();
        for (State.Media md : newestFirst(st.media.values())) {
            if (!md.video && !md.priv && others.contains(st.users.get(md.uid))) {
                all.add(md);
            }
        }
        List<Object> list = new ArrayList<>();
        for (State.Media md : page(all, r.p())) {
            State.User u = st.users.get(md.uid);
            List<Object> comments = new ArrayList<>();
            for (State.Comment c : newestFirst(st.comments)) {
                if (c.photoid.equals(md.id) && comments.size() < 3) {
                    comments.add(m("user_nicename", st.users.get(c.uid).nick, "content", c.content, "photoid", md.id));
                }
            }
            int age;
            try {
                age = Integer.parseInt(u.age);
            } catch (NumberFormatException e) {
                age = 0;
            }
            list.add(m("uid", u.id, "photoid", md.id, "avatar", u.avatar, "user_nicename", u.nick, "user_rank", rank(u),
                    "sex", u.sex, "age", age, "timeline", String.valueOf(md.time), "title", md.title,
                    "hits", String.valueOf(md.likes.size()), "photoNum", 1,
                    "thumbfiles", Collections.singletonList(mediaJson(md, me)), "comment", comments));
        }
        return list;
    }
}
