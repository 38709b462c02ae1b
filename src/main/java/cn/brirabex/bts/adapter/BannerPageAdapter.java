/*
 * Builds the home-page banner carousel, with one clickable image per banner, and opens the
 * matching screen when an image is tapped. The constructor creates every page view up front and
 * attaches its click listener there. The pager methods then only attach and detach those cached
 * views by position. Each click sends a named analytics event to TCAgent before the target
 * activity starts.
 */
package cn.brirabex.bts.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.HomeTabBannersBean;
import cn.brirabex.bts.bean.meet.MeetingHomePageBean;
import cn.brirabex.bts.ui.BaseWebOnlyActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.lesson.LessonInfoActivity;
import cn.brirabex.bts.ui.meet.MeetInfoActivity;
import cn.brirabex.bts.ui.subject.BaseWebActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import com.lidroid.xutils.BitmapUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerPageAdapter extends PagerAdapter {
	private List<HomeTabBannersBean> bannerList;
	private List<View> viewList;
	public BannerPageAdapter(final BaseActivity context, List<HomeTabBannersBean> bannerList){
		this.bannerList = bannerList;
		viewList = new ArrayList<View>();
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		// Views are built eagerly, one per banner in list order, so viewList index i always
		// belongs to bannerList index i.
		for(final HomeTabBannersBean bannersBean : bannerList){
			ImageView imageView = new ImageView(context);
			bitmapUtils.display(imageView,bannersBean.getImageurl());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			viewList.add(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					//进入会议
					if(bannersBean.getType().equals("0")){
						intent.setClass(context,MeetInfoActivity.class);
						MeetingHomePageBean bean = new MeetingHomePageBean();
						bean.setIdentifier(bannersBean.getConferenceID());
						bean.setTitle(bannersBean.getTitle());
						// This runs only when the type is "0", so parseInt always yields 0 here.
						bean.setVideoType(Integer.parseInt(bannersBean.getType()));
						bean.setImageURL(bannersBean.getImageurl());
						Bundle bundle = new Bundle();
						bundle.putSerializable("liveconference",bean);
						intent.putExtras(bundle);
						
						
						Map<String,Object> kv = new HashMap<String,Object>();
						kv.put("会议", bannersBean.getTitle());
						TCAgent.onEvent(context, "首页轮播图", "轮播图会议", kv);
					}
					//进入视频
					else if(bannersBean.getType().equals("1")){
						intent.setClass(context,VideoPlayActivity.class);
						intent.putExtra("vid",bannersBean.getConferenceID());

						Map<String,Object> kv = new HashMap<String,Object>();
						kv.put("视频", bannersBean.getTitle());
						TCAgent.onEvent(context, "首页轮播图", "轮播图视频", kv);
					}
					//进入专题
					else if(bannersBean.getType().equals("2")){
						intent.setClass(context,BaseWebActivity.class);
						intent.putExtra("url",bannersBean.getConferenceID());
						intent.putExtra("title", bannersBean.getTitle());

						Map<String,Object> kv = new HashMap<String,Object>();
						kv.put("专题", bannersBean.getTitle());
						TCAgent.onEvent(context, "首页轮播图", "轮播图专题", kv);
					}
					else if(bannersBean.getType().equals("3")){
						intent.setClass(context, BaseWebOnlyActivity.class);
						intent.putExtra("url",bannersBean.getConferenceID());
						intent.putExtra("title", bannersBean.getTitle());

						Map<String,Object> kv = new HashMap<String,Object>();
						kv.put("WEB", bannersBean.getTitle());
						TCAgent.onEvent(context, "首页轮播图", "轮播图WEB", kv);
					}else if(bannersBean.getType().equals("4")){
						intent.setClass(context,LessonInfoActivity.class);
						intent.putExtra("lesson_id", bannersBean.getConferenceID());

						Map<String,Object> kv = new HashMap<String,Object>();
						kv.put("学习班", bannersBean.getTitle());
						TCAgent.onEvent(context, "首页轮播图", "轮播图学习班", kv);
					}else{
						// For any other type string, nothing is logged or started.
						return;
					}
					context.startActivity(intent);
				}
			});
		}
	}

	@Override
	public int getCount() {
		// The count comes from bannerList, while pages come from viewList, which was filled from
		// the same list in the constructor.
		return bannerList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cached view is looked up by position rather than by the passed object, which is the
		// same view that instantiateItem returned.
		container.removeView(viewList.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A cached view may still be attached to a container. Android refuses to add a view that
		// already has a parent, so it is detached first. removeAllViews clears every child of that
		// old parent, not only this one.
		ViewGroup parent = (ViewGroup) viewList.get(position).getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		container.addView(viewList.get(position));
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return viewList.get(position);
	}


	private BitmapUtils bitmapUtils;  //网络图片加载框架
}
