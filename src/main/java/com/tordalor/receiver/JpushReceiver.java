/*
 * Receives JPush broadcasts and routes each one by its intent action. The main path is custom
 * messages: when a User is stored under "userinfo", the JSON extra is parsed. The 返利 type raises a
 * notification that opens AtyWallte. Other types become an SxMessage and a ChatMessage, which are
 * posted through EventUtils, or, when the app's activity stack is empty, shown as a notification
 * that opens MainActivity. Tapping a notification opens WelcomeActivity when no user is stored,
 * and MainActivity with a from extra otherwise. Registration, plain notification receipt and rich
 * push callbacks are only logged, and a lost connection calls resumePush.
 */
package com.tordalor.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.tordalor.MainActivity;
import com.tordalor.R;
import com.tordalor.WelcomeActivity;
import com.tordalor.activity.AtyWallte;
import com.tordalor.activity.ChatActivity;
import com.tordalor.appcontext.AppContext;
import com.tordalor.bean.ChatMessage;
import com.tordalor.bean.SxMessage;
import com.tordalor.bean.User;

import java.util.List;

import jsd.lib.utils.EventUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
	
	private static final String TAG = "JPush";

	/**
	 * Each action is compared with equals on the constant, so a null action falls through to the
	 * last branch and is logged as unhandled.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			registerJPushId(context, bundle);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {// 收到自定义消息
			receivingcustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {// 接收通知
			receivingNotification(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//点击通知
			clickNotification(context,bundle);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The default is false when the extra is missing, and that case also leads to
			// resumePush.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, intent.getAction() + " 极光链接状态改变: " + connected);
			if (!connected) {
				// Runs whenever the connection is reported as down, asking JPush to resume
				// pushing.
				JPushInterface.resumePush(context);
			}
		} else {
			Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 注册接收极光ClientId
	 */
	private void registerJPushId(Context context, Bundle bundle) {
        // The id carried in the broadcast and the id JPush reports for this context are both only
        // logged; neither is stored or sent anywhere.
        String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        Log.e(TAG, "获取到的极光id：" + regId);
		String registrationID = JPushInterface.getRegistrationID(context);
		Log.e(TAG,"极光id："+registrationID);
	}


	/**
	 * 接收自定义消息
	 */
	private void receivingcustomMessage(final Context context, final Bundle bundle) {

		// When no User is stored under "userinfo", the message is dropped without any notification
		// or event.
		User user = (User) SpUtils.getObjFromSp(context,"userinfo");
		if(user!=null) {
			String textContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
			LogUtils.e("自定义消息内容：" + textContent);

			// getInt gives 0 when the key is absent, and that value becomes the notification id
			// used by the notify calls below.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String alert = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			try {
				// A JSONException from invalid JSON, or from a missing type, fromuid or data,
				// aborts the whole message and goes to the catch below.
				JSONObject json = new JSONObject(textContent);
				String type = json.getString("type");
				String fromuid = json.getString("fromuid");

				LogUtils.e("type:" + type);

				JSONObject data = json.getJSONObject("data");
				// 必需字段，缺失时抛出异常
				String voice_time = data.getString("voice_time");
				String hash = data.getString("hash");
				String msg_type = data.getString("msg_type");
				String notice_type = data.getString("notice_type");
				String user_nicename = data.getString("user_nicename");
				String content = data.getString("content");
				String user_rank = data.getString("user_rank");
				String sendtime = data.getString("sendtime");
				String avatar = data.getString("avatar");
				// age and sex are optional and stay as empty strings when absent.
				String age = "";
				if (data.has("age")) {
					age = data.getString("age");
				}

				String sex = "";
				if (data.has("sex")) {
					sex = data.getString("sex");
				}


				// The 返利 type skips building the chat objects altogether and only shows a
				// notification.
				if ("返利".equals(type)) {
					sendFanLiNotifaction(context, notifactionId, alert, fromuid);
				} else {

					// sendtime fills both uptime and sendtime here. SxMessage also gets rank,
					// notice type, sex and age, while only ChatMessage gets voice_time.
					SxMessage message = new SxMessage();
					message.setMsg_type(msg_type);
					message.setUptime(sendtime);
					message.setContent(content);
					message.setSendtime(sendtime);
					message.setUser_nicename(user_nicename);
					message.setAvatar(avatar);
					message.setUser_rank(user_rank);
					message.setNotice_type(notice_type);
					message.setHash(hash);
					message.setUid(fromuid);
					message.setSex(sex);
					message.setAge(age);

					ChatMessage chatMessage = new ChatMessage();
					chatMessage.setMsg_type(msg_type);
					chatMessage.setVoice_time(voice_time);
					chatMessage.setContent(content);
					chatMessage.setSendtime(sendtime);
					chatMessage.setUser_nicename(user_nicename);
					chatMessage.setAvatar(avatar);
					chatMessage.setHash(hash);
					chatMessage.setFromuid(fromuid);
					//判断当前activity
					ActivityManager activityManager = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					// At most one task is asked for, and it is used only to compare its top
					// activity's class name with ChatActivity.
					List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
					// With no running task (the app has been exited) there is no top activity.
					ActivityManager.RunningTaskInfo topTask = runningTaskInfo.isEmpty() ? null : runningTaskInfo.get(0);
					ComponentName component = topTask == null ? null : topTask.topActivity;
					String className = component == null ? null : component.getClassName();
					// Whether the app has exited is decided by the activity manager of AppContext
					// being empty, not by the task list above; this check takes priority over the
					// class-name check.
					boolean appExited = AppContext.getActivityManager().isEmpty();
					LogUtils.e("是否退出应用："+appExited);

					if (appExited) {
						//用户退出app
						sendNotifaction(context,notifactionId,alert,fromuid);
					} else if ("com.tordalor.activity.ChatActivity".equals(className)) {
						// Only when the open chat is with this sender is the ChatMessage posted
						// and the SxMessage marked read before it is posted; otherwise only the
						// unread SxMessage goes out.
						if(ChatActivity.mToUid!=null&&ChatActivity.mToUid.equals(fromuid)) {
							EventUtils.post(chatMessage);
							message.setReaded(true);
						}
						EventUtils.post(message);
					} else {
						EventUtils.post(message);
					}
				}

			} catch (JSONException e) {
				// The exception goes to LogUtils.x, and the message is otherwise ignored.
				LogUtils.x(e);
			}
		}
	}

	

	/**
	 * 弹出通知
	 */
	private void sendFanLiNotifaction(Context context, int notifactionId, String alert, String fromuid) {
		// NEW_TASK is needed because the activity is started from a receiver's Context. The two
		// PendingIntent flags are distinct bits, so adding them equals OR-ing them. CANCEL_CURRENT
		// replaces any earlier PendingIntent with request code 1 for a matching intent, and
		// ONE_SHOT lets it fire once.
		Intent mIntent = new Intent(context,AtyWallte.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent mPendIntent = PendingIntent.getActivity(context, 1, mIntent,
				PendingIntent.FLAG_ONE_SHOT+PendingIntent.FLAG_CANCEL_CURRENT);
		// 获取NotificationManager实例
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The title is the app name and the body is the message's alert text; tapping clears the
		// notification and it only vibrates.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		// 通知title
		mBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
				.setContentText(alert)
				.setContentIntent(mPendIntent)
				.setWhen(System.currentTimeMillis())
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)//优先级
				.setAutoCancel(true)//点开后会自动消失
				.setOngoing(false)
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE)//通知提醒方式：震动
				.setSmallIcon(R.mipmap.ic_launcher);

		// A notification posted with the same id replaces the earlier one, so with the 0 default
		// from a missing extra, each new one overwrites the last.
		mNotificationManager.notify(notifactionId, mBuilder.build());
	}

	/**
	 * 弹出通知
	 */
	private void sendMessageNotifaction(Context context, int notifactionId, String alert,String fromuid) {
		// Builds the same notification as sendNotifaction, opening MainActivity with from set to
		// 私信通知.
		Intent mIntent = new Intent(context, MainActivity.class);
		mIntent.putExtra("from", "私信通知");
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent mPendIntent = PendingIntent.getActivity(context, 1, mIntent,
				PendingIntent.FLAG_ONE_SHOT + PendingIntent.FLAG_CANCEL_CURRENT);
		// 获取NotificationManager实例
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		// 通知title
		mBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
				.setContentText(alert)
				.setContentIntent(mPendIntent)
				.setWhen(System.currentTimeMillis())
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)//优先级
				.setAutoCancel(true)//点开后会自动消失
				.setOngoing(false)
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE)//通知提醒方式：震动
				.setSmallIcon(R.mipmap.ic_launcher);

		mNotificationManager.notify(notifactionId, mBuilder.build());
	}

	/**
	 * 弹出通知
	 */
	private void sendNotifaction(Context context, int notifactionId, String alert, String fromuid) {

		// The from value 私信通知 matches the one clickNotification sets, so MainActivity gets the
		// same extra from either path.
		Intent mIntent = new Intent(context, MainActivity.class);
		mIntent.putExtra("from", "私信通知");
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent mPendIntent = PendingIntent.getActivity(context, 1, mIntent,
				PendingIntent.FLAG_ONE_SHOT + PendingIntent.FLAG_CANCEL_CURRENT);
		// 获取NotificationManager实例
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		// 通知title
		mBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
				.setContentText(alert)
				.setContentIntent(mPendIntent)
				.setWhen(System.currentTimeMillis())
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)//优先级
				.setAutoCancel(true)//点开后会自动消失
				.setOngoing(false)
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE)//通知提醒方式：震动
				.setSmallIcon(R.mipmap.ic_launcher);

		// As in sendFanLiNotifaction, the id comes from the message extras, so a repeated id
		// replaces the earlier notification.
		mNotificationManager.notify(notifactionId, mBuilder.build());

	}

	/**
	 * 点击通知
	 */
	private void clickNotification(Context context, Bundle bundle) {
		//打开自定义的Activity
		User mUser = (User) SpUtils.getObjFromSp(context,"userinfo");
		// Neither branch reads the bundle, so every tap leads to the same screen whatever the
		// notification held.
		if(mUser==null){
			Intent i = new Intent(context, WelcomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}else{
			Intent intent = new Intent(context, MainActivity.class);
			//private msg
			intent.putExtra("from","私信通知");
			// NEW_TASK is required because startActivity is called with a receiver's Context
			// rather than an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	/**
	 * Notifications that JPush displays itself only have their title, alert, extras and id logged;
	 * nothing else happens.
	 */
	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		LogUtils.e("接收通知:\ntitle:"+title
		+"\nmessage:"+alert
		+"\nextras:"+extra
		+"\nnotifactionId："+notifactionId);
	}


}
