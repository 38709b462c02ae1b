/*
 * Binds each coin record to the three text fields of show_money_item. The row layout goes to
 * CommonAdapter, and setViewData fills one row from one record.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.bean.TSMoney;

import java.util.List;

/**
 * 天使币收支记录：一行为获得方式、数量、时间
 */
public class ShowMoneyAdapter extends CommonAdapter<TSMoney> {

	public ShowMoneyAdapter(List<TSMoney> list, Context context) {
		// The constructor takes the list first but passes context first to the superclass.
		super(context, list, R.layout.show_money_item);
	}

	@Override
	public void setViewData(CommonViewHolder holder, TSMoney money, int position) {
		((TextView) holder.getView(R.id.tv_show_money_getway)).setText(money.getGetway());
		((TextView) holder.getView(R.id.tv_show_money_getcount)).setText(money.getGetcount());
		((TextView) holder.getView(R.id.tv_show_money_gettime)).setText(money.getGettime());
	}
}
