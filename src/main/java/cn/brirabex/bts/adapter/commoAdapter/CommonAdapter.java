/*
 * Generic list adapter: subclasses give an item layout id and implement setViewData. getView gets
 * a row holder from CommonViewHolder.getInstance with the convertView, parent and layout id, fills
 * it and returns that holder's view. The list passed in is stored as given. The list helpers
 * change it in place and then call notifyDataSetChanged so the attached view redraws.
 */
package cn.brirabex.bts.adapter.commoAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用Adapter
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mList, int itemLayoutId) {
		mContext = context;
		this.mList = mList;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// The list must not be null; a null list makes this throw.
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the id of an item changes when an item before it is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder commonViewHolder = getCommonViewHolder(convertView,
				parent);
		setViewData(commonViewHolder, getItem(position), position);
		return commonViewHolder.getConvertView();
	}

	private CommonViewHolder getCommonViewHolder(View convertView,
			ViewGroup parent) {
		return CommonViewHolder.getInstance(mContext, convertView, parent,
				mItemLayoutId);
	}

	public abstract void setViewData(CommonViewHolder holder, T t, int position);

	/**
	 * 
	 * @Title: listAddRefreash
	 * @Description: 用于adapter向原有数据集合数据添加
	 * @param listMore
	 * @return: void
	 */
	public void listAddRefreash(List<T> listMore) {
		// Appends without checking for duplicates.
		mList.addAll(listMore);
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @Title: listClearRefreash
	 * @Description: 用于adapter清空数据后的刷新操作
	 * @return: void
	 */
	public void listClearRefreash() {
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @Title: listUpdateRefreash
	 * @Description: 用于adapter更新数据集合的刷新操作
	 * @param listMore
	 * @return: void
	 */
	public void listUpdateRefreash(List<T> listMore) {
		// If listMore is the same object as mList, clear() empties it first, so the adapter ends
		// up empty.
		mList.clear();
		mList.addAll(listMore);
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @Title: listRemoveRefreash
	 * @Description: 根据position删除集合中的数据，用于刷新
	 * @param position
	 * @return: void
	 */
	public void listRemoveRefreash(int position) {
		// An index outside 0..size-1 makes remove throw IndexOutOfBoundsException.
		mList.remove(position);
		notifyDataSetChanged();
	}
}
