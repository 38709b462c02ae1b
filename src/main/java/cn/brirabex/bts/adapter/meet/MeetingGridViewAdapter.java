/*
 * Fills the speaker grid inside one meeting row from that meeting's video list, one cell per video
 * showing its speaker name. There is no holder, so each bind looks up the name view again.
 */
package cn.brirabex.bts.adapter.meet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.meet.MeetingHomePageBean;

import java.util.List;

/**
 * 会议首页每个会议下的讲者网格：每格一个讲者的名字，点击由 MeetingHomePageAdapter 处理
 */
public class MeetingGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<MeetingHomePageBean.Video> videos;

	public MeetingGridViewAdapter(Context context, List<MeetingHomePageBean.Video> videos) {
		this.context = context;
		this.videos = videos;
	}

	@Override
	public int getCount() {
		// A null videos list throws here; a meeting without videos needs an empty list.
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell is reused as it is, and the name is set below on each call.
			convertView = LayoutInflater.from(context).inflate(R.layout.meeting_main_listview_item_gridview, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_meeting_gv_item);
		tvName.setText(videos.get(position).getSpeakername());
		return convertView;
	}
}
