/*
 * Lists favourite lessons by title and adds a checkbox-style image that appears only in selection
 * mode. selectShow enters selection mode with every item unchecked, and selectHide leaves it.
 * Tapping the image flips the checked flag on the bean, so the selection lives in mList and
 * survives a redraw.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.bean.lesson.LessonCollectionBean;

import java.util.List;

public class LessonCollectionAdapter extends CommonAdapter<LessonCollectionBean> {
	/**
	 * Shared by all rows, so the select image is shown or hidden on every row at once.
	 */
	private boolean select = false;

	public LessonCollectionAdapter(Context context, List<LessonCollectionBean> mList) {
		super(context, mList, R.layout.personal_tab_lesson_favorites_fragment_item);
	}

	@Override
	public void setViewData(CommonViewHolder holder, final LessonCollectionBean item, final int position) {
		((TextView)holder.getView(R.id.lesson_name)).setText(item.getTitle());
		final ImageView iv = (ImageView) holder.getView(R.id.select);
		if(item.isChecked()){
			iv.setImageResource(R.drawable.checked_lesson);
		}else{
			iv.setImageResource(R.drawable.unchecked_lesson);
		}
		if(select){
			iv.setVisibility(View.VISIBLE);
		}else{
			iv.setVisibility(View.GONE);
		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped on the list item at the bound position, and only this image
				// is redrawn.
				mList.get(position).setChecked(!mList.get(position).isChecked());
				if(mList.get(position).isChecked()){
					iv.setImageResource(R.drawable.checked_lesson);
				}else{
					iv.setImageResource(R.drawable.unchecked_lesson);
				}
			}
		});
	}

	public void selectShow(){
		select = true;
		for(LessonCollectionBean bean : mList){
			// Every earlier selection is cleared each time selection mode opens.
			bean.setChecked(false);
		}
		notifyDataSetChanged();
	}

	public void selectHide(){
		// Checked flags are kept here, so they stay on the beans until the next selectShow.
		select = false;
		notifyDataSetChanged();
	}
}
