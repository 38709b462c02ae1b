/*
 * Shows DLInfo download records with progress, sizes, a cover image and a state icon, and lets the
 * user delete a record. Each bind reads the DLInfo at that position directly; progress uses the
 * same units as getTotal and getDone, and sizes are shown through FormetFileSize. The cover comes
 * from a cached file under the BTS path or, failing that, from LoadImageAsyncTask. Deleting
 * removes the local file and the DBNewDao record, notifies DownloadManagerServer, then removes the
 * item from the list the caller passed in.
 */
package cn.brirabex.bts.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.DLInfo;
import cn.brirabex.bts.helper.DBNewDao;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.utils.tools.Utils;

import cn.brirabex.bts.service.DownloadManagerServer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class DLAdapter extends BaseAdapter{

	private List<DLInfo> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Obtained once from DBNewDao.getDao and used here only to delete records by URL.
	 */
	private DBNewDao dao ;
	public DLAdapter(Context context,List<DLInfo> list)
	{
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		dao = DBNewDao.getDao(context);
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
	
	public void setList(List<DLInfo> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused when offered, so every view below is looked up again and reset on each
		// bind.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.download_item,null);
		}
		final ProgressBar pb = (ProgressBar)convertView.findViewById(R.id.pb_download_size);
		final ImageView image = (ImageView)convertView.findViewById(R.id.iv_download_image);
		final ImageView ivplay = (ImageView)convertView.findViewById(R.id.iv_download_play);
		TextView doctorname = (TextView)convertView.findViewById(R.id.tv_download_docname);
		TextView videoname = (TextView)convertView.findViewById(R.id.tv_download_title);
		TextView hospital = (TextView)convertView.findViewById(R.id.tv_download_hospital);
		TextView keshi = (TextView)convertView.findViewById(R.id.tv_download_keshi);
		TextView done = (TextView)convertView.findViewById(R.id.tv_download_done);
		TextView total = (TextView)convertView.findViewById(R.id.tv_download_total);
		RelativeLayout rldelete = (RelativeLayout)convertView.findViewById(R.id.rl_download_delete);
		
		pb.setMax(list.get(position).getTotal());
		// With some data done, secondary progress is drawn one unit past the primary; at zero both
		// stay at 0. Example: total 1000 and done 250 give primary 250 and secondary 251.
		if(list.get(position).getDone()==0)
		{
			pb.setProgress(list.get(position).getDone());
			pb.setSecondaryProgress(list.get(position).getDone());
		}else
		{
			pb.setProgress(list.get(position).getDone());
			pb.setSecondaryProgress(list.get(position).getDone()+1);
		}
		videoname.setText(list.get(position).getTitle());
		doctorname.setText(list.get(position).getDoctorname());
		hospital.setText(list.get(position).getHospital());
		keshi.setText(list.get(position).getKeshi());
		done.setText(FormetFileSize(list.get(position).getDone())+"/");
		total.setText(FormetFileSize(list.get(position).getTotal()));
		
		// The cached image file is named from the image URL under the BTS path. When decoding
		// gives no bitmap, the row is cleared and the image is fetched asynchronously; it is set
		// when it arrives only if the row still shows the same image URL.
		final String imageUrl = list.get(position).getImage();
		// setTag with a key requires a resource id, so the ImageView's own id serves as that key
		// here.
		image.setTag(R.id.iv_download_image, imageUrl);
		Bitmap bitmap = BitmapFactory.decodeFile(new File(Utils.getBTSPath(context), Utils.getFileName(list.get(position).getImage())).getAbsolutePath());
		if(bitmap!=null)
		{
			image.setImageBitmap(bitmap);
		}else
		{
			image.setImageBitmap(null);
			new LoadImageAsyncTask(context, new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {
				
				@Override
				public void beforeLoad() {
				}
				
				@Override
				public void afterLoad(Bitmap bitmap) {
					Object current = image.getTag(R.id.iv_download_image);
					if(bitmap!=null && (imageUrl==null ? current==null : imageUrl.equals(current)))
					{
						image.setImageBitmap(bitmap);
					}
				}
			}).execute(list.get(position).getImage());
		}
		// Flag 1 overrides the progress set above: the bar is emptied, the done label shows the
		// total size and the play background is used; otherwise flag_d of 1 selects bg_download
		// and any other value icon_pause.
		if(list.get(position).getFlag()==1)
		{
			pb.setProgress(0);
			pb.setSecondaryProgress(0);
			done.setText(FormetFileSize(list.get(position).getTotal())+"/");
			ivplay.setBackgroundResource(R.drawable.icon_play);
		}else
		{
			if(list.get(position).getFlag_d()==1)
			{
				ivplay.setBackgroundResource(R.drawable.bg_download);
			}else
			{
				ivplay.setBackgroundResource(R.drawable.icon_pause);
			}
		}
		// The listener is replaced on each bind, so it captures the position of the item this row
		// currently shows.
		rldelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("您真的要删除本条记录吗？");
		        builder.setCancelable(true);
		        builder.setPositiveButton("确定",
			            new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The local file name comes from the item's URL, not its image
								// URL, and the file is deleted only if present.
								File f  = new File(Utils.getBTSPath(context), Utils.getFileName(list.get(position).getUrl()));
								if(f.exists())
									f.delete();
								dao.delete(list.get(position).getUrl());
								try {
									// The item is read again here and removed only afterwards,
									// because every list.get(position) above needs the entry still
									// present. Failures while starting the service are printed and
									// do not stop the removal.
									DLInfo info = list.get(position);
									Intent intent = new Intent(context,DownloadManagerServer.class);
									intent.putExtra("url", info.getUrl());
									intent.putExtra("delete", true);
									context.startService(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
								list.remove(position);
								notifyDataSetChanged();
							}
						});
		        builder.setNegativeButton("取消",
			             new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									
							}
						});
		        builder.show();
			}
		});
		return convertView;
	}

	/**
	 * Uses decimal units (1000, not 1024) and the pattern "#.00", which prints two decimals.
	 * Example: 1536 gives 1.536 and "1.54K"; 2500000 gives "2.50M"; 0 gives plain "0".
	 */
	public String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (0==fileS) {
			fileSizeString = "0";
		}else if (fileS < 1000) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1000000) {
			fileSizeString = df.format((double) fileS / 1000) + "K";
		} else if (fileS < 1000000000) {
			fileSizeString = df.format((double) fileS / 1000000) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1000000000) + "G";
		}
		return fileSizeString;
	}
}
