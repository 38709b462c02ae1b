package cn.brirabex.bts.ui.tools.dialog.gghl.view.wheelcity.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items show one text each. An item is the layout itemResource with its text
 * in the TextView itemTextResource (or the layout's root when that is 0); with itemResource 0 the
 * item is a centred TextView made here, sized by setTextSize. Subclasses give the count and the
 * texts.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** itemResource 为 0：每项是代码生成的 TextView */
	protected static final int TEXT_VIEW_ITEM_RESOURCE = 0;
	/** 默认字号（sp） */
	private static final int DEFAULT_TEXT_SIZE = 18;
	private static final int TEXT_COLOR = Color.rgb(0x33, 0x33, 0x33);

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;
	private int textSize = DEFAULT_TEXT_SIZE;
	private final DataSetObservable dataSetObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource,
			int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/** Text size in sp of the TextViews made when itemResource is 0. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : newItemView(parent);
		getTextView(view).setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : newItemView(parent);
		getTextView(view).setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}

	private View newItemView(ViewGroup parent) {
		if (itemResource == TEXT_VIEW_ITEM_RESOURCE) {
			TextView textView = new TextView(context);
			// a TextView without layout params can't take a new text once measured
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(0, padding, 0, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setTextSize(textSize);
			textView.setTextColor(TEXT_COLOR);
			return textView;
		}
		return inflater.inflate(itemResource, parent, false);
	}

	private TextView getTextView(View view) {
		if (itemTextResource == 0) {
			return (TextView) view;
		}
		return (TextView) view.findViewById(itemTextResource);
	}
}
