/*
 * Feeds an expandable list whose groups are plain strings and whose children are recommendation
 * beans, each child row showing a title, a department-and-user line and one picture. Pictures come
 * from an adapter-owned map of soft references keyed by the bean's picture path. On a miss, the
 * row shows a placeholder while isScrolling is set; otherwise it starts a LoadImageAsyncTask whose
 * callbacks write into the row's container and fill the map. isChildSelectable forwards the
 * touched group and child to the Callback, but only on every other call, through the onlyOne flag.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.SymposiumRecommendBean;
import cn.brirabex.bts.util.ImageUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.util.LoadImageAsyncTask.LoadImageAsyncTaskCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<String> groupArray;
	private List<List<SymposiumRecommendBean>> childArray;
	/**
	 * Keys are the bean's bare picture path without the host prefix. Because the values are soft
	 * references, a key can stay present after its bitmap was reclaimed, so every lookup must also
	 * check get() for null.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache;
	private Callback mCallback;
	/**
	 * Set only in the constructor and never changed in this class, so it decides the cache-miss
	 * behaviour for the adapter's whole life.
	 */
	private boolean isScrolling;
	
	public ExpandableAdapter(Context context,List<String> groupArray,List<List<SymposiumRecommendBean>> childArray,Callback mCallback,
			boolean isScrolling) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groupArray = groupArray;
		this.childArray = childArray;
		this.mCallback = mCallback;
		this.isScrolling = isScrolling;
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is just the child's index, so children of different groups share ids;
		// hasStableIds accordingly returns false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childArray.get(groupPosition).size();
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Holder mHolder;
		final SymposiumRecommendBean mBean = childArray.get(groupPosition).get(
				childPosition);
		// Views are inflated and looked up only for a new row; a recycled row gets its Holder back
		// from the view tag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mInflater.inflate(R.layout.speciallist_item, null);

			mHolder.imageContainern = (LinearLayout) convertView
					.findViewById(R.id.ll_speciallist_container);
			mHolder.title = (TextView) convertView
					.findViewById(R.id.tv_speciallist_item_title);
			mHolder.docAndHos = (TextView) convertView
					.findViewById(R.id.tv_speciallist_item_doctor);
			mHolder.time = (TextView) convertView
					.findViewById(R.id.tv_speciallist_item_time);
			mHolder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		// A final copy is needed so the anonymous load callback can reach this row's views after
		// getChildView has returned.
		final Holder holder = mHolder;
		//每次先清除图片容器中的图片
		holder.imageContainern.setTag(mBean);
		// The container's tag now holds this row's bean, which afterLoad compares against.
		// Clearing the container here drops the previous item's picture from a recycled row before
		// any branch adds the new one.
		holder.imageContainern.removeAllViews();
		// The cache branch, the scrolling branch and afterLoad all display this same ImageView.
		// beforeLoad builds its own placeholder view instead.
		final ImageView iv = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(params);
		iv.setScaleType(ScaleType.FIT_XY);
		//先判断缓存
		final String imageurl = mBean.getPic();
		// Both checks are needed: a key whose soft reference was cleared returns null from get(),
		// and such an entry falls through to the placeholder or download branches as if it were
		// absent.
		if (bitmapCache.containsKey(imageurl) && bitmapCache.get(imageurl).get() != null) {
			// Cached bitmaps pass through ImageUtil.zoom with 100.0F and 70.0F before display,
			// while a bitmap shown straight from afterLoad does not.
			Bitmap b = ImageUtil.zoom(bitmapCache.get(imageurl).get(), 100.0F,
					70.0F);
			iv.setImageBitmap(b);
			holder.imageContainern.removeAllViews();
			holder.imageContainern.addView(iv);
		} else if (isScrolling){
			iv.setBackgroundResource(R.drawable.video_normal1);
			holder.imageContainern.removeAllViews();
			holder.imageContainern.addView(iv);
		}else {
			final String url = context.getString(R.string.httphead_pic);
			final String urlInternet = url + imageurl;
			// Each callback writes into the container of this row's holder. beforeLoad puts up the
			// placeholder, and afterLoad replaces it with the result while the row still shows this item.
			new LoadImageAsyncTask(context, new LoadImageAsyncTaskCallback() {// 下载成功设置图片

						@Override
						public void beforeLoad() {
							// A separate placeholder view keeps the shared iv untouched until the
							// result arrives. Passing -1 for both sizes is the value of
							// MATCH_PARENT.
							ImageView iv = new ImageView(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									-1, -1);
							iv.setLayoutParams(params);
							iv.setScaleType(ScaleType.FIT_XY);
							iv.setImageResource(R.drawable.video_normal1);
							holder.imageContainern.removeAllViews();
							holder.imageContainern.addView(iv);

						}

						@Override
						public void afterLoad(Bitmap bitmap) {
							// This is an identity comparison, so another bean object with equal
							// content still counts as a different item.
							if (holder.imageContainern.getTag() != mBean) {
								// The row now shows another item; the picture is only cached.
								if (bitmap != null) {
									bitmapCache.put(imageurl, new SoftReference<Bitmap>(bitmap));
								}
								return;
							}
							// A failed load shows the placeholder and caches nothing, so the next
							// bind of this bean tries the download again.
							if (bitmap != null) {
								iv.setImageBitmap(bitmap);
								holder.imageContainern.removeAllViews();
								holder.imageContainern.addView(iv);
								bitmapCache.put(imageurl, new SoftReference<Bitmap>(bitmap));
							} else {
									iv.setImageResource(R.drawable.video_normal1);
									holder.imageContainern.removeAllViews();
									holder.imageContainern.addView(iv);
								}
						}
					}).execute(context.getString(R.string.httphead_pic)
							+ imageurl);
		}
		// Title and department line are set on every bind, cached or not. The time and iv_vip
		// views are looked up but never set here.
		holder.title.setText(mBean.getTitle());
		// Example: department "A" and user "B" give "A  B", joined by two spaces.
		holder.docAndHos.setText(mBean.getKeshi_name() + "  "
				+ mBean.getUsername());
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows use the same inflate-once and reuse-by-tag pattern, with just one TextView.
		HolderFather holder;
		if (convertView == null) {
			holder = new HolderFather();
			convertView = mInflater.inflate(R.layout.item_symposium_father,
					null);
			holder.fatherTv = (TextView) convertView
					.findViewById(R.id.symposium_father_tv);
			convertView.setTag(holder);
		} else {
			holder = (HolderFather) convertView.getTag();
		}
		holder.fatherTv.setText(groupArray.get(groupPosition));
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	private class Holder {
		LinearLayout imageContainern;
		TextView title;
		TextView docAndHos;
		TextView time;
		ImageView iv_vip;
	}

	private class HolderFather {
		TextView fatherTv;
	}

	public TextView getGenericView(String string) {
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 64);
		TextView text = new TextView(context);
		text.setLayoutParams(layoutParams);
		text.setBackgroundResource(R.drawable.bg_dowload_do_fouse);
		text.setGravity(Gravity.CENTER);
		// 200 is 0xC8 and lands in the lowest (blue) byte, so the colour is opaque 0xFF0000C8. The
		// height of 64 and the left padding of 36 are in pixels.
		text.setTextColor(0xFF000000 | 200);
		text.setPadding(36, 0, 0, 0);
		text.setText(string);
		return text;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow an item when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// With a callback set, the calls alternate: the first reports and clears onlyOne, the
		// second only sets it back, and the third reports again. Without a callback the flag just
		// stays true. The method returns true in every case.
		if (mCallback != null && onlyOne) {
			mCallback.getPosition(groupPosition, childPosition);
			onlyOne = false;
		} else {
			onlyOne = true;
		}
		return true;
	}

	/**
	 * Starts true so the first qualifying call reports.
	 */
	boolean onlyOne = true;

	public interface Callback {
		//回调所选条目的group和child值
		public void getPosition(int groupPosition, int childPosition);
	}
}
