/*
 * Shows a video's description and its doctor's name, title, hospital, biography and photo.
 * onCreate blocks until the application object's videoinfo is set, then setupView fills the views
 * from it and loads the photo asynchronously. fillData re-requests the same details from the
 * server by the bean's id and overwrites only the fields that come back non-empty. fillData is
 * started from handler when a read timeout is reported. onStop cancels any request still running.
 */
package cn.brirabex.bts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.bean.VideoDes;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadDocImageTask;
import cn.brirabex.bts.utils.tools.Utils;

import java.net.SocketTimeoutException;

public class VideoDesActivity extends Activity {

	private VideoBean bean;
	private MyApplication app;

	private TextView tvVideoDes;
	private ImageView ivDoctorImage;
	private TextView tvDoctorNmae;
	private TextView tvDoctorTitle;
	private TextView tvHospital;
	private TextView tvDoctorDes;

	private static final int PARSEVIDEO_ERROR = 81;
	private static final int PARSEVIDEO_EXC = 80;
	private static final int PARSEVIDEO_NULL = 82;
	private static final int BEAN_NULL = 83;
	private static final int PARSEVIDEO_SOCKETTIMEOUTEXCEPTION = 84;// 读取超时
	/**
	 * Holds the request that is currently in flight; fillData replaces it and onStop cancels it
	 * and sets it to null.
	 */
	private AsyncTask<String, Void, VideoDes> task = null;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARSEVIDEO_SOCKETTIMEOUTEXCEPTION:// 读取超时，取消任务后重新请求
				// A retry happens only while the task is still reported RUNNING; it is cancelled
				// first, so two requests are never in flight at once.
				if ((task != null) && (task.getStatus() == AsyncTask.Status.RUNNING)) {
					task.cancel(true);
					fillData();
				}

