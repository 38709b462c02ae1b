/*
 * Binds each LessonBean into a lesson_item_news row through CommonAdapter's setViewData callback.
 * Each row shows the title, the tags, the interest count and a thumb icon. Tapping the thumb area
 * toggles interest in place: it sends an add or cancel request through NetworkUtils, then flips
 * the item's flag and count and redraws them at once, without waiting for a reply. Users who are
 * not logged in are sent to LoginActivity instead. Tapping the whole row opens a detail screen
 * chosen by the item's category.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.bean.LessonBean;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.ui.lesson.LessonInfoActivity;
import cn.brirabex.bts.ui.lesson.LessonInfoNewsActivity;

import java.util.List;

public class LessonNewsAdapter extends CommonAdapter<LessonBean> {

	public LessonNewsAdapter(Context context, List<LessonBean> mList) {
		super(context, mList, R.layout.lesson_item_news);
	}

	/**
	 * Receives the replies of the interest requests below; every message goes to the default
	 * branch, which hands it to Handler's own handling.
	 */
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	@Override
	public void setViewData(CommonViewHolder holder, final LessonBean item, int position) {
		TextView title = (TextView) holder.getView(R.id.tv_title);
		title.setText(item.getTitle());

		// Tags are joined with two trailing spaces each, e.g. ["a","b"] gives "a  b  "; a null tag
		// list leaves the text empty.
		String keyWords = "";
		if(item.getTagList() != null){
			for (String s : item.getTagList()) {
				keyWords += s + "  ";
			}
		}
		((TextView)holder.getView(R.id.tv_key_words)).setText(keyWords);
		final TextView tv_interested_num = (TextView)holder.getView(R.id.tv_interested_num);
		tv_interested_num.setText(item.getInterestedNum());

		final ImageView ivIsInterested = (ImageView)holder.getView(R.id.is_interested);
		LinearLayout llIsInterested = (LinearLayout) holder.getView(R.id.ll_is_intersted);
		// Only the exact string "1" counts as interested; null or any other value shows the "no"
		// thumb.
		if(item.getIsInterest() != null && item.getIsInterest().equals("1")){
			ivIsInterested.setImageResource(R.drawable.thumb_yes);
		}else{
			ivIsInterested.setImageResource(R.drawable.thumb_no);
		}

		llIsInterested.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a path-style parameter, e.g. lesson 12, uid 7, currently interested gives
				// "/lesson_id/12/uid/7/act/cancel".
				String parameter = "/lesson_id/" + item.getLesson_id();
				// A null userBean on the application object is treated as not logged in.
				UserBean userBean = ((BaseApplication)mContext.getApplicationContext()).userBean;
				if(userBean!=null){
					parameter += "/uid/" + userBean.getUid();
					if(item.getIsInterest() != null && item.getIsInterest().equals("1")){

						parameter += "/act/cancel";
						NetworkUtils.getNetWorkUtils(mContext).lessonInterestedCancel(mHandler, parameter);

						item.setIsInterest("0");
						ivIsInterested.setImageResource(R.drawable.thumb_no);
						// The count is stored as a string, so it is parsed, changed and written
						// back; cancelling at "0" keeps "0" rather than going negative.
						int num = Integer.parseInt(item.getInterestedNum());
						if(num > 0){
							num -- ;
						}else{
							num = 0;
						}
						item.setInterestedNum(String.valueOf(num));
						tv_interested_num.setText(item.getInterestedNum());
					}else{
						parameter += "/act/add";
						NetworkUtils.getNetWorkUtils(mContext).lessonInterestedAdd(mHandler, parameter);
						item.setIsInterest("1");
						ivIsInterested.setImageResource(R.drawable.thumb_yes);
						int num = Integer.parseInt(item.getInterestedNum());
						num++;

						item.setInterestedNum(String.valueOf(num));
						tv_interested_num.setText(item.getInterestedNum());
					}
				}else{
					mContext.startActivity(new Intent(mContext,LoginActivity.class));
				}
			}
		});

		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Categories 0 and 1 open the news-style detail screen and 2 opens the regular
				// lesson screen; the same extras are sent in every case.
				switch (Integer.parseInt(item.getCategory())) {
				case 0:
				case 1:
					intent.setClass(mContext, LessonInfoNewsActivity.class);
					break;
				case 2:
					intent.setClass(mContext, LessonInfoActivity.class);
					break;
				default:
					break;
				}
				intent.putExtra("lesson_id", item.getLesson_id());
				intent.putExtra("lesson_price", item.getAmount());
				intent.putExtra("is_free", item.getIs_free());
				intent.putExtra("specialistId", item.getSpeaker_id());
				mContext.startActivity(intent);
			}
		});
	}
}
