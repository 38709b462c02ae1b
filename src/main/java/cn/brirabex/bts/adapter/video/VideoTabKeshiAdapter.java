/*
 * Feeds a GridView of related video items, where each cell shows the video's picture, title,
 * hospital and speaker. Tapping the picture hands the video id to the supplied Handler as a
 * message whose what is 1000. The list is held by reference. setList only swaps that reference
 * and, unlike the other adapters here, does not notify the view.
 */
package cn.brirabex.bts.adapter.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class VideoTabKeshiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VideoPlayItemBean> list;
	private Handler mHandler;
	public VideoTabKeshiAdapter(Context context, List<VideoPlayItemBean> speakerVideoList, GridView list, Handler handler) {
		this.context = context;
		this.list = speakerVideoList;
		this.inflater = LayoutInflater.from(context);
		mHandler = handler;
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
	public void setList(List<VideoPlayItemBean> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh cell on every call rather than reusing convertView, so every field
		// below is set on a new view.
		View view = inflater.inflate(R.layout.video_tab_keshi_item, null);
		ImageView videoTabImg = (ImageView) view.findViewById(R.id.iv_video_tab_keshi_item);
		TextView videoTabVideoName =(TextView) view.findViewById(R.id.tv_video_tab_video_name);
		TextView videoTabSpeakerName = (TextView) view.findViewById(R.id.tv_video_tab_speaker_name);
		TextView videoTabHospitalName = (TextView) view.findViewById(R.id.tv_video_tab_hospital_name);
		videoTabVideoName.setText(list.get(position).getRelativeVideoTitle());
		videoTabHospitalName.setText(list.get(position).getRelativeVideoHospital());
		videoTabSpeakerName.setText("演讲者："+list.get(position).getRelativeVideoDocName());
		// Builds a new BitmapUtils for each cell, then loads the picture from its URL into the
		// image view.
		BitmapUtils bitmapUtils = getBitmapUtils();
		bitmapUtils.display(videoTabImg, list.get(position).getRelativeVideoPic());
		// position is final, so a tap reads whichever item sits at this index in the current list,
		// even if setList has since replaced it.
		videoTabImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				// The receiving Handler must match 1000 to recognise a video tap, and the item id
				// travels in obj.
				msg.what = 1000;
				msg.obj = list.get(position).getId();
				mHandler.sendMessage(msg);
			}
		});
		return view;
	}
	/**
	 * Returns a new instance on each call, so nothing is cached between cells.
	 */
	private BitmapUtils getBitmapUtils(){
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		return bitmapUtils;
	}
}
