/*
 * Shows one paged list for three tabs (代币记录, 佣币记录 and 今日任务) in a single ListView. Pages are
 * fetched through PersonalNetWorkUtils and the replies arrive on mHandler. Each tab keeps its own
 * growing list, next page number and pending flag. A successful reply appends its page and
 * advances that tab's page number, and it rebinds the ListView only if that tab is still current.
 * Tab clicks switch currentItem and either fetch page 1 or reshow the cached list, while a footer
 * pull fetches the current tab's next page; all requests need mApplication.userBean.
 */
package cn.brirabex.bts.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.personal.PersonalTabMoneyAdapter;
import cn.brirabex.bts.adapter.personal.PersonalTabMoneyJRRWAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.PersonalTabMoneyBean;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.dbutils.DBhelper;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PersonalTabTianshimoneyActivity extends BaseActivity {

	@ViewInject(R.id.tv_dbjl)
	private TextView tvDbjl;// 代币记录
	@ViewInject(R.id.tv_ybjl)
	private TextView tvYbjl;// 佣币记录
	@ViewInject(R.id.tv_jrrw)
	private TextView tvJrrw;// 今日任务

	@ViewInject(R.id.view_dbjl)
	private View viewDbjl;
	@ViewInject(R.id.view_ybjl)
	private View viewYbjl;
	@ViewInject(R.id.view_jrrw)
	private View viewJrrw;

	@ViewInject(R.id.tv_first)
	private TextView tvFirst;
	@ViewInject(R.id.tv_second)
	private TextView tvSecond;
	@ViewInject(R.id.tv_three)
	private TextView tvThree;

	@ViewInject(R.id.ll_ifdisplay)
	private LinearLayout llIfdisplay;

	@ViewInject(R.id.btn_back)
	private ImageView btnBack;
	@ViewInject(R.id.tianshi_money_refresh_view)
	private PullToRefreshView pullToRefreshView;
	@ViewInject(R.id.lv_tianshi_money)
	private ListView lvTianshiMoney;
	
	/**
	 * Rows of each tab across all pages loaded so far; after initValue they are only appended to,
	 * so switching back to a tab reuses them.
	 */
	private List<PersonalTabMoneyBean> moneyDBJL;
	private List<PersonalTabMoneyBean> moneyYBJL;
	private List<PersonalTabMoneyBean> moneyJRRW;
	
	private BaseActivity thisActivity;
	
	/**
	 * Advanced by one in mHandler after each successful page, so it names the next page to fetch;
	 * for example, after pages 1 and 2 arrive, pageDBJL is 3.
	 */
	private int pageDBJL = 1;//默认第一页
	private int pageYBJL = 1;//默认第一页
	private int pageJRRW = 1;//默认第一页
	/**
	 * Set just before a request for that tab is sent and cleared when its success or any failure
	 * message arrives; while set, clicks and pulls for that tab send no further request.
	 */
	private boolean loadingDBJL;//代币记录请求中
	private boolean loadingYBJL;//佣币记录请求中
	private boolean loadingJRRW;//今日任务请求中
	
	private PersonalTabMoneyAdapter moneyAdapter;
	private PersonalTabMoneyJRRWAdapter moneyJRRWAdapter;
	
	public static final int GET_MONEY_DATA_SUCCESS = 1000;//代币记录
	public static final int USE_MONEY_DATA_SUCCESS = 1001;//佣币记录
	public static final int TODAY_TASK_DATA_SUCCESS = 1002;//今日任务

	/**
	 * Index of the visible tab, one of ITEM_DBJL, ITEM_YBJL or ITEM_JRRW; it decides which request
	 * a footer pull sends and whether an arriving page is bound to the ListView.
	 */
	private int currentItem ;//当前的选项：代币记录，佣币记录，今日任务
	private final int ITEM_DBJL = 0;//代币记录
	private final int ITEM_YBJL = 1;//佣币记录
	private final int ITEM_JRRW  = 2;//今日任务
	DBhelper dBhelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_tianshimoney);
		ViewUtils.inject(this);
		dBhelper = new DBhelper(this);
		
		thisActivity = this;
		
		// initValue must run before any request, so the lists exist when mHandler appends to them.
		initValue();
		// 网络请求
		if (mApplication.userBean != null) {
			
			// 代币记录 is the default tab, so its first page is fetched at once; loadingDBJL is set so
			// a quick tap or pull does not send page 1 again.
			showLoading(this);
			loadingDBJL = true;
			PersonalNetWorkUtils.getNetWorkUtils_2(this).getDBJLData(mHandler,
					mApplication.userBean.getUid(), pageDBJL);
		} else {
			showShortToast("亲：还没有登录哦");
		}
		
		// If the current tab already has a request pending, nothing is sent and the footer stays
		// open until that reply reaches mHandler, which closes it for every message.
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if (mApplication.userBean == null) {
					showShortToast("亲：还没有登录哦");
					// No request is sent on this path, so no handler message would arrive to close
					// the footer; it is closed here instead.
					pullToRefreshView.onFooterRefreshComplete();
					return;
				}
				switch (currentItem) {
				case ITEM_DBJL:
					if (loadingDBJL) {
						break;
					}
					loadingDBJL = true;
					PersonalNetWorkUtils.getNetWorkUtils_2(thisActivity).getDBJLData(mHandler,
							mApplication.userBean.getUid(), pageDBJL);
					break;
				case ITEM_YBJL:
					if (loadingYBJL) {
						break;
					}
					loadingYBJL = true;
					PersonalNetWorkUtils.getNetWorkUtils_2(thisActivity).getYBJLData(mHandler,
							mApplication.userBean.getUid(), pageYBJL);
					break;
				case ITEM_JRRW:
					if (loadingJRRW) {
						break;
					}
					loadingJRRW = true;
					PersonalNetWorkUtils.getNetWorkUtils_2(thisActivity).getJRRWData(mHandler,
							mApplication.userBean.getUid(), pageJRRW);
					break;

				default:
					break;
				}
				
			}
		});
	}

	
	/**
	 * Sets the tab to 代币记录, every page counter to 1 and each list to empty; the loading flags are
	 * left as they are.
	 */
	private void initValue() {
		currentItem = 0;
		pageDBJL = 1;
		pageYBJL = 1;
		pageJRRW = 1;
		moneyDBJL = new ArrayList<>();
		moneyYBJL = new ArrayList<>();
		moneyJRRW = new ArrayList<>();
	}


	private BitmapUtils getBitmapUtils() {
		return new BitmapUtils(this);
	}

	
	
	/**
	 * Each tab case recolors the header texts and underline views, relabels the column headings
	 * where the tab has them, and then loads or reshows that tab's data.
	 */
	@OnClick({ R.id.tv_dbjl, R.id.tv_ybjl, R.id.tv_jrrw, R.id.btn_back })
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.tv_dbjl://代币记录
			currentItem = ITEM_DBJL;
			tvDbjl.setTextColor(getResources().getColor(R.color.blue_sky));
			tvYbjl.setTextColor(getResources().getColor(R.color.money_font));
			tvJrrw.setTextColor(getResources().getColor(R.color.money_font));
			viewDbjl.setBackgroundColor(getResources().getColor(R.color.blue_sky));
			viewYbjl.setBackgroundColor(getResources().getColor(R.color.white));
			viewJrrw.setBackgroundColor(getResources().getColor(R.color.white));
			tvFirst.setText("获取方式");
			tvSecond.setText("获取币值");
			tvThree.setText("获取时间");
			llIfdisplay.setVisibility(View.VISIBLE);
			if (mApplication.userBean != null) {
				// Page 1 means this tab never loaded, so it is fetched unless a request is already
				// pending. Otherwise the cached list is shown without a request. Unlike the other
				// tabs, no loading indicator is shown here.
				if (1==pageDBJL) {
					if (!loadingDBJL) {
						loadingDBJL = true;
						PersonalNetWorkUtils.getNetWorkUtils_2(this).getDBJLData(mHandler,
								mApplication.userBean.getUid(), pageDBJL);
					}
				} else {
					fillData(moneyDBJL);
				}
				
			} else {
				showShortToast("亲：还没有登录哦");
			}
			break;
		case R.id.tv_ybjl://佣币记录
			currentItem = ITEM_YBJL;
			tvDbjl.setTextColor(getResources().getColor(R.color.money_font));
			tvYbjl.setTextColor(getResources().getColor(R.color.blue_sky));
			tvJrrw.setTextColor(getResources().getColor(R.color.money_font));
			viewDbjl.setBackgroundColor(getResources().getColor(R.color.white));
			viewYbjl.setBackgroundColor(getResources().getColor(R.color.blue_sky));
			viewJrrw.setBackgroundColor(getResources().getColor(R.color.white));
			tvFirst.setText("使用方式");
			tvSecond.setText("使用币值");
			tvThree.setText("使用时间");
			llIfdisplay.setVisibility(View.VISIBLE);
			if (mApplication.userBean != null) {
				if (1==pageYBJL) {
					if (!loadingYBJL) {
						loadingYBJL = true;
						showLoading(this);
						//request data
						PersonalNetWorkUtils.getNetWorkUtils_2(this).getYBJLData(mHandler,
								mApplication.userBean.getUid(), pageYBJL);
					}
				} else {
					fillData(moneyYBJL);
				}
			} else {
				showShortToast("亲：还没有登录哦");
			}
			
			break;
		case R.id.tv_jrrw://今日任务
			currentItem = ITEM_JRRW;
			tvDbjl.setTextColor(getResources().getColor(R.color.money_font));
			tvYbjl.setTextColor(getResources().getColor(R.color.money_font));
			tvJrrw.setTextColor(getResources().getColor(R.color.blue_sky));
			viewDbjl.setBackgroundColor(getResources().getColor(R.color.white));
			viewYbjl.setBackgroundColor(getResources().getColor(R.color.white));
			viewJrrw.setBackgroundColor(getResources().getColor(R.color.blue_sky));
			llIfdisplay.setVisibility(View.GONE);//今日任务没有筛选条件
			// 网络请求
			if (mApplication.userBean != null) {
				if (1 ==pageJRRW) {
					if (!loadingJRRW) {
						loadingJRRW = true;
						showLoading(this);
						PersonalNetWorkUtils.getNetWorkUtils_2(this).getJRRWData(mHandler,
								mApplication.userBean.getUid(), pageJRRW);
					}
				} else {
					// 今日任务 is bound through its own adapter class, not through fillData.
					finllDataJRRW(moneyJRRW);
				}
				
			} else {
				showShortToast("亲：还没有登录哦");
			}
			break;
		case R.id.btn_back:// 后退
			finish();
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * Receives every network reply for the three tabs on the looper of the thread that creates the
	 * activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failure falls through to case 3 so the loading indicator closes. The page number
			// stays unchanged, so the next pull retries the same page. A failure does not tell
			// which request failed, so every pending mark is cleared.
			case 0:// 网络请求失败
					
			case 3:
				loadingDBJL = false;
				loadingYBJL = false;
				loadingJRRW = false;
				finishLoading();
				break;
			case GET_MONEY_DATA_SUCCESS://代币明细记录
				pageDBJL+=1;//成功后页数+1
				loadingDBJL = false;
				// Each tab's page is read from the Bundle under its own key: moneyDBJL here, and
				// moneyYBJL and moneyJRRW below.
				@SuppressWarnings("unchecked")
				List<PersonalTabMoneyBean>  moneyMore1 = (List<PersonalTabMoneyBean>) msg
				.getData().getSerializable("moneyDBJL");
				// The new page is appended and, if this tab is current, the whole list is rebound,
				// so earlier pages stay visible.
				moneyDBJL.addAll(moneyMore1);
				if (currentItem == ITEM_DBJL) {
					fillData(moneyDBJL);
				}
				
				finishLoading();
				break;	
			case USE_MONEY_DATA_SUCCESS://佣币明细记录
				pageYBJL+=1;//成功后页数+1
				loadingYBJL = false;
				@SuppressWarnings("unchecked")
				List<PersonalTabMoneyBean>  moneyMore2 = (List<PersonalTabMoneyBean>) msg
				.getData().getSerializable("moneyYBJL");
				moneyYBJL.addAll(moneyMore2);
				if (currentItem == ITEM_YBJL) {
					fillData(moneyYBJL);
				}
				finishLoading();
				break;
			case TODAY_TASK_DATA_SUCCESS://今日任务
				pageJRRW+=1;//成功后页数+1
				loadingJRRW = false;
				finishLoading();
				@SuppressWarnings("unchecked")
				List<PersonalTabMoneyBean>  moneyMore3 = (List<PersonalTabMoneyBean>) msg
				.getData().getSerializable("moneyJRRW");
				moneyJRRW.addAll(moneyMore3);
				// The tag goes on the first row of the whole accumulated list, so later pages
				// leave it on the same row; the empty check keeps get(0) from throwing
				// IndexOutOfBoundsException.
				if (!moneyJRRW.isEmpty()) {
					moneyJRRW.get(0).setFirst("开启晨星");//添加标示
				}
				if (currentItem == ITEM_JRRW) {
					finllDataJRRW(moneyJRRW);
				}
				finishLoading();
				break;
			default:
				break;
			}
			//关闭上拉加载
			pullToRefreshView.onFooterRefreshComplete();
			
		}
	};


	/**
	 * Builds a new PersonalTabMoneyAdapter over the list it is given on each call and sets it on
	 * the shared ListView; both 代币记录 and 佣币记录 use it.
	 */
	private void fillData(List<PersonalTabMoneyBean> moneyDBJL) {
		// 列表 设置 适配器
		moneyAdapter = new PersonalTabMoneyAdapter(this, moneyDBJL);
		lvTianshiMoney.setAdapter(moneyAdapter);
	}
	private void finllDataJRRW(List<PersonalTabMoneyBean> moneyDBJL) {
		// 列表 设置 适配器
		moneyJRRWAdapter = new PersonalTabMoneyJRRWAdapter(this, moneyDBJL);
		lvTianshiMoney.setAdapter(moneyJRRWAdapter);
	}
}
