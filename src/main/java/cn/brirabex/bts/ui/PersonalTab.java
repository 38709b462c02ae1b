/*
 * Drives the personal-centre tab, showing the signed-in user's photo, name, coin balance,
 * verification state and unread-message badge, or a guest view when the application holds no user.
 * On each resume it shows placeholder text and asks PersonalNetWorkUtils for the user's detail.
 * The reply reaches mHandler, which stores it on the application through setUserDetailWithSync and
 * redraws through initView. The same Handler receives the replies to the reminder and share
 * requests, and codes 4 and 5 set isReminded so the membership-expiry dialog is not raised again.
 * Most click items send a user who is not logged in to LoginActivity, and the exit item clears the
 * stored user before opening login.
 */
package cn.brirabex.bts.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.UserDetail;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.personal.CustomerServierActivity;
import cn.brirabex.bts.ui.personal.DownLoadctivity;
import cn.brirabex.bts.ui.personal.NameAuthenticationActivity;
import cn.brirabex.bts.ui.personal.PersonalCommentsActivity;
import cn.brirabex.bts.ui.personal.PersonalTabFavoritesAcitvity;
import cn.brirabex.bts.ui.personal.PersonalTabHistoryActivity;
import cn.brirabex.bts.ui.personal.PersonalTabPayActivity;
import cn.brirabex.bts.ui.personal.PersonalTabSettingActivity;
import cn.brirabex.bts.ui.personal.PersonalTabTianshimoneyActivity;
import cn.brirabex.bts.ui.personal.PersonalTabUserInfoManageActivity;
import cn.brirabex.bts.ui.personal.PersonalTabVipActivity;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * 我的Tab
 * 
 */
public class PersonalTab extends Fragment {

	/**
	 * Cast from getActivity in onCreateView. Every network call, toast and application lookup goes
	 * through it, so it must be set before onResume uses it.
	 */
	private BaseActivity mActivity;
	/**
	 * Local copies are refreshed from the application in onCreateView and after each detail reply.
	 * initView reads userDetail from here but reads userBean straight from the application.
	 */
	private UserBean userBean;
	private UserDetail userDetail;
	private DBhelper dBhelper;

	/**
	 * Built in onCreateView, with the same placeholder drawable on load failure that setNoLogin
	 * shows for guests.
	 */
	BitmapUtils bitmapUtils;

