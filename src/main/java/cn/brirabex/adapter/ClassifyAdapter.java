/*
 * Shows five fixed department category titles as centered text cells; a clicked cell's position is
 * its index into TITLES, so reordering the array changes what each position means to the code that
 * handles the click.
 */
package cn.brirabex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 科室分类的格子，顺序即点击时的位置：内科、外科、传染病科、医学影像科、其他科室
 */
public class ClassifyAdapter extends BaseAdapter {
	private static final String[] TITLES = { "内科", "外科", "传染病科", "医学影像科", "其他科室" };
	private Context context;

	public ClassifyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			// A recycled cell keeps its gravity and padding, so only a new cell is styled here;
			// the text below is set again on every call.
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(8, 32, 8, 32);
		}
		tv.setText(TITLES[position]);
		return tv;
	}
}
