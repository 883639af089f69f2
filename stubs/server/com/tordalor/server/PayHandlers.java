// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.tordalor.server.StubServer.m;

/** Shops (VIP, coins), orders and their payment, wallet and its logs, withdrawal. */
class PayHandlers extends Handlers {

    PayHandlers(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        on("Index3_0/Vipuser", r -> {
            State.User u = r.user("uid");
            return m("uinfo", uinfo(u), "vip", opArr("vip"), "loglist", newestFirst(st.buyLog));
        });
        on("Index3_0/recharge", r -> {
            State.User u = r.user("uid");
            return m("uinfo", uinfo(u), "recharge", opArr("recharge"), "loglist", newestFirst(st.buyLog));
        });
        on("Index3_0/payApi", this::payApi);
        on("Index3_0/MyMoney", r -> {
            State.User u = r.user("uid");
            Map<String, Integer> sums = new java.util.HashMap<>();
            int total = 0;
            for (State.Log l : st.logs) {
                if (l.uid.equals(u.id) && l.income) {
                    sums.merge(l.kind, l.money, Integer::sum);
                    total += l.money;
                }
            }
            return m("uid", u.id, "money", String.valueOf(u.money), "historymoney", String.valueOf(total),
                    "photofmoney", String.valueOf(sums.getOrDefault("photo", 0)),
                    "yqmoney", String.valueOf(sums.getOrDefault("yq", 0)),
                    "ltfmoney", String.valueOf(sums.getOrDefault("lt", 0)),
                    "giftmoney", String.valueOf(sums.getOrDefault("gift", 0)), "sex", u.sex);
        });
        on("Index3_0/MyMoneyLog", r -> logs(r.user("uid"), true, r.p()));
        on("Index3_0/MyCostLog", r -> logs(r.user("uid"), false, r.p()));
        on("Index3_0/userTx", r -> {
            State.User u = r.user("uid");
            Map<String, Object> ali = m("zfb_account", "", "zfb_lxr", "");
            for (Map<String, Object> w : st.withdrawals) {
                if (u.id.equals(w.get("uid")) && "2".equals(w.get("type"))) {
                    ali = w;
                }
            }
            return m("money", String.valueOf(u.money), "minTx", String.valueOf(rate("withdraw_min")),
                    "moneyBL", String.valueOf(rate("coins_per_yuan")), "zfb_account", ali.get("zfb_account"),
                    "zfb_lxr", ali.get("zfb_lxr"), "mob", u.mob);
        });
        on("Index3_0/tixian", this::tixian);
    }

    private Map<String, Object> uinfo(State.User u) {
        JsonObject shop = opObj("shop");
        return m("user_nicename", u.nick, "user_rank", rank(u), "rank_time", rankTime(u), "money", String.valueOf(u.money),
                "vip_desc", shop.get("vip_desc").getAsString(), "qq", shop.get("qq").getAsString());
    }

    private List<Object> logs(State.User u, boolean income, int p) {
        List<State.Log> all = new ArrayList<>();
        for (State.Log l : newestFirst(st.logs)) {
            if (l.uid.equals(u.id) && l.income == income) {
                all.add(l);
            }
        }
        List<Object> list = new ArrayList<>();
        for (State.Log l : page(all, p)) {
            list.add(m("desc", l.desc, "money", (income ? "" : "-") + l.money, "time", String.valueOf(l.time)));
        }
        return list;
    }

    /** accountType "1" VIP / "2" coins, accountId = package id. Unpaid order; the reply serves Alipay and WeChat alike. */
    private Object payApi(Req r) {
        State.User u = r.user("uid");
        String type = r.s("accountType");
        JsonObject pkg = find("1".equals(type) ? "vip" : "2".equals(type) ? "recharge" : "none", "id", r.s("accountId"));
        if (pkg == null) {
            throw refuse(0, "请选择充值套餐");
        }
        State.Order o = new State.Order();
        o.id = "T" + now() + (1000 + st.orders.size());
        o.uid = u.id;
        o.type = type;
        o.pkgId = r.s("accountId");
        st.orders.put(o.id, o);
        String yuan = pkg.get("1".equals(type) ? "price" : "money").getAsString();
        String subject = "1".equals(type) ? "VIP" + pkg.get("day").getAsString() + "天" : pkg.get("gold").getAsString() + "秀币";
        JsonObject pay = opObj("pay");
        String nonce = Integer.toHexString(s.random.nextInt());
        String time = String.valueOf(now());
        String appid = pay.get("wx_appid").getAsString(), partner = pay.get("wx_partnerid").getAsString();
        String sign = sha1(appid + partner + o.id + nonce + time);
        return m("order_id", o.id,
                "orderString", "out_trade_no=" + o.id + "&total_amount=" + yuan + "&subject=" + subject + "&sign=" + sign,
                "appid", appid, "partnerid", partner, "prepayid", o.id, "noncestr", nonce, "timestamp", time,
                "packages", "Sign=WXPay", "package", "Sign=WXPay", "sign", sign);
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The provider's "paid" notice: VIP days or coins (+ bonus) are credited once. */
    boolean markPaid(String orderId) {
        State.Order o = st.orders.get(orderId);
        if (o == null || o.paid) {
            return false;
        }
        o.paid = true;
        State.User u = st.users.get(o.uid);
        String desc;
        if ("1".equals(o.type)) {
            int days = find("vip", "id", o.pkgId).get("day").getAsInt();
            u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + days * 86400000L;
            desc = "开通了" + days + "天VIP";
        } else {
            JsonObject pkg = find("recharge", "id", o.pkgId);
            int coins = pkg.get("gold").getAsInt() + pkg.get("zmoney").getAsInt();
            u.money += coins;
            desc = "充值了" + coins + "秀币";
        }
        st.buyLog.add(m("user_nicename", u.nick, "desc", desc, "end", fmt("MM-dd HH:mm", now())));
        notice(u, "充值", "您已成功" + desc);
        return true;
    }

    /** type 3: phone credit of money yuan to mob, type 2: money yuan to an Alipay account; paid with money x coins_per_yuan coins. */
    private Object tixian(Req r) {
        State.User u = r.user("uid");
        int yuan = r.i("money", 0);
        if (yuan < rate("withdraw_min")) {
            throw refuse(0, "提现金额不能少于" + rate("withdraw_min") + "元");
        }
        String mob = r.s("mob");
        if ("3".equals(r.s("type")) && !mob.matches("1\\d{10}")) {
            throw refuse(0, "请输入正确的电话号码");
        }
        if ("2".equals(r.s("type")) && (r.s("zfb_account").isEmpty() || r.s("zfb_lxr").isEmpty())) {
            throw refuse(0, "请输入支付宝账号和姓名");
        }
        int coins = yuan * rate("coins_per_yuan");
        spend(u, coins, "tx", "提现" + yuan + "元");
        st.withdrawals.add(m("uid", u.id, "type", r.s("type"), "money", yuan, "mob", mob,
                "zfb_account", r.s("zfb_account"), "zfb_lxr", r.s("zfb_lxr"), "time", now()));
        notice(u, "提现", "您的" + yuan + "元" + ("3".equals(r.s("type")) ? "话费充值" : "提现") + "申请已提交，请等待处理");
        r.okMsg = "申请提交成功";
        return null;
    }
}
