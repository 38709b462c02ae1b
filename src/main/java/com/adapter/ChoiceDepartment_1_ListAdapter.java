/*
 * Adapts a list of Department_1 entries to ListView rows, reusing inflated rows through a
 * ViewHolder stored as the view's tag. Each row shows the entry's title. When the static
 * ChoiceDepartmentActivity.CHOICE_STATE is nonzero, entries with a chosen count above zero also
 * show a star and a "已选择N个" count. The flag is read on every bind, so rows show a change to it
 * only once they are bound again.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import cn.brirabex.bts.bean.Department_1;
import com.ui.ChoiceDepartmentActivity;

import java.util.List;

public class ChoiceDepartment_1_ListAdapter extends BaseAdapter {
	private Context context;
	private List<Department_1> department_1List;
	private ListView listView;

	public ChoiceDepartment_1_ListAdapter(Context context,
			List<Department_1> data, ListView listView) {
		this.context = context;
		this.department_1List = data;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// The list given to the constructor sets the row count and is read without a null check,
		// so it has to be non-null.
		return department_1List.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as tag, so the view lookups run only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choice_department_list_level1_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Department_1 deparment1 = department_1List.get(position);
		setData(viewHolder, deparment1);
		return convertView;
	}

	public void setData(final ViewHolder viewHolder, final Department_1 deparment1) {
		viewHolder.title.setText(deparment1.getTitle());
		// Every branch sets both the star visibility and the count text, so a recycled row keeps
		// nothing from its previous entry; e.g. with CHOICE_STATE 1 and a chosen count of 2 the
		// row shows the star and "已选择2个", with count 0 both are cleared.
		if (ChoiceDepartmentActivity.CHOICE_STATE == 0) {
			viewHolder.img.setVisibility(View.INVISIBLE);
			viewHolder.num.setText("");
		} else {
			if (deparment1.getIsChoicedNum() > 0) {
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.num.setText("已选择" + deparment1.getIsChoicedNum() + "个");
			} else {
				viewHolder.img.setVisibility(View.INVISIBLE);
				viewHolder.num.setText("");
			}
		}
	}

	public class ViewHolder {
		public TextView title;
		public ImageView img;
		public TextView num;

		public ViewHolder(View view) {
			title = (TextView) view
					.findViewById(R.id.choice_department_level1_title);
			img = (ImageView) view
					.findViewById(R.id.choice_department_level1_star);
			num = (TextView) view
					.findViewById(R.id.choice_department_level1_choice_num);
		}
	}
}
