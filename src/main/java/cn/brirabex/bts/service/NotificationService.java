/*
 * Checks a server message list about once an hour on a background thread and raises a notification
 * when the first entry's title differs from the last one shown. Tapping that notification opens
 * PersonMessageActivity with the entry's id. onStartCommand builds the notification, its
 * RemoteViews layout and the tap Intent, and starts the worker only if none is alive. The worker
 * updates those shared objects before each post, and onDestroy clears the volatile run flag and
 * interrupts the worker.
 */
package cn.brirabex.bts.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.brirabex.bts.PersonMessageActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.ServerMessage;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationService extends Service {

	private Intent messageIntent = null;  
	private PendingIntent messagePendingIntent = null;  
	/**
	 * Starts at 4000 and increases after each post, so successive titles appear as separate
	 * notifications.
	 */
	private int notificationID = 4000;  
	private Notification messageNotification = null;  
	private NotificationManager messageNotificationManager = null;  
	private RemoteViews remoteview = null;
	
	private MessageThread messageThread = null;	
	
	/**
	 * Title of the last entry notified. It lives only in this instance, so a new service instance
	 * starts empty and notifies the current first title again.
	 */
	private String content="";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}




	/**
	 * 每次启动服务时执行此方法
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Recreated on every start command; the running worker reads these fields directly.
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.logo;
		messageNotification.tickerText = "新消息";
		remoteview = new RemoteViews(getPackageName(),
				R.layout.notification_view);
		remoteview.setImageViewResource(R.id.iv_notification_icon,
				R.drawable.logo);
		messageNotification.contentView = remoteview;							
		messageNotification.defaults |= Notification.DEFAULT_SOUND;							
		messageNotification.defaults |= Notification.DEFAULT_LIGHTS;								
		messageNotification.defaults |= Notification.DEFAULT_VIBRATE;								
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;							
		messageNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  

		messageIntent = new Intent(NotificationService.this,
				PersonMessageActivity.class);

		// Prevents a second poller when the service receives repeated start commands.
		if (messageThread == null || !messageThread.isAlive()) {
			messageThread = new MessageThread();
			messageThread.isRunning = true;
			messageThread.start();
		}

		return super.onStartCommand(intent, flags, startId);
	}
 
	/**
	 * 在服务被销毁之前执行一些清理的工作
	 */
	@Override
	public void onDestroy(){
		messageThread.isRunning = false;
		messageThread.interrupt();
		super.onDestroy();
	}

	private class MessageThread extends Thread{
        /**
         * The flag is volatile so that the false written by onDestroy on the main thread is seen
         * by the loop on this thread.
         */
        public volatile boolean isRunning = true;
        @Override
        public void run() {	 
            while (isRunning) {
            	try {
             		// The same list URL is fetched on each pass. Only element 0 of the parsed list
             		// is considered, and a null or empty list posts nothing.
             		String path = getResources().getString(R.string.servermessagelist);
            		String json = Utils.getJson(path);
            		ArrayList<ServerMessage> pmsg = JsonUtil.parseServerMessageJson(json);
            		if (pmsg!=null && pmsg.size()>0){
            			String message = pmsg.get(0).getTitle();
            			// A title equal to the last notified one is skipped, so an unchanged list
            			// head gives at most one notification across polls.
            			if (message!=null && !"".equals(message) && !content.equals(message)){
            				content = pmsg.get(0).getTitle();
	            			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	            			long time = System.currentTimeMillis(); 
	            			String timestr = sdf.format(new Date(time)); 
	            			remoteview.setTextViewText(R.id.tv_notification_time, timestr);
	            			remoteview.setTextViewText(R.id.tv_notification_message, message);
	            			// The first entry's id goes in as "serverid"; request code 0 with
	            			// FLAG_CANCEL_CURRENT replaces the earlier PendingIntent, so the
	            			// activity receives this id.
	            			messageIntent.putExtra("serverid", pmsg.get(0).getId()); 
	            			
	            			messagePendingIntent=PendingIntent.getActivity(NotificationService.this,
	            					0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	            			messageNotification.contentIntent = messagePendingIntent;		            					            			            		
	            			messageNotificationManager.notify(
	            					notificationID,messageNotification);
	            			notificationID++;
            			}  				
            		}	     		    	
            		// Waits one hour; on any exception the catch block waits another hour before
            		// the next attempt.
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
