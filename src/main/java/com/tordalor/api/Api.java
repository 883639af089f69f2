package com.tordalor.api;

import android.content.Context;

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
 * Backend operations of the app. Each call takes the callback that receives the parsed result plus
 * a Context. The methods returning Result may also hand the result back directly. ApiFactory
 * chooses a network or a local database implementation, so any new method must be added to both.
 */
public interface Api {

    /**
     * 获取手机短信
     *
     * @param callback
     * @param context
     * @param type     1注册，2修改密码
     * @param phone
     * @return
     */
    Result<Void> getSmsVcode(ApiRequestCallBack<Void> callback, Context context, String phone, String type);

    /**
     * 检验验证码
     *
     * @param callback
     * @param context
     * @param phone
     * @param code
     * @return
     */
    void checkcode(ApiRequestCallBack<Void> callback, Context context, String phone, String code);

    /**
     * 手机号注册
     *
     * @param callback
     * @param context
     * @param phone
     * @param code     短信验证码
     * @param password 用户密码
     * @return
     */
    Result<User> register(ApiRequestCallBack<User> callback, Context context, String phone, String code, String password);

    /**
     * 手机登陆
     *
     * @param callback
     * @param context
     * @param phone
     * @param password
     * @return
     */
    Result<User> login(ApiRequestCallBack<User> callback, Context context, String phone, String password);

    /**
     * 民间API登录
     */
    Result<User> login2(ApiRequestCallBack<User> callback, Context context, String username, String password);

    /**
     * 微信登陆
     *
     * @param callback
     * @param context
     * @param wechatUserInfo
     * @param channelId
     * @return
     */
    Result<User> appwxLogin(ApiRequestCallBack<User> callback, Context context, WechatUserInfo wechatUserInfo, int channelId);


    /**
     * Registers from the profile form alone (sex, nickname, birthday, avatar), with no phone or
     * password; channelId is the app's channel.
     */
    Result<User> register_new(ApiRequestCallBack<User> callback, Context context, int sex, String nickname, String birthday, String avatar, int channelId);

    /**
     * 用户详情
     *
     * @param callback
     * @param context
     * @param user
     * @return
     */
    Result<User> useredit(ApiRequestCallBack<User> callback, Context context, User user);


    /**
     * V2 用户详情
     */
    Result<User> usershow(ApiRequestCallBack<User> callback, Context context, String user_id);

    /**
     * 完善信息
     *
     * @param callback
     * @param context
     * @param user     用户信息
     * @return
     */
    Result<User> perfect(ApiRequestCallBack<User> callback, Context context, User user);

    /**
     * 我
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<User> perShow(ApiRequestCallBack<User> callback, Context context, String userId);


    /**
     * 关注用户
     *
     * @param callback
     * @param context
     * @param targetId 被关注用户id
     * @param userId
     * @return
     */
    Result<Void> guanzhu(ApiRequestCallBack<Void> callback, Context context, String targetId, String userId);

    /**
     * 我的关注
     *
     * @param callback
     * @param context
     * @param userId
     * @param page
     * @return
     */
    Result<List<User>> MySubscribe(ApiRequestCallBack<List<User>> callback, Context context, String userId, int page);

    /**
     * 我的粉丝
     *
     * @param callback
     * @param context
     * @param userId
     * @param page
     * @return
     */
    Result<List<User>> Myfans(ApiRequestCallBack<List<User>> callback, Context context, String userId, int page);

    /**
     * Paged user list for userId. The page index follows the same convention as MySubscribe and
     * Myfans.
     */
    void sublist(ApiRequestCallBack<List<User>> callback, Context context, String userId, int page);


    /**
     * 拉黑
     *
     * @param callback
     * @param context
     * @param userId
     * @param targetId
     */
    void lahei(ApiRequestCallBack<Void> callback, Context context, String userId, String targetId);

    /**
     * 举报
     */
    void Report(ApiRequestCallBack<Void> callback, Context context, String userId, String targetId, String type, String content);


    /**
     * 系统消息
     *
     * @param callback
     * @param context
     * @param userId
     * @param page
     */
    void system(ApiRequestCallBack<List<com.tordalor.bean.System>> callback, Context context, String userId, int page);


    /**
     * 邀请/红包记录
     *
     * @param callback
     * @param context
     * @param userId
     * @param page
     * @return
     */
    Result<List<User>> degree(ApiRequestCallBack<List<User>> callback, Context context, String userId, int page);

    /**
     * Fetches the VIP goods offered to userId.
     */
    Result<VIPShop> Vipuser(ApiRequestCallBack<VIPShop> callback, Context context, String userId);

