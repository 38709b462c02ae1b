/*
 * Renders the comment list under a playing video. Each row shows the commenter's avatar, name,
 * text and formatted time, plus a nested list of earlier replies built with
 * VideoPlayCommentItemHistoryAdapter. Tapping a row's reply button sends the Handler a message
 * with what 1001 and a Bundle holding that comment's id and user name, so the Handler's owner
 * knows which comment was chosen. setList replaces the data and notifies the view to redraw.
 */
package cn.brirabex.bts.adapter.video.videoplay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayCommentBean;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayCommentReturnBean;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class VideoPlayCommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VideoPlayCommentBean> list;
	private Handler handler;
	public VideoPlayCommentAdapter(Context context, List<VideoPlayCommentBean> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setList(List<VideoPlayCommentBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, so every view below starts in its layout state, and a
		// field that is skipped keeps that state.
		View view = inflater.inflate(R.layout.video_play_comment_item, null);
		ImageView ivDocimage = (ImageView) view.findViewById(R.id.iv_video_play_comment_item_docimage);
		String docImage = list.get(position).getCommentImgPath();
		// Null or empty avatar paths skip image loading and leave the image view as inflated.
		if(!Strings.isNullOrEmpty(docImage)) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(ivDocimage, docImage);
		}
		TextView tvDocname = (TextView) view.findViewById(R.id.tv_video_play_comment_item_docname);
		String docName = list.get(position).getCommentUserName();
		if(!Strings.isNullOrEmpty(docName)) {
			tvDocname.setText(docName);
		}
		TextView tvContent = (TextView) view.findViewById(R.id.tv_video_play_comment_item_content);
		String content = list.get(position).getCommentContent();
		if(!Strings.isNullOrEmpty(content)) {
			tvContent.setText(content);
		}
		TextView tvTime = (TextView) view.findViewById(R.id.tv_video_play_comment_item_time);
		String time = list.get(position).getDateTime();
		if(!Strings.isNullOrEmpty(time)) {
			// The raw time string is passed through Utils.getDate before it is shown, and a null
			// or empty time leaves the field untouched.
			tvTime.setText(Utils.getDate(time));
		}
		final TextView buttonReturn = (TextView) view.findViewById(R.id.button_video_play_comment_item_return);
		ListView lvHistory = (ListView) view.findViewById(R.id.lv_video_play_comment_item_history);
		List<VideoPlayCommentReturnBean> commentContentReturn = list.get(position).getCommentContentReturn();
		// The nested list gets an adapter only when replies exist. With a null or empty reply list
		// the ListView has no adapter and shows no items.
		if(commentContentReturn != null && commentContentReturn.size() > 0) {
			// Each row builds its own history adapter over this bean's reply list, and that
			// adapter numbers the replies from 1.
			VideoPlayCommentItemHistoryAdapter commentHistoryItem = new VideoPlayCommentItemHistoryAdapter(context, commentContentReturn);
			lvHistory.setAdapter(commentHistoryItem);
		}
		buttonReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A fresh Message is built on each tap. The Bundle keys commentId and real_name
				// must match the keys the handling code reads.
				android.os.Message message = new android.os.Message();
				Bundle bundle = new Bundle();
				bundle.putString("commentId", list.get(position).getCommentId());
				bundle.putString("real_name", list.get(position).getCommentUserName());
				message.setData(bundle);
				// 1001 lets the Handler tell a reply request apart from other message codes it
				// receives.
				message.what = 1001;
				handler.sendMessage(message);
			}
		});
		return view;
	}
}
