/*
 * Exercises the paid paths against the server that the base class holds: the recharge centre's VIP
 * and coin packages, PayOrderActivity's WeChat, Alipay and QQ buttons, and the VIP and coin
 * dialogs reached from a chat. Each pay path only creates an order. Balances and VIP days change
 * only after server.markPaid on that order, and each test checks them both before and after. The
 * helpers open the centre on a tab, collect the pay intent, find shown dialogs and wait for the
 * toast that an Alipay attempt ends in.
 */
package com.tordalor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordalor.activity.AtyRechargeCenter;
import com.tordalor.activity.ChatActivity;
import com.tordalor.activity.PayOrderActivity;
import com.tordalor.bean.User;
import com.tordalor.server.StubServer;
import com.tordalor.widget.RechargeGoldDialog;
import com.tordalor.widget.UpVipDialog;
import com.tordalor.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9.1–9.4, 6.8 and 6.9: the recharge centre, paying an order (unpaid unless the test marks it paid). */
public class PaymentTest extends JobTestBase {

    /** Waits for the Alipay result, which comes back from PayTask's own thread. */
    static String waitForToast() throws InterruptedException {
        // Polls for at most 250 rounds of 20 ms, about 5 s, and settles between sleeps so a result
        // handed to the main thread can show its toast. If no toast appears, whatever toast()
        // gives is returned, and the caller's assertEquals reports it.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            settle();
        }
        return toast();
    }

    /** The last shown dialog of the type. */
    static <T extends Dialog> T dialog(Class<T> type) {
        // A later match in the shown list replaces an earlier one, so the last shown dialog of the
        // type wins; null means none of that type was shown.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                found = type.cast(d);
            }
        }
        return found;
    }

    static Intent payIntent(Activity center) {
        click(center, R.id.btnCommit);
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static AtyRechargeCenter center(int position) {
        // POS chooses the opening tab: 0 for the VIP packages, 1 for the coin packages.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AtyRechargeCenter.class);
        i.putExtra(AtyRechargeCenter.POS, position);
        return open(AtyRechargeCenter.class, i);
    }

    @Test
    public void vipAndCoinPackagesShow() throws Exception {
        User me = newUser("小明", "1");
        signIn(me);
        AtyRechargeCenter c = center(0);
        assertTrue(c.findViewById(R.id.llUpLevel).isSelected());
        assertEquals("小明", text(c, R.id.tvNickName));
        assertEquals("0", text(c, R.id.tvRankTime));
        assertEquals(View.GONE, c.findViewById(R.id.imgIsVIP).getVisibility());
        // The per-day price is money over days to one decimal: 30元 over 30天 gives 1.0, and 78元
        // over 90天 (about 0.87) shows as 0.9.
        assertEquals("30天", text(c, R.id.tvVip1));
        assertEquals("￥30元", text(c, R.id.tvMoney1));
        assertEquals("1.0元/天", text(c, R.id.tvPingjun1));
        assertEquals("90天", text(c, R.id.tvVip2));
        assertEquals("￥78元", text(c, R.id.tvMoney2));
        assertEquals("0.9元/天", text(c, R.id.tvPingjun2));
        assertTrue(c.findViewById(R.id.llVip1).isSelected());
        click(c, R.id.llVip2);
        assertTrue(c.findViewById(R.id.llVip2).isSelected());
        assertFalse(c.findViewById(R.id.llVip1).isSelected());
        // The VIP tab sends accountType "1", with the chosen package's days and money as summary
        // and money.
        Intent vip = payIntent(c);
        assertEquals("VIP90天", vip.getStringExtra("summary"));
        assertEquals("78元", vip.getStringExtra("money"));
        assertEquals("1", vip.getStringExtra("accountType"));

        click(c, R.id.llRecharge);
        assertTrue(c.findViewById(R.id.llRecharge).isSelected());
        assertFalse(c.findViewById(R.id.llUpLevel).isSelected());
        // A new user starts with 50 coins; the packages are 100 coins for ￥10 with no bonus, and
        // 500 with 50 bonus.
        assertEquals("50", text(c, R.id.tvNum));
        assertEquals("100秀币", text(c, R.id.tvVip1));
        assertEquals("￥10元", text(c, R.id.tvMoney1));
        assertEquals("赠送0秀币", text(c, R.id.tvPingjun1));
        assertEquals("500秀币", text(c, R.id.tvVip2));
        assertEquals("赠送50秀币", text(c, R.id.tvPingjun2));
        // llVip2 was picked on the VIP tab, yet the coin order is for 100 coins, so switching tabs
        // puts the choice back on the first package; coins use accountType "2".
        Intent coins = payIntent(c);
        assertEquals("100秀币", coins.getStringExtra("summary"));
        assertEquals("2", coins.getStringExtra("accountType"));

        // position 1 opens on the coin packages
        AtyRechargeCenter c2 = center(1);
        assertTrue(c2.findViewById(R.id.llRecharge).isSelected());
        assertEquals("100秀币", text(c2, R.id.tvVip1));

        // recreated (e.g. turned), the centre shows one page, not the restored one under a new one
        ActivityController<AtyRechargeCenter> turned = screen(AtyRechargeCenter.class, c2.getIntent());
        // A recreation, as on a rotation, must leave exactly one page in fragmentContainer and
        // keep the coin tab selected.
        turned.recreate();
        settle();
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.fragmentContainer)).getChildCount());
        assertTrue(turned.get().findViewById(R.id.llRecharge).isSelected());
    }

    @Test
    public void vipPaidByWechatOrAlipayStaysUnpaidUntilMarkedPaid() throws Exception {
        User me = newUser("小明", "1");
        signIn(me);
        Intent intent = payIntent(center(0));
        PayOrderActivity pay = open(PayOrderActivity.class, intent);
        assertEquals("VIP30天", text(pay, R.id.tvSummary));
        assertEquals("30元", text(pay, R.id.tvMoney));

        click(pay, R.id.llWechat);
        // The WeChat tap alone creates an order for this user, shows no toast and leaves the pay
        // screen open.
        String wxOrder = server.lastOrderId(me.getId());
        assertNotNull(wxOrder);
        assertNull(toast());
        assertFalse(pay.isFinishing());
        // without WeChat no answer comes; anything else reaching its answer page just closes it
        assertTrue(open(WXPayEntryActivity.class).isFinishing());
        assertFalse(pay.isFinishing());

        // The Alipay attempt ends in the 支付失败 toast but still makes a second, distinct order, and
        // that order is the one later marked paid.
        click(pay, R.id.llAli);
        assertEquals("支付失败", waitForToast());
        String aliOrder = server.lastOrderId(me.getId());
        assertFalse(aliOrder.equals(wxOrder));
        assertFalse(pay.isFinishing());

        click(pay, R.id.btnQQ);
        Intent qq = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000&version=1", qq.getDataString());

        AtyRechargeCenter unpaid = center(0);
        assertEquals("0", text(unpaid, R.id.tvRankTime));
        assertEquals(View.GONE, unpaid.findViewById(R.id.imgIsVIP).getVisibility());

        // markPaid returns true for the order; only then does the centre show 30 days and the VIP
        // badge, and the message list gain the purchase line.
        assertTrue(server.markPaid(aliOrder));
        AtyRechargeCenter paid = center(0);
        assertEquals("30", text(paid, R.id.tvRankTime));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.imgIsVIP).getVisibility());
        assertTrue(text(paid, R.id.tvMessage).contains("[小明]开通了30天VIP"));
    }

    @Test
    public void coinsPaidStayUnpaidUntilMarkedPaid() throws Exception {
        User me = newUser("小明", "1");
        signIn(me);
        AtyRechargeCenter c = center(1);
        click(c, R.id.llVip2);
        PayOrderActivity pay = open(PayOrderActivity.class, payIntent(c));
        assertEquals("500秀币", text(pay, R.id.tvSummary));
        click(pay, R.id.llAli);
        assertEquals("支付失败", waitForToast());
        AtyRechargeCenter unpaid = center(1);
        assertEquals("50", text(unpaid, R.id.tvNum));

        // The 500-coin package carries a 50 bonus, so paying it turns the starting 50 into 50 +
        // 550 = 600.
        assertTrue(server.markPaid(server.lastOrderId(me.getId())));
        AtyRechargeCenter paid = center(1);
        assertEquals("600", text(paid, R.id.tvNum));
        assertTrue(text(paid, R.id.tvMessage).contains("[小明]充值了550秀币"));

        // The other tab tapped before the first one's packages came back
        assertEquals("30天", switchAtOnce(1, R.id.llUpLevel));
        assertEquals("100秀币", switchAtOnce(0, R.id.llRecharge));
    }

    /** Opens the centre on a tab and taps the other one before the stand-in answers; returns the first package shown. */
    private String switchAtOnce(int position, int tab) throws Exception {
        // The field st is read by reflection only so that its object can be locked below.
        Field state = StubServer.class.getDeclaredField("st");
        state.setAccessible(true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AtyRechargeCenter.class).putExtra(AtyRechargeCenter.POS, position);
        ActivityController<AtyRechargeCenter> c;
        synchronized (state.get(server)) { // the stand-in answers only once it has its state back
            // The setup, the tap and the pending fragment transaction all run inside the lock, so
            // both tabs have asked before either answer can land; settle() after the block lets
            // the answers in.
            c = Robolectric.buildActivity(AtyRechargeCenter.class, i).setup();
            c.get().findViewById(tab).performClick();
            c.get().getSupportFragmentManager().executePendingTransactions();
        }
        settle();
        String first = text(c.get(), R.id.tvVip1);
        // Each call builds its own activity, so it is taken through pause, stop and destroy before
        // the next call builds another.
        c.pause().stop().destroy();
        return first;
    }

    /** 6.9 and 6.8: the VIP and coin dialogs of the chat pay through payApi the same way. */
    @Test
    public void chatDialogsPayVipAndCoins() throws Exception {
        User her = newUser("小红", "2");
        User me = newUser("小明", "1");
        signIn(me);
        ChatActivity chat = chat(her);
        send(chat, "你好");
        UpVipDialog vip = dialog(UpVipDialog.class);
        assertNotNull(vip);
        assertEquals("90天", ((TextView) vip.findViewById(R.id.tvDay2)).getText().toString());
        // llWay2 picks the 90-day package and tvAli picks Alipay, so paying ends in the failure
        // toast, and marking the order paid gives 90 days.
        vip.findViewById(R.id.llWay2).performClick();
        vip.findViewById(R.id.tvAli).performClick();
        assertTrue(vip.findViewById(R.id.tvAli).isSelected());
        vip.findViewById(R.id.btnPay).performClick();
        settle();
        assertEquals("支付失败", waitForToast());
        assertTrue(server.markPaid(server.lastOrderId(me.getId())));
        assertEquals("90", text(center(0), R.id.tvRankTime));

        // a VIP gift leaves 5 coins: less than a message costs
        call("Appi/Index3_0/sendgift", "fromuid", me.getId(), "touid", her.getId(), "giftid", "2", "giftnum", "1");
        chat = chat(her);
        send(chat, "你好");
        // With 5 coins, the same send brings up RechargeGoldDialog; its way to pay starts on
        // WeChat, so no toast is waited for.
        RechargeGoldDialog gold = dialog(RechargeGoldDialog.class);
        assertNotNull(gold);
        assertEquals("500秀币", ((TextView) gold.findViewById(R.id.tvDay2)).getText().toString());
        assertTrue(gold.findViewById(R.id.tvWechat).isSelected());
        gold.findViewById(R.id.llWay2).performClick();
        assertTrue(gold.findViewById(R.id.llWay2).isSelected());
        String before = server.lastOrderId(me.getId());
        gold.findViewById(R.id.btnPay).performClick();
        settle();
        String order = server.lastOrderId(me.getId());
        assertFalse(order.equals(before));
        // Until the order is paid, the balance stays 5; then 500 plus the 50 bonus makes 5 + 550 =
        // 555, which the chat shows too.
        assertEquals("5", text(center(1), R.id.tvNum));
        assertTrue(server.markPaid(order));
        assertEquals("555", text(center(1), R.id.tvNum));
        chat = chat(her);
        assertEquals("秀币:555", text(chat, R.id.tvXiubi));
    }

    /** 8.6's 开通VIP and 充值 in the gift list have their own pay calls. */
    @Test
    public void giftListDialogsPay() throws Exception {
        User her = newUser("小红", "2");
        User me = newUser("小明", "1");
        signIn(me);
        ChatActivity chat = chat(her);
        click(chat, R.id.imgGift);
        assertEquals("50", text(chat, R.id.tvGoldCount));
        assertEquals("VIP剩余天数：0天", text(chat, R.id.tvVipsurplus));
        click(chat, R.id.tvUpVip);
        UpVipDialog vip = dialog(UpVipDialog.class);
        // Paying untouched uses the dialog's first package, 30 days, as the check at the end
        // shows.
        vip.findViewById(R.id.btnPay).performClick();
        settle();
        String vipOrder = server.lastOrderId(me.getId());
        assertNotNull(vipOrder);
        assertNull(chat.findViewById(R.id.tvRecharge)); // the gift list closes behind the dialog
        click(chat, R.id.imgGift);
        click(chat, R.id.tvRecharge);
        RechargeGoldDialog gold = dialog(RechargeGoldDialog.class);
        // The coin dialog switches to Alipay but stays on its first package, 100 coins with no
        // bonus.
        gold.findViewById(R.id.tvAli).performClick();
        gold.findViewById(R.id.btnPay).performClick();
        settle();
        assertEquals("支付失败", waitForToast());
        String goldOrder = server.lastOrderId(me.getId());
        assertFalse(goldOrder.equals(vipOrder));

        chat = chat(her);
        click(chat, R.id.imgGift);
        assertEquals("50", text(chat, R.id.tvGoldCount));
        // The reopened list still showed 50 while both orders were unpaid; once both are marked
        // paid, it shows 50 + 100 = 150 coins and 30 VIP days.
        assertTrue(server.markPaid(vipOrder));
        assertTrue(server.markPaid(goldOrder));
        chat = chat(her);
        click(chat, R.id.imgGift);
        assertEquals("150", text(chat, R.id.tvGoldCount));
        assertEquals("VIP剩余天数：30天", text(chat, R.id.tvVipsurplus));
    }
}
