/*
 * Lists recommended videos in the row layout used for downloaded items, adjusted for this screen
 * by showing the speaker work line and hiding the delete icon. Images load through one BitmapUtils
 * created in the constructor, which also attaches a pause-on-scroll listener to the passed
 * ListView. Tapping a row starts VideoPlayActivity with the video id.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.model.SpecialistHomepageRecommendedVideo;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import java.util.List;

public class SpecialistMainRecommendedVideoMoreAdapter extends BaseAdapter {
    

    private Context context;
    private  List<SpecialistHomepageRecommendedVideo.video> list;
	private BitmapUtils bitmapUtils;
    public  SpecialistMainRecommendedVideoMoreAdapter(Context context, List<SpecialistHomepageRecommendedVideo.video> list,ListView mListView){
        this.context=context;
        this.list=list;
        bitmapUtils = new BitmapUtils(context);
		 bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		 bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		 // Image loading pauses while the list flings and continues during a normal scroll; this
		 // listener replaces any the list had.
		 mListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }



    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
         
        // A new row is inflated on every call; arg1, the recycled view, is not used.
        View view=LayoutInflater.from(context).inflate(R.layout.download_downloaded_item, null);
        ImageView img=(ImageView)view.findViewById(R.id.download_downloaded_img);
        ImageView delect=(ImageView)view.findViewById(R.id.download_downloaded_delect);
        TextView title=(TextView)view.findViewById(R.id.download_downloaded_title);
        TextView speakerName=(TextView)view.findViewById(R.id.download_downloaded_speakername);
        TextView hospital=(TextView)view.findViewById(R.id.download_downloaded_hospital);
        TextView speakerwork=(TextView)view.findViewById(R.id.download_downloaded_speakerwork);
        // Shows the speaker's job title line and hides the delete icon that the shared layout
        // carries.
        speakerwork.setVisibility(View.VISIBLE);
        delect.setVisibility(View.GONE);
        LinearLayout ll_specialist=(LinearLayout) view.findViewById(R.id.ll_specialist);
        bitmapUtils.display(img, list.get(position).getPic());
        title.setText(list.get(position).getTitle());
        speakerName.setText(list.get(position).getRealName());
        speakerwork .setText(list.get(position).getJsTitle());
        // The description text goes into the view named for the hospital.
        hospital.setText(list.get(position).getDesc());
        // Only the ll_specialist area responds to taps, not the whole row.
        ll_specialist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, VideoPlayActivity.class);
				// The video id is sent as the vid extra.
				intent.putExtra("vid", list.get(position).getVideo_id());
				context.startActivity(intent);
			}
		});
        
        return view;
    
    }

}
