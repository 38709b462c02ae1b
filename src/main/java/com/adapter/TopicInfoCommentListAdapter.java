/*
 * Binds the first-level comments of a topic into list rows: author avatar, name, formatted time,
 * text, a strip of thumbnail images and a preview of replies with a more-replies label. getView
 * recycles rows through a holder and hands each comment to setData, which clears and rebuilds the
 * dynamic children on every call. Tapping a thumbnail opens a full-size image pager at that
 * picture, and tapping the reply icon asks the topic screen to start a second-level reply to that
 * comment. The context must be the topic info activity, whose screen width sizes the thumbnails.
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

import com.SyviZa.ViewPagerActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.model.ImageURL;
import com.model.TopicComment1;
import com.model.TopicComment2;
import com.tools.Utils;
import com.ui.doctor.TopicInfoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicInfoCommentListAdapter extends BaseAdapter{
	
	private Context context;
	private List<TopicComment1> topicComment1List;
	private String doctor_name;
	private String topic_id;
	private TopicInfoActivity activity;
	private ListView listView;

	/** 网络图片加载工具 */
	private BitmapUtils bitmapUtils;

	public TopicInfoCommentListAdapter(Context context , List<TopicComment1> data ,
			ListView v , String doctor_name ,String topic_id   ) {
		this.context = context;
		this.doctor_name = doctor_name;
		this.topic_id = topic_id;
		// The cast throws ClassCastException if the context is any other class; setData later
		// reads this activity's mScreenWidth.
		this.activity = (TopicInfoActivity) context;
		topicComment1List = data;
		this.listView = v ;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);

		// 滚动时继续加载图片，快速滑动时暂停加载
		v.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return topicComment1List == null ? 0 : topicComment1List.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position , View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null ){
			// Inflated without a parent, so layout attributes on the item's root are not applied
			// against the ListView.
			view = LayoutInflater.from(context).inflate(R.layout.topicinfo_comment_item, null);
			holder = new ViewHolder(view);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final TopicComment1 model = topicComment1List.get(position);
		// All binding is done in setData, so fresh and recycled rows go through the same path.
		setData(holder , model , (int)position);
		
		return view;
	}

	
	class ViewHolder{
		public ImageView topicinfo_comment_item_head;
		public ImageView topicinfo_comment_item_backmessage;
		public TextView topicinfo_comment_item_name;
		public TextView topicinfo_comment_item_time;
		public TextView topicinfo_comment_item_content1;
		public TextView topicinfo_comment_item_moretv;
		public LinearLayout topicinfo_comment_item_pic_layout;
		public LinearLayout topicinfo_comment_item_comment2_layout;
		public LinearLayout topicinfo_comment_item_more;

		public ViewHolder(View view) {
			topicinfo_comment_item_head = (ImageView) view.findViewById(R.id.topicinfo_comment_item_head);
			topicinfo_comment_item_name = (TextView) view.findViewById(R.id.topicinfo_comment_item_name);
			topicinfo_comment_item_time = (TextView) view.findViewById(R.id.topicinfo_comment_item_time);
			topicinfo_comment_item_content1 = (TextView) view.findViewById(R.id.topicinfo_comment_item_content1);
			topicinfo_comment_item_moretv = (TextView) view.findViewById(R.id.topicinfo_comment_item_moretv);
			topicinfo_comment_item_pic_layout = (LinearLayout)view.findViewById(R.id.topicinfo_comment_item_pic_layout);
			topicinfo_comment_item_comment2_layout = (LinearLayout)view.findViewById(R.id.topicinfo_comment_item_comment2_layout);
			topicinfo_comment_item_more = (LinearLayout) view.findViewById(R.id.topicinfo_comment_item_more);
			topicinfo_comment_item_backmessage = (ImageView) view.findViewById(R.id.topicinfo_comment_item_backmessage);
		}
	}
	
	/**
	 * Fills a holder from one comment; the visibility of the reply area and the more row is
	 * decided again from the reply list and the more count on every call.
	 */
	public void setData(ViewHolder holder, final TopicComment1 model, int position){
		
		bitmapUtils.display(holder.topicinfo_comment_item_head,
				model.getHead());
		holder.topicinfo_comment_item_name.setText(model.getReal_name());
		holder.topicinfo_comment_item_time.setText(Utils.getDate2("" + model.getCtime()));
		holder.topicinfo_comment_item_content1.setText(model.getContent());
		// Recycled rows still hold the previous comment's thumbnails and reply lines, so both
		// containers are emptied before new children are added.
		holder.topicinfo_comment_item_pic_layout.removeAllViews();
		holder.topicinfo_comment_item_comment2_layout.removeAllViews();
		
		// The click goes through the static TopicInfoActivity.topicInfoActivity reference with
		// this comment's author name and id, not through the activity field.
		holder.topicinfo_comment_item_backmessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//反馈 评论
				TopicInfoActivity.topicInfoActivity.backMsgLevelTwo(model.getReal_name(), model.getComment_id());
			}
		});
		
		if(model.getPics() != null && model.getPics().size() > 0){
			for (int i = 0; i < model.getPics().size(); i++) {
				
				// Each thumbnail is one fifth of the screen width, e.g. 1080 px gives 216 px, with
				// an 8 px left gap, and its height wraps the image.
				android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.mScreenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT
                        );
				
				layoutParams.setMargins(8, 0, 0, 0);
				ImageView imageView= new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				
				imageView.setLayoutParams(layoutParams);
				
				bitmapUtils.display(imageView,
						model.getPics().get(i).getThumb());
				
				// The loop index is copied to a final local so the click handler knows which
				// picture was tapped.
				final int index = i ;
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
		                intent.setClass(context, ViewPagerActivity.class);
		                List<String> strs = new ArrayList<String>();
		                // The pager receives the full-size URLs of all the comment's pictures plus
		                // the tapped index as "temp", e.g. tapping the second of three sends three
		                // URLs and 1.
		                for (int i = 0; i < model.getPics().size(); i ++) {
		                    strs.add(model.getPics().get(i).getBig());
		                }
		                intent.putExtra("urls", (Serializable)strs);
		                intent.putExtra("temp", index);
		                context.startActivity(intent);
						
					}
				});
				holder.topicinfo_comment_item_pic_layout.addView(imageView);
			}
		}
		
		
		if(model.getTopicComment2List() != null && model.getTopicComment2List().size() > 0){
			holder.topicinfo_comment_item_comment2_layout.setVisibility(View.VISIBLE);
			// The more row is shown first and hidden inside the loop when no further replies
			// exist; every iteration makes the same choice.
			holder.topicinfo_comment_item_more.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < model.getTopicComment2List().size(); i++) {
				LinearLayout linearLayout = new LinearLayout(context);
				TextView name = new TextView(context);
				name.setTextColor(context.getResources().getColor(R.color.blue_sky));
				TextView content = new TextView(context);
				content.setTextColor(context.getResources().getColor(R.color.dark_gray));
				
				name.setText(model.getTopicComment2List().get(i).getName()+": ");
				content.setText(model.getTopicComment2List().get(i).getContent());
				
				linearLayout.addView(name);
				linearLayout.addView(content);
				holder.topicinfo_comment_item_comment2_layout.addView(linearLayout);
				// With a more count of 5 the label reads "更多5条回复" ("5 more replies"); a count of
				// zero or less hides the row.
				if(model.getMore() > 0){
					holder.topicinfo_comment_item_moretv.setText("更多"+model.getMore()+"条回复");
				} else {
					holder.topicinfo_comment_item_more.setVisibility(View.GONE);
				}
				
			}
		} else {
			// With no replies both the reply container and the more row are hidden, undoing what a
			// previous comment may have set on a recycled row.
			holder.topicinfo_comment_item_comment2_layout.setVisibility(View.GONE);
			holder.topicinfo_comment_item_more.setVisibility(View.GONE);
		}
		
	}
}
