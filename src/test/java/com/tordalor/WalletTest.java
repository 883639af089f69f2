/*
 * Robolectric tests of the wallet screens. Coins are placed on the server through direct API
 * calls: a paid coin order, gifts and a daily sign-in. The signed-in user's totals, income and
 * spending lists and the two withdrawal pages are then checked against the exact coin amounts each
 * action moves. Withdrawal pages are fragments found by type inside AtyWithDraw. commit() returns
 * the one toast a submit shows, or null when none appears.
 */
package com.tordalor;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalor.activity.AtyGoOut;
import com.tordalor.activity.AtyInCome;
import com.tordalor.activity.AtyWallte;
import com.tordalor.activity.AtyWithDraw;
import com.tordalor.bean.MyMoneyLog;
import com.tordalor.bean.User;
import com.tordalor.fragment.FmAliWithDraw;
import com.tordalor.fragment.FmPhoneWithDraw;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs 10.15–10.17: the wallet, its income and spending logs, and withdrawals (women only). */
public class WalletTest extends JobTestBase {

    /** Buys the 500+50 coin package for the user and marks the order paid. */
    private void buyCoins(User u) throws Exception {
        call("Appi/Index3_0/payApi", "uid", u.getId(), "accountType", "2", "accountId", "2", "accountForm", "0", "hash", "");
        // The order only credits coins once it is marked paid. With the 50 from registration this
        // brings a new user to 600 coins.
        server.markPaid(server.lastOrderId(u.getId()));
    }

    private void gift(User from, User to, String giftId) throws Exception {
        call("Appi/Index3_0/sendgift", "fromuid", from.getId(), "touid", to.getId(), "giftid", giftId, "giftnum", "1");
    }

