/*
 * Drives a signed-in user's home tab end to end under Robolectric, against the server that the
 * base class starts fresh for each test. Each test first makes users, profiles, locations, gifts
 * or videos through server calls. It then opens the tab with home(), switches to a page with
 * page() and reads the lists cell by cell. After each tap, frame() or settle() waits for the app's
 * requests to come back. drain() empties the queue of started screens, so the next
 * getNextStartedActivity() returns the screen a tap opened.
 */
package com.tordalor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalor.activity.AtyH5;
import com.tordalor.activity.AtySearch;
import com.tordalor.activity.AtySearchResult;
import com.tordalor.bean.User;
import com.tordalor.fragment.FmHome;
import com.tordalor.fragment.FmHomeItem_NearBy;
import com.tordalor.fragment.FmHomeItem_Rank;
import com.tordalor.fragment.FmHomeItem_Recommend;
import com.tordalor.fragment.FmHomeItem_Video;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页: the four lists, the filter, saying hello, search, the notice bar and the banner. */
public class HomeTest extends HomeTestBase {

    /**
     * Twelve women and one other man register after me. A man sees only women, newest first, ten
     * at a time, so the first page runs from 小红12 down to 小红3.
     */
    @Test
    public void recommendedShowsTheOtherSexPagedAndACellOpensTheProfile() throws Exception {
        User me = newUser("小明", "1");
        newUser("阿强", "1");
        for (int i = 1; i <= 12; i++) {
            newUser("小红" + i, "2");
        }
        FmHome home = home(me);
        FmHomeItem_Recommend rec = page(home, 0);
        GridView gv = view(rec, R.id.gv);
        assertEquals(10, gv.getCount());
        assertEquals("小红12", names(gv).get(0));
        assertFalse(names(gv).contains("阿强"));

        // Pulling up at the bottom loads the next page: 10 + 2 = 12 cells, no nickname twice, and
        // the oldest, 小红1, last. Pulling down at the top reloads only the first page, back to 10.
        pull(rec.getView(), true);
        assertEquals(12, gv.getCount());
        assertEquals(12, new HashSet<>(names(gv)).size());
        assertEquals("小红1", names(gv).get(11));
        pull(rec.getView(), false);
        assertEquals(10, gv.getCount());

        // Empties the queue of started screens so the next one read is the one the tap opens.
        drain(main);
        tap(gv, 3);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals("UserHomeActivity", classes(Arrays.asList(profile)).get(0));
        // The uid handed to the profile screen must belong to the tapped cell, which is checked by
        // asking the server for that uid's nickname.
        assertEquals(names(gv).get(3), nickOf(profile.getStringExtra("uid")));
    }

    /**
     * Reads the nickname the server's perShow gives for the uid.
     */
    private String nickOf(String uid) throws Exception {
        return call("Appi/Index3_0/perShow", "uid", uid).getAsJsonObject("data").get("user_nicename").getAsString();
    }

