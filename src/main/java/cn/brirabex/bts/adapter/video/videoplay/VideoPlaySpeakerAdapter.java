/*
 * Shows related videos on the play screen. Each row has the video's picture, title, speaker name
 * and hospital, and each field is set only when non-empty. Tapping the picture opens
 * VideoPlayActivity again with the tapped video's id under the extra key vid, and finishes the
 * current instance first.
 */
package cn.brirabex.bts.adapter.video.videoplay;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class VideoPlaySpeakerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VideoPlayItemBean> list;
	private VideoPlayActivity videoPlayActivity;
	public VideoPlaySpeakerAdapter(Context context, List<VideoPlayItemBean> speakerVideoList, ListView dierVideoRelative) {
		this.context = context;
		// The cast throws ClassCastException for any other kind of Context, so this adapter only
		// works when built from VideoPlayActivity. The stored activity is what the click handler
		// finishes and starts from.
		videoPlayActivity = (VideoPlayActivity) context;
		this.list = speakerVideoList;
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
	public void setList(List<VideoPlayItemBean> list) {
		this.list = list;
		// Replaces the list and notifies the view so the rows are redrawn.
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each row is inflated fresh without reusing convertView, and each picture gets its own
		// BitmapUtils.
		View view = inflater.inflate(R.layout.video_play_speaker_item, null);
		ImageView ivVideoPic = (ImageView) view.findViewById(R.id.iv_video_play_speaker_video);
		String videoPic = list.get(position).getRelativeVideoPic();
		if(!Strings.isNullOrEmpty(videoPic)) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(ivVideoPic, videoPic);
		}
		TextView ivVideoName = (TextView) view.findViewById(R.id.tv_vidoe_play_speaker_videoname);
		String videoName = list.get(position).getRelativeVideoTitle();
		if(!Strings.isNullOrEmpty(videoName)) {
			ivVideoName.setText(videoName);
		}
		TextView ivSpeakerName = (TextView) view.findViewById(R.id.tv_video_play_video_speakername);
		String speakerName = list.get(position).getRelativeVideoDocName();
		if(!Strings.isNullOrEmpty(speakerName)) {
			ivSpeakerName.setText(speakerName);
		}
		TextView ivHospitalName = (TextView) view.findViewById(R.id.tv_vidoe_play_speaker_hospitalname);
		String hospitalName = list.get(position).getRelativeVideoHospital();
		if(!Strings.isNullOrEmpty(hospitalName)) {
			ivHospitalName.setText(hospitalName);
		}
		ivVideoPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or empty id makes the tap do nothing.
				if(!Strings.isNullOrEmpty(list.get(position).getId())) {
					Intent intent = new Intent(videoPlayActivity,VideoPlayActivity.class);
			    	intent.putExtra("vid", list.get(position).getId());
					// The current activity is finished before the new one starts, so going back
					// from the new video does not return to this one. Both calls use the same
					// activity reference.
					videoPlayActivity.finish();				
			    	videoPlayActivity.startActivity(intent);
				}
			}
		});
		return view;
	}
}