				break;
			default:
				// PARSEVIDEO_ERROR, PARSEVIDEO_EXC and PARSEVIDEO_NULL have no case, so those
				// failures leave the views as they are.
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videodes);
		app = (MyApplication) getApplication();
		findView();
		Utils.log("des.app.videoinfo" + (app.videoinfo == null));
		// Loops on the calling thread until app.videoinfo becomes non-null, because setupView
		// dereferences it without checks.
		while (app.videoinfo == null) {
			Utils.log("1.des.app.videoinfo" + (app.videoinfo == null));
		}
		Utils.log("2.des.app.videoinfo" + (app.videoinfo == null));
		setupView();
	}

	/**
	 * 填充数据
	 */
	private void setupView() {
		bean = app.videobean;
		Utils.log("bean=" + (bean == null));
		tvVideoDes.setText(app.videoinfo.getVdes().getVideodes());
		tvDoctorNmae.setText(app.videoinfo.getVdes().getDocname());
		tvDoctorTitle.setText(app.videoinfo.getVdes().getDoctile());
		tvDoctorDes.setText(app.videoinfo.getVdes().getDocdes());
		// Both values must be non-null for the view to change. The empty string and the literal
		// "null" are skipped: hospital "A" with department "B" gives "A B", and hospital "null"
		// with department "B" gives " B".
		if (app.videoinfo.getVdes().getHospital() != null
				&& app.videoinfo.getVdes().getDepartment() != null) {
			String str = "";
			if (!"".equals(app.videoinfo.getVdes().getHospital())
					&& !"null".equals(app.videoinfo.getVdes().getHospital())) {
				str = app.videoinfo.getVdes().getHospital();
			}

			if (!"".equals(app.videoinfo.getVdes().getDepartment())
					&& !"null".equals(app.videoinfo.getVdes().getDepartment())) {
				str += " " + app.videoinfo.getVdes().getDepartment();
			}
			tvHospital.setText(str);
		}
		// 下载图片
		if ((app.videoinfo.getVdes().getDocimage() != null)
				&& (!"".equals(app.videoinfo.getVdes().getDocimage()))) {
			// The image URL is the docimageurl resource, then the image id, then "/size/s"; a null
			// bitmap leaves the current image in place.
			String path = getResources().getString(R.string.docimageurl)
					+ app.videoinfo.getVdes().getDocimage() + "/size/s";
			new LoadDocImageTask(new LoadDocImageTask.LoadDocImageCallback() {

				@Override
				public void beforeLoadImage() {
				}

				@Override
				public void afterLoadImage(Bitmap bitmap) {
					if (bitmap != null) {
						ivDoctorImage.setImageBitmap(bitmap);
					}
				}
			}).execute(path);
		}
	}

	/**
	 * 连接服务器请求医生信息
	 */
	private void fillData() {
		String base = getResources().getString(R.string.videoinfo);
		// Uses the bean taken from app.videobean in setupView, so fillData must run after
		// setupView.
		String path = base + "?id=" + bean.getId();
		task = new AsyncTask<String, Void, VideoDes>() {

			@Override
			protected VideoDes doInBackground(String... params) {
				String urlstr = params[0];
				try {
					String json = Utils.getJson(urlstr);
					if (json != null && !"".equals(json)) {
						VideoDes vd = JsonUtil.parseVideoDesJson(json);
						return vd;
					} else {
						// Null or empty JSON sends this code and returns null, and onPostExecute
						// then also sends PARSEVIDEO_NULL.
						handler.sendEmptyMessage(PARSEVIDEO_ERROR);
						return null;
					}
				} catch (SocketTimeoutException e) {
					// Only a read timeout leads to a retry through the handler; every other
					// exception sends PARSEVIDEO_EXC.
					handler.sendEmptyMessage(PARSEVIDEO_SOCKETTIMEOUTEXCEPTION);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSEVIDEO_EXC);
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(VideoDes result) {
				if (result != null) {
					// Each field replaces the text set by setupView only when it is non-null and
					// non-empty, so a partial response keeps the earlier values.
					if ((result.getVideodes() != null) && !"".equals(result.getVideodes())) {
						tvVideoDes.setText(result.getVideodes());
					}
					if (result.getDocname() != null && !"".equals(result.getDocname())) {
						tvDoctorNmae.setText(result.getDocname());
					}
					if (result.getDoctile() != null && !"".equals(result.getDoctile())) {
						tvDoctorTitle.setText(result.getDoctile());
					}
					Utils.log("--------------------------------" + result.getDepartment());
					if (result.getHospital() != null && result.getDepartment() != null) {
						String str = "";
						if (!"".equals(result.getHospital())
								&& !"null".equals(result.getHospital())) {
							str = result.getHospital();
						}
						if (!"".equals(result.getDepartment())
								&& !"null".equals(result.getDepartment())) {
							str += " " + result.getDepartment();
						}
						tvHospital.setText(str);
					}
					if (result.getDocdes() != null && !"".equals(result.getDocdes())) {
						tvDoctorDes.setText(result.getDocdes());
					}
					// 下载图片
					if ((result.getDocimage() != null)
							&& (!"".equals(result.getDocimage()))) {
						String path = getResources().getString(R.string.docimageurl)
								+ result.getDocimage() + "/size/s";
						new LoadDocImageTask(new LoadDocImageTask.LoadDocImageCallback() {

							@Override
							public void beforeLoadImage() {
							}

							@Override
							public void afterLoadImage(Bitmap bitmap) {
								if (bitmap != null) {
									ivDoctorImage.setImageBitmap(bitmap);
								}
							}
						}).execute(path);
					}
				} else {
					handler.sendEmptyMessage(PARSEVIDEO_NULL);
				}
			}
		};
		task.execute(path);
	}

	private void findView() {
		tvVideoDes = (TextView) findViewById(R.id.tv_videodes);
		ivDoctorImage = (ImageView) findViewById(R.id.iv_videodes_doctor);
		tvDoctorNmae = (TextView) findViewById(R.id.tv_videodes_doctor_name);
		tvDoctorTitle = (TextView) findViewById(R.id.tv_videodes_doctor_title);
		tvHospital = (TextView) findViewById(R.id.tv_videodes_hospital);
		tvDoctorDes = (TextView) findViewById(R.id.tv_videodes_doctordes);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back on key-down finishes the activity and returns true to consume the event; other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Utils.log("2.des back");
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onStop() {
		// cancel(true) interrupts the background thread, and onPostExecute does not run for a
		// cancelled task, so no views are updated after the stop.
		if ((task != null) && (task.getStatus() == AsyncTask.Status.RUNNING)) {
			task.cancel(true);
			task = null;
		}
		super.onStop();
	}
}
