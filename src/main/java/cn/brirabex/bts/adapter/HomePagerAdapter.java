/*
 * Pages a prepared list of ImageViews in a ViewPager and turns a tap on page n into navigation
 * chosen by beans[n].getTypes(). images and beans are parallel lists read at the same index, while
 * getCount uses images alone, so beans needs at least as many entries. Types 1 and 2 also store
 * data on the MyApplication object before the next screen starts. Types 3 and 4 only pass extras
 * in the Intent, and any other type does nothing on tap.
 */
package cn.brirabex.bts.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brirabex.bts.MyApplication;
import cn.brirabex.bts.VideoDetailNewActivity;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.bean.ViewPagerBean;
import cn.brirabex.bts.ui.subject.BaseWebActivity;
import cn.jalvodex.activitys.SpecialTopicActivity;

import java.util.ArrayList;

public class HomePagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> images;
	private Activity context;
	private ArrayList<ViewPagerBean> beans;
	private MyApplication app;
	
	public HomePagerAdapter(Activity context, ArrayList<ImageView> images,
			ArrayList<ViewPagerBean> beans) {
		super();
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
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the stored view for the position; it is the same object instantiateItem
		// returned.
		container.removeView(images.get(position));

	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		container.addView(images.get(position));
		// The listener is replaced each time the page is instantiated, and it reads beans at click
		// time using the captured position.
		images.get(position).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 builds a minimal VideoBean with vip "0", publishes it as app.videobean,
				// and also passes the id as an extra.
				if (beans.get(position).getTypes() == 1) {
					VideoBean bean = new VideoBean();
					bean.setId(beans.get(position).getId());
					bean.setTitle(beans.get(position).getTitle());
					bean.setVip("0");
					app.videobean = bean;
					Intent ponit = new Intent(context,VideoDetailNewActivity.class);
					ponit.putExtra("id", beans.get(position).getId());
					context.startActivity(ponit);
				}else if(beans.get(position).getTypes()==3){
					Intent ponit = new Intent(context, SpecialTopicActivity.class);
					ponit.putExtra("Bundle", beans.get(position).getTitle());
					ponit.putExtra("id", beans.get(position).getId());
					context.startActivity(ponit);
				}else if(beans.get(position).getTypes()==2){
					// Type 2 records the id in app.meet_id before handing id, title and the
					// "specialnew" tag to AdapterHelper.startAct.
					AdapterHelper helper = new AdapterHelper(context);
					app.meet_id = beans.get(position).getId();
					helper.startAct(
							beans.get(position).getId(),
							beans.get(position).getTitle(), "specialnew", SpecialTopicActivity.class);
				}else if (beans.get(position).getTypes()==4) {
					ViewPagerBean bean = beans.get(position);
					// For type 4 the bean's id field carries the address that BaseWebActivity
					// receives as "url".
					String url = bean.getId();
					Intent ponit = new Intent(context,BaseWebActivity.class);
					ponit.putExtra("url", url);
					context.startActivity(ponit);
				}
			}
		});
		
		return images.get(position);
	}
}
