/*
 * Lists finished video downloads and passes delete requests back to the hosting screen. The
 * constructor casts the context to DownLoadctivity and sets a scroll listener on the list. getView
 * inflates or recycles a row together with its tagged ViewHolder, and setData binds the thumbnail
 * and title and wires up the delete icon. When the user confirms a deletion, a Message with what =
 * 3 and the row's download URL is posted to the activity's handler.
 */
package cn.brirabex.bts.adapter.personal;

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
import cn.brirabex.bts.bean.video.download.DownloadedVideoInfo;
import cn.brirabex.bts.ui.personal.DownLoadctivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

public class DownloadedListAdapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	private Context context;

	private List<DownloadedVideoInfo> videoInfoList;
	private DownLoadctivity downLoadctivity;

	public DownloadedListAdapter(Context context, List<DownloadedVideoInfo> data, ListView listView) {
		this.context = context;
		// The context must be a DownLoadctivity, or this cast throws ClassCastException. Its
		// handler receives the delete messages.
		downLoadctivity = (DownLoadctivity) context;
		videoInfoList = data;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// This replaces any scroll listener the list already had. With these flags, image loading
		// keeps running during a normal scroll and pauses only while the list flings.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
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
		ViewHolder holder = null;
		// A holder is created once per inflated row and stored in its tag. Recycled rows read it
		// back, which works only because every row of this list comes through this branch.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.download_downloaded_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DownloadedVideoInfo model = videoInfoList.get(position);
		setData(holder, model, position);
		return convertView;
	}

	public void setData(ViewHolder holder, final DownloadedVideoInfo model, final int position) {
		bitmapUtils.display(holder.img, model.getPic());
		holder.title.setText(model.getTitle());
		
		// A new listener is set on each bind, so a recycled row's delete icon always acts on its
		// current position.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// setCancelable(false) stops the back key and outside taps from dismissing the
				// dialog, so only the two buttons close it.
				builder.setMessage("确定删除该视频?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Message message = new Message();
						// The downloading list sends the same "url" bundle with what = 2, so this
						// field is the only thing that separates the two kinds of delete request.
						message.what = 3;
						Bundle bundle = new Bundle();
						// The URL is read from the list by the captured position at the moment the
						// user confirms.
						bundle.putString("url", videoInfoList.get(position).getV_download_url());
						message.setData(bundle);
						downLoadctivity.handler.sendMessage(message);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}

	class ViewHolder {

		public ImageView img;
		public ImageView delete;
		public TextView title;
		public TextView speakerName;
		public TextView hospital;

		public ViewHolder(View v) {
			img = (ImageView) v.findViewById(R.id.download_downloaded_img);
			delete = (ImageView) v.findViewById(R.id.download_downloaded_delect);
			title = (TextView) v.findViewById(R.id.download_downloaded_title);
			speakerName = (TextView) v.findViewById(R.id.download_downloaded_speakername);
			hospital = (TextView) v.findViewById(R.id.download_downloaded_hospital);
		}
	}
}
