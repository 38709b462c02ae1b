/*
 * Reuses the coin list's row handling with the task row layout and changes only how a record is
 * shown. The reward gets a plus sign and the status code becomes a word.
 */
package cn.brirabex.bts.adapter.personal;

import android.content.Context;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.PersonalTabMoneyBean;

import java.util.List;

/**
 * 今日任务的列表：任务名称、奖励的币、是否完成
 */
public class PersonalTabMoneyJRRWAdapter extends PersonalTabMoneyAdapter {

	public PersonalTabMoneyJRRWAdapter(Context context, List<PersonalTabMoneyBean> list) {
		super(context, list, R.layout.personal_tab_money_jrrw_item);
	}

	@Override
	protected void bind(ViewHolder holder, PersonalTabMoneyBean bean) {
		holder.tvFirst.setText(bean.getFirst());// task_name
		// e.g. a second value of "5" is shown as "+5".
		holder.tvSecond.setText("+" + bean.getSecond());// task_coin
		// complete: "1" 已完成, "0" 未完成; any other text is shown as it is
		String complete = bean.getThree();
		if ("1".equals(complete)) {
			holder.tvThree.setText("已完成");
		} else if ("0".equals(complete)) {
			holder.tvThree.setText("未完成");
		} else {
			holder.tvThree.setText(complete);
		}
	}
}
