package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.Department_2;

import com.ui.ChoiceDepartmentActivity;

import java.util.List;

/**
 * Adapter for second-level departments: each title, and in the liked mode a star on the favourites.
 */
public class ChoiceDepartment_2_ListAdapter extends BaseAdapter {
	private List<Department_2> department_2List;
	private Context context;

	public ChoiceDepartment_2_ListAdapter(List<Department_2> data, Context context) {
		this.department_2List = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return department_2List.size();
	}

	@Override
	public Object getItem(int position) {
		return department_2List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choice_department_list_level1_item, null);
		}
		Department_2 department2 = department_2List.get(position);
		((TextView) convertView.findViewById(R.id.choice_department_level1_title)).setText(department2.getTitle());
		ImageView star = (ImageView) convertView.findViewById(R.id.choice_department_level1_star);
		boolean liked = ChoiceDepartmentActivity.CHOICE_STATE == ChoiceDepartmentActivity.CHOICE_DEPARTMENT_MY_LIKE_STATE
				&& Boolean.TRUE.equals(department2.getIsFavorite());
		star.setVisibility(liked ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
