/*
 * Lists specialists with photo, name, title, hospital and expertise, plus an icon that follows
 * each bean's isFocus flag. Tapping the icon opens the login screen if no user is signed in.
 * Otherwise it sends an add or cancel request through SpecialistNetWorkUtils, passing the handler
 * given to the constructor, and then flips the bean's flag and the icon at once.
 */
package cn.brirabex.bts.adapter.specialist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.bean.SpecialistBean;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * @描述：专家列表适配器
 */
public class SpecialistAdapter extends CommonAdapter<SpecialistBean> {

	/**
	 * Handed unchanged to every add and cancel request started from a row.
	 */
	protected Handler setUserFocusHandler;

	public SpecialistAdapter(Context context, List<SpecialistBean> mList, Handler handler) {
		super(context, mList, R.layout.specialist_tab_item);
		setUserFocusHandler = handler;
	}

	@Override
	public void setViewData(CommonViewHolder holder, final SpecialistBean item, int position) {

		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		// Rows whose avatar fails to load show the test009 drawable instead.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);

		ImageView photo = (ImageView) holder.getView(R.id.iv_photo);
		bitmapUtils.display(photo, item.getAvatar());

		TextView name = (TextView) holder.getView(R.id.tv_name);
		name.setText(item.getRealName());

		TextView jsTitle = (TextView) holder.getView(R.id.tv_js_title);
		jsTitle.setText(item.getJsTitle());

		TextView hospital = (TextView) holder.getView(R.id.tv_hospital);
		hospital.setText(item.getFullName());

		TextView expert = (TextView) holder.getView(R.id.tv_expert);
		expert.setText(item.getExpert());

		// 关注按钮
		final ImageView ivSetFocus = (ImageView) holder.getView(R.id.iv_set_focus);

		// 判断是否关注
		if (item.getIsFocus().equals("0"))
			ivSetFocus.setImageResource(R.drawable.set_focus_yes);
		else
			ivSetFocus.setImageResource(R.drawable.set_focus_no);

		ivSetFocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The adapter's context must be a BaseActivity, or this cast fails.
				BaseActivity mActivity = (BaseActivity) mContext;
				if (mActivity.getBaseApplication().userBean == null) {
					Intent registerLoginIntent = new Intent(mContext, LoginActivity.class);
					mActivity.startActivity(registerLoginIntent);
				} else {
					// Builds the path "/uid/<uid>/speakerId/<speakerId>"; for example, uid 7 and
					// speaker 12 give "/uid/7/speakerId/12". The flag and icon flip right after
					// the call without waiting for a reply. Because item is the list's own bean,
					// the new flag survives rebinding.
					if (item.getIsFocus().equals("0")) {
						String para = "";
						para += "/uid";
						para += "/" + ((BaseActivity) mContext).getBaseApplication().userBean.getUid();
						para += "/speakerId";
						para += "/" + item.getSpeakerId();
						SpecialistNetWorkUtils.getNetWorkUtils_2(mContext).addUserFocus(setUserFocusHandler, para);
						item.setIsFocus("1");
						ivSetFocus.setImageResource(R.drawable.set_focus_no);

					} else {
						String para = "";
						para += "/uid";
						para += "/" + ((BaseActivity) mContext).getBaseApplication().userBean.getUid();
						para += "/speakerId";
						para += "/" + item.getSpeakerId();
						SpecialistNetWorkUtils.getNetWorkUtils_2(mContext).cancelUserFocus(setUserFocusHandler, para);
						item.setIsFocus("0");
						ivSetFocus.setImageResource(R.drawable.set_focus_yes);
					}
				}
			}

		});

	}

}
