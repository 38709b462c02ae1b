/*
 * Lists DrugCompany entries as rows with a round logo and a name, and opens
 * PersonalTabExchangePageActivity for the company whose logo is tapped. The adapter reads from a
 * list reference that setList can swap, and each getView call inflates a new row and builds a new
 * BitmapUtils to load the logo.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.DrugCompany;
import cn.brirabex.bts.ui.tools.RoundImageView;
import com.ui.PersonalTabExchangeActivity;
import com.ui.PersonalTabExchangePageActivity;

import java.io.Serializable;
import java.util.List;

public class ExchangeAdapter extends BaseAdapter {
	private Context context;
	private List<DrugCompany> list;
	private LayoutInflater inflater;
	private PersonalTabExchangeActivity exchangeContext;
	public ExchangeAdapter(Context context, List<DrugCompany> exchangeList) {
		this.context = context;
		this.list = exchangeList;
		this.inflater = LayoutInflater.from(context);
		// The context must be a PersonalTabExchangeActivity or this cast throws
		// ClassCastException.
		exchangeContext=(PersonalTabExchangeActivity)context;
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Only swaps the reference; rows redraw after the caller calls notifyDataSetChanged.
	 */
	public void setList(List<DrugCompany> list){
		this.list = list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not used, so every call inflates a fresh row.
		View view= inflater.inflate(R.layout.personal_tab_exchange_item,null);
		final RoundImageView ivExchange=(RoundImageView)view.findViewById(R.id.iv_personal_tab_exchange_item);
		getBitmapUtils().display(ivExchange, list.get(position).getImage_url());
		//公司名称
		TextView tvVideoTabVideoName=(TextView)view.findViewById(R.id.tv_video_tab_video_name);
		tvVideoTabVideoName.setText(list.get(position).getTitle());
		ivExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(exchangeContext,PersonalTabExchangePageActivity.class);
				Bundle bundle=new Bundle();
				// The cast needs DrugCompany to implement Serializable, otherwise the click throws
				// ClassCastException; the company is stored under the drugCompany key.
				bundle.putSerializable("drugCompany",(Serializable) list.get(position));
				intent.putExtras(bundle);
				exchangeContext.startActivity(intent);
			}
		});
		return view;
	}
	private BitmapUtils getBitmapUtils(){
		return new BitmapUtils(context);
	}
}
