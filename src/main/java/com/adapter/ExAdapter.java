/*
 * Feeds an ExpandableListView whose groups are titled headers with an arrow and whose children are
 * BbsVideo rows with title, speaker, hospital name and thumbnail. Group titles come from the
 * group_text entry of each map in groupData, and childData holds one list of videos per group,
 * matched by index. Views are reused when convertView is supplied, and thumbnails load through one
 * shared BitmapUtils that shows a placeholder on failure.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.BbsVideo;

import java.util.List;
import java.util.Map;

//可扩展Listview的绑定
	public class ExAdapter extends BaseExpandableListAdapter {
		private Context context;
		private List<Map<String, String>> groupData;
		private List<List<BbsVideo>> childData;
		private BitmapUtils bitmapUtils;

		public ExAdapter(Context context, List<Map<String, String>> groupData,
							  List<List<BbsVideo>> childData) {
			this.context = context;
			this.groupData = groupData;
			this.childData = childData;
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		}


		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			// Reuses convertView when given and inflates the header layout only for a new row.
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.member_listview, null);
			}
			TextView title = (TextView) view.findViewById(R.id.meetinfo_bbs_title);
			title.setText(getGroup(groupPosition).toString());        //显示组的文本
			ImageView image = (ImageView) view.findViewById(R.id.meetinfo_bbs_arrow);
			// The arrow is set on every bind, so a reused header never keeps the arrow of a group
			// with another expanded state.
			if(isExpanded){                              //当前项被展开，显示图像向下的箭头
				image.setImageResource(R.drawable.arrow_down);
			}else{
				image.setImageResource(R.drawable.arrow_right);
			}
			return view;
		}    //返回组Id


		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Throws NullPointerException if a group's map has no group_text entry.
			return groupData.get(groupPosition).get("group_text").toString();
		}

		@Override
		public int getGroupCount() {
			return groupData.size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.member_child_item,null);
			}
			//标题
			TextView title =(TextView)view.findViewById(R.id.meetinfo_bbs_child_title);
			//演讲者
			TextView name =(TextView)view.findViewById(R.id.meetinfo_bbs_child_speakername);
			//所在医院
			TextView hospital =(TextView)view.findViewById(R.id.meetinfo_bbs_child_hospital);
			ImageView img  =(ImageView)view.findViewById(R.id.meetinfo_bbs_child_img);
			// childData is indexed by group first, then child, so it needs an entry for every
			// group position.
			title.setText(childData.get(groupPosition).get(childPosition).getTitle());
			name.setText(childData.get(groupPosition).get(childPosition).getSpeakername());
			hospital.setText(childData.get(groupPosition).get(childPosition).getAffiliatedhospitalname());
			bitmapUtils.display(img, childData.get(groupPosition).get(childPosition).getImgurl());
			return view;
		}


		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, unique only within one group.
			return childPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childData.get(groupPosition).get(childPosition).getTitle();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Gives 0 when childData is empty or this group's entry is null, so such a group
			// expands to nothing.
			if(childData.size()>0&&childData.get(groupPosition)!=null){            //子视图存在，并且有内容
				if(childData.get(groupPosition).size()>0){              //子视图有数据时才返回数据的项目数量
					return childData.get(groupPosition).size();
				}else
					return 0;
			}else
				return 0;
		}

		@Override
		public boolean hasStableIds() {
			// Declares ids stable although they are positions, so the list treats the same
			// position as the same item across data changes.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
