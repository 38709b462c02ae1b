/*
 * Backs a ViewPager of home-page banners. The constructor creates one full-size ImageView per
 * HomeBanner up front and starts loading each image at once, so the page count is fixed at
 * construction. instantiateItem attaches the prepared view for a position and gives it a click
 * handler that opens a screen chosen by the banner's type, and destroyItem detaches it again.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brirabex.bts.R;

import com.BaseApplication;
import com.lidroid.xutils.BitmapUtils;
import com.model.HomeBanner;
import com.model.MeetingHomePageBean;
import com.ui.BaseWebActivity;
import com.ui.MeetInfoActivity;
import com.ui.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends PagerAdapter
{
    private ArrayList<ImageView> images;
    private Activity context;
    private BitmapUtils bitmapUtils;
    private List<HomeBanner> homeBanners;

    public HomePagerAdapter(Activity context, List<HomeBanner> homeBanners)
    {
        // Built from the parameter, since this.context is only assigned after the loop.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
        images = new ArrayList<>();
        for (int i = 0; i < homeBanners.size(); i++) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches every banner to fill the page whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bitmapUtils.display(imageView, homeBanners.get(i).getImageURL());
            images.add(imageView);
        }
        this.context = context;
        this.homeBanners = homeBanners;
    }
    @Override
    public int getCount()
    {
        // Counts the views built in the constructor, so banners added to the list later are not
        // paged.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        // instantiateItem returns the ImageView itself, so identity is the match.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        // A view can have only one parent, so one still attached elsewhere is detached first, or
        // addView throws IllegalStateException; removeAllViews clears every child of that old
        // parent, not just this image.
        ViewGroup parent = (ViewGroup) images.get(position).getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        container.addView(images.get(position));
        images.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 plays a video with the current user's uid and the banner's video id; 2
                // and 3 open a web page with the feature or external URL; 0 opens the meeting
                // detail screen; any other type does nothing.
                if (1 == homeBanners.get(position).getType()) {
                    Intent intent = new Intent().setClass(context, VideoPlayActivity.class);
                    // The uid is read from the application's user bean at click time, so that bean
                    // must be set by then.
                    intent.putExtra("uid", BaseApplication.baseApplication.userBean.getUid());
                    intent.putExtra("vid", homeBanners.get(position).getVideoID());
                    context.startActivity(intent);
                } else if (2 == homeBanners.get(position).getType()) {
                    Intent intent = new Intent();
                    intent.setClass(context, BaseWebActivity.class);
                    intent.putExtra("url", homeBanners.get(position).getFeatureURL());
                    context.startActivity(intent);
                }
                //跳转到会议详情界面
                else if(homeBanners.get(position).getType()==0){
                	Intent intent = new Intent();
                	Bundle bundle = new Bundle();
                	// Only the identifier and video type are filled in; the meeting screen gets
                	// this partial bean under the liveconference key.
                	MeetingHomePageBean meetingHomePageBean = new MeetingHomePageBean();
					meetingHomePageBean.setIdentifier(homeBanners.get(position).getConferenceID());
					meetingHomePageBean.setVideoType(homeBanners.get(position).getMeettype());
                	bundle.putSerializable("liveconference", meetingHomePageBean);
                	intent.putExtras(bundle);
                	intent.setClass(context, MeetInfoActivity.class);
                	context.startActivity(intent);
				}else if(3 == homeBanners.get(position).getType()){
                    Intent intent = new Intent();
                    intent.setClass(context, BaseWebActivity.class);
                    intent.putExtra("url", homeBanners.get(position).getExternalURL());
                    context.startActivity(intent);
                }
            }
        });
        return images.get(position);
    }

}
