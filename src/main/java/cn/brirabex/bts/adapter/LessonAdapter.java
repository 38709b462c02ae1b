/*
 * Binds lesson beans into list rows through CommonAdapter. Each row gets the lesson's image,
 * title, start time, status, interest count, tags and a "new" badge. Tapping the thumb toggles the
 * user's interest: the adapter sends an add or cancel request and updates the bean and the row at
 * once, without waiting for the reply. Tapping the row opens a lesson detail screen chosen by
 * category. Users who are not logged in are sent to login when they tap the thumb.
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

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 学习班列表适配器
 *
 */
public class LessonAdapter extends CommonAdapter<LessonBean> {

	/**
	 * Passed as the callback target of the interest requests, but it handles no message kinds, so
	 * every reply falls through to the default handling.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	private BitmapUtils bitmapUtils;  //网络图片加载框架

	public LessonAdapter(Context context, List<LessonBean> mList) {
		super(context, mList, R.layout.lesson_item);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.test009);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
	}

	@Override
	public void setViewData(CommonViewHolder holder, final LessonBean item, int position) {
		//图片
		ImageView iv = (ImageView) holder.getView(R.id.image_view);
		bitmapUtils.display(iv, item.getImage());
		//标题
		((TextView)holder.getView(R.id.tv_title)).setText(item.getTitle());
		//开课时间
		((TextView)holder.getView(R.id.tv_date)).setText(item.getStart_time());
		//开课状态
		((TextView)holder.getView(R.id.tv_status)).setText(item.getLuboStatus());
		//开课字体颜色变化
		if(item.getLuboStatus() != null && item.getLuboStatus().equals("已开课")){
			((TextView)holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.blue_sky));
		}else{
			((TextView)holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.silver_black));
		}
		//感兴趣人数
		final TextView tv_interested_num = (TextView) holder.getView(R.id.tv_interested_num);
		tv_interested_num.setText(item.getInterestedNum());
		//关键词
		String keyWords = "";
		if(item.getTagList() != null){
			for(String tag : item.getTagList()){
				// Each tag is followed by two spaces, so ["a","b"] becomes "a  b  ", trailing
				// spaces included. A null tag list leaves the text empty.
				keyWords += tag +"  ";
			}
		}
		((TextView)holder.getView(R.id.tv_key_words)).setText(keyWords);
		//是否感兴趣
		final ImageView ivIsInterested = (ImageView) holder.getView(R.id.is_interested);
		final LinearLayout llIsInterested = (LinearLayout) holder.getView(R.id.ll_is_intersted);
		// Only "1" counts as interested. Null or any other value shows the "no" thumb.
		if(item.getIsInterest()!=null && item.getIsInterest().equals("1")){
			ivIsInterested.setImageResource(R.drawable.thumb_yes);
		}else{
			ivIsInterested.setImageResource(R.drawable.thumb_no);
		}
		//更新
		ImageView ivNew = (ImageView) holder.getView(R.id.image_view_new);
		if(item.getIsNew()!=null && item.getIsNew().equals("1")){
			ivNew.setVisibility(View.VISIBLE);
		}else{
			ivNew.setVisibility(View.GONE);
		}
		//感兴趣点击事件
		llIsInterested.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request path is built in segments, for example lesson 5, user 9 adding
				// interest gives "/lesson_id/5/uid/9/act/add".
				String parameter = "/lesson_id/"+item.getLesson_id(); //lesson_id
				UserBean userBean = ((BaseApplication)mContext.getApplicationContext()).userBean;
				if(userBean !=  null){
					parameter +="/uid/"+userBean.getUid();  //添加uid
					//感兴趣则取消，默认为没有
					if(item.getIsInterest() != null && item.getIsInterest().equals("1")){
						parameter +="/act/cancel";//act
						NetworkUtils.getNetWorkUtils(mContext).lessonInterestedCancel(mHandler, parameter);
						// The bean and the row change as soon as the request is sent, so a failed
						// request leaves the local state ahead of the server.
						item.setIsInterest("0");
						//更新图标
						ivIsInterested.setImageResource(R.drawable.thumb_no);
						//更新数量
						int interestedNum = Integer.parseInt(item.getInterestedNum());
						// The count never goes below zero: "3" becomes "2", while "0" stays "0".
						if(interestedNum > 0){
							interestedNum--;
						}else{
							interestedNum = 0;
						}
						item.setInterestedNum(String.valueOf(interestedNum));
						tv_interested_num.setText(item.getInterestedNum());
					}else{  //否则则添加感兴趣
						parameter +="/act/add";//act
						NetworkUtils.getNetWorkUtils(mContext).lessonInterestedAdd(mHandler, parameter);
						item.setIsInterest("1");
						//更新图标
						ivIsInterested.setImageResource(R.drawable.thumb_yes);
						//更新数量
						int interestedNum = Integer.parseInt(item.getInterestedNum());
						interestedNum ++;
						item.setInterestedNum(String.valueOf(interestedNum));
						tv_interested_num.setText(item.getInterestedNum());
					}
				}else{  //用户没有登陆
					// With no userBean in the application, no request is sent and nothing changes
					// on the row.
					mContext.startActivity(new Intent(mContext,LoginActivity.class));
				}
			}
		});


		//跳转
		holder.getView(R.id.ll_lesson).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Category 2 opens LessonInfoActivity, while 0 and 1 both open
				// LessonInfoNewsActivity. Any other category sets no target class.
				switch (Integer.parseInt(item.getCategory())) {
				case 2:
					intent.setClass(mContext, LessonInfoActivity.class);
					break;

				case 1:
					intent.setClass(mContext, LessonInfoNewsActivity.class);
					break;
				case 0:
					intent.setClass(mContext, LessonInfoNewsActivity.class);
					break;

				default:
					break;
				}

				// Every destination receives the same extras: lesson id, price, free flag and
				// speaker id.
				intent.putExtra("lesson_id", item.getLesson_id());
				intent.putExtra("lesson_price", item.getAmount());
				intent.putExtra("is_free", item.getIs_free());
				intent.putExtra("specialistId", item.getSpeaker_id());
				mContext.startActivity(intent);
			}
		});
	}
}
