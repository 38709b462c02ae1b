/*
 * Lists downloaded videos with a thumbnail, title and delete icon; tapping delete opens a
 * confirmation dialog. On confirm it sends a Message with what set to 3, carrying the video's
 * download url under the key "url", to the handler of the DownLoadctivity taken by casting the
 * context. The adapter therefore has to be created from that activity, and it doesn't itself
 * remove anything from the list. Images use BitmapUtils with one placeholder, and a
 * PauseOnScrollListener pauses loading only during flings.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.model.DownloadedVideoInfo;
import com.ui.DownLoadctivity;

import java.util.List;

public class DownloadedListAdapter extends BaseAdapter {
	private Context context;
	private DownLoadctivity downLoadctivity;
	private List<DownloadedVideoInfo> videoInfoList;
	private ListView listView;
	private BitmapUtils bitmapUtils;

	public DownloadedListAdapter(Context context,
			List<DownloadedVideoInfo> data, ListView listView) {
		this.context = context;
		// Any other Context type makes this cast throw ClassCastException.
		this.downLoadctivity = (DownLoadctivity) context;
		this.videoInfoList = data;
		this.listView = listView;

		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// This replaces any scroll listener already set on the ListView.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
	}

	@Override
	public int getCount() {
		return videoInfoList == null ? 0 : videoInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			// Only a new row builds its ViewHolder; recycled rows read it back from the tag.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.download_downloaded_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DownloadedVideoInfo seriesVideo = videoInfoList.get(position);
		setData(viewHolder, seriesVideo, position);
		return convertView;
	}

	public void setData(final ViewHolder viewHolder,
			final DownloadedVideoInfo seriesVideo, final int position) {
		bitmapUtils.display(viewHolder.img, seriesVideo.getPic());
		viewHolder.title.setText(seriesVideo.getTitle());
		// The click listener is set again on each bind and captures the final position, so a
		// recycled row deletes the entry it currently shows.
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// setCancelable(false) stops the back key from dismissing the dialog, so only the
				// two buttons close it.
				builder.setMessage("确定删除该视频?")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int id) {
						// The url is read from the list when the user confirms, using the captured
						// position, and travels in the message's data bundle.
						Message msg = new Message();
						msg.what = 3;
						Bundle bundle = new Bundle();
						bundle.putString("url",
								videoInfoList.get(position).getV_download_url());
						msg.setData(bundle);
						// sendMessage queues the message for the thread that runs the activity's
						// handler.
						downLoadctivity.handler.sendMessage(msg);
					}
				})
				.setNegativeButton(
						"取消",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								// Cancelling closes the dialog without sending any message, so
								// nothing is deleted.
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	class ViewHolder {
		public ImageView img;
		public ImageView delete;
		public TextView title;
		public TextView speakerName;
		public TextView hospital;

		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.download_downloaded_img);
			delete = (ImageView) view
					.findViewById(R.id.download_downloaded_delect);
			title = (TextView) view
					.findViewById(R.id.download_downloaded_title);
			speakerName = (TextView) view
					.findViewById(R.id.download_downloaded_speakername);
			hospital = (TextView) view
					.findViewById(R.id.download_downloaded_hospital);
		}
	}
}
