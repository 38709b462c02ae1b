/*
 * Shows the signed-in user's favorite videos in a paged grid and lets the user either play one or,
 * in delete mode, remove one after confirming. Pages come from PersonalNetWorkUtils and arrive in
 * myHandler, which appends them to listFavorites, the list the adapter draws from. The static
 * VideoFavoritesAdapter.isShowX flag picks the mode: onTrashClick toggles it and onCameBack clears
 * it. A delete goes item click, then dialog, then btnOkListener, then clearHandler, with delPos
 * carrying the clicked position across those steps.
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
import android.widget.GridView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.personal.VideoFavoritesAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.VideoFavorites;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.ui.tools.DialogDelete;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频收藏Fragment
 * 
 */
public class VideoFavoritesFragment extends Fragment
{

	// gridView
	@ViewInject(R.id.gv_person_shoucang)
	private GridView gvFavorites;
	// 收藏
	private VideoFavoritesAdapter adapter;
	// 第几页
	private int page = 1;
	// 收藏集合
	private List<VideoFavorites> listFavorites = new ArrayList<VideoFavorites>();
	// Activity对象
	private PersonalTabFavoritesAcitvity mActivity;
	// 用户对象
	private UserBean userBean;
	// 下拉刷新 上拉加载
	@ViewInject(R.id.shoucang_refresh_view)
	private PullToRefreshView refreshView;

	// 弹出对话框
	private DialogDelete dialogDelete = null;
	// 删除位置
	private int delPos = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(
				R.layout.personal_tab_video_favorites_fragment, container,
				false);
		// Activity
		mActivity = (PersonalTabFavoritesAcitvity) getActivity();

		ViewUtils.inject(this, view); // 注入view和事件

		// 初始化数据
		userBean = ((BaseApplication) mActivity.getApplication()).userBean;
		// 初始化适配器
		VideoFavoritesAdapter.isShowX = false;
		// The adapter draws from listFavorites itself, so later addAll or remove calls plus
		// notifyDataSetChanged are enough to refresh the grid.
		adapter = new VideoFavoritesAdapter(listFavorites, mActivity);
		gvFavorites.setAdapter(adapter);

		// 监听事件
		setListener();

		// 加载数据
		if (1 == page)
		{
			// 加载数据
			mActivity.showLoading(mActivity);
			// The first fetch runs only while page is still 1, before any page has loaded
			// successfully; its result arrives in myHandler.
			PersonalNetWorkUtils.getNetWorkUtils_2(mActivity).fetchFavorites(
					myHandler, userBean.getUid(), page);
		}
		return view;
	}

	/**
	 * 消息的接口
	 */
	Handler myHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg)
		{
			// What 0 means a network failure; what 1 carries the fetched page as a List in
			// msg.obj.
			switch (msg.what)
			{
				case 0:
					mActivity.showShortToast("网络错误，请稍后再试！");
					break;
				case 1:
					// 获取成功
					page++;
					List<VideoFavorites> listMore = (List<VideoFavorites>) msg.obj;
					// If the fetched page's last identifier equals the current last item's, the
					// page is treated as already shown and dropped; for example, a server
					// repeating its final page adds nothing.
					if (listFavorites.isEmpty())
					{
						listFavorites.addAll(listMore);
						adapter.notifyDataSetChanged();
					}
					else
					{
						// 末条相同视为重复页，不再追加
						if (!listMore.isEmpty() && !listMore.get(listMore.size() - 1).getIdentifier()
								.equals(listFavorites.get(listFavorites.size() - 1).getIdentifier()))
						{
							listFavorites.addAll(listMore);
							adapter.notifyDataSetChanged();
						}
					}
					break;
			}
			// Runs for every message code, so the loading indicator and footer spinner stop even
			// after an error.
			mActivity.finishLoading();
			refreshView.onFooterRefreshComplete();
			super.handleMessage(msg);
		}

	};

	/**
	 * 
	 * @Title: setListener
	 * @Description: 设置监听事件
	 * @return void
	 */
	private void setListener()
	{
		// 单击事件
		gvFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3)
			{
				// The flag shared with the adapter decides whether a tap deletes or plays.
				if (VideoFavoritesAdapter.isShowX)
				{
					// 删除
					delPos = pos;
					dialogDelete = new DialogDelete.Builder(mActivity,
							"确定删除吗？", btnOkListener, btnCancelListener)
							.create();
					dialogDelete.show();
				}
				else
				{
					// 进入播放界面
					Intent intent = new Intent(mActivity,
							VideoPlayActivity.class);
					// Pos indexes listFavorites directly, so the grid and the list must stay in
					// the same order.
					intent.putExtra("vid", listFavorites.get(pos)
							.getVideoId());
					mActivity.startActivity(intent);
				}
			}
		});
		// 设置上拉
		refreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
				{
					@Override
					public void onFooterRefresh(PullToRefreshView view)
					{
						// Requests whatever page myHandler last advanced to, so pages are fetched
						// in sequence.
						PersonalNetWorkUtils.getNetWorkUtils_2(
								mActivity).fetchFavorites(myHandler,
								userBean.getUid(), page);
					}
				});
	}

	/**
	 * 
	 * @Title: onTrashClick
	 * @Description: 删除点击事件
	 * @return void
	 */
	public void onTrashClick()
	{
		if (adapter != null)
		{
			// Flipping the flag and notifying makes the adapter redraw every cell in the new mode.
			VideoFavoritesAdapter.isShowX = !VideoFavoritesAdapter.isShowX;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * @Title: onCameBack
	 * @Description: 退回时重置GridView
	 * @return void
	 */
	public void onCameBack()
	{
		if (adapter != null)
		{
			VideoFavoritesAdapter.isShowX = false;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除接口
	 */
	Handler clearHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Codes 0, 3 and 5 are failures and 4 is success; every branch, including default,
			// closes the confirmation dialog.
			switch (msg.what)
			{
				case 0:
					dialogDelete.cancel();
					mActivity.showShortToast("网络错误，请稍后再试！");
					break;
				case 3:
					dialogDelete.cancel();
					mActivity.showShortToast("数据错误，请稍后再试！");
					break;
				case 5:
					dialogDelete.cancel();
					mActivity.showShortToast((String) msg.obj);
					break;
				case 4:
					// Removes the entry whose position was saved when the dialog was opened.
					listFavorites.remove(delPos);
					adapter.notifyDataSetChanged();
					dialogDelete.cancel();
					mActivity.showShortToast((String) msg.obj);
					break;
				default:
					dialogDelete.cancel();
					break;
			}
		}
	};

	/* 确定按钮 */
	private android.view.View.OnClickListener btnOkListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Builds a path like "/userid/" plus uid plus "/favoriteId/" plus the identifier of
			// the entry at delPos; the reply goes to clearHandler.
			PersonalNetWorkUtils.getNetWorkUtils_2(mActivity)
					.submitDeleteFavorites(
							clearHandler,
							"/userid/"
									+ userBean.getUid()
									+ "/favoriteId/"
									+ listFavorites.get(delPos)
											.getIdentifier());
		}
	};
	/* 取消按钮 */
	private android.view.View.OnClickListener btnCancelListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Cancelling leaves delPos and the list unchanged.
			dialogDelete.cancel();
		}
	};

}