	@ViewInject(R.id.iv_photo)
	private ImageView ivPhoto;
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.tv_coin)
	private TextView tvCoin;

	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbarLeftbtn;
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;

	@ViewInject(R.id.tv_verify_state)
	private TextView tvVerifyState;
	@ViewInject(R.id.tv_msg_num)
	private TextView tvMsgNum;

	/**
	 * 是否已提醒过会员到期
	 */
	private boolean isReminded=false;


	/**
	 * 微信id
	 */
	private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

	/**
	 * The no-argument Handler binds to the looper of the creating thread, so handleMessage can
	 * touch views. Code 1 carries a UserDetail in obj, codes 4 and 5 only set isReminded, and any
	 * other code just ends the loading indicator.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every what value, including those the switch ignores, so each request's
			// loading state is closed.
			mActivity.finishLoading();
			switch (msg.what) {
			case 1:
				// The application is updated first so that the two reads below pick up the synced
				// values.
				mActivity.getBaseApplication().setUserDetailWithSync((UserDetail) msg.obj );
				userBean = mActivity.getBaseApplication().userBean;
				userDetail = mActivity.getBaseApplication().userDetail;
				PersonalTab.this.initView();
				break;
			case 4:
				isReminded=true;
				break;
			case 5:
				isReminded=true;
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.personal_tab, container, false);
		// Must run before any injected field is used, and the next lines already use topbarTitle.
		ViewUtils.inject(this, view);
		mActivity = (BaseActivity) getActivity();

		topbarTitle.setText("个人中心");
		// INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
		topbarLeftbtn.setVisibility(View.INVISIBLE);

		dBhelper = DBhelper.getdBhelper(mActivity);

		userBean = mActivity.getBaseApplication().userBean;
		userDetail = mActivity.getBaseApplication().userDetail;
		bitmapUtils = new BitmapUtils(mActivity);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.test009);
		return view;
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		// A stored user means a fresh detail fetch. Otherwise the guest view is drawn at once.
		if (mActivity.getBaseApplication().userBean != null) {
			// Shows the photo and "Loading……" while the request runs. The Handler ends the loading
			// state when the reply comes.
			setLoadingLoginData();
			// The parameter is a path segment, so a uid of 42 sends "/userid/42".
			PersonalNetWorkUtils
					.getNetWorkUtils_2(mActivity)
					.fetchUserDetail(
							mHandler,
							"/userid/"
									+ mActivity.getBaseApplication().userBean
											.getUid());
		} else {
			initView();
		}

	}

	private void initView() {
		if (mActivity.getBaseApplication().userBean == null) {
			setNoLogin();
		} else {
			bitmapUtils.display(ivPhoto, mActivity.getBaseApplication().userBean.getUserImgUrl());
			// The real name is preferred and the user name is used when it is null or empty. For
			// example, realName "" with userName "amy" shows "amy".
			tvName.setText(Strings.isNullOrEmpty(mActivity.getBaseApplication()
					.userBean.getRealName()) ? mActivity
					.getBaseApplication().userBean.getUserName() : mActivity
					.getBaseApplication().userBean.getRealName());
			tvCoin.setText(mActivity.getBaseApplication().userBean
					.getTianshiMoney());

			// With no detail yet, for example before the first reply, the verification and message
			// views keep whatever they showed before.
			if (null != userDetail) {
				/**
				 * 是否认证
				 */
				switch (userDetail.getIfverify()) {
				// The codes are matched as strings. Any other value leaves the label's text and
				// colour unchanged.
				case "0":
					tvVerifyState.setText("");
					break;
				case "1":
					tvVerifyState.setText("审核中");
					tvVerifyState.setTextColor(getResources().getColor(
							R.color.silver_black));
					break;
				case "2":
					tvVerifyState.setText("已通过");
					tvVerifyState.setTextColor(getResources().getColor(
							R.color.green));
					break;
				case "-1":
					tvVerifyState.setText("未通过");
					tvVerifyState.setTextColor(getResources().getColor(
							R.color.red));
					break;

				default:
					break;
				}

				/**
				 * 消息
				 */
				int newMsgNum = 0;
				// A null or non-numeric new_msg makes parseInt throw, and the catch leaves the
				// count at 0, which hides the badge.
				try {
					newMsgNum = Integer.parseInt(userDetail.getNew_msg());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// For example, "7" shows 7, "150" shows "99+", and "0" or "-3" hides the badge.
				if (newMsgNum <= 0) {
					tvMsgNum.setVisibility(View.GONE);
				} else if (newMsgNum < 100) {
					tvMsgNum.setText(userDetail.getNew_msg());
					tvMsgNum.setVisibility(View.VISIBLE);
				} else {
					tvMsgNum.setText("99+");
					tvMsgNum.setVisibility(View.VISIBLE);
				}
				
				// initView runs after every detail reply, so the dialog is shown again on each
				// refresh until a reply with code 4 or 5 sets isReminded.
				if(!isReminded){
					if(null!=userDetail.getRemind()&&userDetail.getRemind().equals("1")){
						// Keeps only the text before the first space, dropping any time-of-day
						// part of the end time.
						String date = userDetail.getEnd_time().split(" ")[0];
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mActivity);
						builder.setMessage("您的会员将于"+date+"到期，到期将无法享受会员精彩特权，请在医视界网站及时购买会员卡。")
						.setPositiveButton("我知道了",onClickListener).create().show();
					}
				}
			}
		}

	}
	
	/**
	 * Positive-button handler of the expiry dialog. It sends the reminder request for the current
	 * uid, and its reply comes back through mHandler.
	 */
	DialogInterface.OnClickListener onClickListener=new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			PersonalNetWorkUtils.getNetWorkUtils_2(mActivity)
			.personal_remind_Add(mHandler, "/uid/"+mActivity.getBaseApplication().userBean.getUid());
		}
	};

	/**
	 * 个人中心各项点击
	 */
	@OnClick({ R.id.rl_photo, R.id.ll_personal_authentication,
			R.id.ll_personal_download, R.id.ll_personal_hository,
			R.id.ll_personal_favorites, R.id.ll_personal_comment,
			R.id.ll_personal_coin, R.id.ll_personal_recharge,
			R.id.ll_personal_vip, R.id.ll_personal_service,
			R.id.ll_personal_score, R.id.ll_personal_share,
			R.id.ll_personal_set, R.id.ll_personal_exit })
	private void onItemClick(View v) {
		// Each gated case opens LoginActivity when the application has no user and the feature
		// screen otherwise. Download, score, share and settings skip the check.
		switch (v.getId()) {
		case R.id.rl_photo:
			if (mActivity.getBaseApplication().userBean == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						PersonalTabUserInfoManageActivity.class));
			}
			break;
		case R.id.ll_personal_authentication:
			if (mActivity.getBaseApplication().userBean == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						NameAuthenticationActivity.class));

			}
			break;

		case R.id.ll_personal_download:
			startActivity(new Intent(getActivity(), DownLoadctivity.class));
			break;
		case R.id.ll_personal_hository:
			if (mActivity.getBaseApplication().userBean == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						PersonalTabHistoryActivity.class));
			}
			break;
		case R.id.ll_personal_favorites:
			if (mActivity.getBaseApplication().userBean == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						PersonalTabFavoritesAcitvity.class));
			}
			break;
		case R.id.ll_personal_comment:
			if (mActivity.getBaseApplication().userBean == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						PersonalCommentsActivity.class));
			}
			break;
		case R.id.ll_personal_coin:
			if (mActivity.getBaseApplication().userBean == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						PersonalTabTianshimoneyActivity.class));
			}
			break;
		case R.id.ll_personal_recharge:
			if (mActivity.getBaseApplication().userBean == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						PersonalTabPayActivity.class));
			}
			break;
		case R.id.ll_personal_vip:
			if (mActivity.getBaseApplication().userBean == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						PersonalTabVipActivity.class));
			}

			break;
		case R.id.ll_personal_service:

			if (mActivity.getBaseApplication().userBean == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {

				startActivity(new Intent(getActivity(),
						CustomerServierActivity.class));
			}
			break;

		case R.id.ll_personal_score:

			// Opens the app's own store page. It needs no login.
			gotoComment();
			break;
		case R.id.ll_personal_share:
			// The share message is sent whether or not a user is logged in. The coin-reward
			// request below needs a uid, so it is sent only for a logged-in user.
			wxShare();

			if (mActivity.getBaseApplication().userBean != null) {

				String parameter = "/uid/"
						+ mActivity.getBaseApplication().userBean.getUid();
				PersonalNetWorkUtils.getNetWorkUtils_2(mActivity)
						.addShareAppCoin(mHandler, parameter);
			}

			break;
		case R.id.ll_personal_set:
			startActivity(new Intent(getActivity(),
					PersonalTabSettingActivity.class));

			break;
		case R.id.ll_personal_exit:

			// The persisted record is removed first and the application fields are cleared next,
			// so a later onResume takes the guest path.
			dBhelper.deleteObject(UserBean.class);
			mActivity.getBaseApplication().userBean = null;
			mActivity.getBaseApplication().userDetail=null;
			userBean = null;
			// Resets the views at once, without waiting for a resume.
			setNoLogin();
			mActivity.showShortToast("成功退出账号");
			startActivity(new Intent(mActivity, LoginActivity.class));
			break;

		default:
			break;
		}

	}

	private void setNoLogin() {
		ivPhoto.setImageResource(R.drawable.test009);
		tvName.setText("游客");
		tvCoin.setText("0");
		tvVerifyState.setText("");
		tvMsgNum.setVisibility(View.GONE);
	}

	

	private void setLoadingLoginData() {
		bitmapUtils.display(ivPhoto, mActivity.getBaseApplication().userBean
				.getUserImgUrl());
		tvName.setText("Loading……");
		tvCoin.setText("Loading……");
	}


	/**
	 * 跳转到市场进行评论
	 */
	private void gotoComment() {
		Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		// NEW_TASK lets the store open in its own task, apart from this app's back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// If no installed app handles market URIs, the exception is caught and only logged, so the
		// tap does nothing.
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 微信分享
	 */
	private void wxShare() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, APP_ID, false);

		// 将该app注册到微信
		api.registerApp(APP_ID);

		// The share text and description reuse this same string.
		String text = "我在医视界可以学习上万部医学视频和学术大会，并与数百名专家讨论学术问题，感觉不错，推荐你也来看看！http://www.medvideo.example/app/install?type=fenxiangapp";

		// 初始化一个WXTextObject对象，填写分享的文本内容
		WXTextObject textObj = new WXTextObject();

		textObj.text = text;
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();

		msg.mediaObject = textObj;
		msg.description = text;
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Makes the transaction name from "text" plus the current millisecond time.
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;

		// 调用api接口发送数据到微信
		if (api.getWXAppSupportAPI() >= 0x21020001) {
			// The timeline scene is chosen when the SDK's reported support level is at or above
			// that threshold. Otherwise the message goes to a chat session.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		api.sendReq(req);

	}

	/**
	 * Appends the current milliseconds to the type, so "text" at time 1000 gives "text1000", while
	 * a null type gives the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}


}
