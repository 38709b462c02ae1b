/*
 * Shows one row per SpecialNewBean with a title, a cover image and an embedded grid of the topic's
 * experts, and sends taps to other screens through AdapterHelper. A Holder kept as the row tag
 * saves the child lookups. Each bind reloads the cover, replaces every click listener and builds a
 * new SpecialNewGridViewAdapter for this row's expert list. Taps on the cover or on an expert cell
 * also store the topic id in the shared MyApplication's meet_id before starting an activity.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.MyApplication;
import cn.brirabex.bts.R;
import cn.brirabex.bts.VideoDetailNewActivity;
import cn.brirabex.bts.bean.ExpertBean;
import cn.brirabex.bts.bean.SpecialNewBean;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.view.MyGridView;
import cn.jalvodex.activitys.SpecialTopicActivity;

import java.util.ArrayList;

//专题最新
public class SpecialNewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SpecialNewBean> list;
	private LayoutInflater mInflater;
	private String pathHead;
	private MyApplication app;
	public SpecialNewAdapter(Context context, ArrayList<SpecialNewBean> list ,MyApplication mpp){
		this.context=context;
		this.list=list;
		this.mInflater=LayoutInflater.from(context);
		this.pathHead=context.getResources().getString(R.string.httphead_pic);
		this.app=mpp;
	}
	@Override
	public int getCount() {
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
	/**
	 * Swaps the backing list and asks the attached list view to rebind its rows.
	 */
	public void setList(ArrayList<SpecialNewBean> list){
		this.list=list;
		notifyDataSetChanged();
	}
	
	/**
	 * Created only when a row is first inflated, so findViewById runs once per row view, not once
	 * per bind.
	 */
	class Holder{
		TextView tvTitle;
		ImageView ivImage;
		MyGridView mGridView;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder fHolder;
		if (convertView==null) {
			fHolder=new Holder();
			convertView = mInflater.inflate(R.layout.specialnew_item, null);
			fHolder.tvTitle=(TextView)convertView.findViewById(R.id.tv_specialnew_item_title);
			fHolder.ivImage=(ImageView)convertView.findViewById(R.id.iv_specialnew_item_image);
			fHolder.mGridView=(MyGridView)convertView.findViewById(R.id.gv_specialnew_gridview);
			convertView.setTag(fHolder);
		}else {
			fHolder=(Holder)convertView.getTag();
		}
		fHolder.tvTitle.setText(list.get(position).getTitle());
		final String imageUrl=pathHead+list.get(position).getImageurl();
		// The tag is keyed by the image's own id, and afterLoad reads it back with the same key.
		fHolder.ivImage.setTag(R.id.iv_specialnew_item_image, imageUrl);
		new LoadImageAsyncTask(context, new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {
			
			@Override
			public void beforeLoad() {
				
			}
			
			@Override
			public void afterLoad(Bitmap bitmap) {
				// A recycled row holds the newer URL under that key, so a bitmap fetched for an
				// earlier position is ignored.
				if (bitmap!=null && imageUrl.equals(fHolder.ivImage.getTag(R.id.iv_specialnew_item_image))) {
					fHolder.ivImage.setImageBitmap(bitmap);
				}
			}
		}).execute(imageUrl);
		// Listeners are replaced on every bind, so a recycled row opens the topic of its current
		// position. The title tap, unlike the cover tap, leaves app.meet_id unchanged.
		fHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdapterHelper helper=new AdapterHelper(context);
				helper.startAct(list.get(position).getId(),list.get(position).getTitle(),"specialnew",SpecialTopicActivity.class);
			}
		});
		fHolder.ivImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdapterHelper helper=new AdapterHelper(context);
				app.meet_id=list.get(position).getId();
				helper.startAct(list.get(position).getId(),list.get(position).getTitle(),"specialnew",SpecialTopicActivity.class);
			}
		});
		// A fresh grid adapter per bind makes the grid show this row's experts rather than those
		// of the position the row showed before.
		fHolder.mGridView.setAdapter(new SpecialNewGridViewAdapter(context,list.get(position).getExpertList()));
		fHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
				AdapterHelper helper=new AdapterHelper(context);
				app.meet_id=list.get(position).getId();
				ExpertBean expert=list.get(position).getExpertList().get(position1);
				helper.startAct(expert.getVideoID(),expert.getVideoTitle(),"specialnew",VideoDetailNewActivity.class);
				
			}
		});
		return convertView;
	}

}
