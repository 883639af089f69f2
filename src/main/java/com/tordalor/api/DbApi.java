/*
 * Implements the app's Api contract as one shared object, obtained through getInstance, with one
 * method per server operation; each method takes the caller's ApiRequestCallBack and Context plus
 * that operation's request fields. Every method that returns a Result returns null, and every void
 * method has an empty body. Only upLoadFileWithOutRSA does any work: it hands its files, a fixed
 * endpoint path and the expected response type to NetHelper.postFileWithOutRSA, and then also
 * returns null. The callback given to NetHelper is therefore the only way an outcome from this
 * class can reach a caller.
 */
package com.tordalor.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tordalor.bean.Ad;
import com.tordalor.bean.ChatMessage;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.FilePath;
import com.tordalor.bean.GiftSendResult;
import com.tordalor.bean.GiftShop;
import com.tordalor.bean.Giftlist;
import com.tordalor.bean.GoldShop;
import com.tordalor.bean.Hot;
import com.tordalor.bean.Inner;
import com.tordalor.bean.KeysResult;
import com.tordalor.bean.Lianxifangshi;
import com.tordalor.bean.MyMoney;
import com.tordalor.bean.MyMoneyLog;
import com.tordalor.bean.NewbieGuide;
import com.tordalor.bean.Notice;
import com.tordalor.bean.OtherUser;
import com.tordalor.bean.PhotoDetails;
import com.tordalor.bean.Pinglun;
import com.tordalor.bean.PriPhotoData;
import com.tordalor.bean.PriVideoData;
import com.tordalor.bean.RecommendData;
import com.tordalor.bean.SendMsgResult;
import com.tordalor.bean.ShareContent;
import com.tordalor.bean.Sign;
import com.tordalor.bean.SxMessage;
import com.tordalor.bean.TixianData;
import com.tordalor.bean.User;
import com.tordalor.bean.VIPShop;
import com.tordalor.bean.VideoPass;
import com.tordalor.pay.PayInfo;
import com.tordalor.wxapi.login.WechatUserInfo;

import java.io.File;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;

/**
 * Callers reach this class only through getInstance, because the constructor is private. Any code
 * that can hold either this or another Api implementation must treat a null Result as a normal
 * return from here, since no Result-returning method below builds one.
 */
public class DbApi implements Api {

    /**
     * Holds the single DbApi, created lazily on the first getInstance call and returned unchanged
     * by every later call; nothing else in the class assigns it.
     */
    private static DbApi instance;

    /**
     * Returns null without sending a code or invoking apiRequestCallBack, so a caller waiting on
     * either the return value or the callback gets nothing from this implementation.
     */
    @Override
    public Result<Void> getSmsVcode(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String mobile, String type) {
        return null;
    }

    @Override
    public Result<User> register(ApiRequestCallBack<User> apiRequestCallBack, Context context, String mob, String code, String pwd) {
        return null;
    }

    @Override
    public Result<Void> searchpw(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String mob, String pwd, String code) {
        return null;
    }

    @Override
    public Result<User> appwxLogin(ApiRequestCallBack<User> apiRequestCallBack, Context context, WechatUserInfo user, int pid) {
        return null;
    }

    @Override
    public Result<User> login(ApiRequestCallBack<User> apiRequestCallBack, Context context, String mob, String pwd) {
        return null;
    }

    @Override
    public Result<List<FilePath>> upLoadFile(ApiRequestCallBack<List<FilePath>> apiRequestCallBack, Context context, List<File> photos) {
        return null;
    }

    @Override
    public Result<User> perfect(ApiRequestCallBack<User> apiRequestCallBack, Context context, User user) {
        return null;
    }

    @Override
    public Result<Void> wxproving(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String mob, String code, String new_pwd, String confirm_pwd) {
        return null;
    }

    @Override
    public Result<List<Hot>> hot(ApiRequestCallBack<List<Hot>> apiRequestCallBack, Context context, String uid, int page) {
        return null;
    }

    @Override
    public Result<PhotoDetails> photohead(ApiRequestCallBack<PhotoDetails> apiRequestCallBack, Context context, String photoid, String uid) {
        return null;
    }

