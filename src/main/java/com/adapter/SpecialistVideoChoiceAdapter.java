/*
 * Binds video entries to list rows that show a title, description, thumbnail, view and comment
 * counts, and a badge for new comments. getView reuses rows and keeps their child views in a
 * Lombok ViewHolder stored as the row's tag. Each thumbnail URL is a fixed host prefix plus the
 * entry's pic path, loaded through BitmapUtils with one placeholder for both loading and failure.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.SpecialistVideoChoice;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

public class SpecialistVideoChoiceAdapter extends BaseAdapter{
    private Context context;
    private List<SpecialistVideoChoice> list;
    private BitmapUtils bitmapUtils;
    
	public SpecialistVideoChoiceAdapter(Context context,List<SpecialistVideoChoice> list) {
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.test006);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test006);
	}

	@Override
	public int getCount() {
		// The list must not be null, since it is read directly here and in the other methods.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// Inflated against parent with attach set to false, so the row gets the parent's
			// layout params without being added to it.
			convertView = LayoutInflater.from(context).inflate(R.layout.specialist_video_choice_item, parent,false);
		}
		
		TextView tvVideoTitle;
		TextView tvVideoDscp;
		ImageView ivVideoImg;
		TextView tvViewNum;
		TextView tvVideoCommentsNum;
		TextView tvVideoNewCommentsNum;
		LinearLayout llVideoNewCommentsNum;
		
		// Checks the tag rather than convertView, so views are looked up once per row and later
		// binds read them through the generated getters.
		if(convertView.getTag() == null){
			tvVideoTitle = (TextView)convertView.findViewById(R.id.video_title);
			tvVideoDscp = (TextView)convertView.findViewById(R.id.video_choice_video_dscp);
			ivVideoImg = (ImageView)convertView.findViewById(R.id.video_choice_img);
			tvViewNum = (TextView)convertView.findViewById(R.id.tv_viewnum);
			tvVideoCommentsNum = (TextView)convertView.findViewById(R.id.tv_video_comments_num);
			tvVideoNewCommentsNum = (TextView)convertView.findViewById(R.id.tv_new_comments_num);
			llVideoNewCommentsNum = (LinearLayout)convertView.findViewById(R.id.layout_new_comments_num);
			
			ViewHolder holder = new ViewHolder(tvVideoTitle,tvVideoDscp,ivVideoImg,tvViewNum,tvVideoCommentsNum,tvVideoNewCommentsNum,llVideoNewCommentsNum);
			convertView.setTag(holder);
		}else{
			ViewHolder holder = (ViewHolder)convertView.getTag();
			tvVideoTitle = holder.getTvVideoTitle();
			tvVideoDscp = holder.getTvVideoDscp();
			ivVideoImg = holder.getIvVideoImg();
			tvViewNum = holder.getTvViewNum();
			tvVideoCommentsNum = holder.getTvVideoCommentsNum();
			tvVideoNewCommentsNum = holder.getTvVideoNewCommentsNum();
			llVideoNewCommentsNum = holder.getLlVideoNewCommentsNum();
		}
		
		tvVideoTitle.setText(list.get(position).getTitle());
		
		tvVideoDscp.setText(list.get(position).getDesp());
		
		bitmapUtils.display(ivVideoImg, "http://media-api.example/"+list.get(position).getPic());

		tvViewNum.setText(list.get(position).getViewNum());
		
		tvVideoCommentsNum.setText(list.get(position).getVideoCommentNum());
		
		// The count arrives as a string. "0" or a negative value hides the badge, "150" shows
		// "99+" and "42" shows "42". A non-numeric value makes parseInt throw.
		int newCommentNum = Integer.parseInt(list.get(position).getNewCommentNum());
		if(newCommentNum <= 0){
			llVideoNewCommentsNum.setVisibility(View.GONE);
		}else if (newCommentNum > 99) {
			llVideoNewCommentsNum.setVisibility(View.VISIBLE);
			tvVideoNewCommentsNum.setText("99+");
		} else {
			llVideoNewCommentsNum.setVisibility(View.VISIBLE);
			tvVideoNewCommentsNum.setText(list.get(position).getNewCommentNum());
		}
		
		return convertView;
	}

	@Data
	@AllArgsConstructor
	private class ViewHolder{
		private TextView tvVideoTitle;
	    private TextView tvVideoDscp;
	    private ImageView ivVideoImg;
	    private TextView tvViewNum;
	    private TextView tvVideoCommentsNum;
	    private TextView tvVideoNewCommentsNum;
	    private LinearLayout llVideoNewCommentsNum;
	}
}
