package cn.brirabex.bts.adapter;

import android.content.Context;
import android.content.Intent;

/**
 * 列表项打开详情页：专题页读 "id" 和 "Bundle"（标题），专题分类页读 "id" 和 "title"，
 * 视频详情页在 "fromact" 为 "specialnew" 时读 "id"
 */
public class AdapterHelper {
	private Context context;

	public AdapterHelper(Context context) {
		this.context = context;
	}

	/**
	 * 打开 cls 显示编号为 id、标题为 title 的专题或视频
	 */
	public void startAct(String id, String title, String fromact, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("id", id);
		intent.putExtra("Bundle", title);
		intent.putExtra("title", title);
		intent.putExtra("fromact", fromact);
		context.startActivity(intent);
	}

	/**
	 * 打开 cls 显示专题里编号为 cateId、名为 catename 的分类
	 */
	public void startAct2(String cateId, String catename, String fromact, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("id", cateId);
		intent.putExtra("title", catename);
		intent.putExtra("fromact", fromact);
		context.startActivity(intent);
	}
}
