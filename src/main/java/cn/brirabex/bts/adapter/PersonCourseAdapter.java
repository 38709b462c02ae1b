/*
 * Binds each VideoBean to a row with a title, a doctor-and-hospital line, a date and a cover
 * image, plus fee controls. One mode covers all rows, chosen from the first item's vip value:
 * anything but "-100" shows the fee switch and price picker, while "-100" hides them and shows the
 * doctor line. Flipping the switch or picking a price updates the row at once and calls
 * videoSetPrice. videoSetPrice shows a spinner, sends a GET on a new thread and reports the
 * outcome to handler. It reads sp, which getView loads, so a row must be bound before any request
 * is sent.
 */
package cn.brirabex.bts.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.util.LoadImageAsyncTask.LoadImageAsyncTaskCallback;
import cn.brirabex.bts.utils.tools.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Lists the user's videos, each with a fee switch and a price picker. Price changes are reported
 * to handler as message 6112 on HTTP 200 and 6113 on any other status or when the request fails.
 */
public class PersonCourseAdapter extends BaseAdapter {
	private ArrayList<VideoBean> list;
	private Context context;
	private LayoutInflater inflater;
	private Handler handler; 
	ProgressDialog dialog;
	/**
	 * Loaded on every getView call and read later by the request thread for the "uid" value.
	 */
	private SharedPreferences sp;
	protected static final int SUCCESS = 0;
	protected static final int ERROR = 1;
	
