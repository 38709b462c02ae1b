/*
 * Shows coin records as three-column rows and is built to be extended. The protected constructor
 * takes another row layout, and a subclass overrides bind to change how a record's first, second
 * and third values are shown. getView inflates a row and caches its three TextViews in a
 * ViewHolder kept as the row tag. It then calls bind for the record at that position.
 */
package cn.brirabex.bts.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.PersonalTabMoneyBean;

import java.util.List;

/**
 * 代币记录、佣币记录的列表：方式、币值、时间三列，与表头 tv_first/tv_second/tv_three 对齐
 */
public class PersonalTabMoneyAdapter extends BaseAdapter {

	private Context context;
	private List<PersonalTabMoneyBean> list;
	private int itemLayout;

	public PersonalTabMoneyAdapter(Context context, List<PersonalTabMoneyBean> list) {
		this(context, list, R.layout.personal_tab_money_item);
	}

	/**
	 * itemLayout: a row with the three columns tv_first_item, tv_second_item, tv_three_item
	 */
	protected PersonalTabMoneyAdapter(Context context, List<PersonalTabMoneyBean> list, int itemLayout) {
		this.context = context;
		this.list = list;
		this.itemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		// A null list throws here; an empty list shows no rows.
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
		ViewHolder holder;
		if (convertView == null) {
			// Any layout passed in must contain all three ids, or the matching holder fields are
			// null and bind throws.
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
			holder = new ViewHolder();
			holder.tvFirst = (TextView) convertView.findViewById(R.id.tv_first_item);
			holder.tvSecond = (TextView) convertView.findViewById(R.id.tv_second_item);
			holder.tvThree = (TextView) convertView.findViewById(R.id.tv_three_item);
			// The tag lets a recycled row skip the three findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only this step differs in subclasses; inflation and holder caching stay here.
		bind(holder, list.get(position));
		return convertView;
	}

	protected void bind(ViewHolder holder, PersonalTabMoneyBean bean) {
		holder.tvFirst.setText(bean.getFirst());// 方式
		holder.tvSecond.setText(bean.getSecond());// 币值
		holder.tvThree.setText(bean.getThree());// 时间
	}

	/**
	 * Package-private and static, so a subclass in this package can take it as the parameter of
	 * its bind override.
	 */
	static class ViewHolder {
		TextView tvFirst;
		TextView tvSecond;
		TextView tvThree;
	}
}
