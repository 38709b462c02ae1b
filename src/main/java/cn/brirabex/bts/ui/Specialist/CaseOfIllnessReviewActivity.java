/*
 * Shows a speaker's case reviews as a paged list, with a row of thumbnail images per case, and
 * opens a case's detail screen on tap. onCreate creates the list and adapter before the first
 * request, because the handler appends into that list. The footer pull and a successful return
 * from the upload screen both go through getDataFormNetWork. Results arrive in mHandler, which
 * appends, refreshes the adapter and advances page; a RESULT_OK return resets to page 1 and
 * reloads from empty.
 */
package cn.brirabex.bts.ui.Specialist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.CaseListBean;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseListViewImageActivity;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 病例点评
 * 
 */
public class CaseOfIllnessReviewActivity extends BaseListViewImageActivity {

	private List<CaseListBean> list;
	private CommonAdapter<CaseListBean> adapter;
	private BitmapUtils bitmapUtils;
	private int page = 1;
	/**
	 * Request code passed to the upload screen; onActivityResult switches on resultCode alone.
	 */
	protected final int REQUEST_CODE = 1000;
	protected String specialistId;
	protected String specialistName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTopbarTitle("病例点评");
		setTitleRightImageResource(R.drawable.add_white);
		Intent intent = getIntent();
		specialistId = intent.getStringExtra("specialistId");
		// specialistName stays null when the extra is absent and is forwarded to the upload screen
		// as it is.
		if (intent.hasExtra("specialistName")) {
			specialistName = intent.getStringExtra("specialistName");
		}

		setTitleRightImageLisener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaseOfIllnessReviewActivity.this,
						UploadCaseOfIllnessActivity.class);
				intent.putExtra("specialistId", specialistId);
				intent.putExtra("where", "0");
				intent.putExtra("specialistName", specialistName);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		// setAdapter must run before the first request, because it creates list, which mHandler
		// appends to.
		setAdapter();
		getDataFormNetWork();

		// 上拉加载
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						getDataFormNetWork();
					}
				});
	}

	private void getDataFormNetWork() {
		showLoading(this);
		// Builds e.g. "/speaker_id/7/page/2" for speaker 7 on page 2.
		String parameter = "/speaker_id/" + specialistId + "/page" + "/" + page;
		SpecialistNetWorkUtils.getNetWorkUtils_2(this).caseList(mHandler,
				parameter);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 and 1 are handled; any other value just ends loading below, and page
			// advances only on success.
			switch (msg.what) {
			// 网络错误
			case 0:
				showShortToast("网络错误，请稍后再试！");
				break;
			// 成功
			case 1:
				list.addAll((List<CaseListBean>) msg.obj);
				adapter.notifyDataSetChanged();
				page = page + 1;
				break;
			}
			// Runs after the switch so the loading view and footer spinner are stopped for every
			// outcome.
			finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
			super.handleMessage(msg);
		}
	};

	// 添加或修改数据后重新加载
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// 添加数据
		case RESULT_OK:
			// Resets paging and empties the shared list before refetching, so the reloaded first
			// page replaces the old rows instead of being appended to them.
			page = 1;
			list.clear();
			getDataFormNetWork();
			break;
		}
	}

	/**
	 * 适配器设置
	 */
	private void setAdapter() {
		list = new ArrayList<CaseListBean>();
		adapter = new CommonAdapter<CaseListBean>(this, list,
				R.layout.case_of_illness_review_item) {
			@Override
			public void setViewData(CommonViewHolder holder, CaseListBean item,
					int position) {
				TextView title = (TextView) holder.getView(R.id.tv_title);
				title.setText(item.getTitle());
				TextView doctorName = (TextView) holder
						.getView(R.id.doctor_name);
				doctorName.setText(item.getReal_name());
				TextView tvDesp = (TextView) holder.getView(R.id.tv_desp);
				tvDesp.setText(item.getDesp());
				TextView tvDate = (TextView) holder.getView(R.id.tv_date);
				tvDate.setText(item.getCtime());
				TextView chatNum = (TextView) holder.getView(R.id.chat_num);
				chatNum.setText(item.getViewnum());

				// 动态添加图片
				LinearLayout llImage = (LinearLayout) holder
						.getView(R.id.ll_image);
				// 清空原有图片
				// 添加新的图片
				if (item.getPics() != null && item.getPics().length != 0) {
					llImage.setVisibility(View.VISIBLE);
					// Rows are recycled, so the previous item's thumbnails are removed before this
					// item's are added.
					llImage.removeAllViews();
					for (int i = 0; i < item.getPics().length; i++) {
						// Each thumbnail is a square a fifth of the screen width, e.g. 1080 px
						// wide gives 216 by 216 px, with an 8 px margin on each side.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth / 5,
								mScreenWidth / 5);
						params.setMargins(8, 8, 8, 8);
						ImageView itemImageView = new ImageView(
								CaseOfIllnessReviewActivity.this);
						itemImageView.setScaleType(ImageView.ScaleType.FIT_XY);
						itemImageView.setLayoutParams(params);

						bitmapUtils.display(itemImageView, item.getPics()[i]);

						llImage.addView(itemImageView);
					}
				} else {
					// Hidden for a null or empty picture array, so a recycled row does not show an
					// earlier item's images.
					llImage.setVisibility(View.GONE);
				}
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CaseOfIllnessReviewActivity.this,
						CaseOfIllnessTitleActivity.class);
				// Passes the case id of the clicked row to the detail screen.
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
	}

}