    /**
     * Before any filter, the man sees the three women and not the man d. The filter then asks for
     * all sexes, the age choice tvAgeID2 and one district. The woman born in 1980 and the one with
     * the other cityid drop out, while the man in the district comes in.
     */
    @Test
    public void theFilterMenuOverlaysThePagesAndItsChoicesReloadTheLists() throws Exception {
        User me = newUser("小明", "1");
        User a = newUser("海淀小红", "2");
        User b = newUser("浦东小红", "2");
        User c = newUser("海淀大姐", "2");
        User d = newUser("海淀阿强", "1");
        edit(a, "cityid", "38");
        edit(b, "cityid", "41");
        edit(c, "cityid", "38", "birthday", "1980-05-01");
        edit(d, "cityid", "38");
        FmHome home = home(me);
        GridView rec = view(page(home, 0), R.id.gv);
        GridView near = view(page(home, 1), R.id.gv);
        assertEquals(new HashSet<>(Arrays.asList("海淀小红", "浦东小红", "海淀大姐")), new HashSet<>(names(rec)));

        View menu = home.getView().findViewById(R.id.llMenuContainer);
        // The menu shares the pager's parent, so it is laid over the pages rather than inside one
        // of them.
        assertSame(menu.getParent(), home.getView().findViewById(R.id.pager).getParent());
        home.getView().findViewById(R.id.imgSort).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // A man's filter starts with women selected.
        assertTrue(home.getView().findViewById(R.id.tvSexWomen).isSelected());
        // A changed choice that is cancelled is dropped
        home.getView().findViewById(R.id.tvSexMan).performClick();
        home.getView().findViewById(R.id.tvMenuCancle).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        home.getView().findViewById(R.id.imgSort).performClick();
        assertTrue(home.getView().findViewById(R.id.tvSexWomen).isSelected());
        assertFalse(home.getView().findViewById(R.id.tvSexMan).isSelected());

        home.getView().findViewById(R.id.tvSexAll).performClick();
        home.getView().findViewById(R.id.tvAgeID2).performClick();
        TextView province = home.getView().findViewById(R.id.tvCityPro);
        TextView city = home.getView().findViewById(R.id.tvCity);
        // Choosing the province 北京 resets the city to its first district, 东城区, before 海淀区 is
        // picked.
        province.performClick();
        pick("北京");
        assertEquals("北京", province.getText().toString());
        assertEquals("东城区", city.getText().toString());
        city.performClick();
        pick("海淀区");
        assertEquals("海淀区", city.getText().toString());
        // 确定 closes the menu and reloads both the recommended and the nearby list with the same
        // choices.
        home.getView().findViewById(R.id.tvMenuOk).performClick();
        frame();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("海淀小红", "海淀阿强")), new HashSet<>(names(rec)));
        assertEquals(new HashSet<>(Arrays.asList("海淀小红", "海淀阿强")), new HashSet<>(names(near)));
    }

    /** Taps the row with the name in the province or city list that is showing. */
    private static void pick(String name) {
        // The province and city lists show in the latest popup window. The row is found by its
        // tvCity text and tapped; a name the list lacks fails the test.
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvCity);
        for (int i = 0; i < lv.getCount(); i++) {
            if (cell(lv, i, R.id.tvCity).equals(name)) {
                tap(lv, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /**
     * Every located woman sits at longitude 104.0 north of the device at latitude 30.0, so
     * distance grows with latitude alone. 0.01 degree is about 1.1 km, which is what the nearest
     * cell shows. The woman with no location sorts last and shows only the unit.
     */
    @Test
    public void nearbyIsSortedByDistanceFromTheDeviceAndHelloGoesOncePerDay() throws Exception {
        User me = newUser("小明", "1");
        String[] names = {"五公里", "二十公里", "一公里", "没定位", "三十公里", "四十公里", "五十公里", "六十公里"};
        double[] lat = {30.05, 30.2, 30.01, Double.NaN, 30.3, 30.4, 30.5, 30.6};
        User[] women = new User[names.length];
        for (int i = 0; i < names.length; i++) {
            women[i] = newUser(names[i], "2");
            if (!Double.isNaN(lat[i])) {
                call("Appi/Index3_0/nearby", "uid", women[i].getId(), "lat", String.valueOf(lat[i]), "lng", "104.0");
            }
        }
        locate(30.0, 104.0);
        FmHome home = home(me);
        FmHomeItem_NearBy nearby = page(home, 1);
        GridView gv = view(nearby, R.id.gv);
        assertEquals(Arrays.asList("一公里", "五公里", "二十公里", "三十公里", "四十公里", "五十公里", "六十公里", "没定位"), names(gv));
        assertEquals("1.1km", cell(gv, 0, R.id.tvDistance));
        assertEquals("km", cell(gv, 7, R.id.tvDistance));

        // One hello: the cell turns to 已打招呼 and the stand-in keeps it for today
        View cell = gv.getAdapter().getView(1, null, gv);
        ((TextView) cell.findViewById(R.id.tvHello)).performClick();
        frame();
        assertEquals("已打招呼", cell(gv, 1, R.id.tvHello));
        assertEquals("打招呼", cell(gv, 0, R.id.tvHello));

        // Hello to all: everyone visible not yet greeted
        int last = gv.getLastVisiblePosition();
        // Only part of the eight cells is on screen, so hello-to-all has both greeted and
        // ungreeted women to split.
        assertTrue(last >= 1 && last < 7);
        view(nearby, R.id.allHello).performClick();
        frame();
        assertEquals("打招呼成功", toast());
        // Every visible cell reads 已打招呼, including cell 1 greeted earlier, while the first cell
        // below the screen keeps 打招呼.
        for (int i = 0; i <= last; i++) {
            assertEquals("已打招呼", cell(gv, i, R.id.tvHello));
        }
        assertEquals("打招呼", cell(gv, last + 1, R.id.tvHello));
        List<String> shown = names(gv);
        for (int i = 0; i < names.length; i++) {
            // mayGreet sends a real greeting and returns whether the server accepted it, so each
            // woman is asked exactly once. Those shown at or above last were greeted today and are
            // refused; those below are still accepted.
            assertEquals(names[i], shown.indexOf(names[i]) > last, mayGreet(me, women[i]));
        }
    }

    /**
     * The uploader is a woman, so the man's video page lists her. Server addresses serve as the
     * image and mp4 urls.
     */
    @Test
    public void videosOpenOnlyForVip() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        call("Appi/Index3_0/UpVideo", "uid", her.getId(), "title", "跳舞", "image", server.baseUrl() + "files/v.jpg",
                "mp4", server.baseUrl() + "files/v.mp4");
        FmHome home = home(me);
        FmHomeItem_Video videos = page(home, 2);
        GridView gv = view(videos, R.id.gv);
        assertEquals(Arrays.asList("小红"), names(gv));
        drain(main);

        // Without VIP the tap opens a dialog whose button leads to the recharge screen instead of
        // the video.
        tap(gv, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您没开通VIP,不可以查看用户视频", dialogText(R.id.tvMessage));
        clickInDialog(R.id.tvOk);
        assertEquals(Arrays.asList("AtyRechargeCenter"), classes(drain(main)));

        // vip() changes the account on the server, but the returned user is not signed in again.
        // With the app's requests failing, the tap starts no screen. Once online, it opens
        // AtyUserVideo with the uploader's uid at info[0] and the mp4 url at info[2].
        vip(me);
        offline(() -> tap(gv, 0));
        assertEquals(0, drain(main).size());
        tap(gv, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("AtyUserVideo", classes(Arrays.asList(play)).get(0));
        String[] info = play.getStringArrayExtra("info");
        assertEquals(her.getId(), info[0]);
        assertEquals(server.baseUrl() + "files/v.mp4", info[2]);
    }

    /**
     * Three gifts of id 1 go to 小红, one gift of id 1 to 小绿, and one gift of id 2 from 小红 to me. By
     * wealth (gifts sent), 小红's single id-2 gift ranks above 阿强's three id-1 gifts, then me, then
     * 小绿, who sent nothing.
     */
    @Test
    public void rankingsOrderByWealthAndByGiftsReceived() throws Exception {
        User me = newUser("小明", "1");
        User rich = newUser("阿强", "1");
        User w1 = newUser("小红", "2");
        User w2 = newUser("小绿", "2");
        call("Appi/Index3_0/sendgift", "fromuid", rich.getId(), "touid", w1.getId(), "giftid", "1", "giftnum", "3");
        call("Appi/Index3_0/sendgift", "fromuid", me.getId(), "touid", w2.getId(), "giftid", "1", "giftnum", "1");
        call("Appi/Index3_0/sendgift", "fromuid", w1.getId(), "touid", me.getId(), "giftid", "2", "giftnum", "1");
        FmHome home = home(me);
        FmHomeItem_Rank rank = page(home, 3);
        ListView lv = view(rank, R.id.lv);
        assertEquals(Arrays.asList("小红", "阿强", "小明", "小绿"), names(lv));
        assertEquals("50财富", cell(lv, 0, R.id.tvDistance));

        view(rank, R.id.tvGiftBind).performClick();
        frame();
        assertEquals(Arrays.asList("小明", "小红", "小绿", "阿强"), names(lv));
        assertEquals("50魅力", cell(lv, 0, R.id.tvDistance));
        // The seven-day ranking: all of it happened today
        view(rank, R.id.rankType).performClick();
        frame();
        assertEquals(Arrays.asList("小明", "小红", "小绿", "阿强"), names(lv));

        // After the switches, row 1 of the received list is 小红, so her uid is what the profile
        // screen gets.
        drain(main);
        tap(lv, 1);
        assertEquals(w1.getId(), shadowOf(main).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void searchFindsByNicknameOrIdAndKeepsTheKeywords() throws Exception {
        User me = newUser("小明", "1");
        User red = newUser("小红", "2");
        newUser("小红花", "2");
        newUser("阿强", "1");
        signIn(me);
        AtySearch search = open(AtySearch.class);
        TextView hint = search.findViewById(R.id.tvHistoryHint);
        assertEquals("找不到历史搜索", hint.getText().toString());
        // The three other users fill the suggestion list while the history is empty.
        assertEquals(3, ((RecyclerView) search.findViewById(R.id.rv)).getAdapter().getItemCount());

        search.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入搜索内容", toast());
        type(search, R.id.etKeyWork, "小红");
        search.findViewById(R.id.tvSearch).performClick();
        Intent byName = shadowOf(search).getNextStartedActivity();
        // A nickname keyword matches every nickname containing it, so 小红花 is found too. An id
        // matches only its own user.
        assertEquals(Arrays.asList("小红", "小红花"), names(results(byName), R.id.userFunName));
        Intent byId = new Intent(search, AtySearchResult.class).putExtra(AtySearchResult.SEARCH_KEY, red.getId());
        ListView one = results(byId);
        assertEquals(Arrays.asList("小红"), names(one, R.id.userFunName));
        tap(one, 0);

        // Returning from a result screen makes the search screen reload its history. Both keywords
        // show, the later one (the id) first, and tapping the older chip searches 小红 again.
        shadowOf(search).receiveResult(byName, android.app.Activity.RESULT_OK, null);
        settle();
        ViewGroup chips = search.findViewById(R.id.flowLayout);
        assertEquals("搜索历史", hint.getText().toString());
        assertEquals(2, chips.getChildCount());
        assertEquals(red.getId(), ((TextView) chips.getChildAt(0).findViewById(R.id.tvHistory)).getText().toString());
        chips.getChildAt(1).performClick();
        assertEquals("小红", shadowOf(search).getNextStartedActivity().getStringExtra(AtySearchResult.SEARCH_KEY));

        // Clearing hides the chips and brings back the empty hint. A newly opened search screen
        // also shows no history, so the saved keywords are removed too.
        click(search, R.id.tvClearHistory);
        assertEquals("找不到历史搜索", hint.getText().toString());
        assertEquals(View.GONE, chips.getVisibility());
        AtySearch again = open(AtySearch.class);
        assertEquals(View.GONE, again.findViewById(R.id.flowLayout).getVisibility());

        // 猜你喜欢 opens the profile
        frame();
        ((RecyclerView) again.findViewById(R.id.rv)).getChildAt(0).performClick();
        // The last started screen is the one checked, since earlier steps may have left others in
        // the queue.
        List<Intent> opened = drain(again);
        assertEquals("UserHomeActivity", classes(opened).get(opened.size() - 1));
        assertEquals(red.getId(), opened.get(opened.size() - 1).getStringExtra("uid"));
    }

    /**
     * Opens the result screen for the intent, checks its title and returns its list for reading or
     * tapping.
     */
    private static ListView results(Intent intent) {
        AtySearchResult result = open(AtySearchResult.class, intent);
        assertEquals("搜索结果", text(result, R.id.tvTitle));
        return result.findViewById(R.id.lv);
    }

    /**
     * The notice opens AtyH5 with the title and url from the server, and that screen loads exactly
     * that url. The banner image opens a different page. After both close buttons, a newly opened
     * tab still hides them, so the closed state outlives the fragment.
     */
    @Test
    public void noticeAndBannerOpenTheirPagesAndStayClosedOnceClosed() throws Exception {
        User me = newUser("小明", "1");
        FmHome home = home(me);
        View notice = home.getView().findViewById(R.id.llNoticeContainer);
        View banner = home.getView().findViewById(R.id.flBanner);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        drain(main);

        TextView text = home.getView().findViewById(R.id.tvNotice);
        assertEquals("请文明交友，谨防诈骗", text.getText().toString());
        text.performClick();
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertEquals("平台公告", h5.getStringExtra("title"));
        assertEquals(server.baseUrl() + "pages/notice", h5.getStringExtra("url"));
        AtyH5 page = open(AtyH5.class, h5);
        assertEquals("平台公告", text(page, R.id.tvTitle));
        assertEquals(server.baseUrl() + "pages/notice", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        View ad = banner.findViewById(R.id.imgBanner);
        assertNotNull(ad);
        ad.performClick();
        h5 = shadowOf(main).getNextStartedActivity();
        assertEquals("AtyH5", classes(Arrays.asList(h5)).get(0));
        assertEquals("开通VIP", h5.getStringExtra("title"));
        assertEquals(server.baseUrl() + "pages/ad1", h5.getStringExtra("url"));

        home.getView().findViewById(R.id.imgClose).performClick();
        home.getView().findViewById(R.id.imgCloseBanner).performClick();
        settle();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        home = home(me);
        assertEquals(View.GONE, home.getView().findViewById(R.id.llNoticeContainer).getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.flBanner).getVisibility());
    }
}
