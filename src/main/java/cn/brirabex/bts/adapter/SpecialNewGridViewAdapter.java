/*
 * Shows expert names in a grid of plain TextViews built in code, with no layout file. A null list
 * counts as an empty grid.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirabex.bts.bean.ExpertBean;

import java.util.List;

/**
 * 专题里的特邀专家：每格一个专家的名字
 */
public class SpecialNewGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ExpertBean> list;

	public SpecialNewGridViewAdapter(Context context, List<ExpertBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells; getItem and getView still read the list without a null
		// check.
		return list == null ? 0 : list.size();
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
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(4, 8, 4, 8);
			// A single line keeps every cell one line tall, so a long name is cut instead of
			// wrapping.
			tv.setSingleLine();
		}
		tv.setText(list.get(position).getName());
		return tv;
	}
}
