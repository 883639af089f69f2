/*
 * Builds request bodies for the app's server calls and hands each one to NetHelper. Every method
 * puts its arguments into a new org.json JSONObject under fixed field names. It then calls
 * NetHelper.post, get, postFile or postFileWithOutRSA with the callback it was given, a path under
 * Appi/Index3_0/ or Appi/IndexApi3_0/, and the Gson type the answer should be read as. The only
 * state shared between calls is the single instance held for getInstance; some bodies also read
 * location from LocationUtil or the version from AppContext at the moment they are built. Most
 * methods return null or nothing, so callers get nothing from the call itself and must rely on the
 * callback they passed in; MySubscribe and MyMoney instead return what NetHelper.get returns.
 */
package com.tordalor.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tordalor.appcontext.AppContext;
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
import com.tordalor.util.LocationUtil;
import com.tordalor.wxapi.login.WechatUserInfo;

import java.io.File;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetApi implements Api {
	
	/**
	 * The single shared instance. It stays null until the first getInstance call creates it and is
	 * never replaced afterwards.
	 */
	private static NetApi instance;
	/**
	 * Private, so getInstance is the only way code outside this class can obtain a NetApi.
	 */
	private NetApi(){}
	/**
	 * Lazily creates the instance on the first call and returns that same object on every later
	 * call. Because the method is itself static synchronized, calls already hold the NetApi class
	 * lock. The inner synchronized block takes that same lock again re-entrantly, so only one
	 * caller can ever reach the constructor.
	 */
	public static synchronized NetApi getInstance(){
		if(instance==null){
			synchronized (NetApi.class) {
				// The second null check runs under the lock, so the instance is created once even
				// if two threads passed the outer check.
				if(instance==null){
					instance = new NetApi();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * Asks for an SMS code for the number in mob. type is forwarded as text without any checking,
	 * so any value the caller passes goes straight into the body.
	 */
	@Override
	public Result<Void> getSmsVcode(
			ApiRequestCallBack<Void> rb,
			Context context,String mob,String type) {
		
		// 将参数转换成json格式
		JSONObject jsStr = new JSONObject();
		// JSONObject.put throws JSONException only for a null key or a non-finite number. With
		// literal keys and String values it cannot fail here, and the catch only prints the trace,
		// so the request below is sent either way.
		try {
			// If mob is null, org.json's put removes the key rather than storing a null, so the
			// body simply lacks "mob". Methods that append +"" send the text "null" instead.
			jsStr.put("mob", mob);
			jsStr.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Void.class is passed as the answer type, matching the ApiRequestCallBack<Void>
		// parameter. Every post and get call in this class passes false as its last argument.
		NetHelper.post(rb, context, "Appi/Index3_0/getSmsVcode",
				jsStr, Void.class,false);
		// Always null. The Result return value is never filled here, so the outcome is available
		// only through rb.
		return null;
	}
	/**
	 * Sends the phone number, the code under "mobcode" and the password under "pass", and reads
	 * the answer as a User. JSONObject is a map, so the order of the puts has no effect on the
	 * body.
	 */
	@Override
	public Result<User> register(ApiRequestCallBack<User> rb,
			Context context, String mob,String mobcode, String pass) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("mob", mob);
			jsStr.put("pass", pass);
			jsStr.put("mobcode", mobcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The anonymous TypeToken subclass keeps the full type available to Gson. For a plain
		// class such as User it is equivalent to User.class. It is needed for the List<...>
		// answers elsewhere, because a generic type has no .class literal.
		NetHelper.post(rb, context, "Appi/Index3_0/register", jsStr,
				new TypeToken<User>(){}.getType(),false);
		return null;
	}

	/**
	 * Password recovery body: phone number, new password under "pwd" and the code under "code".
	 * The same concepts travel under different keys in register ("pass", "mobcode"), so the key
	 * names must be kept per endpoint.
	 */
	@Override
	public Result<Void> searchpw(ApiRequestCallBack<Void> rb,
			Context context,String mob,String pwd,String code) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("mob", mob);
			jsStr.put("pwd", pwd);
			jsStr.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/searchpw", jsStr,
				Void.class,false);
		return null;
	}
	/**
	 * Logs in with the fields of a WeChat user profile plus a channel id, and reads the answer as
	 * a User. A null userInfo throws NullPointerException on the first getter. The JSONException
	 * handler does not catch that, so nothing is sent and the exception reaches the caller.
	 */
	@Override
	public Result<User> appwxLogin(ApiRequestCallBack<User> rb,
			Context context, WechatUserInfo userInfo,int channelId) {
		JSONObject jsStr = new JSONObject();
		try {
			// Appending +"" turns every getter result into text, and a null becomes the
			// four-character string "null". These keys are therefore always present; for example,
			// a missing city arrives as "city":"null" rather than being left out.
			jsStr.put("unionid", userInfo.getUnionid()+"");
			jsStr.put("openid", userInfo.getOpenid()+"");
			jsStr.put("headimgurl", userInfo.getHeadimgurl()+"");
			jsStr.put("nickname", userInfo.getNickname()+"");
			jsStr.put("sex", userInfo.getSex()+"");
			jsStr.put("country", userInfo.getCountry()+"");
			jsStr.put("city", userInfo.getCity()+"");
			jsStr.put("province", userInfo.getProvince()+"");
			// channelId goes out as a number under "pid", while every other field here is sent as
			// text.
			jsStr.put("pid", channelId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/doappwxlogin", jsStr,
				new TypeToken<User>(){}.getType(),false);
		return null;
	}

	/**
	 * Phone-number login that sends "mob" and "pass". login2 uses the key "login" instead of "mob"
	 * for the same role.
	 */
	@Override
	public Result<User> login(ApiRequestCallBack<User> rb,
			Context context, String mob, String pass) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("mob", mob);
			jsStr.put("pass", pass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/login", jsStr,
				new TypeToken<User>(){}.getType(),false);
		return null;
	}
	/**
	 * Uploads the files with NetHelper.postFile; no JSON body is built. postFile takes its
	 * arguments in a different order from post (callback, path, context, type, files). The answer
	 * is a list of FilePath, hence the TypeToken.
	 */
	@Override
	public Result<List<FilePath>> upLoadFile(ApiRequestCallBack<List<FilePath>> rb,
			Context context, List<File>files) {
		NetHelper.postFile(rb,  "Appi/Index3_0/upload",context,new TypeToken<List<FilePath>>(){}.getType(), files);
		return null;
	}

	/**
	 * Sends the profile fields taken from data to the perfect path. The city id goes under the key
	 * "city" here but under "cityid" in useredit, so the two bodies differ even for the same User.
	 * A null data throws NullPointerException past the catch.
	 */
	@Override
	public Result<User> perfect(ApiRequestCallBack<User> rb,
			Context context, User data) {
		JSONObject jsStr = new JSONObject();
		try {
			// Each getter value is sent as its text form. For example, an id of 42 becomes "42",
			// and a null becomes "null".
			jsStr.put("uid", data.getId()+"");
			jsStr.put("avatar", data.getAvatar()+"");
			jsStr.put("nickname", data.getUser_nicename()+"");
			jsStr.put("birthday", data.getBirthday()+"");
			jsStr.put("city", data.getCityid()+"");
			jsStr.put("sex", data.getSex()+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/perfect", jsStr,
				new TypeToken<User>(){}.getType(),false);
		return null;
	}
	/**
	 * Forwards new_pwd and confirm_pwd exactly as given; this method does not compare them. The
	 * user id is sent under "uid" even though the parameter is named id.
	 */
	@Override
	public Result<Void> wxproving(
			ApiRequestCallBack<Void> rb,
			Context context,String id,String mob,String code,
			String new_pwd, String confirm_pwd) {
		// 将参数转换成json格式
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", id);
			jsStr.put("mob", mob);
			jsStr.put("code", code);
			jsStr.put("new_pwd", new_pwd);
			jsStr.put("confirm_pwd", confirm_pwd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/wxproving",
				jsStr, Void.class,false);
		return null;
	}

	/**
	 * Fetches page p through NetHelper.get rather than post, and under the IndexApi3_0 prefix
	 * rather than Index3_0. p goes out as a JSON number while uid stays text.
	 */
	@Override
	public Result<List<Hot>> hot(ApiRequestCallBack<List<Hot>> rb,
			Context context, String uid, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/IndexApi3_0/hot", jsStr,
				new TypeToken<List<Hot>>(){}.getType(),false);
		return null;
	}

	/**
	 * Asks for one item's details by its id under "photoid", together with the requesting user's
	 * uid, and reads the answer as a PhotoDetails.
	 */
	@Override
	public Result<PhotoDetails> photohead(ApiRequestCallBack<PhotoDetails> rb,
			Context context, String photoId, String uid) {

		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("photoid", photoId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/photohead", jsStr,
				new TypeToken<PhotoDetails>(){}.getType(),false);
		return null;
	}

	/**
	 * Paged list for the item in photoId. The page number is sent as a number under "p", and the
	 * answer is read as a list of Pinglun.
	 */
	@Override
	public Result<List<Pinglun>> commentList(
			ApiRequestCallBack<List<Pinglun>> rb, Context context,
			String photoId, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("p", p);
			jsStr.put("photoid", photoId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/commentList", jsStr,
				new TypeToken<List<Pinglun>>(){}.getType(),false);
		return null;
	}

	/**
	 * Sends uid and photoid through get and reads the answer as a KeysResult rather than Void, so
	 * the callback receives a data object.
	 */
	@Override
	public Result<KeysResult> clickzan(
			ApiRequestCallBack<KeysResult> rb, Context context,
			String photoId,String uid) {
			JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("photoid", photoId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/clickzan", jsStr,
				new TypeToken<KeysResult>(){}.getType(),false);
		return null;
	}

	/**
	 * Sends two user ids: touid and fromuid. Swapping them changes which user is on which side of
	 * the request, and nothing here checks that they differ.
	 */
	@Override
	public Result<Void> guanzhu(ApiRequestCallBack<Void> rb,
			Context context, String touid,String fromuid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("touid", touid);
			jsStr.put("fromuid", fromuid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/guanzhu", jsStr,
				Void.class,false);
		return null;
	}

	/**
	 * Sends the text in content with the item id and user id. It goes through NetHelper.get rather
	 * than post, and the created Pinglun is the expected answer.
	 */
	@Override
	public Result<Pinglun> comment(ApiRequestCallBack<Pinglun> rb,
			Context context, String photoid, String uid, String content) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("content", content);
			jsStr.put("photoid", photoid);
			jsStr.put("uid", uid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/comment", jsStr,
				new TypeToken<Pinglun>(){}.getType(),false);
		return null;
	}

	/**
	 * Sends only uid through get and reads a GiftShop. Vipuser and recharge below follow the same
	 * shape with different paths and answer types.
	 */
	@Override
	public Result<GiftShop> shopgift(ApiRequestCallBack<GiftShop> rb,
			Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/shopgift", jsStr,
				new TypeToken<GiftShop>(){}.getType(),false);
		return null;
	}

	/**
	 * Same single-uid get as shopgift, read as a VIPShop.
	 */
	@Override
	public Result<VIPShop> Vipuser(ApiRequestCallBack<VIPShop> rb,
			Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/Vipuser", jsStr,
				new TypeToken<VIPShop>(){}.getType(),false);
		return null;
	}

	/**
	 * Same single-uid get as shopgift, read as a GoldShop.
	 */
	@Override
	public Result<GoldShop> recharge(ApiRequestCallBack<GoldShop> rb,
			Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/recharge", jsStr,
				new TypeToken<GoldShop>(){}.getType(),false);
		return null;
	}

	/**
	 * Single-uid post whose answer is read as a User, like usershow but on a different path.
	 */
	@Override
	public Result<User> perShow(ApiRequestCallBack<User> rb,
			Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/perShow", jsStr,
				new TypeToken<User>(){}.getType(),false);
		return null;
	}

	/**
	 * Single-uid post with no data expected back; qdshow is the separate call whose answer is read
	 * as a Sign.
	 */
	@Override
	public Result<Void> sign(ApiRequestCallBack<Void> rb,
			Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/sign", jsStr,
				Void.class,false);
		return null;
	}

	/**
	 * Passes Lianxifangshi.class directly instead of a TypeToken. That works because the answer is
	 * a single non-generic object.
	 */
	@Override
	public Result<Lianxifangshi> lxfsshow(
			ApiRequestCallBack<Lianxifangshi> rb, Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/lxfsshow", jsStr,
				Lianxifangshi.class,false);
		return null;
	}

	/**
	 * Forwards data and value as a pair with the user id; neither is checked or converted here.
	 */
	@Override
	public Result<Void> Setlxfs(ApiRequestCallBack<Void> rb,
			Context context, String uid, String data, String value) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("data", data);
			jsStr.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/Setlxfs", jsStr,
				Void.class,false);
		return null;
	}

	/**
	 * Sends mob and weixin together with uid. A null in either one removes that key from the body
	 * rather than sending it empty.
	 */
	@Override
	public Result<Void> Mylxfs(ApiRequestCallBack<Void> rb,
			Context context, String uid, String mob, String weixin) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("mob", mob);
			jsStr.put("weixin", weixin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/Mylxfs", jsStr,
				Void.class,false);
		return null;
	}

	/**
	 * Single-uid get whose answer is read as an Inner.
	 */
	@Override
	public Result<Inner> mologShow(ApiRequestCallBack<Inner> rb,
			Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/mologShow", jsStr,
				Inner.class,false);
		return null;
	}

	/**
	 * Takes no user argument. The body always carries type as the number 2, so every call sends an
	 * identical request.
	 */
	@Override
	public Result<Inner> getSjTitle(ApiRequestCallBack<Inner> rb,
			Context context) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/getSjTitle", jsStr,
				Inner.class,false);	
		return null;
	}

	/**
	 * Here type is a caller-supplied String, whereas getSjTitle sends type as a fixed number. The
	 * two must not be assumed to share values.
	 */
	@Override
	public Result<Inner> mologAdd(ApiRequestCallBack<Inner> rb,
			Context context, String uid, String molog, String type) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("type", type);
			jsStr.put("uid", uid);
			jsStr.put("molog", molog);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/mologAdd", jsStr,
				Inner.class,false);
		return null;
	}

	/**
	 * Paged get read as a list of PhotoDetails. opephoto sends the identical body to a different
	 * path.
	 */
	@Override
	public Result<List<PhotoDetails>> priphoto(
			ApiRequestCallBack<List<PhotoDetails>> rb, Context context,
			String uid,int p) {

		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/priphoto", jsStr,
				new TypeToken<List<PhotoDetails>>(){}.getType(),false);
		return null;
	}

	/**
	 * Same body as priphoto; only the path differs.
	 */
	@Override
	public Result<List<PhotoDetails>> opephoto(
			ApiRequestCallBack<List<PhotoDetails>> rb, Context context,
			String uid, int p) {

		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/opephoto", jsStr,
				new TypeToken<List<PhotoDetails>>(){}.getType(),false);
		return null;
	}

	/**
	 * The only list call here that returns NetHelper.get's own return value instead of null.
	 */
	@Override
	public Result<List<User>> MySubscribe(
			ApiRequestCallBack<List<User>> rb, Context context,
			String uid, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return NetHelper.get(rb, context, "Appi/Index3_0/MySubscribe", jsStr,
				new TypeToken<List<User>>(){}.getType(),false);
	}

	/**
	 * Same body as MySubscribe, but its return value is always null.
	 */
	@Override
	public Result<List<User>> Myfans(
			ApiRequestCallBack<List<User>> rb, Context context,
			String uid, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/Myfans", jsStr,
				new TypeToken<List<User>>(){}.getType(),false);
		return null;
	}

	/**
	 * The single image string is sent under both "image" and "thimage", so the server receives the
	 * same value twice. uptype goes out as a number.
	 */
	@Override
	public Result<List<PhotoDetails>> UpPhoto(
			ApiRequestCallBack<List<PhotoDetails>> rb, Context context,
			String uid,String title,String image, int uptype) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("title", title);
			jsStr.put("image", image);
			jsStr.put("thimage", image);
			jsStr.put("uptype", uptype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/UpPhoto", jsStr,
				new TypeToken<List<PhotoDetails>>(){}.getType(),false);
		return null;
	}
	/**
	 * Full profile update. Unlike perfect, the city id is sent under "cityid", and the province,
	 * astro and three code fields are added.
	 */
	@Override
	public Result<User> useredit(ApiRequestCallBack<User> rb,
			Context context, User data) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", data.getId()+"");
			jsStr.put("avatar", data.getAvatar()+"");
			jsStr.put("nickname", data.getUser_nicename()+"");
			jsStr.put("birthday", data.getBirthday()+"");
			jsStr.put("cityid", data.getCityid()+"");
			jsStr.put("sex", data.getSex()+"");
			// The only field here put without +"". It keeps the getter's own JSON type, and if the
			// getter yields a null object the key is omitted instead of becoming "null".
			jsStr.put("provinced", data.getProvinceid());
			jsStr.put("astro", data.getAstro()+"");
			jsStr.put("code1", data.getCode1()+"");
			jsStr.put("code2", data.getCode2()+"");
			jsStr.put("code4", data.getCode4()+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/useredit", jsStr,
				new TypeToken<User>(){}.getType(),false);
		return null;
	}

	/**
	 * Single-uid post read as a User, like perShow but on a different path.
	 */
	@Override
	public Result<User> usershow(ApiRequestCallBack<User> rb,
			Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/usershow", jsStr,
				new TypeToken<User>(){}.getType(),false);
		return null;
	}

	/**
	 * The parameter uuid is sent under the key "uid". This is one of two methods that return
	 * NetHelper.get's value rather than null.
	 */
	@Override
	public Result<MyMoney> MyMoney(
			ApiRequestCallBack<MyMoney> rb, Context context,
			String uuid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return NetHelper.get(rb, context, "Appi/Index3_0/MyMoney", jsStr,
				new TypeToken<MyMoney>(){}.getType(),false);
	}

	/**
	 * Paged money-log request filtered by type. The answer is read as a list of MyMoneyLog,
	 * matching the callback's List type; the method returns null.
	 */
	@Override
	public Result<MyMoneyLog> MyMoneyLog(
			ApiRequestCallBack<List<MyMoneyLog>> rb, Context context,
			String uuid,String type, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uuid);
			jsStr.put("type", type);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/MyMoneyLog", jsStr,
				new TypeToken<List<MyMoneyLog>>(){}.getType(),false);
		return null;
	}

	/**
	 * Like MyMoneyLog but without the type field, on a different path.
	 */
	@Override
	public Result<MyMoneyLog> MyCostLog(
			ApiRequestCallBack<List<MyMoneyLog>> rb, Context context,
			String uuid, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uuid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/MyCostLog", jsStr,
				new TypeToken<List<MyMoneyLog>>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Paged guide list sent through get; it has no return value.
	 */
	@Override
	public void NewbieGuide(
			ApiRequestCallBack<List<NewbieGuide>> rb, 
			Context context, String uuid,int p){
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uuid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/NewbieGuide", jsStr,
				new TypeToken<List<NewbieGuide>>(){}.getType(),false);
		
	}
	
	/**
	 * Fetches one guide by cid. cid is sent as a number, and the answer is read as a single
	 * NewbieGuide.
	 */
	@Override
	public void showGuide(
			ApiRequestCallBack<NewbieGuide> rb, Context context, int cid) {
			JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("cid", cid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/showGuide", jsStr,
				new TypeToken<NewbieGuide>(){}.getType(),false);
	}

	/**
	 * Sends both user ids and reads an OtherUser. grdata sends the identical body to a different
	 * path.
	 */
	@Override
	public Result<OtherUser> showpp(
			ApiRequestCallBack<OtherUser> rb, Context context, String fromuid,
			String touid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/showpp", jsStr,
				new TypeToken<OtherUser>(){}.getType(),false);
		return null;
	}

	/**
	 * Paged get read as a list of DynamicPhoto.
	 */
	@Override
	public Result<List<DynamicPhoto>> gkphoto(
			ApiRequestCallBack<List<DynamicPhoto>> rb, Context context,
			String uid, int p) {

		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/gkphoto", jsStr,
				new TypeToken<List<DynamicPhoto>>(){}.getType(),false);
		return null;
	}

	/**
	 * Paged list sent with post. listgift reads the same Giftlist type but uses get and a
	 * different path.
	 */
	@Override
	public void giftlist(
			ApiRequestCallBack<List<Giftlist>> rb, Context context,
			String uid, int p) {

		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/giftlist", jsStr,
				new TypeToken<List<Giftlist>>(){}.getType(),false);
	}

	/**
	 * The path is smphoto, which differs from the method name. Both user ids and the page are
	 * sent, and the answer is read as a PriPhotoData.
	 */
	@Override
	public Result<PriPhotoData> userPriphoto(
			ApiRequestCallBack<PriPhotoData> rb, Context context,
			String fromuid,String touid,int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/smphoto", jsStr,
				new TypeToken<PriPhotoData>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Same body as showpp, on the grdata path.
	 */
	@Override
	public Result<OtherUser> grdata(
			ApiRequestCallBack<OtherUser> rb, Context context,String fromuid,String touid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/grdata", jsStr,
				new TypeToken<OtherUser>(){}.getType(),false);
		return null;
	}

	/**
	 * Forwards type and jbdesc unchanged together with the two user ids.
	 */
	@Override
	public void Report(ApiRequestCallBack<Void> rb,
			Context context, String fromuid,String touid,String type,String jbdesc) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
			jsStr.put("type", type);
			jsStr.put("jbdesc", jbdesc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/Report", jsStr,
				Void.class,false);
	}

	/**
	 * Sends qmd and xiubi as text; any numeric meaning is left to the caller's string formatting.
	 */
	@Override
	public void setPhotoConfig(ApiRequestCallBack<Void> rb,
            Context context,String uid,String qmd,String xiubi) {
        JSONObject jsStr = new JSONObject();
        try {
            jsStr.put("uid", uid);
            jsStr.put("qmd", qmd);
            jsStr.put("xiubi", xiubi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetHelper.post(rb, context, "Appi/Index3_0/setPhotoConfig", jsStr,
                Void.class,false);
    }
	
	/**
	 * Two-id post with no data expected back.
	 */
	@Override
	public void lahei(ApiRequestCallBack<Void> rb,
			Context context, String fromuid,String touid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/lahei", jsStr,
				Void.class,false);
	}

	/**
	 * Builds the paged recommendation query from filter values, the current location, a platform
	 * tag and the app version. sex and ageid are sent as numbers, but cityId as text.
	 */
	@Override
	public Result<RecommendData> groomUser(
			ApiRequestCallBack<RecommendData> rb, Context context, String uid, int sex, int ageid, String cityId, int p) {
		
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("sex", sex);
			jsStr.put("age", ageid);
			jsStr.put("cityid", cityId);
			jsStr.put("p", p);
			// Latitude and longitude are read from LocationUtil at call time, not cached here. Two
			// calls moments apart can therefore carry different coordinates.
			jsStr.put("lat", LocationUtil.getLat());
			jsStr.put("lng", LocationUtil.getLon());
			jsStr.put("type", "android");
			// AppContext.appContext is read directly. If that static field is still null, this
			// line throws NullPointerException, which the JSONException catch does not handle.
			jsStr.put("version", AppContext.appContext.getLocalVersionCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		NetHelper.post(rb, context, "Appi/Index3_0/groomUser", jsStr,new TypeToken<RecommendData>(){}.getType(),false);
		return null;
	}
	/**
	 * Posts to see_photo_pay with photoType 1. allowsp uses the same path with photoType 2, so
	 * that number alone separates the two requests.
	 */
	@Override
	public void allowsm(
			ApiRequestCallBack<Void> rb, Context context,
			String fromuid,String touid,String photoid) {
		JSONObject jsStr = new JSONObject();
		try {
			// +"" on a String only changes a null into the text "null", so these three keys are
			// always present.
			jsStr.put("fromuid", fromuid+"");
			jsStr.put("touid", touid+"");
			jsStr.put("photoid", photoid+"");
			jsStr.put("photoType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/see_photo_pay", jsStr,
				Void.class,false);
	}
	
	/**
	 * Unlike groomUser, lat and lng come from the caller as Strings instead of LocationUtil. sex
	 * and age are sent as text here.
	 */
	@Override
	public Result<List<User>> nearby(ApiRequestCallBack<List<User>> rb, Context context,
			String uid,String sex,String age,String cityid,String lat,String lng,int p){
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("sex", sex);
			jsStr.put("age", age);
			jsStr.put("cityid", cityid);
			jsStr.put("lat", lat);
			jsStr.put("lng", lng);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/nearby", jsStr,new TypeToken<List<User>>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Single-uid post read as a list of User; lovemb has the same shape on another path.
	 */
	@Override
	public Result<List<User>> histitle(ApiRequestCallBack<List<User>> rb, Context context,
			String uid){
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/histitle", jsStr,new TypeToken<List<User>>(){}.getType(),false);
		return null;
	}
	/**
	 * Same shape as histitle, on the lovemb path.
	 */
	@Override
	public Result<List<User>> lovemb(ApiRequestCallBack<List<User>> rb, Context context,
			String uid){
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/lovemb", jsStr,new TypeToken<List<User>>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Paged search that sends keyword as given. A null keyword removes the key rather than sending
	 * an empty search.
	 */
	@Override
	public Result<List<User>> homesearch(ApiRequestCallBack<List<User>> rb, Context context,
			String keyword, String uid, int p){
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("keyword", keyword);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/homesearch", jsStr,new TypeToken<List<User>>(){}.getType(),false);
		return null;
	}

	/**
	 * Single-uid post with no return value; the callback type is a list of User.
	 */
	@Override
	public void clearhis(ApiRequestCallBack<List<User>> rb, Context context,
			String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/clearhis", jsStr,new TypeToken<List<User>>(){}.getType(),false);
	}
	
	/**
	 * This overload takes type as a String and uses get under Index3_0. The int overload further
	 * down uses post under IndexApi3_0 and also sends location, so choosing the overload changes
	 * the endpoint.
	 */
	@Override
	public Result<List<User>> Charmlist(ApiRequestCallBack<List<User>> rb, Context context,
			String type, int p){
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("type", type);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/Charmlist", jsStr,new TypeToken<List<User>>(){}.getType(),false);
		return null;
	}

	/**
	 * Paged get read as a list of User.
	 */
	@Override
	public Result<List<User>> degree(ApiRequestCallBack<List<User>> rb, Context context, String uid, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/degree", jsStr,new TypeToken<List<User>>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Single-uid post whose answer is read as a Sign.
	 */
	@Override
	public Result<Sign> qdshow(ApiRequestCallBack<Sign> rb, Context context,
			String uid){
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/qdshow", jsStr,new TypeToken<Sign>(){}.getType(),false);
		return null;
	}
	/**
	 * Forwards the account fields and hash unchanged. phoneType is always the text "1" here, while
	 * feedback sends phoneType as "android".
	 */
	@Override
	public Result<PayInfo> payApi(ApiRequestCallBack<PayInfo> rb,
			Context context, String uid, String accountType, String accountId,
			String accountForm, String hash) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("accountType", accountType);
			jsStr.put("accountId", accountId);
			jsStr.put("accountForm", accountForm);
			jsStr.put("hash", hash);
			jsStr.put("phoneType", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/payApi", jsStr,new TypeToken<PayInfo>(){}.getType(),false);
		return null;
	}
	/**
	 * Takes only strings; no file transfer happens here. Files go through upLoadFile separately,
	 * and this call sends title, image and mp4 as text.
	 */
	@Override
	public void UpVideo(ApiRequestCallBack<Void> rb, Context context, String uid,
			String title,String image,String mp4) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("title", title);
			jsStr.put("image", image);
			jsStr.put("mp4", mp4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/UpVideo", jsStr,Void.class,false);
		
	}
	/**
	 * The flag field is fixed at 0. videoListOtherUser posts to the same videoList path with flag
	 * 1 and an extra fromuid, so the flag separates the two requests.
	 */
	@Override
	public Result<List<PhotoDetails>> videoList(ApiRequestCallBack<List<PhotoDetails>> rb, Context context,
			String uid, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
			jsStr.put("flag", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/videoList", jsStr,new TypeToken<List<PhotoDetails>>(){}.getType(),false);
		return null;
	}
	/**
	 * giftnum is sent as text, not as a number. The answer is read as a GiftSendResult.
	 */
	@Override
	public Result<GiftSendResult> sendgift(ApiRequestCallBack<GiftSendResult> rb, Context context,
				String fromuid,String touid,String giftid,String giftnum){
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
			jsStr.put("giftid", giftid);
			jsStr.put("giftnum", giftnum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/sendgift", jsStr,new TypeToken<GiftSendResult>(){}.getType(),false);
		return null;
	}
	/**
	 * Same filter and location fields as groomUser, minus type and version. The answer is read as
	 * a list of PhotoDetails.
	 */
	@Override
	public Result<List<PhotoDetails>> indexVideo(ApiRequestCallBack<List<PhotoDetails>> rb, Context context,
			String uid,int sex, int ageid, String cityId, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("sex", sex);
			jsStr.put("age", ageid);
			jsStr.put("cityid", cityId);
			jsStr.put("lat", LocationUtil.getLat());
			jsStr.put("lng", LocationUtil.getLon());
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/indexVideo", jsStr,new TypeToken<List<PhotoDetails>>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Paged get read as a list of User; it has no return value.
	 */
	@Override
	public void sublist(ApiRequestCallBack<List<User>> rb, Context context,
			String uid, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/sublist", jsStr,new TypeToken<List<User>>(){}.getType(),false);
	}
	/**
	 * Paged get of Giftlist; compare giftlist, which posts to a different path.
	 */
	@Override
	public void listgift(ApiRequestCallBack<List<Giftlist>> rb, Context context, String uid,
			int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/listgift", jsStr,new TypeToken<List<Giftlist>>(){}.getType(),false);
	}

	/**
	 * The bean type is written with its full package because the simple name System refers to
	 * java.lang.System.
	 */
	@Override
	public void system(ApiRequestCallBack<List<com.tordalor.bean.System>> rb, Context context,
			String uid, int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			// Logs the requested page number at error level before it is put into the body.
			LogUtils.e("页数是多少啊------------》"+p);
			jsStr.put("p", p);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/Index3_0/system", jsStr,new TypeToken<List<com.tordalor.bean.System>>(){}.getType(),false);
	}
	
	/**
	 * Same path as videoList but with flag 1, plus fromuid alongside uid.
	 */
	@Override
	public Result<List<PhotoDetails>> videoListOtherUser(ApiRequestCallBack<List<PhotoDetails>> rb, Context context, String uid,
			int p,String fromuid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("p", p);
			jsStr.put("flag", 1);
			jsStr.put("fromuid", fromuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/videoList", jsStr,new TypeToken<List<PhotoDetails>>(){}.getType(),false);
		return null;
	}
	/**
	 * Single-uid post whose answer is read as a TixianData.
	 */
	@Override
	public Result<TixianData> userTx(ApiRequestCallBack<TixianData> rb, Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/userTx", jsStr,new TypeToken<TixianData>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Posts to tixian with type fixed at 2 and the two account fields. tixian_huafei uses the same
	 * path with type 3 and a phone number instead.
	 */
	@Override
	public void tixian_ali(ApiRequestCallBack<Void> rb, Context context,
			String uid, String money,String zfb_account,String zfb_lxr) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("type", 2);
			jsStr.put("money", money);
			jsStr.put("zfb_account", zfb_account);
			jsStr.put("zfb_lxr", zfb_lxr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/tixian", jsStr,Void.class,false);
	}
	/**
	 * Same path as tixian_ali; type 3 and mob replace the account fields.
	 */
	@Override
	public void tixian_huafei(ApiRequestCallBack<Void> rb, Context context,
			String uid, String money,String mob) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("type", 3);
			jsStr.put("money", money);
			jsStr.put("mob", mob);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/tixian", jsStr,Void.class,false);
	}

	/**
	 * Forwards old, new and confirmation passwords unchanged; this method does not compare them.
	 */
	@Override
	public void resetpwd(ApiRequestCallBack<Void> rb,
			Context context, String uid,String old_pwd,
			String new_pwd,String confirm_pwd) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("old_pwd", old_pwd);
			jsStr.put("new_pwd", new_pwd);
			jsStr.put("confirm_pwd", confirm_pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/resetpwd", jsStr,
				Void.class,false);
	}

	/**
	 * Single-uid post read as a list of SxMessage. msglist adds a page number and uses the
	 * IndexApi3_0 prefix.
	 */
	@Override
	public Result<List<SxMessage>> sxlist(ApiRequestCallBack<List<SxMessage>> rb,
			Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/sxlist", jsStr,
				new TypeToken<List<SxMessage>>(){}.getType(),false);
		return null;
	}

	/**
	 * Sends msgid together with both user ids, and reads the answer as a list of ChatMessage.
	 */
	@Override
	public Result<List<ChatMessage>> wechat_msg(
			ApiRequestCallBack<List<ChatMessage>> rb, Context context,
			String fromuid,String touid,String msgid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("msgid", msgid);
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/wechat_msg", jsStr,
				new TypeToken<List<ChatMessage>>(){}.getType(),false);
		return null;
	}

	/**
	 * Two-id post read as an OtherUser, on the wechat path.
	 */
	@Override
	public Result<OtherUser> wechat(
			ApiRequestCallBack<OtherUser> rb, Context context, String fromuid,
			String touid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/wechat", jsStr,
				new TypeToken<OtherUser>(){}.getType(),false);
		return null;
	}

	/**
	 * Forwards content, msg_type and voice_time as text. A null voice_time removes that key from
	 * the body.
	 */
	@Override
	public Result<SendMsgResult> sendmsg(
			ApiRequestCallBack<SendMsgResult> rb, Context context, String fromuid,
			String touid, String content,String msg_type,String voice_time) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
			jsStr.put("content", content);
			jsStr.put("msg_type", msg_type);
			jsStr.put("voice_time", voice_time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/sendmsg", jsStr,
				new TypeToken<SendMsgResult>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Same as login except that the identifier goes under the key "login" instead of "mob".
	 */
	@Override
	public Result<User> login2(ApiRequestCallBack<User> rb,
			Context context, String login, String pass) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("login", login);
			jsStr.put("pass", pass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/login2", jsStr,
				new TypeToken<User>(){}.getType(),false);
		return null;
	}

	/**
	 * Posts to IndexApi3_0/reg rather than the register path. sex and pid are numbers, and age is
	 * text.
	 */
	@Override
	public Result<User> register_new(ApiRequestCallBack<User> rb,
			Context context, int sex, String nickname, String age,
			String avatar,int pid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("sex", sex);
			jsStr.put("nickname", nickname);
			jsStr.put("age", age);
			jsStr.put("avatar", avatar);
			jsStr.put("pid", pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/reg", jsStr,
				new TypeToken<User>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Sends the phone number and code, with no data expected back.
	 */
	@Override
	public void checkcode(
			ApiRequestCallBack<Void> rb, Context context,String mob,String code) {
		// 将参数转换成json格式
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("mob", mob);
			jsStr.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/checkcode",
				jsStr, Void.class,false);
		
	}

	
	/**
	 * Single-uid post whose answer is read as a ShareContent.
	 */
	@Override
	public Result<ShareContent> share(ApiRequestCallBack<ShareContent> rb,
			Context context,String uid) {

		// 将参数转换成json格式
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/share",jsStr, new TypeToken<ShareContent>(){}.getType(),false);
		return null;
	}


	/**
	 * Sends the image string with the user id; no file transfer happens here.
	 */
	@Override
	public void UpAvatar(ApiRequestCallBack<Void> rb,
			Context context,String uid,String image) {
		// 将参数转换成json格式
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("image", image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/UpAvatar", jsStr,
				Void.class,false);
	}

	/**
	 * phoneType is always the text "android" here.
	 */
	@Override
	public void feedback(ApiRequestCallBack<Void> rb, Context context,
			String uid, String content) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("content", content);
			jsStr.put("phoneType", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/Index3_0/feedback", jsStr,
				Void.class,false);
	}

	/**
	 * Same as allowsm except photoType is 2.
	 */
	@Override
	public void allowsp(
			ApiRequestCallBack<Void> rb, Context context,
			String fromuid,String touid,String photoid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid+"");
			jsStr.put("touid", touid+"");
			jsStr.put("photoid", photoid+"");
			jsStr.put("photoType", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/see_photo_pay", jsStr,
				Void.class,false);
	}
	
	/**
	 * Single-uid request that also reads location from LocationUtil at call time.
	 */
	@Override
	public Result<List<User>> recommendList(
            ApiRequestCallBack<List<User>> rb, Context context,String uid) {
        JSONObject jsStr = new JSONObject();
        try {
            jsStr.put("uid", uid);
            jsStr.put("lat", LocationUtil.getLat());
            jsStr.put("lng", LocationUtil.getLon());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetHelper.post(rb, context, "Appi/IndexApi3_0/recommendList", jsStr,new TypeToken<List<User>>(){}.getType(),false);
        return null;
    }

	/**
	 * touids is sent as one string, and isql is forwarded unchanged.
	 */
	@Override
	public void sendqdzh(
			ApiRequestCallBack<Void> rb, Context context,
			String fromuid,String touids,String isql) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touids", touids);
			jsStr.put("isql", isql);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/sendqdzh", jsStr,
				Void.class,false);
	}
	
	/**
	 * Two-id post with no data expected back.
	 */
	@Override
	public void sendzh(
			ApiRequestCallBack<Void> rb, Context context,
			String fromuid,String touid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/sendzh", jsStr,
				Void.class,false);
	}
	
	/**
	 * This int overload posts to IndexApi3_0/Charmlist and adds uid and location. The String
	 * overload sends only type and page through get.
	 */
	@Override
	public Result<List<User>> Charmlist(ApiRequestCallBack<List<User>> rb, Context context,
										int type,String uid,int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("lat", LocationUtil.getLat());
			jsStr.put("lng", LocationUtil.getLon());
			jsStr.put("type", type);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/Charmlist", jsStr,new TypeToken<List<User>>(){}.getType(),false);
		return null;
	}
	/**
	 * Same body as showpp, but posted under the IndexApi3_0 prefix.
	 */
	@Override
	public Result<OtherUser> showUser(
			ApiRequestCallBack<OtherUser> rb, Context context, String fromuid,
			String touid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/showUser", jsStr,
				new TypeToken<OtherUser>(){}.getType(),false);
		return null;
	}
	
	
	/**
	 * photoType arrives as a String here, whereas allowsm and allowsp send it as a number.
	 */
	@Override
	public Result<PriVideoData> photolist(
			ApiRequestCallBack<PriVideoData> rb, Context context,
			String fromuid,String touid,String photoType,int p) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
			jsStr.put("photoType", photoType);
			jsStr.put("p", p);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/photolist", jsStr,
				new TypeToken<PriVideoData>(){}.getType(),false);
		return null;
	}
	
	/**
	 * Paged message list posted under IndexApi3_0.
	 */
	@Override
    public Result<List<SxMessage>> msglist(ApiRequestCallBack<List<SxMessage>> rb, Context context,
			String uid,int p) {
        JSONObject jsStr = new JSONObject();
        try {
            jsStr.put("uid", uid);
            jsStr.put("p", p);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetHelper.post(rb, context, "Appi/IndexApi3_0/msglist", jsStr,new TypeToken<List<SxMessage>>(){}.getType(),false);
		return null;
	}
	
	/**
	 * The miss_id parameter is sent under the key "msgid", the same key wechat_msg uses.
	 */
	@Override
    public Result<List<ChatMessage>> miss_list(ApiRequestCallBack<List<ChatMessage>> rb, Context context,
			String uid,String miss_id) {
        JSONObject jsStr = new JSONObject();
        try {
            jsStr.put("uid", uid);
            jsStr.put("msgid", miss_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetHelper.post(rb, context, "Appi/IndexApi3_0/miss_list", jsStr,new TypeToken<List<ChatMessage>>(){}.getType(),false);
		return null;
	}
	

	/**
	 * photoids is sent as one string; any joining of several ids is up to the caller.
	 */
	@Override
	public void delphoto(
			ApiRequestCallBack<Void> rb, Context context, String uid,
			String photoids) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("photoids", photoids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/delphoto", jsStr,
				Void.class,false);
	}
	

	/**
	 * Single-uid post with no data expected back.
	 */
	@Override
	public void showVideo(
			ApiRequestCallBack<Void> rb, Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/showVideo", jsStr,
				Void.class,false);
	}

	/**
	 * Forwards type with both user ids.
	 */
	@Override
	public void sendUpMsg(
			ApiRequestCallBack<Void> rb, Context context, String fromuid, String touid, String type) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("fromuid", fromuid);
			jsStr.put("touid", touid);
			jsStr.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/sendUpMsg", jsStr,
				Void.class,false);
	}

	/**
	 * Single-uid post whose answer is read as a VideoPass through a plain class literal.
	 */
	@Override
	public void videopass(
			ApiRequestCallBack<VideoPass> rb, Context context,
			String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/videopass", jsStr,
				VideoPass.class,false);
	}
	

	/**
	 * Sends image, video and video_img as strings with uid.
	 */
	@Override
	public void submitpass(
			ApiRequestCallBack<Void> rb, Context context,
			String uid,String image,String video,String video_img) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
			jsStr.put("image", image);
			jsStr.put("video", video);
			jsStr.put("video_img", video_img);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/submitpass", jsStr,
				Void.class,false);
	}

	/**
	 * Single-uid post read as a Notice; closeNotice is the matching call with no data back.
	 */
	@Override
	public void showNotice(
			ApiRequestCallBack<Notice> rb, Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/showNotice", jsStr,
				Notice.class,false);
	}
	
	/**
	 * Single-uid post with no data expected back.
	 */
	@Override
	public void closeNotice(
			ApiRequestCallBack<Void> rb, Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/closeNotice", jsStr,
				Void.class,false);
	}

	/**
	 * Single-uid post read as a list of Ad.
	 */
	@Override
	public void getAd(
			ApiRequestCallBack<List<Ad>> rb, Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.post(rb, context, "Appi/IndexApi3_0/getAd", jsStr, 
				new TypeToken<List<Ad>>(){}.getType(),false);
	}

	/**
	 * Unlike getAd, this one uses NetHelper.get.
	 */
	@Override
	public void closeAd(
			ApiRequestCallBack<Void> rb, Context context, String uid) {
		JSONObject jsStr = new JSONObject();
		try {
			jsStr.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetHelper.get(rb, context, "Appi/IndexApi3_0/closeAd", jsStr,
				Void.class,false);
	}
	


	/**
	 * Same path and answer type as upLoadFile; it differs only in calling
	 * NetHelper.postFileWithOutRSA.
	 */
	@Override
	public Result<List<FilePath>> upLoadFileWithOutRSA(
			ApiRequestCallBack<List<FilePath>> rb, Context context, List<File> files) {
		NetHelper.postFileWithOutRSA(rb,  "Appi/Index3_0/upload",context,new TypeToken<List<FilePath>>(){}.getType(), files);
		return null;
	}

}
