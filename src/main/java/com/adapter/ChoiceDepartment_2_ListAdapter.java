/*
 * Binds each Department_2 to a row through CommonAdapter, reusing the level-one row layout. The
 * title is always set, and the star appears only when the shared
 * ChoiceDepartmentActivity.CHOICE_STATE is the my-like mode and the item is a favourite.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.bean.Department_2;

import com.ui.ChoiceDepartmentActivity;

import java.util.List;

/**
 * Adapter for second-level departments: each title, and in the liked mode a star on the favourites.
 */
public class ChoiceDepartment_2_ListAdapter extends CommonAdapter<Department_2> {

	public ChoiceDepartment_2_ListAdapter(List<Department_2> data, Context context) {
		// CommonAdapter takes the context first, so the two arguments are passed in the reverse of
		// this constructor's order.
		super(context, data, R.layout.choice_department_list_level1_item);
	}

	@Override
	public void setViewData(CommonViewHolder holder, Department_2 department2, int position) {
		((TextView) holder.getView(R.id.choice_department_level1_title)).setText(department2.getTitle());
		// Boolean.TRUE.equals treats a null isFavorite as not liked without unboxing it.
		boolean liked = ChoiceDepartmentActivity.CHOICE_STATE == ChoiceDepartmentActivity.CHOICE_DEPARTMENT_MY_LIKE_STATE
				&& Boolean.TRUE.equals(department2.getIsFavorite());
		// INVISIBLE rather than GONE keeps the star's space, so titles line up whether or not it
		// is shown.
		holder.getView(R.id.choice_department_level1_star).setVisibility(liked ? View.VISIBLE : View.INVISIBLE);
	}
}