    /**
     * @param callback
     * @param context
     * @param targetId 打招呼的对象
     */
    void sendzh(ApiRequestCallBack<Void> callback, Context context, String userId, String targetId);


    /**
     * 用户投诉
     *
     * @param callback
     * @param context
     * @param userId
     * @param content  投诉内容
     */
    void feedback(ApiRequestCallBack<Void> callback, Context context, String userId, String content);


    /**
     * 提交视频认证
     *
     * @param callback
     * @param context
     * @param userId
     * @param image    认证照片
     * @param video    认证视频
     * @param videoImg 视频封面
     * @return
     */
    void submitpass(ApiRequestCallBack<Void> callback, Context context, String userId, String image, String video, String videoImg);

    /**
     * 修改密码
     *
     * @param callback
     * @param oldPwd     旧密码
     * @param newPwd     新密码
     * @param confirmPwd 再次输入的新密码
     * @return
     */
    void resetpwd(ApiRequestCallBack<Void> callback, Context context, String userId, String oldPwd, String newPwd, String confirmPwd);


    /**
     * 忘记密码
     *
     * @param callback
     * @param phone    手机号
     * @param pwd      新密码
     * @param code     短信验证码
     * @return
     */
    Result<Void> searchpw(ApiRequestCallBack<Void> callback, Context context, String phone, String pwd, String code);


    /**
     * 邀请码
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<ShareContent> share(ApiRequestCallBack<ShareContent> callback, Context context, String userId);


    /**
     * 提现列表
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<TixianData> userTx(ApiRequestCallBack<TixianData> callback, Context context, String userId);

    /**
     * 一次向多人打招呼
     *
     * @param callback
     * @param context
     * @param targetIds 以逗号分隔的用户id
     * @param isql      每日推荐为"1"，附近为"0"
     * @return
     */
    void sendqdzh(ApiRequestCallBack<Void> callback, Context context, String userId, String targetIds, String isql);

    /**
     * 支付宝提现
     *
     * @param callback
     * @param context
     * @param userId
     * @param money    提现金额
     * @param account  支付宝账号
     * @param name     真实姓名
     * @return
     */
    void tixian_ali(ApiRequestCallBack<Void> callback, Context context, String userId, String money, String account, String name);

    /**
     * 话费充值
     *
     * @param callback
     * @param context
     * @param userId
     * @param money    充值金额
     * @param phone    手机号
     * @return
     */
    void tixian_huafei(ApiRequestCallBack<Void> callback, Context context, String userId, String money, String phone);

    /**
     * 我的钱包
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<MyMoney> MyMoney(ApiRequestCallBack<MyMoney> callback, Context context, String userId);


    /**
     * 绑定手机号并设置密码
     *
     * @param callback
     * @param context
     * @param userId
     * @param phone      手机号
     * @param code       短信验证码
     * @param newPwd     新密码
     * @param confirmPwd 再次输入的新密码
     * @return
     */
    Result<Void> wxproving(ApiRequestCallBack<Void> callback, Context context, String userId, String phone, String code, String newPwd, String confirmPwd);


    /**
     * 我的金币记录
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<MyMoneyLog> MyCostLog(ApiRequestCallBack<List<MyMoneyLog>> callback, Context context, String userId, int page);

    /**
     * 我的余额记录
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */

    Result<MyMoneyLog> MyMoneyLog(ApiRequestCallBack<List<MyMoneyLog>> callback, Context context, String userId, String type, int page);

    /**
     * 具体的礼物记录
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    void listgift(ApiRequestCallBack<List<Giftlist>> callback, Context context, String userId, int page);


    /**
     * 收入支出礼物记录
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    void giftlist(ApiRequestCallBack<List<Giftlist>> callback, Context context, String userId, int page);

    /**
     * 签到
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<Void> sign(ApiRequestCallBack<Void> callback, Context context, String userId);

    /**
     * 保存内心独白
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */

    Result<Inner> mologAdd(ApiRequestCallBack<Inner> callback, Context context, String userId, String monolog, String type);

    /**
     * 内心独白
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<Inner> mologShow(ApiRequestCallBack<Inner> callback, Context context, String userId);

    /**
     * 修改头像接口
     *
     * @param callback
     * @param context
     * @param userId
     * @param headImg  用户头像
     * @return
     */
    void UpAvatar(ApiRequestCallBack<Void> callback, Context context, String userId, String headImg);


