/*
 * Feeds an ExpandableListView. Each group's title comes from the "group_text" entry of its map.
 * Each child is a BbsVideo whose title, speaker, hospital and image are shown, with the image
 * loaded through BitmapUtils. childData runs in step with groupData: childData.get(g) holds the
 * videos of group g. Group rows show a down arrow when expanded and a right arrow when collapsed.
 */
package cn.brirabex.bts.adapter.meet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.meet.BbsVideo;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class ExAdapter extends BaseExpandableListAdapter {
	private List<Map<String, String>> groupData;
	private List<List<BbsVideo>> childData;
	private Context context;
	private BitmapUtils bitmapUtils;
	public ExAdapter(Context context,
			List<Map<String, String>> groupData,
			List<List<BbsVideo>> childData) {
		this.context = context;
		this.groupData = groupData;
		this.childData = childData;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
	}


	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled view is reused and only a missing one is inflated, but findViewById still
		// runs on every bind.
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.member_listview, null);
		}
		TextView title = (TextView) view.findViewById(R.id.meetinfo_bbs_title);
		title.setText(getGroup(groupPosition).toString());
		ImageView image = (ImageView) view.findViewById(R.id.meetinfo_bbs_arrow);
		if (isExpanded) {
			image.setImageResource(R.drawable.arrow_down);
		}else {
			image.setImageResource(R.drawable.arrow_right);
		}
		return view;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public Object getGroup(int groupPosition) {
		// toString on the map value throws NullPointerException if a group map has no "group_text"
		// entry.
		return groupData.get(groupPosition).get("group_text").toString();
	}

	public int getGroupCount() {
		return groupData.size();
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.member_child_item,
					null);

		}
		TextView title=(TextView)view.findViewById(R.id.meetinfo_bbs_child_title);
		TextView name=(TextView)view.findViewById(R.id.meetinfo_bbs_child_speakername);
		TextView hospital=(TextView)view.findViewById(R.id.meetinfo_bbs_child_hospital);
		ImageView img=(ImageView)view.findViewById(R.id.meetinfo_bbs_child_img);
		
		title.setText(childData.get(groupPosition).get(childPosition).getTitle());
		name.setText(childData.get(groupPosition).get(childPosition).getSpeakername());
		hospital.setText(childData.get(groupPosition).get(childPosition).getAffiliatedhospitalname());
		// If the image fails to load, subject_list_temp is shown in its place.
		bitmapUtils.display(img, childData.get(groupPosition).get(childPosition).getImgurl());
		return view;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; for example, the first child of every group has id 0.
		return childPosition;
	}

	/**
	 * Returns the video's title string, not the BbsVideo itself.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition)
				.getTitle();
	}

	/**
	 * Returns 0 when childData is empty or its entry for the group is null, and the list size
	 * otherwise. For example, an empty childData gives 0 children for each of three groups. A
	 * non-empty childData shorter than groupData throws on get for the later groups.
	 */
	public int getChildrenCount(int groupPosition) {
		int retval = 0;
		if (childData.size() > 0) {
			if (childData.get(groupPosition) != null) {
				retval = childData.get(groupPosition).size() > 0 ? childData
						.get(groupPosition).size() : 0;
			}
		}
		return retval;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