	public PersonCourseAdapter(ArrayList<VideoBean> list,Context context,Handler handler) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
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
		// No holder is kept, so every bind looks up all child views again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.personcourse_item, null);
		}
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		
		final ImageView image = (ImageView) convertView.findViewById(R.id.iv_speciallist_item_image);
		ImageView ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_speciallist_item_title);
		TextView tvDoctorAndHospital = (TextView) convertView.findViewById(R.id.tv_speciallist_item_doctor);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_speciallist_item_time);
		tvTime.setText(Utils.getDate(list.get(position).getTime()));
		
		tvTitle.setText(list.get(position).getTitle());
		tvDoctorAndHospital.setText(list.get(position).getDoctorname()+"  "+list.get(position).getHospital());
		
		final ImageView ivSwitch = (ImageView) convertView.findViewById(R.id.iv_switch);
		LinearLayout llIvSwitch = (LinearLayout) convertView.findViewById(R.id.ll_iv_switch);
		final TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		final TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
		final LinearLayout llTvMoney = (LinearLayout) convertView.findViewById(R.id.ll_tv_money);
		LinearLayout llSetMoney = (LinearLayout) convertView.findViewById(R.id.ll_set_money);
		
		
		
		
		// The test reads item 0, not the current row, so every row follows the first item's mode.
		// An empty list never gets here, because getCount then returns 0.
		if (!"-100".equals(list.get(0).getVip())) {
			//隐藏医生名字和时间信息
			tvDoctorAndHospital.setVisibility(ViewGroup.GONE);
			tvTime.setVisibility(ViewGroup.GONE);
			
			if ("1".equals(list.get(position).getVip())) {
				ivVip.setVisibility(ViewGroup.VISIBLE);
			} else {
				ivVip.setVisibility(ViewGroup.GONE);
			}
			// Only "0" (off) and "1" (on) are handled; any other fee leaves the switch tag and
			// visibilities as a recycled view last had them.
			if (list.get(position).getFee().equals("0")) {
				tvPrice.setVisibility(ViewGroup.GONE);
				tvMoney.setVisibility(ViewGroup.GONE);	
				//设置开关
				llTvMoney.setVisibility(ViewGroup.GONE);
				// The "on" or "off" tag is the switch state that the click listener reads.
				ivSwitch.setTag("off");
				ivSwitch.setBackgroundResource(R.drawable.switch_off);
				
			} else if (list.get(position).getFee().equals("1")) {
				tvPrice.setVisibility(ViewGroup.VISIBLE);
				tvMoney.setVisibility(ViewGroup.VISIBLE);	
				//设置开关
				llTvMoney.setVisibility(ViewGroup.VISIBLE);
				ivSwitch.setTag("on");
				ivSwitch.setBackgroundResource(R.drawable.switch_on);

				tvMoney.setText(list.get(position).getFee_coin()+"天使币");
			}
		}else{
			tvDoctorAndHospital.setVisibility(ViewGroup.VISIBLE);
			llSetMoney.setVisibility(ViewGroup.GONE);
			// INVISIBLE hides the time but keeps its space, unlike GONE.
			tvTime.setVisibility(ViewGroup.INVISIBLE);
			
			
		}
		// 加载返回的视频类表的图片
		final String imageUrl = context.getResources().getString(R.string.httphead_pic)+ list.get(position).getImageurl();
		// Nothing is cached, so each bind downloads the cover again. The tag check in afterLoad
		// stops a late result from landing on a row that now shows another URL.
		image.setTag(imageUrl);
		new LoadImageAsyncTask(context,new LoadImageAsyncTaskCallback() {
					@Override
					public void beforeLoad() {

					}

					@Override
					public void afterLoad(Bitmap bitmap) {
						if (bitmap != null && imageUrl.equals(image.getTag())) {
							image.setImageBitmap(bitmap);
						}
					}
		}).execute(imageUrl);
		
		// Turning off sends fee_type "1" with price "0". Turning on always sends fee_type "2" with
		// 100 and shows "100天使币", whatever price the item had before.
		llIvSwitch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (ivSwitch.getTag().equals("on")) {
					ivSwitch.setBackgroundResource(R.drawable.switch_off);
					ivSwitch.setTag("off");
					tvMoney.setVisibility(ViewGroup.GONE);
					llTvMoney.setVisibility(ViewGroup.GONE);
					tvPrice.setVisibility(ViewGroup.GONE);
					videoSetPrice("1", position, "0");
				} else {
					ivSwitch.setBackgroundResource(R.drawable.switch_on);
					ivSwitch.setTag("on");
					tvMoney.setVisibility(ViewGroup.VISIBLE);
					llTvMoney.setVisibility(ViewGroup.VISIBLE);
					tvPrice.setVisibility(ViewGroup.VISIBLE);
					//此参数固定为100
					tvMoney.setText("100天使币");
					videoSetPrice("2", position, "100");
				}
			}
		});
		// The price picker is wired only in fee mode, the same test as above.
		if (!"-100".equals(list.get(0).getVip())) {
			//获取当前的收费价格填到对话框中
			int selected = 0;
			// Maps the current price to its index in the dialog's list; for example "500" gives 3.
			// A price not in the list, such as "150", leaves 0, so 100 is preselected. A value
			// that is not an integer makes parseInt throw.
			switch (Integer.parseInt(list.get(position).getFee_coin())) {
			case 100:
				selected = 0;
				break;
			case 200:
				selected = 1;
				break;
			case 300:
				selected = 2;
				break;
			case 500:
				selected = 3;
				break;
			case 1000:
				selected = 4;
				break;
			case 5000:
				selected = 5;
				break;
			default:
				break;
			}
			// Fixed at bind time, so a price just picked is not preselected next time until the
			// row is bound again; nothing here updates the item's fee_coin.
			final int checkedItem = selected;
			llTvMoney.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context)
					.setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(new String[] {"100天使币","200天使币","300天使币","500天使币","1000天使币","5000天使币"}, checkedItem, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// which is the index into the string array above, and each choice
							// sends fee_type "2" with the matching amount.
							switch (which) {
							case 0:
								tvMoney.setText("100天使币");
								videoSetPrice("2", position, "100");
								break;
							case 1:
								tvMoney.setText("200天使币");
								videoSetPrice("2", position, "200");
								break;
							case 2:
								tvMoney.setText("300天使币");
								videoSetPrice("2", position, "300");
								break;
							case 3:
								tvMoney.setText("500天使币");
								videoSetPrice("2", position, "500");
								break;
							case 4:
								tvMoney.setText("1000天使币");
								videoSetPrice("2", position, "1000");
								break;
							case 5:
								tvMoney.setText("5000天使币");
								videoSetPrice("2", position, "5000");
								break;
							default:
								break;
							}
							// The dialog closes after any tap on a choice, including one outside
							// the handled range.
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null)
					.show();
				}
			});
		}
		
		
		return convertView;
	}

	
	/**
	 * 
	 * @param fee_type:内容类型   1：取消 2：收费
	 * @param position
	 * @param price：收费价格  取消收费传0
	 */
	private void videoSetPrice(final String fee_type, final int position,final String price) {
		// The spinner is created and shown on the calling thread before the worker starts; each
		// path of the worker dismisses it.
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();

		new Thread() {
			public void run() {
				// uid falls back to an empty string when no value is stored; res_id is read from
				// the list at the moment the thread runs.
				String path = context.getResources().getString(R.string.VideoSetPrice)+"?uid="+sp.getString("uid", "")+"&res_id="+list.get(position).getId()+"&fee_type="+fee_type+"&fee="+price;
				HttpGet httpRequest = new HttpGet(path);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					HttpResponse httpResponse = httpClient
							.execute(httpRequest);
					dialog.dismiss();

					// Only status 200 counts as success. The body is read fully but its content is
					// ignored.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						
						EntityUtils.toString(httpResponse.getEntity());

						handler.sendEmptyMessage(6112);

					} else {

						handler.sendEmptyMessage(6113);

					}
				} catch (ClientProtocolException e) {
					// Both exception types report failure the same way as a non-200 status.
					e.printStackTrace();
					dialog.dismiss();
					handler.sendEmptyMessage(6113);

				} catch (IOException e) {
					e.printStackTrace();
					dialog.dismiss();
					handler.sendEmptyMessage(6113);
				} finally {
					// The one-off client's connections are shut down on every path, success or
					// failure.
					httpClient.getConnectionManager().shutdown();

				}

			};
		}.start();
	}
	
	/**
	 * Replaces the list and redraws; the new list's first item then decides the mode for all rows.
	 */
	public void setList(ArrayList<VideoBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends without calling notifyDataSetChanged, so the list shows the new items only after the
	 * caller triggers a refresh.
	 */
	public void addItem(List<VideoBean> items) {
		list.addAll(items);
	}

}
