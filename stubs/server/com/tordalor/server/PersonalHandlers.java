// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.tordalor.server.StubServer.m;

/** The user's own things: dashboard, profile, avatar, photos, videos, monologue, contacts, fans, guide, feedback, verification. */
class PersonalHandlers extends Handlers {
    static final String CITIES = "src/main/assets/city.txt";

    PersonalHandlers(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        on("Index3_0/perShow", r -> self(r.user("uid")));
        on("Index3_0/usershow", r -> self(r.user("uid")));
        on("Index3_0/useredit", this::useredit);
        on("Index3_0/UpAvatar", r -> {
            r.user("uid").avatar = r.need("image", "请上传头像");
            r.okMsg = "上传头像成功，等待审核";
            return null;
        });
        on("Index3_0/share", r -> {
            State.User u = r.user("uid");
            JsonObject share = opObj("share").deepCopy();
            share.addProperty("url", share.get("url").getAsString() + u.id);
            return share;
        });
        on("Index3_0/opephoto", r -> ownMedia(r, false, false));
        on("Index3_0/priphoto", r -> ownMedia(r, false, true));
        on("Index3_0/videoList", r -> ownMedia(r, true, false));
        on("Index3_0/UpPhoto", this::upPhoto);
        on("Index3_0/UpVideo", r -> {
            State.User u = r.user("uid");
            State.Media md = newMedia(u, r.s("title"), r.need("image", "请先拍摄视频"));
            md.video = true;
            md.mp4 = r.need("mp4", "请先拍摄视频");
            r.okMsg = "上传成功";
            return null;
        });
        on("IndexApi3_0/delphoto", r -> {
            State.User u = r.user("uid");
            State.Media md = st.media.get(r.s("photoids"));
            if (md == null || !md.uid.equals(u.id)) {
                throw refuse(0, "内容不存在");
            }
            st.media.remove(md.id);
            r.okMsg = "删除成功";
            return null;
        });
        on("Index3_0/setPhotoConfig", r -> {
            State.User u = r.user("uid");
            u.needxb = Math.max(0, r.i("xiubi", u.needxb));
            u.qmd = Math.max(0, r.i("qmd", u.qmd));
            r.okMsg = "设置成功";
            return null;
        });
        on("Index3_0/mologShow", r -> m("monolog", r.user("uid").monolog));
        on("Index3_0/getSjTitle", r -> {
            JsonArray list = opArr("monologues");
            return m("monolog", list.get(s.random.nextInt(list.size())).getAsString());
        });
        on("Index3_0/mologAdd", r -> {
            State.User u = r.user("uid");
            u.monolog = r.need("molog", "内心独白不能为空");
            r.okMsg = "内心独白修改成功";
            return m("monolog", u.monolog);
        });
        on("Index3_0/lxfsshow", r -> {
            State.User u = r.user("uid");
            return m("tel", u.tel, "wechat", u.wechat, "telstatus", u.telShow, "wechatstatus", u.wechatShow);
        });
        on("Index3_0/Setlxfs", r -> {
            State.User u = r.user("uid");
            String v = "1".equals(r.s("value")) ? "1" : "0";
            if ("mob".equals(r.s("data"))) {
                u.telShow = v;
            } else if ("weixin".equals(r.s("data"))) {
                u.wechatShow = v;
            } else {
                throw refuse(0, "参数错误");
            }
            return null;
        });
        on("Index3_0/Mylxfs", r -> {
            State.User u = r.user("uid");
            if (r.s("mob").isEmpty() && r.s("weixin").isEmpty()) {
                throw refuse(0, "联系方式至少要填写一个");
            }
            u.tel = r.s("mob");
            u.wechat = r.s("weixin");
            r.okMsg = "保存成功";
            return null;
        });
        on("Index3_0/Myfans", r -> {
            State.User u = r.user("uid");
            List<Object> list = new ArrayList<>();
            for (String id : page(newestFirst(fansOf(u.id).keySet()), r.p())) {
                list.add(card(st.users.get(id), u));
            }
            return list;
        });
        on("Index3_0/MySubscribe", r -> {
            State.User u = r.user("uid");
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Long> e : page(newestFirst(followed(u.id).entrySet()), r.p())) {
                Map<String, Object> c = card(st.users.get(e.getKey()), u);
                c.put("time", String.valueOf(e.getValue()));
                list.add(c);
            }
            return list;
        });
        on("Index3_0/NewbieGuide", r -> {
            r.user("uid");
            List<Object> all = new ArrayList<>();
            opArr("guides").forEach(all::add);
            return page(all, r.p());
        });
        on("Index3_0/feedback", r -> {
            r.user("uid");
            r.need("content", "请输入反馈内容");
            r.okMsg = "提交成功";
            return null;
        });
        on("IndexApi3_0/videopass", r -> {
            State.User u = r.user("uid");
            return m("uid", u.id, "pass_status", u.passStatus, "desc", opObj("texts").get("pass_desc").getAsString(),
                    "pass_img", u.passImg, "pass_video", u.passVideo, "video_img", u.passVideoImg);
        });
        on("IndexApi3_0/submitpass", r -> {
            State.User u = r.user("uid");
            u.passImg = r.need("image", "请上传照片");
            u.passVideo = r.need("video", "请上传视频");
            u.passVideoImg = r.s("video_img");
            u.passStatus = "1";
            notice(u, "认证", "您的视频认证已提交，请等待审核");
            r.okMsg = "提交成功，等待审核";
            return null;
        });
    }

    /** Updates what was sent (blank and "null" values are left alone); age follows the birthday, area the city. */
    private Object useredit(Req r) {
        State.User u = r.user("uid");
        u.avatar = or(r, "avatar", u.avatar);
        u.nick = or(r, "nickname", u.nick);
        if (!r.s("cityid").isEmpty()) {
            u.cityid = r.s("cityid");
            u.area = areaOf(u.cityid);
        }
        u.provinceid = or(r, "provinced", u.provinceid);
        u.astro = or(r, "astro", u.astro);
        u.code1 = or(r, "code1", u.code1);
        u.code2 = or(r, "code2", u.code2);
        u.code4 = or(r, "code4", u.code4);
        u.sex = "2".equals(or(r, "sex", u.sex)) ? "2" : "1";
        if (!r.s("birthday").isEmpty()) {
            u.birthday = r.s("birthday");
            u.age = ageOf(u.birthday, u.age);
        }
        r.okMsg = "修改成功";
        return self(u);
    }

    /** "省 市" of a city id in the app's own city list (src/main/assets/city.txt), as the WeChat login stores it. */
    private static String areaOf(String cityid) {
        Map<String, JsonObject> areas = new HashMap<>();
        try {
            String text = new String(Files.readAllBytes(Paths.get(CITIES)), StandardCharsets.UTF_8);
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                areas.put(e.getAsJsonObject().get("areaid").getAsString(), e.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject city = areas.get(cityid);
        if (city == null) {
            return "";
        }
        JsonObject province = areas.get(city.get("rootid").getAsString());
        String name = city.get("areaname").getAsString();
        return province == null ? name : province.get("areaname").getAsString() + " " + name;
    }

    private static String or(Req r, String key, String old) {
        return r.s(key).isEmpty() ? old : r.s(key);
    }

    private static String ageOf(String birthday, String old) {
        try {
            int year = Integer.parseInt(birthday.substring(0, 4));
            return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - year);
        } catch (RuntimeException e) {
            return old;
        }
    }

    private State.Media newMedia(State.User u, String title, String url) {
        State.Media md = new State.Media();
        md.id = st.newId();
        md.uid = u.id;
        md.title = title;
        md.thumb = url;
        md.time = now();
        st.media.put(md.id, md);
        return md;
    }

    /** One photo per url; the first upload of the day earns the operator's photo_reward coins. */
    private Object upPhoto(Req r) {
        State.User u = r.user("uid");
        List<Object> out = new ArrayList<>();
        for (String url : r.need("image", "请选择照片上传").split(",")) {
            if (!url.trim().isEmpty()) {
                State.Media md = newMedia(u, r.s("title"), url.trim());
                md.priv = r.i("uptype", 0) == 1;
                out.add(mediaJson(md, u));
            }
        }
        boolean rewarded = false;
        for (State.Log l : st.logs) {
            rewarded |= l.uid.equals(u.id) && "upload".equals(l.kind) && fmt("yyyy-MM-dd", l.time).equals(today());
        }
        int coins = rate("photo_reward");
        if (!rewarded && coins > 0) {
            credit(u, coins, "upload", "每日上传照片奖励");
        }
        r.okMsg = rewarded ? "上传成功" : "上传成功，秀币+" + coins;
        return out;
    }

    /** The owner's photos (open or private) or videos, newest first; flag 1 = seen by fromuid. */
    private Object ownMedia(Req r, boolean video, boolean priv) {
        State.User u = r.user("uid");
        State.User viewer = "1".equals(r.s("flag")) ? r.user("fromuid") : u;
        List<State.Media> all = new ArrayList<>();
        for (State.Media md : mediaOf(u.id, video)) {
            if (video || md.priv == priv) {
                all.add(md);
            }
        }
        return mediaJson(page(all, r.p()), viewer);
    }
}
