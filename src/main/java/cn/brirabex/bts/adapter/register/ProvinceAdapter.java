/*
 * Binds Province items to the platform's one-line list item, whose whole row is a TextView; each
 * bind sets the province name, the app text color and an 18 sp size.
 */
package cn.brirabex.bts.adapter.register;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.bean.Province;

import java.util.List;

public class ProvinceAdapter extends CommonAdapter<Province> {

	public ProvinceAdapter(Context context, List<Province> mList) {
		super(context, mList, android.R.layout.simple_list_item_1);
	}

	@Override
	public void setViewData(CommonViewHolder holder, Province item, int position) {
		// The row root itself is the TextView, so casting the convert view works only with this
		// layout.
		TextView convertView = (TextView) holder.getConvertView();
		convertView.setText(item.getName());
		convertView.setTextColor(mContext.getResources().getColor(R.color.text_color));
		convertView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	}

}
