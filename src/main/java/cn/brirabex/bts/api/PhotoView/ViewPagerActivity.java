/*
 * Shows a list of image addresses as full-screen pages that can be zoomed. instantiateItem creates
 * a PhotoView for each page and loads it with one shared BitmapUtils, and destroyItem removes it
 * again.
 */
package cn.brirabex.bts.api.PhotoView;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.BitmapUtils;

import uk.co.senab.photoview.PhotoView;

import java.util.List;

/**
 * 大图浏览：左右滑动查看一组图片，图片可以缩放、拖动（PhotoView）。
 * Extras: "urls" (List<String>, 网络地址或本地路径) and "temp" (int, 先显示第几张).
 */
public class ViewPagerActivity extends BaseActivity {

	private List<String> urls;
	private BitmapUtils bitmapUtils;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		// getCount reads urls.size(), so without this extra the pager throws.
		urls = (List<String>) getIntent().getSerializableExtra("urls");
		bitmapUtils = new BitmapUtils(this);

		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its view, so matching is by identity with what
				// instantiateItem returned.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView imageView = new PhotoView(ViewPagerActivity.this);
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				bitmapUtils.display(imageView, urls.get(position));
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter, so the position can be applied; e.g. temp 2 with three urls opens
		// the third image.
		viewPager.setCurrentItem(getIntent().getIntExtra("temp", 0));
	}
}
