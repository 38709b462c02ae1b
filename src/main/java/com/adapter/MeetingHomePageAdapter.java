/*
 * Renders a meeting list in two row layouts, chosen per item by its video type. Type 1 rows show
 * sponsor, place and time, while all other rows hold a grid of the item's doctors whose cells open
 * video playback. Both kinds share setData for the cover and title. One BitmapUtils, built in the
 * constructor, loads every image, and its scroll listener is attached to the passed ListView.
 */
package com.adapter;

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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.util.LogUtils;
import com.model.MeetingHomePageBean;
import com.tools.Utils;
import com.ui.MyActivity;
import com.ui.VideoPlayActivity;
import com.ui.widget.BTSGridView;

import java.util.ArrayList;

public class MeetingHomePageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	private ArrayList<MeetingHomePageBean> list;
	private MyActivity myActivity;
	private BitmapUtils bitmapUtils;
	public MeetingHomePageAdapter(MyActivity myActivity,
			ArrayList<MeetingHomePageBean> meetingHomePageList,ListView mListView) {
		this.list = meetingHomePageList;
		this.myActivity = myActivity;
		this.mInflater = LayoutInflater.from(myActivity);
		 // One instance serves every row, so these placeholders apply to all covers, both while
		 // loading and after a failed load.
		 bitmapUtils = new BitmapUtils(myActivity);
		 bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		 bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		 // Image loading pauses while the list flings but not during an ordinary scroll; this call
		 // replaces any scroll listener the list already had.
		 mListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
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
	public void setList(ArrayList<MeetingHomePageBean> list) {
		this.list = list;
		// Makes the list call getView again so the new data shows at once.
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
	// Any value other than 1, including 0, gets the doctor-grid layout; a fresh row is inflated
	// each time and convertView is never consulted.
	if(list.get(position).getVideoType()!=1){
		MeetingMainHolder holder = new MeetingMainHolder();
		// 根据布局文件meeting_main_item.xml生成转换视图对象
		view = mInflater.inflate(R.layout.meeting_main_item, null);
		holder.tvTitle = (TextView) view.findViewById(R.id.tv_meeting_item_title);
		holder.ivImage = (ImageView) view.findViewById(R.id.iv_meeting_item_image);
		holder.mGridView = (BTSGridView)view.findViewById(R.id.gv_meeting_gridview);
		view.setTag(holder);
		final MeetingHomePageBean model = list.get(position);
		// 为控件赋值并显示
		setData(holder,model);
		
		holder.mGridView.setAdapter(new MeetingGridViewAdapter(myActivity,list.get(position).getDoctors()));
		holder.mGridView.setFocusable(false);//不允许接收焦点,直接响应点击事件 , 防止焦点被ListView抢走
		holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//全局点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.i(model.getDoctors().get(position).getSpeakername());
				Intent intent = new Intent().setClass(myActivity, VideoPlayActivity.class);
				// Concatenation turns the identifier into a String for the vid extra.
				intent.putExtra("vid", model.getDoctors().get(position).getIdentifier()+"");
				myActivity.startActivity(intent);
			}
		});
	}else{
		MeetingMainHolder holder = new MeetingMainHolder();
		// 根据布局文件meeting_main_item_pre.xml生成转换视图对象
		view = mInflater.inflate(R.layout.meeting_main_item_pre, null);
		holder.tvTitle = (TextView) view.findViewById(R.id.tv_meeting_item_title);
		holder.ivImage = (ImageView) view.findViewById(R.id.iv_meeting_item_image);
		holder.host = (TextView) view.findViewById(R.id.gv_meeting_pre_host);
		holder.address = (TextView) view.findViewById(R.id.gv_meeting_pre_address);
		holder.time = (TextView) view.findViewById(R.id.gv_meeting_pre_time);
		view.setTag(holder);
		final MeetingHomePageBean model = list.get(position);
		// 为控件赋值并显示
		setData(holder,model);
		// A null sponsor or address shows 暂无, "none yet", after the label instead of the text
		// null.
		holder.host.setText("会议主办方："+((model.getSponsor()==null)?"暂无":model.getSponsor()));
		holder.address.setText("会议地点："+((model.getAddress()==null)?"暂无":model.getAddress()));
		holder.time.setText("会议时间："+Utils.getShortChinaDate(model.getDate()+""));
	}
	return view;
	}
	private void setData(MeetingMainHolder holder,MeetingHomePageBean model) {
		bitmapUtils.display(holder.ivImage,model.getImageURL());
		holder.tvTitle.setText(model.getTitle());
	}

	/**
	 * host, address and time are filled only for type 1 rows, and mGridView only for the others.
	 */
	class MeetingMainHolder {
		TextView tvTitle;
		ImageView ivImage;
		TextView host;
		TextView address;
		TextView time;
		BTSGridView mGridView;
	}
}
