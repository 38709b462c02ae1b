/*
 * Lists the replies under one comment. Each row shows a 1-based index, the replier's name (or an
 * anonymous-user label when the name is null or empty), the reply text and the formatted time.
 * VideoPlayCommentAdapter creates one per comment row, and it only displays data, sending no
 * events.
 */
package cn.brirabex.bts.adapter.video.videoplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayCommentReturnBean;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.utils.tools.Utils;

import java.util.List;

public class VideoPlayCommentItemHistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<VideoPlayCommentReturnBean> list;
	public VideoPlayCommentItemHistoryAdapter(Context context, List<VideoPlayCommentReturnBean> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	
	/**
	 * Swaps the reply list and asks the attached ListView to redraw.
	 */
	public void setList(List<VideoPlayCommentReturnBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, and convertView is ignored.
		View view = inflater.inflate(R.layout.video_play_comment_item_list_item, null);
		TextView tvDocname = (TextView) view.findViewById(R.id.tv_video_play_comment_itme_list_item_docname);
		String docName = list.get(position).getCommentUserName();
		if(!Strings.isNullOrEmpty(docName)) {
			tvDocname.setText(docName);
		}else {
			tvDocname.setText("匿名用户");
		}
		TextView tvnum = (TextView) view.findViewById(R.id.tv_video_play_comment_itme_list_item_num);
		// The index is position plus one, so the first reply reads 1 and the third reads 3.
		tvnum.setText(String.valueOf(position+1));
		TextView tvContent = (TextView) view.findViewById(R.id.tv_video_play_comment_itme_list_item_content);
		String content = list.get(position).getCommentContent();
		// Null or empty text or time leaves those views as inflated; only the name gets a fallback
		// label.
		if(!Strings.isNullOrEmpty(content)) {
			tvContent.setText(content);
		}
		TextView tvTime = (TextView) view.findViewById(R.id.tv_video_play_comment_itme_list_item_time);
		String time = list.get(position).getDateTime();
		if(!Strings.isNullOrEmpty(time)) {
			tvTime.setText(Utils.getDate(time));
		}
		return view;
	}
}
