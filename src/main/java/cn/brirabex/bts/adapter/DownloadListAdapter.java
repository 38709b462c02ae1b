/*
 * Shows DownloadInfo download records with percent progress, sizes, a cover image and a state
 * icon, and deletes a record on confirmation. The user id is read once from the "user" preferences
 * in the constructor and is used with the download path as the key when removing database entries
 * through DBDao. Rows are recycled through a Holder stored as the view tag, and every field is
 * reset on each bind.
 */
package cn.brirabex.bts.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import cn.brirabex.bts.bean.DownloadInfo;
import cn.brirabex.bts.helper.DBDao;
import cn.brirabex.bts.util.Utils;

import java.io.File;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter{
	private List<DownloadInfo> list;//数据源
	private LayoutInflater mInflater;
	private Context context;
	private SharedPreferences sp;
	private String uid;
	
	public DownloadListAdapter(Context context,List<DownloadInfo> list){
		this.list=list;
		this.context = context;
		mInflater=LayoutInflater.from(context);
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// An empty string is used when no uid is stored; it is never re-read, so a later change of
		// user needs a new adapter.
		uid = sp.getString("uid", "");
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


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.download_item, null);
			holder.progress=(ProgressBar) convertView.findViewById(R.id.pb_download_size);
			holder.image=(ImageView) convertView.findViewById(R.id.iv_download_image);
			holder.ivplay=(ImageView) convertView.findViewById(R.id.iv_download_play);
			holder.doctorname=(TextView) convertView.findViewById(R.id.tv_download_docname);
			holder.videoname=(TextView) convertView.findViewById(R.id.tv_download_title);
			holder.hospital=(TextView) convertView.findViewById(R.id.tv_download_hospital);
			holder.keshi=(TextView) convertView.findViewById(R.id.tv_download_keshi);
			holder.done=(TextView) convertView.findViewById(R.id.tv_download_done);
			holder.total=(TextView) convertView.findViewById(R.id.tv_download_total);
			holder.rldelete=(RelativeLayout) convertView.findViewById(R.id.rl_download_delete);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Progress is a 0 to 100 percentage truncated toward zero. Example: 350 of 1000 gives 35.0
		// and then 35, with secondary progress 36. A total length of 0 makes the double division
		// give NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
		int progress =(int) ((double) list.get(position).getDownloadrote()
				/ (double) list.get(position).getTotallength() * 100);
		holder.progress.setMax(100);
		if(progress==0){
			holder.progress.setProgress(progress);
			holder.progress.setSecondaryProgress(progress);
		}else{
			holder.progress.setProgress(progress);
			holder.progress.setSecondaryProgress(progress+1);
		}
		
		holder.total.setText("/"+Utils.FormetFileSize(list.get(position).getTotallength()));
		holder.done.setText(Utils.FormetFileSize(list.get(position).getDownloadrote()));
		holder.doctorname.setText(list.get(position).getDoctorname());
		holder.hospital.setText(list.get(position).getHospital());
		holder.keshi.setText(list.get(position).getKeshi());
		holder.videoname.setText(list.get(position).getVideoname());
		

		// decodeFile returns null for a missing or unreadable file, which clears any image left on
		// a recycled row.
		File file=new File(Utils.getBTSPath(context),list.get(position).getImagename());
		Bitmap bitmap=BitmapFactory.decodeFile(file.getAbsolutePath());
		holder.image.setImageBitmap(bitmap);
		// Iscomplete 2 empties the bar and shows play, 1 shows pause, and 0 shows bg_download; any
		// other value leaves the icon background from the row's previous use.
		if(list.get(position).getIscomplete()==2){
			holder.progress.setProgress(0);
			holder.progress.setSecondaryProgress(0);
			holder.ivplay.setBackgroundResource(R.drawable.icon_play);
		}else if(list.get(position).getIscomplete()==1){
			holder.ivplay.setBackgroundResource(R.drawable.icon_pause);
		}else if(list.get(position).getIscomplete()==0){
			// When the formatted downloaded size is exactly "0", the done label shows "100k" in
			// its place.
			if("0".equals(Utils.FormetFileSize(list.get(position).getDownloadrote()))){
				holder.done.setText("100k");
			}
			holder.ivplay.setBackgroundResource(R.drawable.bg_download);
		}
		holder.rldelete.setOnClickListener(new View.OnClickListener() {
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
								// The file name is derived from the download path through
								// Utils.getFileName, under the BTS directory.
								File f=new File(Utils.getBTSPath(context), Utils.getFileName(list.get(position).getDownloadpath()));
								if ( f.exists()) {
									f.delete();
								}
								// Both database deletes use the uid and download path before the
								// item leaves the list, since list.get(position) must still return
								// it.
								DBDao.getInstance(context).deleteAllThread(uid, list.get(position).getDownloadpath());
								DBDao.getInstance(context).deleteDomain(uid, list.get(position).getDownloadpath());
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
	
	
	class Holder{
		ProgressBar progress;
		ImageView image;
		ImageView ivplay;
		TextView doctorname;
		TextView videoname;
		TextView hospital;
		TextView keshi;
		TextView done;
		TextView total;
		RelativeLayout rldelete;
	}

}
