/*
 * Shows the signed-in user's favourited lessons as a paged list, lets the user tick entries and
 * cancel them, and opens a lesson's detail screen on tap. Requests go out through NetworkUtils
 * with mHandler as the reply target. The handler appends each returned page to listBean, or drops
 * the ticked entries after a cancel reply. listBean and page belong to the fragment object, so
 * when the host activity re-adds the same instance the list survives view recreation. The host
 * activity switches selection mode on and off through onTrashClick and onCancelClick.
 */
package cn.brirabex.bts.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.LessonCollectionAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.lesson.LessonCollectionBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.lesson.LessonInfoActivity;
import cn.brirabex.bts.ui.lesson.LessonInfoNewsActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LessonFavoritesFragment extends Fragment {
	@ViewInject(R.id.lv_person_shoucang)
	private ListView listView;
	@ViewInject(R.id.tv_select_all)
	private TextView tvSelectAll;
	@ViewInject(R.id.tv_delete)
	private TextView tvDelete;
	@ViewInject(R.id.shoucang_refresh_view)
	private PullToRefreshView refreshView;

	private PersonalTabFavoritesAcitvity mActivity;
	private LessonCollectionAdapter adapter;
	/**
	 * Next page to request. It advances only when a page arrives, so a failed request is retried
	 * with the same number on the next footer pull.
	 */
	private int page = 1;
	private List<LessonCollectionBean> listBean = new ArrayList<LessonCollectionBean>();

	/**
	 * Every reply ends the footer spinner before branching, so a failed or unrecognised reply
	 * still releases the pull state.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshView.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				// The payload for what 1 is cast to a collection of beans and appended, never
				// replacing, so pages accumulate in request order.
				listBean.addAll((Collection<? extends LessonCollectionBean>) msg.obj);
				adapter.notifyDataSetChanged();
				page++;
				break;
			// Reply to the cancel request. Removing from the end backwards keeps the indices
			// valid: with ticked items at 1 and 2 out of 4, removing 2 and then 1 leaves the items
			// at 0 and 3.
			case 10001:
				mActivity.showShortToast(msg.obj.toString());
				for (int i = listBean.size() - 1; i >= 0; i--) {
					if (listBean.get(i).isChecked()) {
						listBean.remove(i);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@OnClick({ R.id.tv_select_all, R.id.tv_delete })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_all:
			for (LessonCollectionBean bean : listBean) {
				bean.setChecked(true);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_delete:
			// The selected ids are joined with commas and appended to this path, e.g. ticked ids 7
			// and 9 give ".../lesson_id/7,9".
			String parameter = "/uid/" + mActivity.getBaseApplication().userBean.getUid() + "/act/cancel/lesson_id/";
			String lessonIds = "";
			for (int i = 0; i < listBean.size(); i++) {
				LessonCollectionBean bean = listBean.get(i);
				if (bean.isChecked()) {
					if (Strings.isNullOrEmpty(lessonIds)) {
						lessonIds = bean.getLesson_id();
					} else {
						lessonIds += "," + bean.getLesson_id();
					}
				}
			}
			// Nothing is ticked, so the user is warned and no request is sent.
			if (Strings.isNullOrEmpty(lessonIds)) {
				mActivity.showShortToast("请选择要删除的课程");
				return;
			}
			parameter = parameter + lessonIds;
			NetworkUtils.getNetWorkUtils(mActivity).lessonCollectionAdd(mHandler, parameter);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_tab_lesson_favorites_fragment, container, false);
		mActivity = (PersonalTabFavoritesAcitvity) getActivity();
		ViewUtils.inject(this, view);
		setAdapter();
		// Only the first view creation loads page 1. If pages were already loaded, the kept
		// listBean is shown as it is.
		if (1 == page) {
			String parameter = "/uid/" + mActivity.getBaseApplication().userBean.getUid() + "/p/" + page;
			NetworkUtils.getNetWorkUtils(mActivity).lessonCollectionList(mHandler, parameter);
		}

		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				String parameter = "/uid/" + mActivity.getBaseApplication().userBean.getUid() + "/p/" + page;
				NetworkUtils.getNetWorkUtils(mActivity).lessonCollectionList(mHandler, parameter);
			}
		});
		return view;
	}

	private void setAdapter() {
		// The adapter wraps listBean itself, so changes made by the handler appear after
		// notifyDataSetChanged.
		adapter = new LessonCollectionAdapter(mActivity, listBean);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String lesson_id = listBean.get(position).getLesson_id();
				Intent intent = new Intent();
				intent.putExtra("lesson_id", lesson_id);
				intent.putExtra("lesson_price", "0");
				intent.putExtra("is_free", "0");
				intent.putExtra("specialistId", "0");
				// The category picks the detail screen: "0" and "1" share the news screen, "2"
				// uses the regular one, and any other value makes the tap do nothing.
				switch (listBean.get(position).getCategory()) {
				case "0":// 资讯课程
				case "1":
					intent.setClass(mActivity, LessonInfoNewsActivity.class);
					break;
				case "2":
					intent.setClass(mActivity, LessonInfoActivity.class);
					break;
				default:
					return;
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Both methods do nothing until the view has been created, because adapter is set only in
	 * onCreateView.
	 */
	public void onTrashClick() {
		if (null != adapter) {
			adapter.selectShow();
		}
	}

	public void onCancelClick() {
		if (null != adapter) {
			adapter.selectHide();
		}
	}

}