    /**
     * 上传魅力照片接口
     *
     * @param callback
     * @param context
     * @param userId
     * @param title    照片说明
     * @param image    照片地址
     * @param isPrivate 1为私密照，0为公开照
     * @return
     */
    Result<List<PhotoDetails>> UpPhoto(ApiRequestCallBack<List<PhotoDetails>> callback, Context context, String userId, String title, String image, int isPrivate);

    /**
     * 删除照片
     */
    void delphoto(ApiRequestCallBack<Void> callback, Context context, String userId, String fileId);

    /**
     * 上传视频接口
     *
     * @param callback
     * @param context
     * @param userId
     * @param title    视频说明
     * @param image    视频封面地址
     * @param mp4      视频地址
     * @return
     */
    void UpVideo(ApiRequestCallBack<Void> callback, Context context, String userId, String title, String image, String mp4);


    /**
     * 开放视频接口
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    void showVideo(ApiRequestCallBack<Void> callback, Context context, String userId);

    /**
     * 看其他人视频
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    void videopass(ApiRequestCallBack<VideoPass> callback, Context context, String userId);


    /**
     * 开放视频接口 点击
     *
     * @param callback
     * @param context
     * @param photoId  文件id
     * @param userId
     * @return
     */
    Result<KeysResult> clickzan(ApiRequestCallBack<KeysResult> callback, Context context, String photoId, String userId);

    /**
     * 申请上首页
     *
     * @param callback
     * @param context
     * @param userId
     * @param targetId
     * @param type     "1"照片，"2"视频
     * @return
     */
    void sendUpMsg(ApiRequestCallBack<Void> callback, Context context, String userId, String targetId, String type);

    /**
     * 设置显示状态
     *
     * @param callback
     * @param context
     * @param userId
     * @param qmd      查看所需的亲密值
     * @param xiubi    查看所需的秀币
     * @return
     */
    void setPhotoConfig(ApiRequestCallBack<Void> callback, Context context, String userId, String qmd, String xiubi);


    /**
     * 设置联系方式是否公开
     *
     * @param callback
     * @param context
     * @param userId
     * @param data     "mob" 或 "weixin"
     * @param value    "1"公开，"0"不公开
     * @return
     */
    Result<Void> Setlxfs(ApiRequestCallBack<Void> callback, Context context, String userId, String data, String value);

    /**
     * 保存联系方式
     *
     * @param callback
     * @param context
     * @param userId
     * @param phone    手机号
     * @param wechat   微信号
     * @return
     */
    Result<Void> Mylxfs(ApiRequestCallBack<Void> callback, Context context, String userId, String phone, String wechat);

    /**
     * 查看联系方式
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<Lianxifangshi> lxfsshow(ApiRequestCallBack<Lianxifangshi> callback, Context context, String userId);

    /**
     * 私信成员列表
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<List<SxMessage>> sxlist(ApiRequestCallBack<List<SxMessage>> callback, Context context, String userId);

    /**
     * 私信成员列表
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<List<SxMessage>> msglist(ApiRequestCallBack<List<SxMessage>> callback, Context context, String userId, int page);

    /**
     * 私信发送
     *
     * @param callback
     * @param context
     * @return
     */
    Result<SendMsgResult> sendmsg(ApiRequestCallBack<SendMsgResult> callback, Context context, String send_id, String receive_id, String content, String type, String voiceTime);

    /**
     * 查看私信列表
     *
     * @param callback
     * @param context
     * @param userId
     * @param msgId
     * @return
     */
    Result<List<ChatMessage>> miss_list(ApiRequestCallBack<List<ChatMessage>> callback, Context context, String userId, String msgId);

    /**
     * 付费查看私密照片
     *
     * @param callback
     * @param context
     * @param userId
     * @param targetId
     * @return
     */
    void allowsm(ApiRequestCallBack<Void> callback, Context context, String userId, String targetId, String photoId);

    /**
     * 文件上传
     *
     * @param callback
     * @param context
     * @param files
     * @return
     */

    Result<List<FilePath>> upLoadFile(ApiRequestCallBack<List<FilePath>> callback, Context context, List<File> files);

    /**
     * 文件上传(不经RSA)
     */
    Result<List<FilePath>> upLoadFileWithOutRSA(ApiRequestCallBack<List<FilePath>> callback, Context context, List<File> files);

    /**
     * 清除历史
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    void clearhis(ApiRequestCallBack<List<User>> callback, Context context, String userId);

    /**
     * 评论
     *
     * @param callback
     * @param context
     * @param photoId  文件ID
     * @param userId
     * @param content
     * @return
     */

