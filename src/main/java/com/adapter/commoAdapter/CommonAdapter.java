/*
 * Shows a caller-supplied list in an Android list widget. Count, item and id come straight from
 * the list. getView gets a CommonViewHolder for the row, lets the subclass fill it through
 * setViewData, and returns the holder's view. The list helpers change the stored list in place and
 * then call notifyDataSetChanged so the widget redraws.
 */
package com.adapter.commoAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**通用BaseAdapter
 *<p/>
 * @param <T>
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Keeps the caller's list reference itself, so the helpers below change the caller's list too,
     * and changes made elsewhere show only after a notify.
     */
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;//item的ItemLayout的Id

    public CommonAdapter(Context context, List<T> data, int itemLayoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = data;//数据集合
        mItemLayoutId = itemLayoutId;//item的UI转化后的布局
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The recycled convertView, the parent and the layout id are passed on to
        // CommonViewHolder.getInstance, which supplies the holder whose view is returned.
        CommonViewHolder viewHolder = getCommonViewHolder(convertView, parent);

        setViewData(viewHolder, getItem(position), position);//设置每个item里面的控件

        return viewHolder.getConvertView();
    }


    private CommonViewHolder getCommonViewHolder(View convertView, ViewGroup parent) {
        return CommonViewHolder.getInstance(mContext, convertView, parent, mItemLayoutId);
    }

    /**
     * 设置每个item里面的控件
     *
     * @param viewHolder
     * @param item
     * @param position
     */
    public abstract void setViewData(CommonViewHolder viewHolder, T item, int position);



    /**
     * 添加刷新
     *
     * @param listMore
     */
    public void listAddRefreash(List<T> listMore) {
        mList.addAll(listMore);
        notifyDataSetChanged();
    }
    /**
     * 清除刷新
     */
    public void listClearRefreash() {
        mList.clear();
        notifyDataSetChanged();
    }
    /**
     * 更新刷新
     *
     * @param listMore
     */
    public void listUpdateRefreash(List<T> listMore) {
        mList.clear();
        mList.addAll(listMore);
        notifyDataSetChanged();
    }


    /**
     * 删除刷新
     *
     * @param position
     */
    public void listRemoveRefreash(int position) {
        // Removes by index; a position outside 0..size-1 throws from the list before the notify
        // runs.
        mList.remove(position);
        notifyDataSetChanged();
    }
}
