package cn.brirabex.bts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.TSMoney;

import java.util.List;

/**
 * 天使币收支记录：一行为获得方式、数量、时间
 */
public class ShowMoneyAdapter extends BaseAdapter {
	private List<TSMoney> list;
	private LayoutInflater inflater;

	public ShowMoneyAdapter(List<TSMoney> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.show_money_item, parent, false);
		}
		TSMoney money = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_show_money_getway)).setText(money.getGetway());
		((TextView) convertView.findViewById(R.id.tv_show_money_getcount)).setText(money.getGetcount());
		((TextView) convertView.findViewById(R.id.tv_show_money_gettime)).setText(money.getGettime());
		return convertView;
	}
}
