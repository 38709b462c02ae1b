/*
 * Shows a list of a specialist's videos, each row with title, description, thumbnail, view and
 * comment counts and an editable coin fee, and sends a fee change to the server when the row's
 * confirm button is pressed. Rows are recycled through a holder kept in the view tag, and each
 * bind rewires the button so it acts on the row's current position. Server replies come back as
 * Handler messages whose code picks a toast. The in-memory list the adapter reads is updated with
 * the new fee as soon as the request is sent.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.SpecialistVideoSetting;
import cn.brirabex.bts.network.NetworkUtils;

import java.util.List;

public class SpecialistVideoSettingAdapter extends BaseAdapter {

	private List<SpecialistVideoSetting> list;
	private BitmapUtils bitmapUtils;
	private Context context;
	/**
	 * Receives results posted by the network call in the click handler: code 0 shows a
	 * network-timeout toast, 3 a failure toast and 4 a success toast, while any other code only
	 * reaches the base handler. Built without a Looper argument, it runs on the looper of the
	 * thread that creates the adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Toast.makeText(context, "网络超时，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case 3:
				Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show();
				break;
			case 4: {
				Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
			}
				break;
			}
			super.handleMessage(msg);
		}

	};

	public SpecialistVideoSettingAdapter(Context context,
			List<SpecialistVideoSetting> list) {
		super();
		this.context = context;
		this.list = list;
		// Thumbnail loader shared by all rows, with the same placeholder image shown while loading
		// and when loading fails.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.test006);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test006);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tvVideoTitle;
		TextView tvVideoDscp;
		ImageView ivVideoImg;
		TextView tvViewNum;
		TextView tvVideoCommentsNum;
		LinearLayout llVideoNewCommentsNum;
		LinearLayout llSpecialistVideoChoicePrice;
		final EditText etSpecialistVideoChoicePrice;
		Button btn_video_setting_ok;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.specialist_video_choice_item, parent, false);
		}
		// Only a freshly inflated view lacks a tag, so the view lookups run once per view and
		// later binds take the cached references from the holder.
		if (convertView.getTag() == null) {
			tvVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
			tvVideoDscp = (TextView) convertView
					.findViewById(R.id.video_choice_video_dscp);
			ivVideoImg = (ImageView) convertView.findViewById(R.id.video_choice_img);
			tvViewNum = (TextView) convertView.findViewById(R.id.tv_viewnum);
			tvVideoCommentsNum = (TextView) convertView
					.findViewById(R.id.tv_video_comments_num);
			llVideoNewCommentsNum = (LinearLayout) convertView
					.findViewById(R.id.layout_new_comments_num);
			llSpecialistVideoChoicePrice = (LinearLayout) convertView
					.findViewById(R.id.ll_specialist_video_choice_price);
			etSpecialistVideoChoicePrice = (EditText) convertView
					.findViewById(R.id.et_specialist_video_choice_price);
			btn_video_setting_ok = (Button) convertView.findViewById(R.id.btn_video_setting_ok);
			convertView.setTag(new ViewHolder(
					tvVideoTitle,
					tvVideoDscp,
					ivVideoImg,
					tvViewNum,
					tvVideoCommentsNum,
					llVideoNewCommentsNum,
					llSpecialistVideoChoicePrice,
					etSpecialistVideoChoicePrice,
					btn_video_setting_ok));
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			tvVideoTitle = viewHolder.getTvVideoTitle();
			tvVideoDscp = viewHolder.getTvVideoDscp();
			ivVideoImg = viewHolder.getIvVideoImg();
			tvViewNum = viewHolder.getTvViewNum();
			tvVideoCommentsNum = viewHolder.getTvVideoCommentsNum();
			llVideoNewCommentsNum = viewHolder.getLlVideoNewCommentsNum();
			llSpecialistVideoChoicePrice = viewHolder
					.getLlSpecialistVideoChoicePrice();
			etSpecialistVideoChoicePrice = viewHolder
					.getEtSpecialistVideoChoicePrice();
			btn_video_setting_ok = viewHolder.getBtn_video_setting_ok();
		}
		tvVideoTitle.setText(list.get(position).getTitle());
		tvVideoDscp.setText(list.get(position).getDesp());
		// The stored picture value is a path relative to the API host, so it is prefixed before
		// loading.
		bitmapUtils.display(ivVideoImg, "http://api.example/" + list.get(position).getPic());
		tvViewNum.setText(list.get(position).getViewNum());
		tvVideoCommentsNum.setText(list.get(position).getVideoCommentNum());
		// Visibility is set on every bind so a recycled row always shows the price editor and
		// never the new-comment area.
		llVideoNewCommentsNum.setVisibility(View.GONE);
		llSpecialistVideoChoicePrice.setVisibility(View.VISIBLE);
		// The field is refilled from the model, so an edit that was not confirmed is lost when the
		// row is rebound.
		etSpecialistVideoChoicePrice.setText(list.get(position).getFeeCoin());
		
		// A new listener replaces the previous one on each bind and captures the final position
		// and field, so a recycled button always updates the item the row currently shows.
		btn_video_setting_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a path-style parameter, e.g. video id 12 and typed fee 30 give
				// "/video_id/12/fee_coin/30"; the typed text is sent as entered.
				String parameter = "/video_id/" + list.get(position) .getVideoId()  
				 + "/fee_coin/" + etSpecialistVideoChoicePrice.getText().toString();
				NetworkUtils.networkUtils.speakerDoSetting(mHandler, parameter);
				// Stores the typed fee in the model right after the request is issued, so later
				// rebinding shows it whatever the server replies.
				list.get(position).setFeeCoin(etSpecialistVideoChoicePrice.getText().toString());
			}
		});
		return convertView;
	}

	/**
	 * Lombok generates the getters that the recycling branch of getView reads.
	 */
	@lombok.Data
	private class ViewHolder {
		private TextView tvVideoTitle;
		private TextView tvVideoDscp;
		private ImageView ivVideoImg;
		private TextView tvViewNum;
		private TextView tvVideoCommentsNum;
		private LinearLayout llVideoNewCommentsNum;
		private LinearLayout llSpecialistVideoChoicePrice;
		private EditText etSpecialistVideoChoicePrice;
		private Button btn_video_setting_ok;
		public ViewHolder(TextView tvVideoTitle, TextView tvVideoDscp,
				ImageView ivVideoImg, TextView tvViewNum,
				TextView tvVideoCommentsNum, LinearLayout llVideoNewCommentsNum,
				LinearLayout llSpecialistVideoChoicePrice,
				EditText etSpecialistVideoChoicePrice, Button btn_video_setting_ok) {
			super();
			this.tvVideoTitle = tvVideoTitle;
			this.tvVideoDscp = tvVideoDscp;
			this.ivVideoImg = ivVideoImg;
			this.tvViewNum = tvViewNum;
			this.tvVideoCommentsNum = tvVideoCommentsNum;
			this.llVideoNewCommentsNum = llVideoNewCommentsNum;
			this.llSpecialistVideoChoicePrice = llSpecialistVideoChoicePrice;
			this.etSpecialistVideoChoicePrice = etSpecialistVideoChoicePrice;
			this.btn_video_setting_ok = btn_video_setting_ok;
		}
		
		
	}

}
