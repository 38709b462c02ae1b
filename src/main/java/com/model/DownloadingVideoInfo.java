/*
 * Lombok data class holding one video's record fields plus size and state counters, stored as an
 * xUtils table row.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class DownloadingVideoInfo implements Serializable {

	private String id;
	private String suid;
	private String title;
	private String pic;
	private String fee_coin;
	private String is_buy;
	private String v_player_url;
	/**
	 * The download URL, not id, is the primary key, so xUtils keeps one row per URL.
	 */
	@Id
	private String v_download_url;
	private String video_front_ad;
	private String video_logo;
	private String video_pic_ad;
	private String comment_num;
	private String speaker_name;
	private String hospital;

	private int totalSize;
	private int currentSize;
	private int state;

	public boolean canEqual(Object other) {
		return other instanceof DownloadingVideoInfo;
	}
}
