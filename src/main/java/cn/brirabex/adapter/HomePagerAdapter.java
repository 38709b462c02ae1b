/*
 * Supplies home-screen pager pages from a fixed list of ImageViews and opens a detail screen when
 * a page is tapped. Each page's data comes from beans at the same index, so beans must hold an
 * entry for every image. Tapping a page whose clazz is "1" opens video details, and any other
 * value opens a special item screen.
 */
package cn.brirabex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brirabex.bean.VideoBean;
import cn.brirabex.bean.ViewPagerBean;
import cn.brirabex.bts.MyApplication;
import cn.brirabex.bts.SpecialItemActivity;
import cn.brirabex.bts.VideoDetailActivity;
import cn.brirabex.util.Utils;

import java.util.ArrayList;

public class HomePagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> images;
	private Activity context;
	private ArrayList<ViewPagerBean> beans;
	private MyApplication app;

	public HomePagerAdapter(Activity context, ArrayList<ImageView> images,
			ArrayList<ViewPagerBean> beans) {
		this.images = images;
		this.context = context;
		this.beans = beans;
		app = (MyApplication) context.getApplication();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page's ImageView itself as the key, so identity decides
		// whether a view belongs to a key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view is enough, because the ImageViews stay in the list and are added again
		// when the page comes back.
		container.removeView(images.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		container.addView(images.get(position));
		images.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.log("beans.length=" + beans.size());
				Utils.log(beans.get(position).getId());
				Utils.log("position=" + position);

				Utils.log("Clazz=" + beans.get(position).getClazz());

				// For a video, a VideoBean with the id, the title and vip "0" is stored on the
				// application object before VideoDetailActivity starts, and the id is also passed
				// as an extra.
				if ("1".equals(beans.get(position).getClazz())) {
					VideoBean bean = new VideoBean();
					bean.setId(beans.get(position).getId());
					bean.setTitle(beans.get(position).getTitle());
					bean.setVip("0");
					app.videobean = bean;
					Intent intent = new Intent(context,
							VideoDetailActivity.class);
					intent.putExtra("id", beans.get(position).getId());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							SpecialItemActivity.class);
					intent.putExtra("title", beans.get(position)
							.getTitle());
					intent.putExtra("id", beans.get(position).getId());
					context.startActivity(intent);
				}
			}
		});

		return images.get(position);
	}

}
