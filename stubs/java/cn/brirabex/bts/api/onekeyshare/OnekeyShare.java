/*
 * Stand-in for ShareSDK's one-key share GUI (not served): keeps what is set and shows the system share
 * chooser (ACTION_SEND, text/plain) with the title and the text with the link.
 */
package cn.brirabex.bts.api.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private boolean disableSSO;
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	// 分享日志地址
	private String shareanddownload;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setNotification(int icon, String title) {
		this.notificationIcon = icon;
		this.notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareanddownload(String shareanddownload) {
		this.shareanddownload = shareanddownload;
	}

	// 启动系统分享
	public void show(Context context) {
		// The image, site, comment, title link, notification and SSO settings are stored but never
		// read here, while ShareSDK's OnekeyShare passes them on to the chosen platform.
		String content = text == null ? "" : text;
		if (url != null && !content.contains(url)) {
			content += url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(Intent.createChooser(send, title));
	}
}
