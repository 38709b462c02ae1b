/*
 * Binds a list of recommended-video categories to list rows; each row shows a category name, a
 * description, a "more" control and up to four video thumbnails with titles. getView inflates a
 * row only when no recycled view is given, caches the row's child views in a ViewHolder kept as
 * the view's tag, and passes that holder and the row's model to setData. setData wires the "more"
 * control to open SpecialistMainRecommendedVideoMoreActivity with the category's class id and the
 * adapter's doctor id, and wires each shown thumbnail to open VideoPlayActivity with that video's
 * id. Every row uses the one BitmapUtils built in the constructor, and the holder keeps its four
 * slots in order in a videoGroup list so setData can index them by loop position.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.SpecialistHomepageRecommendedVideo;
import com.ui.SpecialistMainRecommendedVideoMoreActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Row count and item lookups come straight from the list passed in at construction. The adapter
 * keeps that same list object, so changes the caller makes to it are seen by later getCount and
 * getView calls.
 */
public class SpecialistMainRecommendedVideoAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to build the BitmapUtils, and as the launch context for both kinds of
	 * click.
	 */
	private Context context;
	/**
	 * Must not be null, because getCount calls size() on it with no check.
	 */
	private List<SpecialistHomepageRecommendedVideo> list;
	/**
	 * One instance serves every row. The loading and load-failed placeholders are both set to the
	 * same drawable in the constructor.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Not read anywhere except the "more" click, which passes it unchanged as the "doctor_id"
	 * extra.
	 */
	private String doctorId;
	private int pos = -1;
	/**
	 * The placeholders are configured here, before any getView call can ask the BitmapUtils to
	 * display an image.
	 */
	public SpecialistMainRecommendedVideoAdapter(Context context,
			List<SpecialistHomepageRecommendedVideo> list,String doctorId) {
		super();
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.test006);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test006);
		this.context = context;
		this.list = list;
		this.doctorId = doctorId;

	}

	/**
	 * Equals the backing list's current size, so an empty list yields no rows.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Goes through List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so an id follows the slot and not the video category once the
	 * list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so this method must fully rebind a view that may still show another
	 * position's data. setData does that work.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its views are looked up once. The holder is then stored in
		// the tag so later reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.specialist_main_recommended_video_item, null);
			holder = new ViewHolder(convertView);					
			convertView.setTag(holder);

		} else {
			// A recycled view always carries a ViewHolder, because the branch above is the only
			// place its tag is set.
			holder = (ViewHolder) convertView.getTag();
		}
		final SpecialistHomepageRecommendedVideo model = list.get(position);

		// Runs for both new and recycled views. Each text, listener and slot visibility is written
		// here, so nothing from the row's earlier position is left showing.
		setData(holder, model ,position);
		return convertView;
	}

	/**
	 * Fills one row from one model: the two header texts, the "more" click target, then the four
	 * thumbnail slots in order. Needs a non-null holder, model and model.getVlist().
	 */
	public void setData(ViewHolder holder,
			final SpecialistHomepageRecommendedVideo model ,int position) {
		// setText overwrites any text left from a recycled row.
		holder.getRecommendedVideoName().setText(model.getClassName());
		holder.getTvDescribe().setText(model.getDesp());
		// Setting a new listener replaces the one left from an earlier bind. Clicking "more"
		// therefore always uses this model's class id.
		holder.getRecommendedVideoMore().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								SpecialistMainRecommendedVideoMoreActivity.class);
						// The extra keys "class_id" and "doctor_id" are what the launched activity
						// receives. Renaming them here changes what it gets.
						intent.putExtra("class_id", model.getClassId());
						intent.putExtra("doctor_id", doctorId);
						context.startActivity(intent);

					}
				});
		// Declared final so the slot click handlers can capture it. The list must be non-null
		// because size() is called on it in each of the four passes.
		final List<SpecialistHomepageRecommendedVideo.video> vlist = model.getVlist();
		int i = 0;
		// Each item shows at most four video slots; unused slots are hidden
		for (i = 0; i < 4; i++) {
			pos = i;
			// Slots are filled left to right. For example, with 2 videos slots 0 and 1 are shown
			// and slots 2 and 3 are hidden. With 6 videos only the first four are ever shown.
			if (i < vlist.size()) {
				// Copies the loop counter into a final local, because the anonymous listener
				// cannot capture i, which keeps changing. Each slot's handler then opens its own
				// video.
				final int index = i;
				// Made visible again because an earlier bind of this recycled row may have hidden
				// this slot.
				holder.getListVideoGroup().get(i)
						.getRecommendedVideosImgrealationlayout()
						.setVisibility(View.VISIBLE);
				holder.getListVideoGroup().get(i).getRecommendedVideosTitle()
						.setVisibility(View.VISIBLE);

				// Shows the configured loading placeholder until the image at getPic() is ready,
				// and the failure placeholder if it cannot be loaded.
				bitmapUtils.display(holder.getListVideoGroup().get(i)
						.getRecommendedVideosImg(), vlist.get(i).getPic());
				holder.getListVideoGroup().get(i).getRecommendedVideosTitle()
						.setText(vlist.get(i).getTitle());
				// The whole slot layout is the click target, not just the image. Setting a new
				// listener here replaces the one from the row's earlier position.
				holder.getListVideoGroup().get(i)
				.getRecommendedVideosImgrealationlayout()
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,
								VideoPlayActivity.class);
						// The video id is read from the captured list when the click happens,
						// under the extra key "vid".
						intent.putExtra("vid", vlist.get(index).getVideo_id());
						context.startActivity(intent);
					}
				});

			} else {
				// GONE rather than INVISIBLE, so empty slots take no space in the row layout.
				holder.getListVideoGroup().get(i)
						.getRecommendedVideosImgrealationlayout()
						.setVisibility(View.GONE);
				holder.getListVideoGroup().get(i).getRecommendedVideosTitle()
						.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Holds the views of one inflated row so setData can reach them without findViewById. It is
	 * created only in getView and is reached back through the row's tag.
	 */
	private class ViewHolder {

		private TextView recommendedVideoName;
		private LinearLayout recommendedVideoMore;
		private TextView tvDescribe;

		/**
		 * Holds the four slots in layout order 1 to 4, which setData reads as indexes 0 to 3. Its
		 * size must be at least 4 or setData's loop throws.
		 */
		private List<videoGroup> listVideoGroup;
		private RelativeLayout recommendedVideosImgrealationlayout1;
		private ImageView recommendedVideosImg1;
		private TextView recommendedVideosTitle1;

		private RelativeLayout recommendedVideosImgrealationlayout2;
		private ImageView recommendedVideosImg2;
		private TextView recommendedVideosTitle2;

		private RelativeLayout recommendedVideosImgrealationlayout3;
		private ImageView recommendedVideosImg3;
		private TextView recommendedVideosTitle3;

		private RelativeLayout recommendedVideosImgrealationlayout4;
		private ImageView recommendedVideosImg4;
		private TextView recommendedVideosTitle4;

		/**
		 * Each slot's three views are looked up and wrapped together before the next slot starts.
		 * If the add calls were reordered, setData would fill the wrong slots. A missing id in the
		 * layout gives a null view, and setData then fails with a NullPointerException.
		 */
		public ViewHolder(View view) {
			recommendedVideoName = (TextView) view
					.findViewById(R.id.recommended_video_name);
			recommendedVideoMore = (LinearLayout) view
					.findViewById(R.id.recommended_video_more);
			tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
			// Built once per row and never rebuilt, so the wrappers keep the view references
			// captured in this constructor.
			listVideoGroup = new ArrayList<videoGroup>();
			recommendedVideosImgrealationlayout1 = (RelativeLayout) view
					.findViewById(R.id.recommended_videos_imgrealationlayout_1);
			recommendedVideosImg1 = (ImageView) view
					.findViewById(R.id.recommended_videos_img_1);
			recommendedVideosTitle1 = (TextView) view
					.findViewById(R.id.recommended_videos_title_1);
			// Slot 1 becomes index 0 of the group list.
			listVideoGroup.add(new videoGroup(
					recommendedVideosImgrealationlayout1,
					recommendedVideosImg1, recommendedVideosTitle1));
			recommendedVideosImgrealationlayout2 = (RelativeLayout) view
					.findViewById(R.id.recommended_videos_imgrealationlayout_2);
			recommendedVideosImg2 = (ImageView) view
					.findViewById(R.id.recommended_videos_img_2);
			recommendedVideosTitle2 = (TextView) view
					.findViewById(R.id.recommended_videos_title_2);
			// Slot 2 becomes index 1.
			listVideoGroup.add(new videoGroup(
					recommendedVideosImgrealationlayout2,
					recommendedVideosImg2, recommendedVideosTitle2));
			recommendedVideosImgrealationlayout3 = (RelativeLayout) view
					.findViewById(R.id.recommended_videos_imgrealationlayout_3);
			recommendedVideosImg3 = (ImageView) view
					.findViewById(R.id.recommended_videos_img_3);
			recommendedVideosTitle3 = (TextView) view
					.findViewById(R.id.recommended_videos_title_3);
			// Slot 3 becomes index 2.
			listVideoGroup.add(new videoGroup(
					recommendedVideosImgrealationlayout3,
					recommendedVideosImg3, recommendedVideosTitle3));

			recommendedVideosImgrealationlayout4 = (RelativeLayout) view
					.findViewById(R.id.recommended_videos_imgrealationlayout_4);
			recommendedVideosImg4 = (ImageView) view
					.findViewById(R.id.recommended_videos_img_4);
			recommendedVideosTitle4 = (TextView) view
					.findViewById(R.id.recommended_videos_title_4);
			// Slot 4 becomes index 3, the last one setData visits.
			listVideoGroup.add(new videoGroup(
					recommendedVideosImgrealationlayout4,
					recommendedVideosImg4, recommendedVideosTitle4));
		}

		public TextView getRecommendedVideoName() {
			return recommendedVideoName;
		}

		/**
		 * Replaces only this field. setData does not read it through the group list, unlike the
		 * slot fields.
		 */
		public void setRecommendedVideoName(TextView recommendedVideoName) {
			this.recommendedVideoName = recommendedVideoName;
		}

		public LinearLayout getRecommendedVideoMore() {
			return recommendedVideoMore;
		}

		public void setRecommendedVideoMore(LinearLayout recommendedVideoMore) {
			this.recommendedVideoMore = recommendedVideoMore;
		}

		public TextView getTvDescribe() {
			return tvDescribe;
		}

		public void setTvDescribe(TextView tvDescribe) {
			this.tvDescribe = tvDescribe;
		}

		public List<videoGroup> getListVideoGroup() {
			return listVideoGroup;
		}

		/**
		 * Swapping the list changes which views setData fills, since setData reads the slots only
		 * through this list.
		 */
		public void setListVideoGroup(List<videoGroup> listVideoGroup) {
			this.listVideoGroup = listVideoGroup;
		}

		public RelativeLayout getRecommendedVideosImgrealationlayout1() {
			return recommendedVideosImgrealationlayout1;
		}

		/**
		 * Changes only the numbered field. The videoGroup already in listVideoGroup keeps its old
		 * reference, so setData is unaffected.
		 */
		public void setRecommendedVideosImgrealationlayout1(
				RelativeLayout recommendedVideosImgrealationlayout1) {
			this.recommendedVideosImgrealationlayout1 = recommendedVideosImgrealationlayout1;
		}

		public ImageView getRecommendedVideosImg1() {
			return recommendedVideosImg1;
		}

		/**
		 * As with the other numbered slot setters, the matching videoGroup entry is not updated.
		 */
		public void setRecommendedVideosImg1(ImageView recommendedVideosImg1) {
			this.recommendedVideosImg1 = recommendedVideosImg1;
		}

		public TextView getRecommendedVideosTitle1() {
			return recommendedVideosTitle1;
		}

		public void setRecommendedVideosTitle1(TextView recommendedVideosTitle1) {
			this.recommendedVideosTitle1 = recommendedVideosTitle1;
		}

		public RelativeLayout getRecommendedVideosImgrealationlayout2() {
			return recommendedVideosImgrealationlayout2;
		}

		public void setRecommendedVideosImgrealationlayout2(
				RelativeLayout recommendedVideosImgrealationlayout2) {
			this.recommendedVideosImgrealationlayout2 = recommendedVideosImgrealationlayout2;
		}

		public ImageView getRecommendedVideosImg2() {
			return recommendedVideosImg2;
		}

		/**
		 * Same as the other numbered setters: the group entry setData uses is left unchanged.
		 */
		public void setRecommendedVideosImg2(ImageView recommendedVideosImg2) {
			this.recommendedVideosImg2 = recommendedVideosImg2;
		}

		public TextView getRecommendedVideosTitle2() {
			return recommendedVideosTitle2;
		}

		public void setRecommendedVideosTitle2(TextView recommendedVideosTitle2) {
			this.recommendedVideosTitle2 = recommendedVideosTitle2;
		}

		public RelativeLayout getRecommendedVideosImgrealationlayout3() {
			return recommendedVideosImgrealationlayout3;
		}

		public void setRecommendedVideosImgrealationlayout3(
				RelativeLayout recommendedVideosImgrealationlayout3) {
			this.recommendedVideosImgrealationlayout3 = recommendedVideosImgrealationlayout3;
		}

		public ImageView getRecommendedVideosImg3() {
			return recommendedVideosImg3;
		}

		/**
		 * Slot 3's group entry keeps its original ImageView.
		 */
		public void setRecommendedVideosImg3(ImageView recommendedVideosImg3) {
			this.recommendedVideosImg3 = recommendedVideosImg3;
		}

		public TextView getRecommendedVideosTitle3() {
			return recommendedVideosTitle3;
		}

		public void setRecommendedVideosTitle3(TextView recommendedVideosTitle3) {
			this.recommendedVideosTitle3 = recommendedVideosTitle3;
		}

		public RelativeLayout getRecommendedVideosImgrealationlayout4() {
			return recommendedVideosImgrealationlayout4;
		}

		public void setRecommendedVideosImgrealationlayout4(
				RelativeLayout recommendedVideosImgrealationlayout4) {
			this.recommendedVideosImgrealationlayout4 = recommendedVideosImgrealationlayout4;
		}

		public ImageView getRecommendedVideosImg4() {
			return recommendedVideosImg4;
		}

		/**
		 * Slot 4's group entry keeps its original ImageView.
		 */
		public void setRecommendedVideosImg4(ImageView recommendedVideosImg4) {
			this.recommendedVideosImg4 = recommendedVideosImg4;
		}

		public TextView getRecommendedVideosTitle4() {
			return recommendedVideosTitle4;
		}

		public void setRecommendedVideosTitle4(TextView recommendedVideosTitle4) {
			this.recommendedVideosTitle4 = recommendedVideosTitle4;
		}

		/**
		 * Builds the text from the getters. The group list part comes from each videoGroup's own
		 * toString.
		 */
		@Override
		public String toString() {
			return "SpecialistMainRecommendedVideoAdapter.ViewHolder(recommendedVideoName="
					+ getRecommendedVideoName()
					+ ", recommendedVideoMore=" + getRecommendedVideoMore()
					+ ", tvDescribe=" + getTvDescribe()
					+ ", listVideoGroup=" + getListVideoGroup()
					+ ", recommendedVideosImgrealationlayout1=" + getRecommendedVideosImgrealationlayout1()
					+ ", recommendedVideosImg1=" + getRecommendedVideosImg1()
					+ ", recommendedVideosTitle1=" + getRecommendedVideosTitle1()
					+ ", recommendedVideosImgrealationlayout2=" + getRecommendedVideosImgrealationlayout2()
					+ ", recommendedVideosImg2=" + getRecommendedVideosImg2()
					+ ", recommendedVideosTitle2=" + getRecommendedVideosTitle2()
					+ ", recommendedVideosImgrealationlayout3=" + getRecommendedVideosImgrealationlayout3()
					+ ", recommendedVideosImg3=" + getRecommendedVideosImg3()
					+ ", recommendedVideosTitle3=" + getRecommendedVideosTitle3()
					+ ", recommendedVideosImgrealationlayout4=" + getRecommendedVideosImgrealationlayout4()
					+ ", recommendedVideosImg4=" + getRecommendedVideosImg4()
					+ ", recommendedVideosTitle4=" + getRecommendedVideosTitle4() + ")";
		}

		/**
		 * Starts at 1 and, for each of the sixteen fields in the order they are declared,
		 * multiplies by 59 and adds that field's hash, or 0 for null. For example, after the first
		 * field the value is 59 + name.hashCode(). The int arithmetic wraps silently on overflow.
		 */
		@Override
		public int hashCode() {
			final int prime = 59;
			int result = 1;
			final Object $recommendedVideoName = getRecommendedVideoName();
			// Android views inherit hashCode and equals from Object, so these terms depend on
			// which view instances are held, not on what they show.
			result = result * prime + ($recommendedVideoName == null ? 0 : $recommendedVideoName.hashCode());
			final Object $recommendedVideoMore = getRecommendedVideoMore();
			result = result * prime + ($recommendedVideoMore == null ? 0 : $recommendedVideoMore.hashCode());
			final Object $tvDescribe = getTvDescribe();
			result = result * prime + ($tvDescribe == null ? 0 : $tvDescribe.hashCode());
			final Object $listVideoGroup = getListVideoGroup();
			// The list's hash combines its elements' hashes, which come from videoGroup.hashCode.
			result = result * prime + ($listVideoGroup == null ? 0 : $listVideoGroup.hashCode());
			final Object $recommendedVideosImgrealationlayout1 = getRecommendedVideosImgrealationlayout1();
			result = result * prime + ($recommendedVideosImgrealationlayout1 == null ? 0
					: $recommendedVideosImgrealationlayout1.hashCode());
			final Object $recommendedVideosImg1 = getRecommendedVideosImg1();
			result = result * prime + ($recommendedVideosImg1 == null ? 0 : $recommendedVideosImg1.hashCode());
			final Object $recommendedVideosTitle1 = getRecommendedVideosTitle1();
			result = result * prime + ($recommendedVideosTitle1 == null ? 0 : $recommendedVideosTitle1.hashCode());
			final Object $recommendedVideosImgrealationlayout2 = getRecommendedVideosImgrealationlayout2();
			result = result * prime + ($recommendedVideosImgrealationlayout2 == null ? 0
					: $recommendedVideosImgrealationlayout2.hashCode());
			final Object $recommendedVideosImg2 = getRecommendedVideosImg2();
			result = result * prime + ($recommendedVideosImg2 == null ? 0 : $recommendedVideosImg2.hashCode());
			final Object $recommendedVideosTitle2 = getRecommendedVideosTitle2();
			result = result * prime + ($recommendedVideosTitle2 == null ? 0 : $recommendedVideosTitle2.hashCode());
			final Object $recommendedVideosImgrealationlayout3 = getRecommendedVideosImgrealationlayout3();
			result = result * prime + ($recommendedVideosImgrealationlayout3 == null ? 0
					: $recommendedVideosImgrealationlayout3.hashCode());
			final Object $recommendedVideosImg3 = getRecommendedVideosImg3();
			result = result * prime + ($recommendedVideosImg3 == null ? 0 : $recommendedVideosImg3.hashCode());
			final Object $recommendedVideosTitle3 = getRecommendedVideosTitle3();
			result = result * prime + ($recommendedVideosTitle3 == null ? 0 : $recommendedVideosTitle3.hashCode());
			final Object $recommendedVideosImgrealationlayout4 = getRecommendedVideosImgrealationlayout4();
			result = result * prime + ($recommendedVideosImgrealationlayout4 == null ? 0
					: $recommendedVideosImgrealationlayout4.hashCode());
			final Object $recommendedVideosImg4 = getRecommendedVideosImg4();
			result = result * prime + ($recommendedVideosImg4 == null ? 0 : $recommendedVideosImg4.hashCode());
			final Object $recommendedVideosTitle4 = getRecommendedVideosTitle4();
			result = result * prime + ($recommendedVideosTitle4 == null ? 0 : $recommendedVideosTitle4.hashCode());
			return result;
		}

		/**
		 * Two holders are equal only if every one of the sixteen fields matches, with null
		 * matching null. Views compare by identity, so in practice only holders that share the
		 * same view objects are equal.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;
			// A null argument fails this instanceof test, so equals(null) returns false.
			if (!(o instanceof ViewHolder))
				return false;
			ViewHolder other = (ViewHolder) o;
			// Asks the other object too, so a subclass that narrows canEqual cannot be equal to a
			// plain ViewHolder in only one direction.
			if (!other.canEqual(this))
				return false;
			Object this$recommendedVideoName = getRecommendedVideoName();
			Object other$recommendedVideoName = other.getRecommendedVideoName();
			// A null field matches only a null field, and a non-null one uses its own equals.
			if (this$recommendedVideoName == null ? other$recommendedVideoName != null
					: !this$recommendedVideoName.equals(other$recommendedVideoName))
				return false;
			Object this$recommendedVideoMore = getRecommendedVideoMore();
			Object other$recommendedVideoMore = other.getRecommendedVideoMore();
			if (this$recommendedVideoMore == null ? other$recommendedVideoMore != null
					: !this$recommendedVideoMore.equals(other$recommendedVideoMore))
				return false;
			Object this$tvDescribe = getTvDescribe();
			Object other$tvDescribe = other.getTvDescribe();
			if (this$tvDescribe == null ? other$tvDescribe != null
					: !this$tvDescribe.equals(other$tvDescribe))
				return false;
			// List equality checks size and then each element in order with videoGroup.equals.
			Object this$listVideoGroup = getListVideoGroup();
			Object other$listVideoGroup = other.getListVideoGroup();
			if (this$listVideoGroup == null ? other$listVideoGroup != null
					: !this$listVideoGroup.equals(other$listVideoGroup))
				return false;
			Object this$recommendedVideosImgrealationlayout1 = getRecommendedVideosImgrealationlayout1();
			Object other$recommendedVideosImgrealationlayout1 = other.getRecommendedVideosImgrealationlayout1();
			if (this$recommendedVideosImgrealationlayout1 == null ? other$recommendedVideosImgrealationlayout1 != null
					: !this$recommendedVideosImgrealationlayout1.equals(other$recommendedVideosImgrealationlayout1))
				return false;
			Object this$recommendedVideosImg1 = getRecommendedVideosImg1();
			Object other$recommendedVideosImg1 = other.getRecommendedVideosImg1();
			if (this$recommendedVideosImg1 == null ? other$recommendedVideosImg1 != null
					: !this$recommendedVideosImg1.equals(other$recommendedVideosImg1))
				return false;
			Object this$recommendedVideosTitle1 = getRecommendedVideosTitle1();
			Object other$recommendedVideosTitle1 = other.getRecommendedVideosTitle1();
			if (this$recommendedVideosTitle1 == null ? other$recommendedVideosTitle1 != null
					: !this$recommendedVideosTitle1.equals(other$recommendedVideosTitle1))
				return false;
			Object this$recommendedVideosImgrealationlayout2 = getRecommendedVideosImgrealationlayout2();
			Object other$recommendedVideosImgrealationlayout2 = other.getRecommendedVideosImgrealationlayout2();
			if (this$recommendedVideosImgrealationlayout2 == null ? other$recommendedVideosImgrealationlayout2 != null
					: !this$recommendedVideosImgrealationlayout2.equals(other$recommendedVideosImgrealationlayout2))
				return false;
			Object this$recommendedVideosImg2 = getRecommendedVideosImg2();
			Object other$recommendedVideosImg2 = other.getRecommendedVideosImg2();
			if (this$recommendedVideosImg2 == null ? other$recommendedVideosImg2 != null
					: !this$recommendedVideosImg2.equals(other$recommendedVideosImg2))
				return false;
			Object this$recommendedVideosTitle2 = getRecommendedVideosTitle2();
			Object other$recommendedVideosTitle2 = other.getRecommendedVideosTitle2();
			if (this$recommendedVideosTitle2 == null ? other$recommendedVideosTitle2 != null
					: !this$recommendedVideosTitle2.equals(other$recommendedVideosTitle2))
				return false;
			Object this$recommendedVideosImgrealationlayout3 = getRecommendedVideosImgrealationlayout3();
			Object other$recommendedVideosImgrealationlayout3 = other.getRecommendedVideosImgrealationlayout3();
			if (this$recommendedVideosImgrealationlayout3 == null ? other$recommendedVideosImgrealationlayout3 != null
					: !this$recommendedVideosImgrealationlayout3.equals(other$recommendedVideosImgrealationlayout3))
				return false;
			Object this$recommendedVideosImg3 = getRecommendedVideosImg3();
			Object other$recommendedVideosImg3 = other.getRecommendedVideosImg3();
			if (this$recommendedVideosImg3 == null ? other$recommendedVideosImg3 != null
					: !this$recommendedVideosImg3.equals(other$recommendedVideosImg3))
				return false;
			Object this$recommendedVideosTitle3 = getRecommendedVideosTitle3();
			Object other$recommendedVideosTitle3 = other.getRecommendedVideosTitle3();
			if (this$recommendedVideosTitle3 == null ? other$recommendedVideosTitle3 != null
					: !this$recommendedVideosTitle3.equals(other$recommendedVideosTitle3))
				return false;
			Object this$recommendedVideosImgrealationlayout4 = getRecommendedVideosImgrealationlayout4();
			Object other$recommendedVideosImgrealationlayout4 = other.getRecommendedVideosImgrealationlayout4();
			if (this$recommendedVideosImgrealationlayout4 == null ? other$recommendedVideosImgrealationlayout4 != null
					: !this$recommendedVideosImgrealationlayout4.equals(other$recommendedVideosImgrealationlayout4))
				return false;
			Object this$recommendedVideosImg4 = getRecommendedVideosImg4();
			Object other$recommendedVideosImg4 = other.getRecommendedVideosImg4();
			if (this$recommendedVideosImg4 == null ? other$recommendedVideosImg4 != null
					: !this$recommendedVideosImg4.equals(other$recommendedVideosImg4))
				return false;
			Object this$recommendedVideosTitle4 = getRecommendedVideosTitle4();
			Object other$recommendedVideosTitle4 = other.getRecommendedVideosTitle4();
			if (this$recommendedVideosTitle4 == null ? other$recommendedVideosTitle4 != null
					: !this$recommendedVideosTitle4.equals(other$recommendedVideosTitle4))
				return false;
			return true;
		}

		/**
		 * Used by equals from both sides. A subclass with extra state would override it to accept
		 * only its own type.
		 */
		public boolean canEqual(Object other) {
			return other instanceof ViewHolder;
		}
	}

	/**
	 * Wraps one thumbnail slot: the clickable layout, the image and the title, kept together so
	 * setData can address a slot by a single index.
	 */
	private class videoGroup {
		private RelativeLayout recommendedVideosImgrealationlayout;
		private ImageView recommendedVideosImg;
		private TextView recommendedVideosTitle;

		/**
		 * Keeps the three references exactly as passed. The ViewHolder constructor always passes
		 * views looked up from the same slot number.
		 */
		public videoGroup(
				RelativeLayout recommendedVideosImgrealationlayout,
				ImageView recommendedVideosImg, TextView recommendedVideosTitle) {
			super();
			this.recommendedVideosImgrealationlayout = recommendedVideosImgrealationlayout;
			this.recommendedVideosImg = recommendedVideosImg;
			this.recommendedVideosTitle = recommendedVideosTitle;
		}

		public RelativeLayout getRecommendedVideosImgrealationlayout() {
			return recommendedVideosImgrealationlayout;
		}

		/**
		 * Replaces the slot's click and visibility target for later setData calls through this
		 * group.
		 */
		public void setRecommendedVideosImgrealationlayout(
				RelativeLayout recommendedVideosImgrealationlayout) {
			this.recommendedVideosImgrealationlayout = recommendedVideosImgrealationlayout;
		}

		public ImageView getRecommendedVideosImg() {
			return recommendedVideosImg;
		}

		/**
		 * Later display calls for this slot will load into the new ImageView.
		 */
		public void setRecommendedVideosImg(ImageView recommendedVideosImg) {
			this.recommendedVideosImg = recommendedVideosImg;
		}

		public TextView getRecommendedVideosTitle() {
			return recommendedVideosTitle;
		}

		/**
		 * Later title text and visibility changes for this slot go to the new view.
		 */
		public void setRecommendedVideosTitle(TextView recommendedVideosTitle) {
			this.recommendedVideosTitle = recommendedVideosTitle;
		}

		/**
		 * Lists the three views through their getters.
		 */
		@Override
		public String toString() {
			return "SpecialistMainRecommendedVideoAdapter.videoGroup(recommendedVideosImgrealationlayout="
					+ getRecommendedVideosImgrealationlayout()
					+ ", recommendedVideosImg="
					+ getRecommendedVideosImg()
					+ ", recommendedVideosTitle="
					+ getRecommendedVideosTitle() + ")";
		}

		/**
		 * Uses the same scheme as ViewHolder, which gives ((1*59 + h1)*59 + h2)*59 + h3. When all
		 * three views are null the result is 59*59*59 = 205379.
		 */
		@Override
		public int hashCode() {
			final int prime = 59;
			int result = 1;
			final Object $recommendedVideosImgrealationlayout = getRecommendedVideosImgrealationlayout();
			result = result
					* prime
					+ ($recommendedVideosImgrealationlayout == null ? 0
							: $recommendedVideosImgrealationlayout.hashCode());
			final Object $recommendedVideosImg = getRecommendedVideosImg();
			result = result
					* prime
					+ ($recommendedVideosImg == null ? 0
							: $recommendedVideosImg.hashCode());
			final Object $recommendedVideosTitle = getRecommendedVideosTitle();
			result = result
					* prime
					+ ($recommendedVideosTitle == null ? 0
							: $recommendedVideosTitle.hashCode());
			return result;
		}

		/**
		 * Equal only when all three views match, null to null or by the views' own equals, with
		 * the same canEqual check from both sides as ViewHolder.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;
			// Rejects null and any object that is not a videoGroup.
			if (!(o instanceof videoGroup))
				return false;
			videoGroup other = (videoGroup) o;
			// Lets a subclass that narrows canEqual refuse equality from either side.
			if (!other.canEqual(this))
				return false;
			Object this$recommendedVideosImgrealationlayout = getRecommendedVideosImgrealationlayout();
			Object other$recommendedVideosImgrealationlayout = other
					.getRecommendedVideosImgrealationlayout();
			if (this$recommendedVideosImgrealationlayout == null ? other$recommendedVideosImgrealationlayout != null
					: !this$recommendedVideosImgrealationlayout
							.equals(other$recommendedVideosImgrealationlayout))
				return false;
			Object this$recommendedVideosImg = getRecommendedVideosImg();
			Object other$recommendedVideosImg = other
					.getRecommendedVideosImg();
			if (this$recommendedVideosImg == null ? other$recommendedVideosImg != null
					: !this$recommendedVideosImg
							.equals(other$recommendedVideosImg))
				return false;
			Object this$recommendedVideosTitle = getRecommendedVideosTitle();
			Object other$recommendedVideosTitle = other
					.getRecommendedVideosTitle();
			if (this$recommendedVideosTitle == null ? other$recommendedVideosTitle != null
					: !this$recommendedVideosTitle
							.equals(other$recommendedVideosTitle))
				return false;
			return true;
		}

		/**
		 * Paired with the canEqual call in equals. Every videoGroup accepts any other videoGroup.
		 */
		public boolean canEqual(Object other) {
			return other instanceof videoGroup;
		}
	}
}
