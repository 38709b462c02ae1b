/*
 * Acts as a company hub: it reads a DrugCompany from the launching intent, puts its title in the
 * top bar and forwards the same object to whichever section the user taps. testButtonClick maps
 * each round tile to a target activity and passes drugCompany in a Bundle under the key
 * "drugCompany". The red tile opens the series list, the green tile opens the questionnaire list,
 * and the blue tile opens the exchange page.
 */
package com.ui.drugcompany;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.DrugCompany;
import cn.brirabex.bts.ui.base.BaseActivity;
import com.ui.PersonalTabExchangePageActivity;

public class DrugCompanyActivity extends BaseActivity {
	
	@ViewInject(R.id.topbar_leftbtn_answer_question)
	private ImageView topbar_leftbtn_answer_question;
	
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;

	@ViewInject(R.id.layout_blue_round)
	private RelativeLayout layout_blue_round;

	@ViewInject(R.id.layout_red_round)
	private RelativeLayout layout_red_round;
	
	@ViewInject(R.id.layout_gray_round)
	private RelativeLayout layout_gray_round;
	
	@ViewInject(R.id.layout_green_round)
	private RelativeLayout layout_green_round;
	
	/**
	 * Set once in onCreate and handed unchanged to every screen launched from here.
	 */
	private DrugCompany drugCompany;
	
	
	

    /**
     * The gray tile is registered for clicks but falls to default, so tapping it does nothing.
     */
    @OnClick({R.id.topbar_leftbtn_answer_question,R.id.layout_red_round,R.id.layout_green_round,R.id.layout_blue_round,R.id.layout_gray_round})
    public void testButtonClick(View v) {
      switch (v.getId()) {
		case R.id.topbar_leftbtn_answer_question:
			finish();
			break;
		case R.id.layout_red_round:
			Intent intent=new Intent();
			intent.setClass(this, DrugCompanySeriesActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("drugCompany", drugCompany);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.layout_green_round:
			Intent intent2=new Intent();
			intent2.setClass(this, QuestionnaireListActivity.class);
			Bundle bundle1=new Bundle();
			bundle1.putSerializable("drugCompany", drugCompany);
			intent2.putExtras(bundle1);
			startActivity(intent2);
			break;
		case R.id.layout_blue_round:
			Intent intentExchange = new Intent();
			intentExchange.setClass(DrugCompanyActivity.this,
					PersonalTabExchangePageActivity.class);
			Bundle bundleExchange = new Bundle();
			bundleExchange.putSerializable("drugCompany", drugCompany);
			intentExchange.putExtras(bundleExchange);
			startActivity(intentExchange);
			break;
		default:
			break;
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_area);
        ViewUtils.inject(this);
        
        Intent intent = getIntent();
        // Requires the intent to carry an extras bundle holding a DrugCompany under "drugCompany";
        // the title is read from it on the next line.
        drugCompany=(DrugCompany) intent.getExtras().getSerializable("drugCompany");
        topbar_title.setText(drugCompany.getTitle());
        
    }
}
