/*
 * Shows each download record from a shared list as a row with a cover image, title, doctor,
 * hospital, keshi text, byte counts and a progress bar, and lets the user delete a record. Rows
 * reuse a Holder of looked-up views stored in the view's tag. The icon on each row is chosen from
 * the record's iscomplete value. Deleting removes the local file, the record's rows in DBDao for
 * the current uid, and the list entry, then refreshes the list.
 */
package cn.brirabex.adapter;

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

import cn.brirabex.bean.DownloadInfo;
import cn.brirabex.bts.R;
import cn.brirabex.helper.DBDao;
import cn.brirabex.bts.utils.tools.Utils;

import java.io.File;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
	private List<DownloadInfo> list;

	private Context context;

	private LayoutInflater mInflater;
	/**
	 * Read once from the private "user" preferences in the constructor, and used with the download
	 * path as the key for the database deletes.
	 */
	private String uid;
	private int iscomplete;

	private SharedPreferences sp;

	/**
	 * Keeps the caller's list reference itself, so entries removed here are also gone from the
	 * caller's list.
	 */
	public DownloadListAdapter(Context context, List<DownloadInfo> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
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
		// Views are looked up only when a row is first inflated; recycled rows get them back from
		// the tag set below.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.download_item, null);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.pb_download_size);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_download_image);

			holder.ivplay = (ImageView) convertView
					.findViewById(R.id.iv_download_play);

			holder.doctorname = (TextView) convertView
					.findViewById(R.id.tv_download_docname);
			holder.videoname = (TextView) convertView
					.findViewById(R.id.tv_download_title);
			holder.hospital = (TextView) convertView
					.findViewById(R.id.tv_download_hospital);
			holder.keshi = (TextView) convertView
					.findViewById(R.id.tv_download_keshi);
			holder.done = (TextView) convertView
					.findViewById(R.id.tv_download_done);
			holder.total = (TextView) convertView
					.findViewById(R.id.tv_download_total);
			holder.rldelete = (RelativeLayout) convertView
					.findViewById(R.id.rl_download_delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// download progress in percent
		int progress = (int) (list.get(position).getDownloadrote() * 1.0
				/ list.get(position).getTotallength() * 100);
		Utils.log("getDownloadrote::"
				+ list.get(position).getDownloadrote());
		Utils.log("getTotallength::"
				+ list.get(position).getTotallength());

		Utils.log("111.progress::" + progress);
		holder.progress.setMax(100);
		// Multiplying by 1.0 makes the division floating point, so 512 of 2048 bytes gives 0.25 *
		// 100 = 25, and a zero total does not throw. Non-zero progress draws the secondary bar one
		// step ahead, here 25 and 26.
		if (progress == 0) {
			holder.progress.setProgress(progress);
			holder.progress.setSecondaryProgress(progress);
		} else {
			holder.progress.setProgress(progress);
			holder.progress.setSecondaryProgress(progress + 1);
		}

		holder.total.setText("/"
				+ Utils.FormetFileSize(list.get(position).getTotallength()));
		holder.done
				.setText(Utils.FormetFileSize(list.get(position)
						.getDownloadrote()));
		holder.doctorname.setText(list.get(position).getDoctorname());
		holder.hospital.setText(list.get(position).getHospital());
		holder.keshi.setText(list.get(position).getKeshi());
		holder.videoname.setText(list.get(position).getVideoname());
		// The cover is decoded synchronously on each bind from the file named by getImagename in
		// the app's BTS directory.
		File file = new File(Utils.getBTSPath(context), list.get(position)
				.getImagename());
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

		holder.image.setImageBitmap(bitmap);

		// State 2 resets both bars to 0 after they were set above and shows the play icon, 1 shows
		// the pause icon, and 0 shows the download background. Any other value leaves whatever
		// icon the recycled row already had.
		if (list.get(position).getIscomplete() == 2) {
			holder.progress.setProgress(0);
			holder.progress.setSecondaryProgress(0);

			holder.ivplay.setBackgroundResource(R.drawable.icon_play);

		} else if (list.get(position).getIscomplete() == 1) {
			holder.ivplay.setBackgroundResource(R.drawable.icon_pause);

		} else if (list.get(position).getIscomplete() == 0) {
			// When the formatted downloaded size is the string "0", the done text is replaced by a
			// fixed label.
			if ("0".equals(Utils.FormetFileSize(list.get(position)
					.getDownloadrote()))) {
				holder.done.setText("100k");
			}
			holder.ivplay.setBackgroundResource(R.drawable.bg_download);

		}

		// The listener is replaced on each bind, so it acts on the position this row currently
		// shows.
		holder.rldelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("\u63d0\u793a");
				builder.setMessage("\u60a8\u771f\u7684\u8981\u5220\u9664\u672c\u6761\u8bb0\u5f55\u5417\uff1f");

				builder.setCancelable(true);
				builder.setPositiveButton("\u786e\u5b9a",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Deletes the downloaded file named from the download path, then
								// the thread and domain rows for this uid and path. The list entry
								// is dropped only after that, because the path is read from it,
								// and notifyDataSetChanged then redraws the rows.
								File f = new File(Utils.getBTSPath(context),
										Utils.getFileName(list.get(position)
												.getDownloadpath()));
								if (f.exists()) {
									f.delete();
								}
								DBDao.getInstance(context).deleteAllThread(
										uid, list.get(position)
												.getDownloadpath());

								DBDao.getInstance(context).deleteDomain(uid,
										list.get(position).getDownloadpath());
								list.remove(position);

								notifyDataSetChanged();
							}

						});

				// The negative button only closes the dialog.
				builder.setNegativeButton("\u53d6\u6d88",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				builder.show();

			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	class Holder {
		ImageView image;
		ImageView ivplay;
		TextView doctorname;
		TextView videoname;
		TextView hospital;
		TextView keshi;
		ProgressBar progress;
		TextView done;
		TextView total;
		RelativeLayout rldelete;
	}

}