    @Override
    public Result<List<Pinglun>> commentList(ApiRequestCallBack<List<Pinglun>> apiRequestCallBack, Context context, String photoid, int page) {
        return null;
    }

    @Override
    public Result<KeysResult> clickzan(ApiRequestCallBack<KeysResult> apiRequestCallBack, Context context, String photoid, String uid) {
        return null;
    }

    @Override
    public Result<Void> guanzhu(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String toAttentionUid, String uid) {
        return null;
    }

    @Override
    public Result<Pinglun> comment(ApiRequestCallBack<Pinglun> apiRequestCallBack, Context context, String photoid, String uid, String comment) {
        return null;
    }

    @Override
    public Result<GiftShop> shopgift(ApiRequestCallBack<GiftShop> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<VIPShop> Vipuser(ApiRequestCallBack<VIPShop> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<GoldShop> recharge(ApiRequestCallBack<GoldShop> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<User> perShow(ApiRequestCallBack<User> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<Void> sign(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<Lianxifangshi> lxfsshow(ApiRequestCallBack<Lianxifangshi> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<Void> Setlxfs(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String cid, String cvalue) {
        return null;
    }

    @Override
    public Result<Void> Mylxfs(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String mob, String weixin) {
        return null;
    }

    @Override
    public Result<Inner> mologShow(ApiRequestCallBack<Inner> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<Inner> getSjTitle(ApiRequestCallBack<Inner> apiRequestCallBack, Context context) {
        return null;
    }

    @Override
    public Result<Inner> mologAdd(ApiRequestCallBack<Inner> apiRequestCallBack, Context context, String uid, String content, String tid) {
        return null;
    }

    @Override
    public Result<List<PhotoDetails>> priphoto(ApiRequestCallBack<List<PhotoDetails>> apiRequestCallBack, Context context, String uid, int page) {
        return null;
    }

    @Override
    public Result<List<PhotoDetails>> opephoto(ApiRequestCallBack<List<PhotoDetails>> apiRequestCallBack, Context context, String uid, int page) {
        return null;
    }

    @Override
    public Result<List<User>> MySubscribe(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String uid, int page) {
        return null;
    }

    @Override
    public Result<List<User>> Myfans(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String uid, int page) {
        return null;
    }

    @Override
    public Result<List<PhotoDetails>> UpPhoto(ApiRequestCallBack<List<PhotoDetails>> apiRequestCallBack, Context context, String uid, String title, String imgurl_one, int sFbtype) {
        return null;
    }

    @Override
    public Result<User> useredit(ApiRequestCallBack<User> apiRequestCallBack, Context context, User user) {
        return null;
    }

    @Override
    public Result<User> usershow(ApiRequestCallBack<User> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<MyMoney> MyMoney(ApiRequestCallBack<MyMoney> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<MyMoneyLog> MyMoneyLog(ApiRequestCallBack<List<MyMoneyLog>> apiRequestCallBack, Context context, String uid, String type, int page) {
        return null;
    }

    @Override
    public Result<MyMoneyLog> MyCostLog(ApiRequestCallBack<List<MyMoneyLog>> apiRequestCallBack, Context context, String uid, int page) {
        return null;
    }

    @Override
    public void NewbieGuide(ApiRequestCallBack<List<NewbieGuide>> apiRequestCallBack, Context context, String uid, int page) {

    }

    @Override
    public void showGuide(ApiRequestCallBack<NewbieGuide> apiRequestCallBack, Context context, int id) {

    }


    /**
     * Private so that getInstance stays the only way to create a DbApi, keeping instance as the
     * one copy.
     */
    private DbApi() {

    }

    /**
     * Returns the shared DbApi. Because the method is static synchronized, it already holds the
     * DbApi.class monitor for its whole body; the inner synchronized block locks that same monitor
     * again, which Java allows since monitors are reentrant. Example: the first call sees instance
     * null, passes both checks and creates the object; a second call finds instance set at the
     * outer check and returns the same object.
     */
    public static synchronized DbApi getInstance() {
        // Outer check skips the inner block once the object exists, so only the very first call
        // reaches the constructor.
        if (instance == null) {
            synchronized (DbApi.class) {
                // Re-checks under the class lock, so two threads that both saw null at the outer
                // check still produce one object between them.
                if (instance == null) {
                    instance = new DbApi();
                }
            }
        }
        // Never null on return: either an earlier call already set instance or this call just did.
        return instance;
    }

    @Override
    public Result<OtherUser> showpp(ApiRequestCallBack<OtherUser> apiRequestCallBack, Context context, String fromuid, String touid) {
        return null;
    }

    @Override
    public Result<List<DynamicPhoto>> gkphoto(ApiRequestCallBack<List<DynamicPhoto>> apiRequestCallBack, Context context, String uid, int page) {
        return null;
    }

    @Override
    public void giftlist(ApiRequestCallBack<List<Giftlist>> apiRequestCallBack, Context context, String uid, int page) {

    }

    @Override
    public Result<PriPhotoData> userPriphoto(ApiRequestCallBack<PriPhotoData> apiRequestCallBack, Context context, String fromuid, String touid, int page) {
        return null;
    }

    @Override
    public Result<OtherUser> grdata(ApiRequestCallBack<OtherUser> apiRequestCallBack, Context context, String fromuid, String touid) {
        return null;
    }

    @Override
    public void Report(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String touid, String type, String content) {

    }

    @Override
    public void setPhotoConfig(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String qmd, String xiubi) {

    }

    @Override
    public void lahei(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String touid) {

    }

    @Override
    public Result<RecommendData> groomUser(ApiRequestCallBack<RecommendData> apiRequestCallBack, Context context, String uid, int sex, int age_name, String cityname, int page) {
        return null;
    }

    @Override
    public void allowsm(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String fromuid, String touid, String photoid) {
    }

    @Override
    public Result<List<User>> nearby(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String uid, String sex, String age_name, String cityname, String wei, String jin, int page) {
        return null;
    }

    @Override
    public Result<List<User>> histitle(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<List<User>> lovemb(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<List<User>> homesearch(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String keyword, String uid, int page) {
        return null;
    }

    @Override
    public void clearhis(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String uid) {
    }

    @Override
    public Result<List<User>> Charmlist(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String type, int page) {
        return null;
    }

    @Override
    public Result<List<User>> degree(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String uid, int page) {
        return null;
    }

    @Override
    public Result<Sign> qdshow(ApiRequestCallBack<Sign> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<PayInfo> payApi(ApiRequestCallBack<PayInfo> apiRequestCallBack, Context context, String uid, String typeId, String tid, String payType, String format) {
        return null;

    }

    @Override
    public void UpVideo(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String title, String imgurl_one, String video_url) {
    }

    @Override
    public Result<List<PhotoDetails>> videoList(ApiRequestCallBack<List<PhotoDetails>> apiRequestCallBack, Context context, String uid, int page) {
        return null;
    }

    @Override
    public Result<GiftSendResult> sendgift(ApiRequestCallBack<GiftSendResult> apiRequestCallBack, Context context, String fromuid, String touid, String giftid, String giftnum) {
        return null;
    }

    @Override
    public Result<List<PhotoDetails>> indexVideo(ApiRequestCallBack<List<PhotoDetails>> apiRequestCallBack, Context context, String uid, int sex, int age_name, String cityname, int page) {
        return null;
    }

    @Override
    public void sublist(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String uid, int page) {
    }

    @Override
    public void listgift(ApiRequestCallBack<List<Giftlist>> apiRequestCallBack, Context context, String uid, int page) {
    }

    @Override
    public void system(ApiRequestCallBack<List<com.tordalor.bean.System>> apiRequestCallBack, Context context, String uid, int page) {
    }

    @Override
    public Result<List<PhotoDetails>> videoListOtherUser(ApiRequestCallBack<List<PhotoDetails>> apiRequestCallBack, Context context, String fromuid, int page, String touid) {
        return null;
    }

    @Override
    public Result<TixianData> userTx(ApiRequestCallBack<TixianData> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public void tixian_ali(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String jin, String alipay_hao, String alipay_name) {
    }

    @Override
    public void tixian_huafei(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String jin, String mob) {
    }

    @Override
    public void resetpwd(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String old_pwd, String new_pwd, String renew_pwd) {
    }

    @Override
    public Result<List<SxMessage>> sxlist(ApiRequestCallBack<List<SxMessage>> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public Result<List<ChatMessage>> wechat_msg(ApiRequestCallBack<List<ChatMessage>> apiRequestCallBack, Context context, String fromuid, String touid, String lastId) {
        return null;
    }

    @Override
    public Result<OtherUser> wechat(ApiRequestCallBack<OtherUser> apiRequestCallBack, Context context, String uid, String touid) {
        return null;
    }

    @Override
    public Result<SendMsgResult> sendmsg(ApiRequestCallBack<SendMsgResult> apiRequestCallBack, Context context, String fromuid, String touid, String message, String type, String time) {
        return null;
    }

    @Override
    public Result<User> login2(ApiRequestCallBack<User> apiRequestCallBack, Context context, String login_md5, String pass_md5) {
        return null;
    }

    @Override
    public Result<User> register_new(ApiRequestCallBack<User> apiRequestCallBack, Context context, int sex, String nickname, String birthday, String imgurl_one, int ptype) {
        return null;
    }

    @Override
    public void checkcode(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String mobile, String smscode) {
    }

    @Override
    public Result<ShareContent> share(ApiRequestCallBack<ShareContent> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public void UpAvatar(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String imgurl_one) {
    }

    @Override
    public void feedback(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String memo) {
    }

    @Override
    public void allowsp(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String fromuid, String touid, String photoid) {
    }

    @Override
    public Result<List<User>> recommendList(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, String uid) {
        return null;
    }

    @Override
    public void sendqdzh(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String fromuid, String touids, String isql) {
    }

    @Override
    public void sendzh(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String fromuid, String touid) {
    }

    @Override
    public Result<List<User>> Charmlist(ApiRequestCallBack<List<User>> apiRequestCallBack, Context context, int type, String uid, int page) {
        return null;
    }

    @Override
    public Result<OtherUser> showUser(ApiRequestCallBack<OtherUser> apiRequestCallBack, Context context, String fromuid, String touid) {
        return null;
    }

    @Override
    public Result<PriVideoData> photolist(ApiRequestCallBack<PriVideoData> apiRequestCallBack, Context context, String fromuid, String touid, String photoType, int page) {
        return null;
    }

    @Override
    public Result<List<SxMessage>> msglist(ApiRequestCallBack<List<SxMessage>> apiRequestCallBack, Context context, String fromuid, int page) {
        return null;
    }

    @Override
    public Result<List<ChatMessage>> miss_list(ApiRequestCallBack<List<ChatMessage>> apiRequestCallBack, Context context, String uid, String msgid) {
        return null;
    }

    @Override
    public void delphoto(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String photoids) {

    }

    @Override
    public void showVideo(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid) {

    }

    @Override
    public void sendUpMsg(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String fromuid, String touid, String type) {

    }

    @Override
    public void videopass(ApiRequestCallBack<VideoPass> apiRequestCallBack, Context context, String uid) {

    }

    @Override
    public void submitpass(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid, String img, String upvideo, String default_img) {

    }

    @Override
    public void showNotice(ApiRequestCallBack<Notice> apiRequestCallBack, Context context, String uid) {

    }

    @Override
    public void closeNotice(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid) {

    }

    @Override
    public void getAd(ApiRequestCallBack<List<Ad>> apiRequestCallBack, Context context, String uid) {

    }

    @Override
    public void closeAd(ApiRequestCallBack<Void> apiRequestCallBack, Context context, String uid) {

    }

    @Override
    public Result<List<FilePath>> upLoadFileWithOutRSA(ApiRequestCallBack<List<FilePath>> apiRequestCallBack, Context context, List<File> photos) {
        // Sends the files to the endpoint path given here. The anonymous TypeToken subclass keeps
        // the full generic type List<FilePath> at runtime, which Java's type erasure would
        // otherwise drop. That lets Gson parse the response into a list of FilePath objects rather
        // than untyped maps.
        NetHelper.postFileWithOutRSA(apiRequestCallBack, "Appi/Index3_0/upload", context, new TypeToken<List<FilePath>>() {
        }.getType(),photos);
        // The null return is the same as in the other methods; callers must read the upload
        // outcome from the callback and not from this value.
        return null;
    }
}
