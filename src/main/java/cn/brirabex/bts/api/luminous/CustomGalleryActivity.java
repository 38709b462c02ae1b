/*
 * Queries the media store once, in onCreate, for the path of every image on external storage. Each
 * path becomes a CustomGallery item with a selected flag, shown in a grid through an inner
 * adapter. Tapping a cell flips that item's flag and redraws the grid. The confirm button returns
 * the selected paths in list order. Selection lives only in galleryList, so a recreated activity
 * starts again with nothing selected.
 */
package cn.brirabex.bts.api.luminous;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片：列出手机里的图片，点选打勾，确定后返回 RESULT_OK 和 String[] "all_path"（所选图片的路径）。
 */
public class CustomGalleryActivity extends BaseActivity {

	/**
	 * Shared by the query, the adapter and both listeners; a grid position is an index into this
	 * list.
	 */
	private List<CustomGallery> galleryList = new ArrayList<CustomGallery>();
	private GalleryAdapter adapter;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		bitmapUtils = new BitmapUtils(this);

		// 查出外部存储里所有图片的路径
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// With a null cursor the list stays empty and the no-media image is shown.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				// Column 0 is DATA, the only column requested, which holds the file path.
				item.sdcardPath = cursor.getString(0);
				galleryList.add(item);
			}
			cursor.close();
		}
		findViewById(R.id.imgNoMedia).setVisibility(galleryList.isEmpty() ? View.VISIBLE : View.GONE);

		GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
		adapter = new GalleryAdapter();
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomGallery item = galleryList.get(position);
				// The flag is flipped, not set, so a second tap on the same cell deselects it.
				item.isSeleted = !item.isSeleted;
				// The whole grid is rebound, so the tapped cell's check mark updates.
				adapter.notifyDataSetChanged();
			}
		});

		Button btnGalleryOk = (Button) findViewById(R.id.btnGalleryOk);
		btnGalleryOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> paths = new ArrayList<String>();
				for (CustomGallery item : galleryList) {
					if (item.isSeleted) {
						paths.add(item.sdcardPath);
					}
				}
				Intent data = new Intent();
				// Paths follow galleryList order, not tap order; with nothing selected an empty
				// array is still returned with RESULT_OK.
				data.putExtra("all_path", paths.toArray(new String[paths.size()]));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return galleryList.size();
		}

		@Override
		public Object getItem(int position) {
			return galleryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The inner class uses the activity's inflater, list and BitmapUtils, so it can
				// only exist inside the activity.
				convertView = getLayoutInflater().inflate(R.layout.gallery_item, parent, false);
			}
			ImageView imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
			ImageView imgQueueMultiSelected = (ImageView) convertView.findViewById(R.id.imgQueueMultiSelected);
			CustomGallery item = galleryList.get(position);
			// The image and the check mark are both set on every bind, because a recycled cell may
			// still show another item's picture and mark.
			bitmapUtils.display(imgQueue, item.sdcardPath);
			imgQueueMultiSelected.setVisibility(item.isSeleted ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