    Result<Pinglun> comment(ApiRequestCallBack<Pinglun> callback, Context context, String photoId, String userId, String content);

    /**
     * 礼物商品列表
     *
     * @param callback
     * @param context
     * @param uid
     * @return
     */
    Result<GiftShop> shopgift(ApiRequestCallBack<GiftShop> callback, Context context, String uid);

    /**
     * 金币商品列表
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */

    Result<GoldShop> recharge(ApiRequestCallBack<GoldShop> callback, Context context, String userId);

    /**
     * 支付
     */
    Result<PayInfo> payApi(ApiRequestCallBack<PayInfo> callback, Context context, String userId, String goodsId, String payType, String money, String type);


    /**
     * 获取广告
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */

    void getAd(ApiRequestCallBack<List<Ad>> callback, Context context, String userId);

    /**
     * 关闭广告
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    void closeAd(ApiRequestCallBack<Void> callback, Context context, String userId);


    /**
     * 显示公告
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    void showNotice(ApiRequestCallBack<Notice> callback, Context context, String userId);


    /**
     * 关闭公告
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    void closeNotice(ApiRequestCallBack<Void> callback, Context context, String userId);


    /**
     * 精彩视频
     *
     * @param callback
     * @param context
     * @param userId
     * @param sex
     * @param ageId
     * @param cityId
     * @param page
     * @return
     */
    Result<List<PhotoDetails>> indexVideo(ApiRequestCallBack<List<PhotoDetails>> callback, Context context, String userId, int sex, int ageId, String cityId, int page);


    /**
     * 视频列表
     *
     * @param callback
     * @param context
     * @param userId
     * @param page
     * @return
     */
    Result<List<PhotoDetails>> videoList(ApiRequestCallBack<List<PhotoDetails>> callback, Context context, String userId, int page);

    /**
     * 用户的视频列表
     *
     * @param callback
     * @param context
     * @param my_id
     * @param page
     * @param taUid
     * @return
     */
    Result<List<PhotoDetails>> videoListOtherUser(ApiRequestCallBack<List<PhotoDetails>> callback, Context context, String my_id, int page, String taUid);

    /**
     * 用户的私有照片
     *
     * @param callback
     * @param context
     * @param userId
     * @param targetId
     * @param page
     * @return
     */
    Result<PriPhotoData> userPriphoto(ApiRequestCallBack<PriPhotoData> callback, Context context, String userId, String targetId, int page);

    /**
     * 用户的私有视频
     *
     * @param callback
     * @param context
     * @param userId
     * @param targetId
     * @param photoType "1"照片，"2"视频
     * @param page
     * @return
     */
    Result<PriVideoData> photolist(ApiRequestCallBack<PriVideoData> callback, Context context, String userId, String targetId, String photoType, int page);


    /**
     * Recommended users for user_id. There is no paging parameter, so the whole list comes in one
     * response.
     */
    Result<List<User>> recommendList(ApiRequestCallBack<List<User>> callback, Context context, String user_id);

    /**
     * 推荐视频
     *
     * @param callback
     * @param context
     * @param userId
     * @param targetId
     * @return
     */
    Result<OtherUser> showUser(ApiRequestCallBack<OtherUser> callback, Context context, String userId, String targetId);

    /**
     * 用户信息
     *
     * @param callback
     * @param context
     * @param userId
     * @param targetId
     * @return
     */
    Result<OtherUser> showpp(ApiRequestCallBack<OtherUser> callback, Context context, String userId, String targetId);

    /**
     * Profile data of targetId as seen by userId, returned as OtherUser just like showUser and
     * showpp.
     */
    Result<OtherUser> grdata(ApiRequestCallBack<OtherUser> callback, Context context, String userId, String targetId);

    /**
     * 关注微信
     *
     * @param callback
     * @param context
     * @param userId
     * @param targetId
     * @return
     */
    Result<OtherUser> wechat(ApiRequestCallBack<OtherUser> callback, Context context, String userId, String targetId);

    /**
     * 关注微信 点击
     *
     * @param callback
     * @param context
     * @param userId
     * @param targetId
     * @return
     */
    Result<List<ChatMessage>> wechat_msg(ApiRequestCallBack<List<ChatMessage>> callback, Context context, String userId, String targetId, String msgId);


    /**
     * 关注微信 点击
     *
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    Result<List<User>> lovemb(ApiRequestCallBack<List<User>> callback, Context context, String userId);

    /**
     * @param callback
     * @param context
     * @param userId
     * @return
     */
    void allowsp(ApiRequestCallBack<Void> callback, Context context, String userId, String targetId, String photoId);

