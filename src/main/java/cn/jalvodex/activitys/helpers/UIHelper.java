/*
 * Static helpers for paged lists and tab bars: a page check, showing chosen views by index,
 * marking one selected view by background or text colour, and folding a text to three lines.
 */
package cn.jalvodex.activitys.helpers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 界面工具：分页、一组视图里显示哪几个、选中项的背景和字色、简介的展开收起
 */
public class UIHelper {
	/** 收起时简介显示的行数 */
	private static final int FOLDED_LINES = 3;

	/**
	 * 共 total 条、每页 pageSize 条时，第 page 页（从 1 起）还有没有内容
	 */
	public static boolean isNextPage(int total, int page, int pageSize) {
		// Example with total 25 and pageSize 10: page 3 gives 20 < 25, true; page 4 gives 30,
		// false.
		return (page - 1) * pageSize < total;
	}

	/**
	 * 显示 views 里下标为 visibleIndexes 的视图，其余隐藏（GONE）；visibleIndexes 为 null 时全部隐藏
	 */
	public static void setViewIsVisibility(List<? extends View> views, int... visibleIndexes) {
		for (int i = 0; i < views.size(); i++) {
			boolean visible = false;
			if (visibleIndexes != null) {
				// Indexes outside the list match nothing; calling with no indexes hides every
				// view, just as null does.
				for (int index : visibleIndexes) {
					visible |= index == i;
				}
			}
			views.get(i).setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 下标为 index 的视图用 selectedRes 作背景，其余用 normalRes
	 */
	public static void setViewBGImage(List<? extends View> views, int selectedRes, int normalRes, int index) {
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setBackgroundResource(i == index ? selectedRes : normalRes);
		}
	}

	/**
	 * 下标为 index 的文字用颜色 choiceColor，其余用 unChoiceColor（颜色资源）
	 */
	public static void setViewsFont(Context context, List<? extends TextView> views, int unChoiceColor,
			int choiceColor, int index) {
		for (int i = 0; i < views.size(); i++) {
			// Both colours are resource ids resolved through the context, not colour values.
			views.get(i).setTextColor(context.getResources().getColor(i == index ? choiceColor : unChoiceColor));
		}
	}

	/**
	 * 简介在收起（几行）和展开（全文）之间切换，按钮文字随之变为“展开”或“收起”
	 */
	public static void setFoldOrUnfold(TextView button, TextView text) {
		// The state is read back from the view: any maxLines other than 3, including the layout's
		// own, counts as expanded, so the first tap folds the text.
		if (text.getMaxLines() == FOLDED_LINES) {
			text.setMaxLines(Integer.MAX_VALUE);
			button.setText("收起");
		} else {
			text.setMaxLines(FOLDED_LINES);
			button.setText("展开");
		}
	}
}
