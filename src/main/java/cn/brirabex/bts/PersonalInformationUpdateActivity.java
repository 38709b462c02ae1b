package cn.brirabex.bts;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brirabex.bts.bean.User;
import cn.brirabex.bts.bean.WebStatus;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.Utils;

/**
 * Personal information update screen. Holds the screen's view and data fields, the job title
 * choices, and the handler that reacts to update results by hiding the loading view and
 * showing an error dialog or a success message.
 */
public class PersonalInformationUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etname;
	private String city = "";
	private TextView tvcity;
	private EditText etmobile;
	private EditText etemail;
	private User user;
	private TextView tvusername;
	private TextView tvdoctitle;
	private int titleindex = 0;
	private LayoutInflater mInflater;
	private TextView tvhospital;
	private ImageView ivdocimage;
	private TextView tvkeshi;
	private String hospital = "";
	private String keshi = "";
	private boolean isCity;
	private ImageView ivdocimageupload;
	private ImageView ivdocksselect;
	private ImageView submit;
	private LinearLayout ll_loading;
	private boolean isScrolling;
	private ImageView ivcityselect;
	private ImageView ivtitleselect;
	private MyApplication app;
	private SharedPreferences sp;
	private String uid;
	private String auth;
	private PopupWindow tPopWin;
	private Button btBack;
	/**
	 * Handler message codes; they must stay distinct, and any other code falls to default and is
	 * ignored.
	 */
	private static final int UPDATEPERSONINFO_EXC = 110;
	private static final int UPDATEPERSONINFO_ERROR = 111;
	private static final int UPDATEPERSONINFO_NULL = 112;
	private static final int UPDATEPERSONINFO_FAIL = 113;
	private static final int UPDATEPERSONINFO_SUCCESS = 114;
	private PopupWindow cPopupWindow;
	private boolean isShowPop = false;
	/**
	 * Ten fixed choices, so valid indexes run from 0 to 9.
	 */
	private String[] titles = { "副主任检验师", "主任检验师", "副主任技师", "主任技师", "副主任药师",
			"主任药师", "住院医师", "主治医师", "副主任医师", "主任医师" };

	AsyncTask<String, Void, WebStatus> task = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Exception, error and empty results all show the same generic retry text; only the
			// FAIL case shows the text carried in msg.obj.
			case UPDATEPERSONINFO_EXC:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonalInformationUpdateActivity.this, "提示", "更新信息失败，请稍后再试", false, false);
				break;
			case UPDATEPERSONINFO_ERROR:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonalInformationUpdateActivity.this, "提示", "更新信息失败，请稍后再试", false, false);
				break;
			case UPDATEPERSONINFO_NULL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonalInformationUpdateActivity.this, "提示", "更新信息失败，请稍后再试", false, false);
				break;
			case UPDATEPERSONINFO_FAIL:
				ll_loading.setVisibility(View.GONE);
				// The sender must put a String or null in obj for this code; any other type throws
				// ClassCastException on this cast.
				DialogUtil.showErrorDialog(PersonalInformationUpdateActivity.this, "提示", (String) msg.obj, false, false);
				break;

			case UPDATEPERSONINFO_SUCCESS:
				ll_loading.setVisibility(View.GONE);
				Utils.showTaost(PersonalInformationUpdateActivity.this, "更新成功");
				// A successful update closes this screen.
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
