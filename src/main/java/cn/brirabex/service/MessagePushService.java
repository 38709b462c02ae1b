/*
 * A started service that polls a server for push messages for the current user and shows each
 * non-empty message as a custom notification that opens CallCenterActivity. onStartCommand builds
 * the notification objects and starts the polling thread. The thread reads the uid and last ctime
 * from the "user" preferences, fetches JSON through Utils.getJson, stores the returned ctime,
 * fills the RemoteViews and posts the notification. The notification, RemoteViews, intent and ID
 * fields are shared between the service and the thread, and onDestroy stops the loop.
 */
package cn.brirabex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.brirabex.bean.PushMessage;
import cn.brirabex.bts.CallCenterActivity;
import cn.brirabex.bts.R;
import cn.brirabex.util.JsonUtil;
import cn.brirabex.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息推送
 * 
 */
public class MessagePushService extends Service {

	private Intent messageIntent = null;// 消息通知意图
	private PendingIntent messagePendingIntent = null;// 消息通知延时意图
	/**
	 * Grows by one per posted message, starting at 3000.
	 */
	private int messageNotificationID = 3000; // 消息通知ID
	private Notification messageNotification = null;// 消息通知实例
	private NotificationManager messageNotificationManager = null;// 消息通知管理器
	private RemoteViews remoteview = null;// 消息通知栏中用的
	private MessageThread messageThread = null;// 消息推送线程
	private SharedPreferences sp;// 共享用户
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service runs only when started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command rebuilds the notification; a polling thread is started only if none is running.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		
		// Each start replaces the notification objects that a running thread reads for its next
		// post.
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.logo;
		messageNotification.tickerText = "新消息";
		remoteview = new RemoteViews(getPackageName(),
				R.layout.notification_view);// getPackageName是指当前程序包
		// 设置通知栏ImageView的图标
		remoteview
				.setImageViewResource(R.id.iv_notification_icon, R.drawable.logo);
		messageNotification.contentView = remoteview;
		messageNotification.defaults |= Notification.DEFAULT_SOUND;
		messageNotification.defaults |= Notification.DEFAULT_LIGHTS;
		messageNotification.defaults |= Notification.DEFAULT_VIBRATE;
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		messageNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		messageIntent = new Intent(this, CallCenterActivity.class);// 目标消息通知为电话客服
		// 开启消息推送线程
		if (messageThread == null || !messageThread.isAlive()) {
			messageThread = new MessageThread();
			messageThread.isRunning = true;
			messageThread.start();
		}
		// Returns the default start mode from Service.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// The loop checks this flag between polls; the interrupt wakes it from its sleep.
		messageThread.isRunning = false;
		messageThread.interrupt();
		super.onDestroy();
	}

	// 消息通知线程
	private class MessageThread extends Thread {
		/**
		 * Cleared by onDestroy, and the loop re-checks it once per poll.
		 */
		public boolean isRunning = true;
		public void run() {
			while (isRunning) {
				try {
					// 取出当前用户的id 到服务器上面取值
					// 用户的id
					String uid = sp.getString("uid", "");

					// The cursor key is prefixed with the uid, so each user keeps a separate
					// last-seen time, and "1000" is used when none is stored.
					String ctime = sp.getString(uid + "ctime", "1000");
					// 创建字符串
					String path = getResources().getString(R.string.messagepust) + "?uid=" + uid
							+ "&ctime=" + ctime;
					Utils.log("service path = " + path);
					Utils.log("------service------uid=" + uid + ":ctime="
							+ ctime);
					// The network call runs on this background thread, not the main thread.
					String message = Utils.getJson(path);
					Utils.log("------service------" + message);
					PushMessage pmsg = JsonUtil.parsePushMessage(message);
					// A null parse leaves ctime unchanged, so the next poll asks with the same
					// cursor.
					if (pmsg != null) {
						SharedPreferences.Editor editor = sp.edit();
						// Saved before the content check, so a reply with empty content still
						// advances the cursor.
						editor.putString(uid + "ctime", pmsg.getCtime());
						editor.commit();
						message = pmsg.getContent();
						if (null != message && !"".equals(message)) {
							// 获取对应时间的对应的日期输出格式//18:39
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
							long time = System.currentTimeMillis();
							String timestr = sdf.format(new Date(time));
							remoteview.setTextViewText(R.id.tv_notification_time,
									timestr);
							// 设置通知栏TextView的显示内容
							remoteview.setTextViewText(R.id.tv_notification_message,
									message);
							// 设置点击消息发送到电话客服页面
							messageIntent.putExtra("message", message);
							// The message extra is placed on the shared intent just before it is
							// wrapped, so the pending intent carries the current text.
							messagePendingIntent = PendingIntent.getActivity(
									MessagePushService.this, 0, messageIntent,
									Intent.FLAG_ACTIVITY_NEW_TASK);
							messageNotification.contentIntent = messagePendingIntent;
							messageNotificationManager.notify(
									messageNotificationID, messageNotification);
							// Cancels the previous ID so only the newest notification stays:
							// posting 3001 removes 3000, and the first post cancels 2999, which
							// was never shown.
							messageNotificationManager
									.cancel(messageNotificationID - 1);
							messageNotificationID += 1;
						}
					}

				} catch (Exception e) {
					// Any failure in this poll is logged and the loop still sleeps and continues.
					Utils.log("推送服务异常");
					e.printStackTrace();
				}
				// 线程睡眠1小时
				try {
					// 1 × 60 × 60 × 1000 = 3,600,000 ms, so polls run hourly, with the first one
					// right after start.
					Thread.sleep(1 * 60 * 60 * 1000);
				} catch (InterruptedException e) {
					// An interrupt ends the sleep early, and the loop then re-checks isRunning.
					e.printStackTrace();
				}
			}
		}
	}
}
