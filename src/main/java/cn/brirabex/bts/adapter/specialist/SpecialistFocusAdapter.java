/*
 * Lists the specialists the user follows, each with photo, name, title, hospital and a cancel
 * icon. Tapping the icon while a user is signed in sends a cancel request whose messages come back
 * to mHandler, then calls listRemoveRefreash for that row. A tap while signed out only shows a
 * toast.
 */
package cn.brirabex.bts.adapter.specialist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.bean.SpecialistBean;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * @描述：用户我关注的专家
 */
public class SpecialistFocusAdapter extends CommonAdapter<SpecialistBean> {

	public SpecialistFocusAdapter(Context context, List<SpecialistBean> mList) {
		super(context, mList, R.layout.specialist_tab_item_my_focus);
	}

	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that
	 * constructs the adapter.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what=1 is acted on. Its msg.obj must be a String, which is shown as a short
			// toast. Other codes are ignored.
			switch (msg.what) {
				case 1:
					String data = (String) msg.obj;
					Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void setViewData(CommonViewHolder holder, final SpecialistBean item, final int position) {

		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		// Rows whose avatar fails to load fall back to the test009 drawable.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);

		ImageView photo = (ImageView) holder.getView(R.id.iv_photo);
		bitmapUtils.display(photo, item.getAvatar());

		TextView name = (TextView) holder.getView(R.id.tv_name);
		name.setText(item.getRealName());

		TextView jsTitle = (TextView) holder.getView(R.id.tv_js_title);
		jsTitle.setText(item.getJsTitle());

		TextView hospital = (TextView) holder.getView(R.id.tv_hospital);
		hospital.setText(item.getFullName());

		// 关注按钮
		ImageView ivNotFocus = (ImageView) holder.getView(R.id.iv_not_focus);

		ivNotFocus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null userBean means no one is signed in; the context must be a BaseActivity
				// for this cast to work.
				if (((BaseActivity) mContext).getBaseApplication().userBean != null) {
					// Uses the same path form as the list adapter, for example
					// "/uid/7/speakerId/12" for uid 7 and speaker 12.
					String para = "";
					para += "/uid";
					para += "/" + ((BaseActivity) mContext).getBaseApplication().userBean.getUid();
					para += "/speakerId";
					para += "/" + item.getSpeakerId();
					SpecialistNetWorkUtils.getNetWorkUtils_2(mContext).cancelUserFocus(mHandler, para);
					// Runs right after the request is sent rather than after the reply, using the
					// position captured when this row was bound.
					listRemoveRefreash(position);
				} else {
					Toast.makeText(mContext, "未登录", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

}
