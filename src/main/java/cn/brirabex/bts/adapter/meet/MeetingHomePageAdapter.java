/*
 * Shows meeting home page entries in a ListView with two row layouts, chosen for each item by
 * getVideoType(). A value of 1 gets the "pre" layout, with sponsor, address and date text. Any
 * other value gets the layout with an embedded grid of doctors, where tapping a doctor opens
 * VideoPlayActivity with that doctor's identifier as "vid". setList swaps in a new list and
 * refreshes the view, and a scroll listener pauses image loading while the list flings.
 */
package cn.brirabex.bts.adapter.meet;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.widget.BTSGridView;
import cn.brirabex.bts.bean.meet.MeetingHomePageBean;
import cn.brirabex.bts.ui.meet.MeetingTab;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 会议首页的适配器
 */
public class MeetingHomePageAdapter extends BaseAdapter {
	private ArrayList<MeetingHomePageBean> list;
	private MeetingTab myActivity;
	/** 打气筒 **/
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;

	public MeetingHomePageAdapter(MeetingTab myActivity,
			ArrayList<MeetingHomePageBean> meetingHomePageList, ListView listView) {
		this.list = meetingHomePageList;
		this.myActivity = myActivity;
		mInflater = LayoutInflater.from(myActivity);
		bitmapUtils = new BitmapUtils(myActivity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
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

	/**
	 * Stores the given list by reference, so later changes to it show up on the next refresh.
	 */
	public void setList(ArrayList<MeetingHomePageBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never used: each call inflates a new row, so a recycled row of one layout
		// is never reused for the other, at the cost of one inflation per bind.
		View view = null;
		if (list.get(position).getVideoType() != 1) {
			MeetingMainHolder holder = new MeetingMainHolder();
			view = mInflater.inflate(R.layout.meeting_main_item, null);
			holder.tvTitle = (TextView) view
					.findViewById(R.id.tv_meeting_item_title);
			holder.ivImage = (ImageView) view
					.findViewById(R.id.iv_meeting_item_image);
			holder.mGridView = (BTSGridView) view
					.findViewById(R.id.gv_meeting_gridview);
			view.setTag(holder);

			final MeetingHomePageBean model = list.get(position);
			setData(holder, model);

			// A new grid adapter is built on each bind from this meeting's doctors.
			holder.mGridView.setAdapter(new MeetingGridViewAdapter(myActivity,
					list.get(position).getDoctors()));
			// The grid is made non-focusable so that it does not take focus away from the list row
			// it sits in.
			holder.mGridView.setFocusable(false);
			holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// This position is the tapped doctor's index in the grid and hides the outer
					// row position.
					LogUtils.i(model.getDoctors().get(position).getSpeakername());
					Intent intent = new Intent().setClass(myActivity,
							VideoPlayActivity.class);
					// Concatenating with an empty string passes the identifier as a String extra.
					intent.putExtra("vid",
							model.getDoctors().get(position).getIdentifier() + "");
					myActivity.startActivity(intent);
				}
			});
		} else {
			MeetingMainHolder holder = new MeetingMainHolder();
			view = mInflater.inflate(R.layout.meeting_main_item_pre, null);
			holder.tvTitle = (TextView) view
					.findViewById(R.id.tv_meeting_item_title);
			holder.ivImage = (ImageView) view
					.findViewById(R.id.iv_meeting_item_image);
			holder.host = (TextView) view.findViewById(R.id.gv_meeting_pre_host);
			holder.address = (TextView) view
					.findViewById(R.id.gv_meeting_pre_address);
			holder.time = (TextView) view.findViewById(R.id.gv_meeting_pre_time);
			view.setTag(holder);

			final MeetingHomePageBean model = list.get(position);
			setData(holder, model);
			// Missing sponsor or address values show "暂无"; for example, a null sponsor yields
			// "主办单位：暂无".
			holder.host.setText("主办单位："
					+ (model.getSponsor() == null ? "暂无" : model.getSponsor()));
			holder.address.setText("会议地点："
					+ (model.getAddress() == null ? "暂无" : model.getAddress()));
			holder.time
					.setText("会议时间："
							+ Utils.getShortChinaDate(model.getDate() + ""));
		}
		return view;
	}

	/**
	 * Shared by both layouts; only the image and title are common to them.
	 */
	private void setData(MeetingMainHolder holder,
			MeetingHomePageBean model) {
		bitmapUtils.display(holder.ivImage, model.getImageURL());
		holder.tvTitle.setText(model.getTitle());
	}

	/**
	 * Only the fields of the layout in use are set: mGridView stays null for the "pre" layout, and
	 * host, address and time stay null for the grid layout.
	 */
	class MeetingMainHolder {
		TextView tvTitle;
		ImageView ivImage;
		BTSGridView mGridView;
		TextView host;
		TextView address;
		TextView time;
	}
}
