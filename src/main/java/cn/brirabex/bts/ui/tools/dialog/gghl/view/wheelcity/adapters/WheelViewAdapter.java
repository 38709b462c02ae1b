/*
 * View-based data source for a wheel. It supplies the item count and a view per index.
 * getEmptyItem supplies filler views and may reuse convertView. Observers are registered so the
 * wheel can learn of data changes.
 */
package cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	public int getItemsCount();

	public View getEmptyItem(View convertView, ViewGroup parent);

	public View getItem(int index, View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
}