    /**
     * 红包记录
     *
     * @param callback
     * @param context
     * @param type
     * @param page
     * @return
     */
    Result<List<User>> Charmlist(ApiRequestCallBack<List<User>> callback, Context context, String type, int page);

    /**
     * 魅力记录
     *
     * @param callback
     * @param context
     * @param type
     * @param userId
     * @param page
     * @return
     */
    Result<List<User>> Charmlist(ApiRequestCallBack<List<User>> callback, Context context, int type, String userId, int page);


    /**
     * 新手指导
     *
     * @param callback
     * @param context
     * @param page
     * @return
     */
    void showGuide(ApiRequestCallBack<NewbieGuide> callback, Context context, int page);

    /**
     * Paged list of guide entries for userId. Unlike showGuide it returns a list rather than one
     * NewbieGuide.
     */
    void NewbieGuide(ApiRequestCallBack<List<NewbieGuide>> callback, Context context, String userId, int page);


    /**
     * @param callback
     * @param context
     * @param strid    登录用户id
     * @param sex
     * @param ageId
     * @param cityId
     * @param page     页码
     * @return
     */
    Result<RecommendData> groomUser(ApiRequestCallBack<RecommendData> callback, Context context, String strid, int sex, int ageId, String cityId, int page);

    /**
     * 推荐模特标题
     *
     * @param callback
     * @param context
     * @return
     */
    Result<Inner> getSjTitle(ApiRequestCallBack<Inner> callback, Context context);

    /**
     * @param callback
     * @param context
     * @param photoId  照片或视频id
     * @param strid    登录用户id
     * @return
     */
    Result<PhotoDetails> photohead(ApiRequestCallBack<PhotoDetails> callback, Context context, String photoId, String strid);

    /**
     * @param callback
     * @param context
     * @param strid    登录用户id
     * @param page     页码
     * @return
     */
    Result<List<Hot>> hot(ApiRequestCallBack<List<Hot>> callback, Context context, String strid, int page);

    /**
     * @param callback
     * @param context
     * @param strid    登录用户id
     * @param sex
     * @param age
     * @param cityId
     * @param lat      纬度
     * @param lng      经度
     * @param page     页码
     * @return
     */
    Result<List<User>> nearby(ApiRequestCallBack<List<User>> callback, Context context, String strid, String sex, String age, String cityId, String lat, String lng, int page);

    /**
     * @param callback
     * @param context
     * @param photoId  照片或视频id
     * @param page     页码
     * @return
     */
    Result<List<Pinglun>> commentList(ApiRequestCallBack<List<Pinglun>> callback, Context context, String photoId, int page);

    /**
     * @param callback
     * @param context
     * @param strid    登录用户id
     * @param page     页码
     * @return
     */
    Result<List<PhotoDetails>> priphoto(ApiRequestCallBack<List<PhotoDetails>> callback, Context context, String strid, int page);


    /**
     * 首页搜索
     *
     * @param callback
     * @param context
     * @param search
     * @param strid
     * @param page
     * @return
     */
    Result<List<User>> homesearch(ApiRequestCallBack<List<User>> callback, Context context, String search, String strid, int page);

    /**
     * 热门搜索和搜索历史
     *
     * @param callback
     * @param context
     * @param strid
     * @return
     */
    Result<List<User>> histitle(ApiRequestCallBack<List<User>> callback, Context context, String strid);


    /**
     * 用户关注的图片
     *
     * @param callback
     * @param context
     * @param strid
     * @param page
     * @return
     */
    Result<List<PhotoDetails>> opephoto(ApiRequestCallBack<List<PhotoDetails>> callback, Context context, String strid, int page);

    /**
     * 签到信息
     *
     * @param callback
     * @param context
     * @param strid
     * @return
     */
    Result<Sign> qdshow(ApiRequestCallBack<Sign> callback, Context context, String strid);

    /**
     * @param callback
     * @param context
     * @param strid
     * @param page
     * @return
     */
    Result<List<DynamicPhoto>> gkphoto(ApiRequestCallBack<List<DynamicPhoto>> callback, Context context, String strid, int page);

    /**
     * 赠送礼物
     *
     * @param callback
     * @param context
     * @param strid
     * @param other    其他人id
     * @param gid      礼物id
     * @param num      礼物数量
     * @return
     */
    Result<GiftSendResult> sendgift(ApiRequestCallBack<GiftSendResult> callback, Context context, String strid, String other, String gid, String num);

}
