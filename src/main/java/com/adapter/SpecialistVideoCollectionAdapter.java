/*
 * Binds a list of VideoCollect entries to rows of an AdapterView, each row showing a class name, a
 * description, a video count and a comment badge. getView reuses recycled rows and caches their
 * child views in a ViewHolder stored as the view tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.model.VideoCollect;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

public class SpecialistVideoCollectionAdapter extends BaseAdapter {
	private Context context;
	private List<VideoCollect> list;

	public SpecialistVideoCollectionAdapter(Context context, List<VideoCollect> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_specialist_video_collection_item, parent, false);
		}

		TextView tvClassName, tvDesp, tvVideoNum, tvCommentsNum;
		LinearLayout layoutCommentNum;
		// A tag is present only on rows this method inflated and tagged earlier, so their cached
		// views can be reused; a fresh row falls through to the lookups below and gets tagged
		// there.
		if (convertView.getTag() != null) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			tvClassName = viewHolder.getTvClassName();
			tvDesp = viewHolder.getTvDesp();
			tvVideoNum = viewHolder.getTvVideoNum();
			tvCommentsNum = viewHolder.getTvCommentsNum();
			layoutCommentNum = viewHolder.getLayoutCommentNum();
		} else {
			tvClassName = (TextView) convertView.findViewById(R.id.video_collect_classname);
			tvDesp = (TextView) convertView.findViewById(R.id.video_collect_video_dscp);
			tvVideoNum = (TextView) convertView.findViewById(R.id.video_collect_video_num);
			tvCommentsNum = (TextView) convertView.findViewById(R.id.tv_video_comments_num);
			layoutCommentNum = (LinearLayout) convertView.findViewById(R.id.layout_video_comments_num);
			convertView.setTag(new ViewHolder(tvClassName, tvDesp, tvVideoNum, tvCommentsNum, layoutCommentNum));
		}

		tvClassName.setText(list.get(position).getClassname());
		tvDesp.setText(list.get(position).getDesp());
		tvVideoNum.setText("共" + list.get(position).getVideoNum() + "个视频");

		// The comment count arrives as a string and is parsed here, so a non-numeric value makes
		// parseInt throw NumberFormatException. For example, 0 hides the badge, 42 shows "42" and
		// 150 shows "99+".
		int commentNum = Integer.parseInt(list.get(position).getVideoCommentNum());
		if (commentNum <= 0) {
			layoutCommentNum.setVisibility(View.GONE);
		} else if (commentNum > 99) {
			layoutCommentNum.setVisibility(View.VISIBLE);
			tvCommentsNum.setText("99+");
		} else {
			layoutCommentNum.setVisibility(View.VISIBLE);
			tvCommentsNum.setText(list.get(position).getVideoCommentNum());
		}


		return convertView;
	}

	/**
	 * Lombok generates the getters used above and a constructor that takes the five views in field
	 * declaration order.
	 */
	@Data
	@AllArgsConstructor
	private class ViewHolder {
		private TextView tvClassName, tvDesp, tvVideoNum, tvCommentsNum;
		private LinearLayout layoutCommentNum;
	}
}
