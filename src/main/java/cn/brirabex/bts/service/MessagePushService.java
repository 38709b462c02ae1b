/*
 * Polls a server for a per-user push message about once an hour on a background thread and shows
 * each non-empty message as a status-bar notification that opens CallCenterActivity.
 * onStartCommand builds the notification, its custom RemoteViews layout and the tap Intent, then
 * starts the worker thread if none is alive. The worker then changes those same objects before
 * each post. The last server time for the user is kept in the "user" preferences, so each request
 * sends it back.
 */
package cn.brirabex.bts.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.brirabex.bts.CallCenterActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.PushMessage;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessagePushService extends Service {
	private SharedPreferences sp;
	private Intent messageIntent = null;  
	private PendingIntent messagePendingIntent = null;  
	/**
	 * Incremented after each post, so every message gets its own notification slot instead of
	 * replacing the previous one: the first post uses 3000, the next 3001.
	 */
	private int messageNotificationID = 3000;  
	private Notification messageNotification = null;  
	private NotificationManager messageNotificationManager = null;  
	private RemoteViews remoteview = null;
	
	private MessageThread messageThread = null;	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 * 每次启动服务时执行此方法
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command reassigns these shared fields, the preferences handle included; a
		// worker that is already alive reads the fields directly, so it uses the new objects on
		// its next poll.
		sp = this.getSharedPreferences("user",
				Context.MODE_PRIVATE);		  
												
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.logo;
		messageNotification.tickerText = "新消息";
		remoteview = new RemoteViews(getPackageName(),
				R.layout.notification_view);
		remoteview.setImageViewResource(R.id.iv_notification_icon,
				R.drawable.logo);
		messageNotification.contentView = remoteview;							
		// Sound, lights and vibration are OR-ed into the defaults so all three fire on each post;
		// auto-cancel removes the notification once it is tapped.
		messageNotification.defaults |= Notification.DEFAULT_SOUND;							
		messageNotification.defaults |= Notification.DEFAULT_LIGHTS;								
		messageNotification.defaults |= Notification.DEFAULT_VIBRATE;								
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;							
		messageNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  

		messageIntent = new Intent(MessagePushService.this,
				CallCenterActivity.class);

		// Only one worker runs per service instance, so repeated start commands reuse the live
		// thread instead of adding another poller.
		if (messageThread == null || !messageThread.isAlive()) {
			messageThread = new MessageThread();
			messageThread.isRunning = true;
			messageThread.start();
		}

		return super.onStartCommand(intent, flags, startId);
	}
       
	/**
	 * 在服务被销毁之前执行一些清理的工作。
	 */
	public void onDestroy(){
		// The loop reads this flag only at the top of each iteration, so the worker stops after
		// its current sleep completes.
		messageThread.isRunning = false;
		super.onDestroy();
	}
	
	 
	private class MessageThread extends Thread{
        public boolean isRunning = true;
        @Override
        public void run() {	
            while (isRunning) {
            	try {
                    // A uid with no stored time sends ctime=1000 on its first request.
                    String uid = sp.getString("uid", "");
                    String ctime =sp.getString(uid+"ctime", "1000");
            		String path = getResources().getString(R.string.messagepust)+ "?uid=" + uid + "&ctime=" +ctime;
            		String message = Utils.getJson(path);
            		PushMessage pmsg = JsonUtil.parsePushMessage(message);
            		if (pmsg!=null){
            			SharedPreferences.Editor editor = sp.edit();
            			// The returned ctime is stored under uid+"ctime" whenever parsing
            			// succeeds, even if the content is empty, so the next poll sends the newer
            			// value; commit writes synchronously on this worker thread.
            			editor.putString(uid+"ctime", pmsg.getCtime());
            			editor.commit();           			
            			message = pmsg.getContent();
            			if (message!=null && !"".equals(message)){
	            			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	            			long time = System.currentTimeMillis(); 
	            			String timestr = sdf.format(new Date(time)); 
	            			// HH:mm gives the local post time, for example 14:05, shown beside the
	            			// message text in the custom layout.
	            			remoteview.setTextViewText(R.id.tv_notification_time, timestr);
	            			remoteview.setTextViewText(R.id.tv_notification_message, message);
	            			messageIntent.putExtra("message", message); 
	            			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier
	            			// PendingIntent for this Intent, so the "message" extra that
	            			// CallCenterActivity receives is the latest one.
	            			messagePendingIntent=PendingIntent.getActivity(MessagePushService.this,
	            					0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	            			messageNotification.contentIntent = messagePendingIntent;		            					            			            		
	            			// 用messageNotificationManager的notify方法通知用户生成标题栏消息通知
	            			messageNotificationManager.notify(
	            					messageNotificationID,messageNotification);
	            			messageNotificationID++;
            			}  				
            		}     	
            		// 1000 * 3600 is 3,600,000 ms, one hour between polls; a failed poll also
            		// waits one hour in the catch block before retrying.
            		Thread.sleep(1000 * 3600);
            	
            	}catch (Exception e) {
            		e.printStackTrace();
            		try {
            			Thread.sleep(1000 * 3600);
            		} catch (InterruptedException e1) {
            			e1.printStackTrace();
            		}

            	}
            }
    	
        }    
    }
}
