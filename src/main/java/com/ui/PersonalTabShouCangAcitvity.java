/*
 * Favorites screen showing the user's saved videos in a grid, loaded page by page through
 * PersonalNetWorkUtils. fetchFavorites replies on myHandler, which appends each new page to
 * listFavorites, the list the adapter shows. The clear button toggles the adapter's static isShowX
 * flag. While the flag is set, a tap opens a delete dialog, its OK button sends the delete
 * request, and clearHandler removes the item at delPos once the server confirms; otherwise a tap
 * opens VideoPlayActivity for that video.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brirabex.bts.R;

import cn.brirabex.bts.adapter.personal.VideoFavoritesAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.VideoFavorites;
import cn.brirabex.bts.ui.tools.DialogDelete;
import cn.brirabex.bts.api.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;

/**
 * 个人中心收藏
 */
public class PersonalTabShouCangAcitvity extends BaseActivity {

	@ViewInject(R.id.gv_person_shoucang)
	private GridView gvFavorites;// 收藏列表
	@ViewInject(R.id.shoucang_refresh_view)
	private PullToRefreshView refreshView;// 刷新

	private BaseActivity mActivity;

	private VideoFavoritesAdapter adapter;
	private UserBean userBean;
	/**
	 * Page number sent with each fetch. It is raised before a footer refresh and lowered again on
	 * failure, so the next pull asks for the same page.
	 */
	private int page = 1;

	private List<VideoFavorites> listFavorites = new ArrayList<VideoFavorites>();
	private List<String> listDel = new ArrayList<>();// 需要删除的item

	private DialogDelete dialogDelete = null;
	/**
	 * Grid position chosen for deletion. It is read both when the delete request is built and when
	 * the item is removed on success, so it must not change while the dialog is open.
	 */
	private int delPos = 0;

	/**
	 * 响应点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.shoucang_back, R.id.bt_clear_shoucang })
	private void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.shoucang_back:
			finish();
			break;
		// 清空
		case R.id.bt_clear_shoucang:
			if (VideoFavoritesAdapter.isShowX) {
				VideoFavoritesAdapter.isShowX = false;
			} else {
				VideoFavoritesAdapter.isShowX = true;
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_shoucang);
		ViewUtils.inject(this);
		mActivity = PersonalTabShouCangAcitvity.this;
		userBean = mActivity.mApplication.userBean;
		// isShowX is static and outlives the activity, so it is reset here to start in viewing
		// mode.
		VideoFavoritesAdapter.isShowX = false;
		adapter = new VideoFavoritesAdapter(listFavorites, mActivity);
		gvFavorites.setAdapter(adapter);

		setListener();

		this.showLoading(PersonalTabShouCangAcitvity.this);
		// Needs a logged-in user, because getUid is called on the user bean taken from the
		// application.
		PersonalNetWorkUtils.getNetWorkUtils_2(PersonalTabShouCangAcitvity.this).fetchFavorites(myHandler, userBean.getUid(), page);
	}

	private void setListener() {
		// 删除或查看收藏视频
		gvFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				if (VideoFavoritesAdapter.isShowX) {// 打开删除按钮时，弹出删除确认
					delPos = pos;
					dialogDelete = new DialogDelete.Builder(mActivity, "确定删除吗？", btnOkListener, btnCancelListener)
							.create();
					dialogDelete.show();
				} else {
					Intent intent = new Intent(mActivity, VideoPlayActivity.class);
					intent.putExtra("vid", listFavorites.get(pos).getVideoId());
					mActivity.startActivity(intent);
				}
			}
		});

		// 加载更多
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				page++;
				PersonalNetWorkUtils.getNetWorkUtils_2(PersonalTabShouCangAcitvity.this).fetchFavorites(myHandler, userBean.getUid(), page);
			}
		});
	}

	Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			List<VideoFavorites> listMore = null;
			switch (msg.what) {
			case 1:// 成功获取数据
				listMore = (List<VideoFavorites>) msg.obj;
				// The first page is taken whole. A later page counts as the end of the data when
				// it is empty or its last identifier equals the current last one. In that case the
				// break leaves the switch without appending, but the loading indicator and the
				// footer refresh are still finished below.
				if (listFavorites.isEmpty()) {
					listFavorites.addAll(listMore);
				} else {
					if (listMore.isEmpty()) break;
					if (listMore.get(listMore.size() - 1).getIdentifier()
							.equals(listFavorites.get(listFavorites.size() - 1).getIdentifier())) {
						// 已经加载到最后列表没有更新数据
						break;
					} else {
						listFavorites.addAll(listMore);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 0:// 获取数据失败
				// page never drops below 1. For example, a failed fetch of page 3 sets page back
				// to 2, so the next footer pull asks for page 3 again.
				if (page > 1) {
					page--;
				}
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;
			default:
				break;
			}
			mActivity.finishLoading();
			refreshView.onFooterRefreshComplete();

			super.handleMessage(msg);
		}
	};

	private View.OnClickListener btnOkListener = new View.OnClickListener() {
		public void onClick(View view) {
			// The path has the form "/userid/<uid>/favoriteId/<identifier>" for the item at
			// delPos.
			PersonalNetWorkUtils.getNetWorkUtils_2(PersonalTabShouCangAcitvity.this).submitDeleteFavorites(clearHandler, "/userid/" + userBean.getUid() + "/favoriteId/"
					+ listFavorites.get(delPos).getIdentifier());
		}
	};

	private View.OnClickListener btnCancelListener = new View.OnClickListener() {
		public void onClick(View view) {
			dialogDelete.cancel();
		}
	};

	Handler clearHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every branch cancels the dialog. Codes 4 and 5 carry the server's message text in
			// msg.obj.
			switch (msg.what) {
			case 4:// 删除收藏成功
				listFavorites.remove(delPos);
				adapter.notifyDataSetChanged();
				dialogDelete.cancel();
				mActivity.showShortToast((String) msg.obj);
				break;
			case 5:// 删除收藏失败
				dialogDelete.cancel();
				mActivity.showShortToast((String) msg.obj);
				break;
			case 0:// 网络错误
				dialogDelete.cancel();
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;

			case 3:// 数据错误
				dialogDelete.cancel();
				mActivity.showShortToast("数据错误，请稍后再试！");
				break;
			default:
				dialogDelete.cancel();
				break;
			}
		}
	};
}
