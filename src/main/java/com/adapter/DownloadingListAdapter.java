/*
 * Shows the active download queue in a ListView, one row per DownloadingVideoInfo with cover,
 * title, a state label with current and total size, a state icon and a progress bar. getView
 * reuses rows through ViewHolder and hands each one to setData, which also wires the row's delete
 * icon to a confirmation dialog. Confirming does not change the list here; it posts a message
 * carrying the item's download URL to the handler of the DownLoadctivity that owns the adapter,
 * and the removal is left to that handler.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.model.DownloadingVideoInfo;
import com.ui.DownLoadctivity;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadingListAdapter extends BaseAdapter
{
    /**
     * Held by reference, so the caller's later changes show once notifyDataSetChanged runs; a null
     * list makes getCount return 0.
     */
    private List<DownloadingVideoInfo> videoInfoList;
    private Context context;
    private BitmapUtils bitmapUtils;
    /**
     * The same object as context, cast once so the delete dialog can reach its handler.
     */
    private DownLoadctivity downLoadctivity;
    private ListView listView;

    public DownloadingListAdapter(Context context, List<DownloadingVideoInfo> data, ListView list)
    {
        this.context = context;
        // The context has to be a DownLoadctivity, otherwise this cast throws ClassCastException
        // as soon as the adapter is built.
        downLoadctivity = (DownLoadctivity) context;
        this.videoInfoList = data;
        this.listView=list;
        bitmapUtils = new BitmapUtils(context);
        // Loading and failed loads both show this placeholder, so a row shows it until the cover
        // arrives or if the cover cannot be loaded.
        bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
        // Replaces any scroll listener already set on the list; with these flags image loading
        // continues during ordinary scrolling and pauses only while the list is flung.
        listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
    }

    @Override
    public int getCount()
    {
        return videoInfoList == null ? 0 : videoInfoList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.download_downloading_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
        // The position indexes straight into videoInfoList, so the list must not shrink without
        // notifyDataSetChanged being called.
        DownloadingVideoInfo  model = videoInfoList.get(position);
        setData(holder, model, position);
        return convertView;
    }

    /**
     * Fills one recycled row from the model: cover, title, a state label and icon picked by state,
     * the progress bar and the delete action.
     */
    public void setData(ViewHolder holder, DownloadingVideoInfo model, final int position)
    {
        bitmapUtils.display(holder.img, model.getPic());
        holder.title.setText(model.getTitle());
        // 0: waiting, 1: downloading, 2: paused
        switch (model.getState())
        {
            case 0:
                // Each known state writes its label followed by current/total, e.g. 1536 of
                // 2097152 bytes reads as 1.50K/2.00M.
                holder.state.setText("等待下载"+formetFileSize(model.getCurrentSize()) + "/" + formetFileSize(model.getTotalSize()));
                holder.img_state.setImageResource(R.drawable.download_wait_icon);
                break;
            case 1:
                holder.state.setText("正在下载"+formetFileSize(model.getCurrentSize()) + "/" + formetFileSize(model.getTotalSize()));
                holder.img_state.setImageResource(R.drawable.download_downloading_icon);
                break;
            case 2:
                holder.state.setText("暂停下载"+formetFileSize(model.getCurrentSize()) + "/" + formetFileSize(model.getTotalSize()));
                holder.img_state.setImageResource(R.drawable.download_wait_icon);
                break;
            // Any other state clears the text and icon, so a recycled row does not keep what the
            // previous item set.
            default:
                holder.state.setText("");
                holder.img_state.setImageDrawable(null);
                break;
        }
        // Max is set before progress so the current size is clamped against this item's total, not
        // the max left by the row's previous item.
        holder.progressBar.setMax(model.getTotalSize());
        holder.progressBar.setProgress(model.getCurrentSize());

        // A new listener is set on every bind, replacing the one left from the item this recycled
        // row showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                AlertDialog.Builder  builder = new   AlertDialog.Builder(context);
                builder.setMessage("确定删除该视频?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                	
                    public void onClick(DialogInterface dialog, int id) {
                        Message message = new Message();
                        // what = 2 plus the url key is the delete request that the owning
                        // activity's handler receives.
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        // The item is looked up again when the user confirms, so the URL is that
                        // of whatever item sits at this position at that moment.
                        bundle.putString("url", videoInfoList.get(position).getV_download_url());
                        message.setData(bundle);
                        downLoadctivity.handler.sendMessage(message);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    		dialog.cancel();
                    	}
                });
              AlertDialog alert = builder.create();
              alert.show();
			}
		});
    }
    /**
     * Turns a byte count into a two-decimal string with a B, K, M or G suffix, using 1024-based
     * steps; 1536 becomes 1.50K and 3221225472 becomes 3.00G.
     */
    public static String formetFileSize(long fileS)
    {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled apart because the pattern #.00 would format it as .00.
        if(0==fileS){
        	fileSizeString="0";
        }else{
	        // Values below 1024 land here, negatives included, e.g. 512 becomes 512.00B.
	        if(fileS < 1024){
	            fileSizeString = df.format((double) fileS) + "B";
	        }else if(fileS < 1048576) {
	            fileSizeString = df.format((double) fileS / 1024) + "K";
	        }else if(fileS < 1073741824) {
	            fileSizeString = df.format((double) fileS / 1048576) + "M";
	        }else {
	            fileSizeString = df.format((double) fileS / 1073741824) + "G";
	        }
        }
        return fileSizeString;
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        public ImageView img,img_state,delete;
        public TextView title, state;
        public ProgressBar progressBar;
		public TextView speakerName;
		public TextView hospital;

		public ViewHolder(View view) {
             img = (ImageView) view.findViewById(R.id.download_downloading_img);
			 img_state = (ImageView) view.findViewById(R.id.download_downloading_img_state);
			 delete = (ImageView) view.findViewById(R.id.download_downloading_delect);
			 title = (TextView) view.findViewById(R.id.download_downloading_title);
			 speakerName = (TextView) view.findViewById(R.id.download_downloading_speakername);
			 hospital = (TextView) view.findViewById(R.id.download_downloading_hospital);
			 state = (TextView) view.findViewById(R.id.download_downloading_download_state);
			 progressBar = (ProgressBar) view.findViewById(R.id.download_dowloading_progressbar);
        }
    }
}
