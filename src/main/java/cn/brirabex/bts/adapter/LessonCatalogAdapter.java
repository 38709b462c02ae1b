/*
 * Feeds an expandable list from a list of chapters, each holding its own list of lesson entries: a
 * group position indexes the outer list and a child position indexes that chapter's list. Group
 * and child rows inflate the same row layout and differ only in icon and text. Ids are plain
 * positions and hasStableIds is false, so ids carry no identity across data changes.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.lesson.LessonCatalogBean;
import cn.brirabex.bts.bean.lesson.LessonCatalogClassBean;

import java.util.List;

/**
 * 课程目录：每组是一章（lessonTitle），组下是该章的视频（LessonCatalogBean）。
 * The list has no group indicator, so the group row shows its own arrow.
 */
public class LessonCatalogAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<LessonCatalogClassBean> list;

	public LessonCatalogAdapter(Context context, List<LessonCatalogClassBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Called for each group; a chapter whose lesson list is null throws here, while an empty
		// list gives a group with no children.
		return list.get(groupPosition).getListLessonCatalog().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getListLessonCatalog().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so a child id is unique only together with its
		// group position.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but without attaching takes the layout params from the
			// parent; the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.lesson_item_list_item, parent, false);
		}
		ImageView ivTitle = (ImageView) convertView.findViewById(R.id.iv_title);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		// The arrow is set on every bind because a recycled row may have been drawn for a group in
		// the other state.
		ivTitle.setImageResource(isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down);
		tvTitle.setText(list.get(groupPosition).getLessonTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// Uses the chapter row layout; only the play icon and lesson title set below tell a
			// lesson row from a chapter row.
			convertView = LayoutInflater.from(context).inflate(R.layout.lesson_item_list_item, parent, false);
		}
		ImageView ivTitle = (ImageView) convertView.findViewById(R.id.iv_title);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		LessonCatalogBean bean = list.get(groupPosition).getListLessonCatalog().get(childPosition);
		ivTitle.setImageResource(R.drawable.ic_play_media);
		tvTitle.setText(bean.getTitle());
		return convertView;
	}

	/**
	 * Children must be selectable, or the fragment's OnChildClickListener (play the video) never
	 * fires.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
