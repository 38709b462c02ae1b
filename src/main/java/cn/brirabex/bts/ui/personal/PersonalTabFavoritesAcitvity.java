/*
 * Hosts two tabs of favourites, videos and lessons, swapping a cached fragment for each tab into
 * one container and tinting the tab headers. The right side of the top bar toggles between a trash
 * icon and a cancel label. Trash on the lesson tab puts the lesson fragment into selection mode
 * and shows cancel; cancel, or switching tabs, returns to trash. current records which tab is
 * shown so a trash tap reaches the right fragment.
 */
package cn.brirabex.bts.ui.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalTabFavoritesAcitvity extends BaseActivity {
	@ViewInject(R.id.topbar_right_image)
	private ImageView topbarDel;
	@ViewInject(R.id.topbar_submit)
	private TextView topbarCancel;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.tv_title1)
	private TextView tv_title1;
	@ViewInject(R.id.under_line_title1)
	private View underLineTitle1;
	@ViewInject(R.id.tv_title2)
	private TextView tv_title2;
	@ViewInject(R.id.under_line_title2)
	private View underLineTitle2;
	/**
	 * Each fragment is created on its first show and then kept, so switching back reuses it with
	 * its loaded data.
	 */
	private LessonFavoritesFragment LessonFavoritesFragment;
	private VideoFavoritesFragment videoFavoritesFragment;
	/**
	 * The video tab is shown first.
	 */
	private CurrentItem current = CurrentItem.VIDEO_FAVORITES;

	@OnClick({ R.id.topbar_submit, R.id.topbar_right_image, R.id.topbar_leftbtn, R.id.ll_title1, R.id.ll_title2 }) 		
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title1:
			setCurrentPage(CurrentItem.VIDEO_FAVORITES);
			break;
		case R.id.ll_title2:
			setCurrentPage(CurrentItem.LESSON_FAVORITES);
			break;
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.topbar_submit:// 课程收藏取消按钮
			// Cancel applies only to the lesson tab: it leaves selection mode and restores the
			// trash icon.
			if (null != LessonFavoritesFragment) {
				LessonFavoritesFragment.onCancelClick();
				showTrash();
			}
			break;
		case R.id.topbar_right_image: // topbar垃圾桶图标点击事件
			switch (current) {
			// A trash tap on the video tab only notifies that fragment; the top bar stays on
			// trash.
			case VIDEO_FAVORITES: // 视频收藏
				if (null != videoFavoritesFragment) {
					videoFavoritesFragment.onTrashClick();
				}
				break;
			case LESSON_FAVORITES: // 课程收藏
				if (null != LessonFavoritesFragment) {
					LessonFavoritesFragment.onTrashClick();
					showCancel();
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets current through the matching show method. The selected header gets blue text and a blue
	 * underline, the other black text and a white underline.
	 */
	private void setCurrentPage(CurrentItem item) {
		switch (item) {
		case VIDEO_FAVORITES:
			showVideoFavorites();
			tv_title1.setTextColor(getResources().getColor(R.color.blue_sky));
			underLineTitle1.setBackgroundColor(getResources().getColor(R.color.blue_sky));
			tv_title2.setTextColor(getResources().getColor(R.color.carbon_black));
			underLineTitle2.setBackgroundColor(getResources().getColor(R.color.white));
			// Entering the video tab tells its fragment it is shown again. Entering the lesson tab
			// instead takes its fragment out of selection mode.
			if (null != videoFavoritesFragment) {
				videoFavoritesFragment.onCameBack();
			}
			showTrash();
			break;
		case LESSON_FAVORITES:
			showLessonFavorites();
			tv_title1.setTextColor(getResources().getColor(R.color.carbon_black));
			underLineTitle1.setBackgroundColor(getResources().getColor(R.color.white));
			tv_title2.setTextColor(getResources().getColor(R.color.blue_sky));
			underLineTitle2.setBackgroundColor(getResources().getColor(R.color.blue_sky));
			if (null != LessonFavoritesFragment) {
				LessonFavoritesFragment.onCancelClick();
			}
			showTrash();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_favorites);
		ViewUtils.inject(this);
		topbar_title.setText("收藏");
		topbarDel.setImageResource(R.drawable.trash_white);
		showTrash();

		tv_title1.setText("视频");
		tv_title2.setText("学习班");

		setCurrentPage(current);
	}

	// 显示视频收藏
	public void showVideoFavorites() {
		current = CurrentItem.VIDEO_FAVORITES;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		if (null == videoFavoritesFragment) {
			videoFavoritesFragment = new VideoFavoritesFragment();
		}
		// replace removes whichever fragment was in the container. The cached instance keeps its
		// fields; only its view is rebuilt.
		beginTransaction.replace(R.id.fragment_container, videoFavoritesFragment, null);
		beginTransaction.commit();
	}

	// 显示课程收藏
	public void showLessonFavorites() {
		current = CurrentItem.LESSON_FAVORITES;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		if (null == LessonFavoritesFragment) {
			LessonFavoritesFragment = new LessonFavoritesFragment();
		}
		beginTransaction.replace(R.id.fragment_container, LessonFavoritesFragment, null);
		beginTransaction.commit();
	}

	// 显示topbar垃圾桶
	protected void showTrash() {
		topbarDel.setVisibility(View.VISIBLE);
		// The cancel label is emptied and disabled so that taps on it do nothing while trash is
		// shown.
		topbarCancel.setText("");
		topbarCancel.setEnabled(false);
	}

	// 显示topbar取消
	protected void showCancel() {
		topbarDel.setVisibility(View.GONE);
		topbarCancel.setText("取消");
		topbarCancel.setEnabled(true);
	}

	protected enum CurrentItem {
		VIDEO_FAVORITES, LESSON_FAVORITES
	}

}
