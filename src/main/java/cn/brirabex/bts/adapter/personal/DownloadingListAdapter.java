/*
 * Lists in-progress video downloads, each with a progress bar, a state line and a delete action.
 * As in the downloaded list, the constructor needs a DownLoadctivity context and adds a scroll
 * listener that pauses image loading during flings. getView recycles rows through a tagged
 * ViewHolder, and setData binds the thumbnail, title, progress and state. Confirming a delete
 * posts what = 2 and the row's download URL to the activity's handler, and formetFileSize produces
 * the size strings in the state text.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.video.download.DownloadingVideoInfo;
import cn.brirabex.bts.ui.personal.DownLoadctivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadingListAdapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	private Context context;

	private List<DownloadingVideoInfo> videoInfoList;
	private DownLoadctivity downLoadctivity;

	public DownloadingListAdapter(Context context, List<DownloadingVideoInfo> data, ListView listView) {
		this.context = context;
		// The context must be a DownLoadctivity, or this cast throws ClassCastException.
		downLoadctivity = (DownLoadctivity) context;
		videoInfoList = data;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// This replaces any existing scroll listener. Loading continues during normal scrolling
		// and pauses only while the list flings.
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
		// The holder is created only with a freshly inflated row. Recycled rows carry it in their
		// tag, so every row must come through this branch.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.download_downloading_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DownloadingVideoInfo model = videoInfoList.get(position);
		setData(holder, model, position);
		return convertView;
	}

	public void setData(ViewHolder holder, final DownloadingVideoInfo model, final int position) {
		bitmapUtils.display(holder.img, model.getPic());
		holder.title.setText(model.getTitle());
		// The bar is updated for every state. The long sizes are cast to int, so sizes above
		// 2^31-1 bytes (about 2 GB) wrap around.
		holder.progressBar.setMax((int) model.getTotalSize());
		holder.progressBar.setProgress((int) model.getCurrentSize());
		// States 0 (paused), 1 (downloading) and 2 (waiting) set the text and icon. States 3 and 4
		// clear them. Any other value leaves the row's text and icon as they were.
		switch (model.getState()) {
		case 3:
			holder.state.setText("");
			holder.img_state.setImageDrawable(null);
			break;
		case 4:
			holder.state.setText("");
			holder.img_state.setImageDrawable(null);
			break;
		case 0:
			// Example: with current 1536 and total 3145728, the text reads "暂停下载1.50K/3.00M".
			holder.state.setText("暂停下载" + formetFileSize(model.getCurrentSize()) + "/" + formetFileSize(model.getTotalSize()));
			holder.img_state.setImageResource(R.drawable.download_wait_icon);
			break;
		case 1:
			holder.state.setText("正在下载" + formetFileSize(model.getCurrentSize()) + "/" + formetFileSize(model.getTotalSize()));
			holder.img_state.setImageResource(R.drawable.download_downloading_icon);
			break;
		case 2:
			holder.state.setText("等待下载" + formetFileSize(model.getCurrentSize()) + "/" + formetFileSize(model.getTotalSize()));
			// The waiting state uses the downloading icon too; only the paused state shows
			// download_wait_icon.
			holder.img_state.setImageResource(R.drawable.download_downloading_icon);
			break;
		}
		
		// The listener is rebound on each bind, so a recycled row deletes its current entry.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The dialog is not cancelable, so only the two buttons can close it.
				builder.setMessage("确定删除该视频?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Message message = new Message();
						// The value 2 separates this request from the downloaded list's request,
						// which uses 3 with the same "url" bundle.
						message.what = 2;
						Bundle bundle = new Bundle();
						// The URL is read from the list by the captured position when the user
						// confirms, not from model.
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

	/**
	 * Divides by the largest power of 1024 the value reaches and formats the result with
	 * DecimalFormat "#.00", which always gives two decimals and rounds half-even by default.
	 */
	public static String formetFileSize(long fileS) {// 转换文件大小
		String fileSizeString = "";
		// This early return is needed because "#.00" has no required integer digit, so 0 would
		// format as ".00B". Zero is therefore returned as "0" with no unit.
		if (0 == fileS) {
			return "0";
		}
		DecimalFormat df = new DecimalFormat("#.00");
		// Negative sizes also land here; for example, -5 gives "-5.00B".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			// Example: 1536 / 1024 = 1.5 gives "1.50K", while 1023 stays in the branch above as
			// "1023.00B".
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			// Values of 1073741824 and above use G; for example, 5368709120 gives "5.00G".
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	class ViewHolder {

		public ImageView img;
		public ImageView img_state;
		public ImageView delete;
		public TextView title;
		public TextView speakerName;
		public TextView hospital;
		public TextView state;
		public ProgressBar progressBar;

		public ViewHolder(View v) {
			img = (ImageView) v.findViewById(R.id.download_downloading_img);
			img_state = (ImageView) v.findViewById(R.id.download_downloading_img_state);
			delete = (ImageView) v.findViewById(R.id.download_downloading_delect);
			title = (TextView) v.findViewById(R.id.download_downloading_title);
			speakerName = (TextView) v.findViewById(R.id.download_downloading_speakername);
			hospital = (TextView) v.findViewById(R.id.download_downloading_hospital);
			state = (TextView) v.findViewById(R.id.download_downloading_download_state);
			progressBar = (ProgressBar) v.findViewById(R.id.download_dowloading_progressbar);
		}
	}
}
