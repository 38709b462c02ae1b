/*
 * Lists specialist entries as an image and a title, and tapping a row opens
 * SpecialistMainWebviewActivity for that entry. Every getView call inflates a new row and loads
 * its picture with a fresh BitmapUtils from getBitmapUtils.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.SpecialistMainModulBean;
import cn.brirabex.bts.ui.SpecialistMainWebviewActivity;

import java.util.List;

public class SpecialistMainAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<SpecialistMainModulBean> list;
	private Handler mHandler;
	public SpecialistMainAdapter(Context context, List<SpecialistMainModulBean> list,Handler mHandler ) {
		this.context=context;
		this.list=list;
		inflater = LayoutInflater.from(context);
		this.mHandler=mHandler;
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
	public void setList(List<SpecialistMainModulBean> list) {
		// Swaps the backing list without notifying observers, so rows already on screen keep their
		// content until the list redraws.
		this.list = list;
	}

	@Override
	public View getView(final int position, View other, ViewGroup arg2) {
			View view = inflater.inflate(R.layout.specialist_main_item, null);
			TextView tvText=(TextView)view.findViewById(R.id.tv_specialist_mian_text);
			ImageView ivPic=(ImageView)view.findViewById(R.id.iv_specialist_main_pic);
			LinearLayout ll=(LinearLayout)view.findViewById(R.id.ll_specialist_main);
			getBitmapUtils().display(ivPic, list.get(position).getPic());
			tvText.setText(list.get(position).getTitle());
			// The listener reads list at click time through the final position, so after setList
			// it takes the entry from the new list.
			ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,SpecialistMainWebviewActivity.class);
					// The activity receives the entry's id and title as the id and title extras.
					intent.putExtra("id", list.get(position).getInfoId());
					intent.putExtra("title", list.get(position).getTitle());
					context.startActivity(intent);
				}
			});

		return view;
	}
	/**
	 * Returns a new instance on each call, without the loading or failure images that the other
	 * adapters configure.
	 */
	private BitmapUtils getBitmapUtils(){
        return new BitmapUtils(context);
    }
	

}
