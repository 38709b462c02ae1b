/*
 * Pages through images whose URLs arrive in the "ppturls" list extra, starting at the page named
 * by the "position" string extra. One ImageView is created per URL, but only the starting page
 * downloads in onCreate. Other pages download when onPageSelected finds them unloaded, with a
 * spinner shown until the handler sets the bitmap. A page's drawing cache is switched on once its
 * bitmap is set, which marks it as loaded. urlBitmap, ppturlnum and dialog are shared between
 * onPageSelected, its worker thread and the handler.
 */
package cn.brirabex.bts.api.widget;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.base.BaseActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PptImageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private TextView tvNum;
	private ImageView[] mImageViews;
	private String[] ppturls;
	protected static final int LOAD_IMG_SUCCESS = 100;
	Bitmap urlBitmap;
	String urlpath;
	ProgressDialog dialog;
	ImageView pptImageView;
	int ppturlnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppt_image);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tvNum = (TextView) findViewById(R.id.tv_num);
		// mImageViews存储每一页的imageView
		// ppturls保存图片地址（调用方用putStringArrayListExtra传来，这里转成String[]）
		ppturls = getIntent().getStringArrayListExtra("ppturls").toArray(new String[0]);
		mImageViews = new ImageView[ppturls.length];
		// The start page arrives as a string. For example, "2" selects the third view, and the
		// label reads "3/N".
		int pptDefault = Integer.parseInt(getIntent().getStringExtra("position"));
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(PptImageActivity.this);
			mImageViews[i] = imageView;
			if (pptDefault == i) {
				// Square brackets and double quotes are stripped from each entry, so ["x"] becomes
				// x before it is fetched.
				String urlpath = ppturls[i].replace("[", "").replace("]", "").replace("\"", "");
				// Only the starting page is fetched up front, on a worker thread as the network
				// must be. The other pages load when they are selected.
				new Thread() {
					public void run() {
						final Bitmap bitmap = getHttpBitmap(urlpath);
						runOnUiThread(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				}.start();
				// 设置过这句后才能获取到imageview的截图；
				imageView.setDrawingCacheEnabled(true);
			}
		}
		// The label is 1-based: page index 0 of 5 reads "1/5".
		tvNum.setText((pptDefault + 1) + "/" + mImageViews.length);
		viewPager.setAdapter(new MyAdapter());
		// 为viewPager添加滑动事件监听
		viewPager.setOnPageChangeListener(this);
		// 设置viewPager滑转到页面pptDefault
		viewPager.setCurrentItem(pptDefault);
	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			// Positions outside the array add or remove nothing, and instantiateItem then returns
			// null.
			if (position < mImageViews.length) {
				((ViewPager) container).removeView(mImageViews[position]);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView view = null;
			if (position < mImageViews.length) {
				((ViewPager) container).addView(mImageViews[position]);
				view = mImageViews[position];
			}
			return view;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		urlpath = ppturls[position].replace("[", "").replace("]", "").replace("\"", "");
		tvNum.setText((position + 1) + "/" + mImageViews.length);
		// 未加载过的页面在子线程中下载图片
		if (mImageViews[position].getDrawingCache() == null) {
			dialog = new ProgressDialog(PptImageActivity.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.show();
			// Recorded so the handler knows which view to fill. These are single fields, so a
			// second selection before the first download finishes overwrites them.
			ppturlnum = position;
			pptImageView = new ImageView(PptImageActivity.this);
			new Thread() {
				public void run() {
					urlBitmap = PptImageActivity.getHttpBitmap(urlpath);
					// Sent even when the download failed, in which case a null bitmap is set and
					// the spinner still closes.
					handler.sendEmptyMessage(LOAD_IMG_SUCCESS);
				}
			}.start();
		}
		if (position == mImageViews.length - 1) {
			Toast.makeText(PptImageActivity.this, "已经到最后一张了", Toast.LENGTH_SHORT)
					.show();
		} else if (position == 0) {
			Toast.makeText(PptImageActivity.this, "已经到第一张了", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 加载大图
	public static Bitmap getHttpBitmap(String url) {
		// Backslashes are removed, so an escaped "\/" becomes "/".
		url = url.replace("\\", "");
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// Connection attempts give up after 6000 ms. Any exception leaves bitmap null, and
			// null is what gets returned.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_IMG_SUCCESS:
				// Runs on the main thread, where the handler was created, so it can set the view's
				// bitmap directly.
				mImageViews[ppturlnum].setImageBitmap(urlBitmap);
				mImageViews[ppturlnum].setDrawingCacheEnabled(true);
				dialog.dismiss();
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		// A page that finishes downloading later finds its spinner already closed.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is still passed on to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
