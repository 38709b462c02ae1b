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
 * 今日任务的列表：任务名称、奖励的币、是否完成
 */
public class PersonalTabMoneyJRRWAdapter extends BaseAdapter {

	private Context context;
	private List<PersonalTabMoneyBean> list;

	public PersonalTabMoneyJRRWAdapter(Context context, List<PersonalTabMoneyBean> list) {
		this.context = context;
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.personal_tab_money_jrrw_item, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_first_item);
			holder.tvCoin = (TextView) convertView.findViewById(R.id.tv_second_item);
			holder.tvComplete = (TextView) convertView.findViewById(R.id.tv_three_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonalTabMoneyBean bean = list.get(position);
		holder.tvName.setText(bean.getFirst());// task_name
		holder.tvCoin.setText("+" + bean.getSecond());// task_coin
		// complete: "1" 已完成, "0" 未完成; any other text is shown as it is
		String complete = bean.getThree();
		if ("1".equals(complete)) {
			holder.tvComplete.setText("已完成");
		} else if ("0".equals(complete)) {
			holder.tvComplete.setText("未完成");
		} else {
			holder.tvComplete.setText(complete);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvCoin;
		TextView tvComplete;
	}
}