    /**
     * Returns the view of the first fragment of that type held by the activity, shown or not; if
     * none is held the test fails naming the type.
     */
    private static <T extends Fragment> View page(AtyWithDraw a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void set(View page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    private static String commit(View page) {
        // Clearing earlier toasts first means the result belongs to this submit only, so null
        // reliably means the submit showed no toast.
        ShadowToast.reset();
        page.findViewById(R.id.btnCommit).performClick();
        settle();
        return toast();
    }

    private AtyWithDraw openWithdraw() {
        AtyWallte wallet = open(AtyWallte.class);
        // The withdraw row is checked as visible before it is tapped, because only women see it.
        // The withdraw screen is then opened directly, after confirming the tap started it.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.llWithDraw).getVisibility());
        wallet.findViewById(R.id.llWithDraw).performClick();
        assertEquals(AtyWithDraw.class.getName(), started(wallet));
        return open(AtyWithDraw.class);
    }

    @Test
    public void walletTotalsAndBothLogs() throws Exception {
        User her = newUser("小红", "2");
        User him = newUser("小明", "1");
        buyCoins(him);
        for (int i = 0; i < 11; i++) {
            gift(him, her, "1");
        }
        call("Appi/Index3_0/sign", "uid", her.getId());
        gift(her, him, "2");
        signIn(her);
        AtyWallte wallet = open(AtyWallte.class);
        // 50 on registration + 11 roses at half their price + 5 for signing in - 50 for a lollipop
        assertEquals("60", text(wallet, R.id.tvAll));
        // Gift income is 11 roses × 5 = 55. Photo, chat and invitation income stay at zero.
        assertEquals("55", text(wallet, R.id.tvGift));
        assertEquals("0", text(wallet, R.id.tvPhoto));
        assertEquals("0", text(wallet, R.id.tvChat));
        assertEquals("0", text(wallet, R.id.tvInvitation));

        wallet.findViewById(R.id.llInCome).performClick();
        assertEquals(AtyInCome.class.getName(), started(wallet));
        AtyInCome income = open(AtyInCome.class);
        ListView lv = (ListView) income.findViewById(R.id.lv);
        // The income list pages by 10. Its twelve entries are the eleven rose gifts plus the
        // sign-in reward, newest first, so row 0 is the +5 sign-in.
        assertEquals(10, lv.getCount());
        assertEquals("第1天签到奖励", cell(lv, 0, R.id.tvSummary));
        assertEquals("+5", cell(lv, 0, R.id.tvInComeMoney));
        pull(income.findViewById(R.id.refreshView), true);
        assertEquals(12, lv.getCount());
        // An entry without a description, bound on a recycled row, shows no summary.
        View reused = lv.getAdapter().getView(0, null, lv);
        ((MyMoneyLog) lv.getAdapter().getItem(1)).setDesc("");
        lv.getAdapter().getView(1, reused, lv);
        assertEquals("", ((TextView) reused.findViewById(R.id.tvSummary)).getText().toString());

        wallet.findViewById(R.id.llGoOut).performClick();
        assertEquals(AtyGoOut.class.getName(), started(wallet));
        AtyGoOut out = open(AtyGoOut.class);
        lv = (ListView) out.findViewById(R.id.lv);
        // The only spending entry is the lollipop, at −50.
        assertEquals(1, lv.getCount());
        assertEquals("送给小明棒棒糖x1", cell(lv, 0, R.id.tvSummary));
        assertEquals("-50", cell(lv, 0, R.id.tvInComeMoney));

        signIn(him);
        // The male user's wallet hides the withdraw row.
        assertEquals(View.GONE, open(AtyWallte.class).findViewById(R.id.llWithDraw).getVisibility());
    }

    @Test
    public void phoneCreditWithdrawal() throws Exception {
        User her = newUser("小红", "2");
        buyCoins(her);
        signIn(her);
        AtyWithDraw w = openWithdraw();
        assertEquals("600秀币", text(w, R.id.tvAll));
        // The rule line states the rate of 10 coins per yuan, so 50 yuan costs 500 coins and 100
        // yuan costs 1000.
        assertEquals("30元(1元=10秀币)", text(w, R.id.tvRule));
        click(w, R.id.llPhoto);
        // Tapping llPhoto moves the pager to page 1, the phone-credit page.
        assertEquals(1, ((ViewPager) w.findViewById(R.id.pager)).getCurrentItem());
        View phone = page(w, FmPhoneWithDraw.class);
        set(phone, R.id.etPhone, "12345");
        assertEquals("请输入正确的电话号码", commit(phone));

        // 100元 is 1000 coins: refused, nothing taken
        set(phone, R.id.etPhone, "13800138000");
        phone.findViewById(R.id.tv100).performClick();
        // 100 yuan needs 1000 coins against 600, so the submit shows no toast and the balance is
        // unchanged.
        assertNull(commit(phone));
        assertEquals("600秀币", text(w, R.id.tvAll));

        phone.findViewById(R.id.tv50).performClick();
        assertEquals("充值申请提交成功", commit(phone));
        // 50 yuan takes 500 coins: 600 − 500 = 100. It shows in the spending list as −500.
        assertEquals("100秀币", text(w, R.id.tvAll));
        ListView lv = (ListView) open(AtyGoOut.class).findViewById(R.id.lv);
        assertEquals("提现50元", cell(lv, 0, R.id.tvSummary));
        assertEquals("-500", cell(lv, 0, R.id.tvInComeMoney));
    }

    @Test
    public void alipayWithdrawal() throws Exception {
        User her = newUser("小红", "2");
        buyCoins(her);
        signIn(her);
        AtyWithDraw w = openWithdraw();
        View ali = page(w, FmAliWithDraw.class);
        // The checks run in this order: empty amount, an amount below 30 yuan, missing account,
        // then missing real name. Each submit stops at the first failing check.
        assertEquals("请输入提现金额", commit(ali));
        set(ali, R.id.etMoney, "20");
        assertEquals("最低提现30元", commit(ali));
        set(ali, R.id.etMoney, "100");
        assertEquals("请输入支付宝账号", commit(ali));
        set(ali, R.id.etAliAccount, "xiaohong@example.com");
        assertEquals("请输入真实姓名", commit(ali));
        set(ali, R.id.etAliName, "王小红");
        // 100 yuan would cost 1000 coins, more than the 600 held, so nothing is shown and nothing
        // is taken.
        assertNull(commit(ali));
        assertEquals("600秀币", text(w, R.id.tvAll));

        set(ali, R.id.etMoney, "30");
        assertEquals("提现申请提交成功", commit(ali));
        // 30 yuan takes 300 coins: 600 − 300 = 300.
        assertEquals("300秀币", text(w, R.id.tvAll));

        // the account is remembered for the next withdrawal
        View again = page(openWithdraw(), FmAliWithDraw.class);
        // The account and name entered before are filled in again on a freshly opened withdraw
        // page.
        assertEquals("xiaohong@example.com", ((EditText) again.findViewById(R.id.etAliAccount)).getText().toString());
        assertEquals("王小红", ((EditText) again.findViewById(R.id.etAliName)).getText().toString());
    }
}
