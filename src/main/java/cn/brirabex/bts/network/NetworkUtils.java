package cn.brirabex.bts.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.brirabex.bts.bean.CaseDiscussBean;
import cn.brirabex.bts.bean.CaseOfIllnessCommentBean;
import cn.brirabex.bts.bean.CaseOfIllnessTitleBean;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.Hospital;
import cn.brirabex.bts.bean.LessonBean;
import cn.brirabex.bts.bean.MedicalTribuneBean;
import cn.brirabex.bts.bean.Province;
import cn.brirabex.bts.bean.Questionnaire;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.lesson.LessonCatalogBean;
import cn.brirabex.bts.bean.lesson.LessonCatalogClassBean;
import cn.brirabex.bts.bean.lesson.LessonCitysBean;
import cn.brirabex.bts.bean.lesson.LessonCollectionBean;
import cn.brirabex.bts.bean.lesson.LessonCommentBean;
import cn.brirabex.bts.bean.lesson.LessonEnrollBean;
import cn.brirabex.bts.bean.lesson.LessonFieldsBean;
import cn.brirabex.bts.bean.lesson.LessonInfoBean;
import cn.brirabex.bts.bean.lesson.LessonInterfaceAfterLessonBean;
import cn.brirabex.bts.bean.lesson.LessonIntroductionBean;
import cn.brirabex.bts.bean.subject.Subject;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.utils.tools.LocalDataUtils;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {

    public static NetworkUtils networkUtils;
    public Context mContext;
    protected static final int VALID = 0x00;
    public NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
    public NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
    public HttpUtils_2 http;
    public HttpUtils_2 http_timely;
    public NetworkUtils(Context context) {
        mContext = context;
        http = new HttpUtils_2();
        http_timely = new HttpUtils_2();
        http_timely.configCurrentHttpCacheExpiry(0);
        http.configCurrentHttpCacheExpiry(10800000);
    }
    public static NetworkUtils getNetWorkUtils(Context context) {
        if (networkUtils == null) {
            synchronized (NetworkUtils.class) {
                networkUtils = new NetworkUtils(context);
            }
        }
        return networkUtils;
    }

    public NetworkConstants.NetWorkState getConnectState() {
        NetworkConstants.NetWorkState state = NetworkConstants.NetWorkState.NONE;
        ConnectivityManager manager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressWarnings("unused")
        NetworkInfo info = manager.getActiveNetworkInfo();
        wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        mobileState = manager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE).getState();
        if (NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            state = NetworkConstants.NetWorkState.MOBILE;
        } else if (NetworkInfo.State.CONNECTED == wifiState
                || NetworkInfo.State.CONNECTED == mobileState) {
            state = NetworkConstants.NetWorkState.WIFI;
        } else {
            state = NetworkConstants.NetWorkState.NONE;
        }
        return state;
    }



    public void getDepartments(final Handler handler){
        String url = "http://api.courses.example/Conference/fetchDepartments";
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        List<Department_1> department1List = new ArrayList<Department_1>();
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                JSONObject jsonObject2 = jsonObject
                                        .getJSONObject("result");
                                JSONArray jsonArray = jsonObject2
                                        .getJSONArray("departments");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Department_1 department_1 = new Department_1();
                                    department_1.setIdentifier(jsonArray
                                            .getJSONObject(i).getString(
                                                    "identifier"));
                                    department_1.setTitle(jsonArray
                                            .getJSONObject(i).getString("title"));
                                    department_1.setChoosable(jsonArray
                                            .getJSONObject(i).getBoolean(
                                                    "choosable"));
                                    JSONArray jsonArray2 = jsonArray
                                            .getJSONObject(i).getJSONArray(
                                                    "departments");
                                    List<Department_2> department2List = new ArrayList<Department_2>();
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        Department_2 department_2 = new Department_2();
                                        department_2.setIdentifier(jsonArray2
                                                .getJSONObject(j).getString(
                                                        "identifier"));
                                        department_2.setIdentifierfrom(department_1
                                                .getIdentifier());
                                        department_2.setTitle(jsonArray2
                                                .getJSONObject(j).getString(
                                                        "title"));
                                        department_2.setChoosable(jsonArray2
                                                .getJSONObject(j).getBoolean(
                                                        "choosable"));
                                        department_2.setIsFavorite(jsonArray2.getJSONObject(j).getBoolean(
                                                        "isFavorite"));
                                        if( department_2.getIsFavorite() ){
                                            department_1.setIsChoicedNum(department_1.getIsChoicedNum()+1);
                                        }
                                        department2List.add(department_2);
                                    }
                                    department_1.setDepartment_2List(department2List);
                                    department1List.add(department_1);
                                }
                                message.what = 6;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("department", (Serializable) department1List);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            message.what = 3;
                            handler.sendMessage(message);
                            e.printStackTrace();
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    public void fetchCities(final Handler mHandler) {
        String url =  "http://api.courses.example/Personal/fetchCities";
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                ArrayList<Province> listProvince = new ArrayList<Province>();
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    LocalDataUtils.dealWithCitiesJsonData(listProvince,jsonObject);
                    message.what = 1000;
                    message.obj = listProvince;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }
            }
        });
    }


    public void fetchHospitals(final Handler mHandler, String param) {
        String url = "http://api.courses.example/Personal/fetchHospitals" + param;
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                List<Hospital> listHospitals = new ArrayList<Hospital>();
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    JSONArray jsonArray = jsonResult.getJSONArray("hospitals");
                    for( int i =0 ;i<jsonArray.length();i++ ){
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        Hospital hospital = new Hospital();
                        hospital.setIdentifier(jsonObject2.getString("identifier"));
                        hospital.setTitle(jsonObject2.getString("title"));
                        listHospitals.add(hospital);
                    }
                    message.what = 1001;
                    message.obj = listHospitals;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }
            }
        });
    }


    public void getInterfaceData(final Handler mHandler,String speaker_id,String uid,int current_page) {

        String url= "http://api.courses.example/Lesson/fetchLessonList/p/"
                + String.valueOf(current_page);
        if( !Strings.isNullOrEmpty(speaker_id) ){
            url += "/speaker_id/" +speaker_id;
        }
        if( !Strings.isNullOrEmpty(uid) ){
            url += "/uid/" +uid;
        }

        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        List<LessonBean> listTrendFragment = null;
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            JSONObject result = jsonObject.getJSONObject("result");
                            if (result.has("lessons") && !Strings.isNullOrEmpty(result.getString("lessons"))
                                    && !result.getString("lessons").equals("null")) {
                                JSONArray jsonLessons = result.getJSONArray("lessons");
                                listTrendFragment = parseLessonList(jsonLessons);

                            } else {
                                listTrendFragment = new ArrayList<LessonBean>();
                            }
                            message.obj = listTrendFragment;
                            message.what = 1;
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {

                            message.what = 3;
                            mHandler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }


    protected List<LessonBean> parseLessonList(
            JSONArray jsonLessons) throws JSONException {
        List<LessonBean> listTrendFragment = new ArrayList<LessonBean>();
        for( int i=0; i<jsonLessons.length(); i++ ){
            LessonBean lessonBean = new LessonBean();
            JSONObject jsontrend = jsonLessons.getJSONObject(i);
            lessonBean.setLesson_id(jsontrend.getString("lesson_id"));
            lessonBean.setSpeaker_id(jsontrend.getString("speaker_id"));
            lessonBean.setTitle(jsontrend.getString("title"));
            lessonBean.setAmount(jsontrend.getString("amount"));
            lessonBean.setIs_free(jsontrend.getString("is_free"));
            lessonBean.setStart_time(jsontrend.getString("start_time"));
            lessonBean.setReal_name(jsontrend.getString("real_name"));
            lessonBean.setImage(jsontrend.getString("image"));
            lessonBean.setHospital_name(jsontrend.getString("hospital_name"));
            lessonBean.setDepartment_name(jsontrend.getString("department_name"));
            lessonBean.setEnroll_total(jsontrend.getString("enroll_total"));
            lessonBean.setCategory(jsontrend.getString("category"));
            lessonBean.setLuboStatus(jsontrend.getString("lubo_status"));
            lessonBean.setInterestedNum(jsontrend.getString("interested_num"));
            lessonBean.setIsInterest(jsontrend.getString("is_interest"));
            lessonBean.setIsNew(jsontrend.optString("new", "2"));

            List<String> tagList = new ArrayList<String>();
            String temp = jsontrend.getString("tag");
            if( ! Strings.isNullOrEmpty(temp) && !temp.equals("null")){
                JSONArray tagJsonArray= jsontrend.getJSONArray("tag");
                for( int m=0; m<tagJsonArray.length(); m++ ){
                    tagList.add(tagJsonArray.getString(m));
                }
            }
            lessonBean.setTagList(tagList);

            listTrendFragment.add(lessonBean);
        }
        return listTrendFragment;
    }

    public void addDayOpenLog() {
        String imei = BaseApplication.baseApplication.getImei();
        UserBean userBean = BaseApplication.baseApplication.userBean;
        String uid="0";
        if(userBean!=null){
            uid = userBean.getUid();
        }
        String url = "http://api.courses.example/app/addDayOpenLog/imei/"+ imei+"/source/1/uid/"+uid;
        LogUtils.i("url="+url);
        Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtils.i("addDayOpenLog"+arg1);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        LogUtils.i("addDayOpenLog"+arg0.result);
                    }
                });
    }

    public void getLoginUserData(final Handler handler, String username, String password,String rememberPwd, String registrationId){
        String imei = LoginActivity.mActivity.baseApplication.getImei();
        String url = "http://api.courses.example/Personal/login/" +
                "username/"+username+"/password/"+ password+
                "/deviceID/"+imei+
                "/registrationId/"+registrationId;
        final Message message = new Message();
        final String passwordStr = password;
        final String rememberPwdStr = rememberPwd;
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {


                        JSONObject jsonObj = null;

                        try {
                            jsonObj = new JSONObject(arg0.result);

                            JSONObject userJsonData = jsonObj.getJSONObject("data").getJSONObject("userinfo");
                            UserBean userBean = new UserBean();
                            userBean.setTianshiMoney(userJsonData.getString("amount"));
                            userBean.setIsVIP(userJsonData.getString("isVIP"));
                            userBean.setDepartmentId(userJsonData.getString("keshi_id"));
                            userBean.setDepartmentName(userJsonData.getString("department"));
                            userBean.setUserImgUrl(userJsonData.getString("avatar"));
                            userBean.setUid(userJsonData.getString("uid"));
                            userBean.setUserName(userJsonData.getString("username"));
                            userBean.setRealName(userJsonData.getString("real_name"));
                            userBean.setRememberPwd(rememberPwdStr);
                            userBean.setUserPassword(passwordStr);

                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userBean", userBean);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } catch (JSONException e) {

                            message.what = 3;

                            try{
                                // the response body itself may not be JSON
                                if (jsonObj == null) {
                                    throw new JSONException("no response object");
                                }
                                message.obj = jsonObj.getString("msg");
                            }catch (JSONException e1){
                                message.obj = "用户名或密码错误";
                            }

                            handler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }




    public void getSubjectInfo(final Handler handler){
        String url = "http://api.courses.example/Special/fetchFeatures";
        final Message message = new Message();
        LogUtils.i("url="+url);
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        LogUtils.i("专题数据"+arg0.result);
                        List<Subject> subjectList = new ArrayList<Subject>();
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            int status = jsonObject.getInt("status");
                            if (status == 0){
                                JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                                JSONArray jsonArray = jsonObject2.getJSONArray("features");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Subject subject = new Subject();
                                    subject.setUrl(jsonArray.getJSONObject(i).getString("detailURL"));
                                    subject.setImage(jsonArray.getJSONObject(i).getString("imageURL"));
                                    subject.setDescribe(jsonArray.getJSONObject(i).getString("title"));
                                    subjectList.add(subject);
                                }
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("subjectList", (Serializable) subjectList);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void getMedicalTribuneData(final Handler handler, String url){
        final Message message = new Message();
        LogUtils.i("url="+url);
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what =0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try{
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<MedicalTribuneBean> beans = new ArrayList<MedicalTribuneBean>();
                            if (jsonObject.getString("code").equals("1")){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MedicalTribuneBean bean = new MedicalTribuneBean();
                                    bean.setTopic_id(jsonArray.getJSONObject(i).getString("topic_id"));
                                    bean.setUid(jsonArray.getJSONObject(i).getString("uid"));
                                    bean.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("pic");
                                    String[] str = new String[jsonArray2.length()];
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        str[j] = jsonArray2.getString(j);
                                    }
                                    bean.setPic(str);
                                    bean.setDesp(jsonArray.getJSONObject(i).getString("desp"));
                                    bean.setPrize(jsonArray.getJSONObject(i).getString("prize"));
                                    bean.setCount(jsonArray.getJSONObject(i).getInt("count"));
                                    bean.setCtime(jsonArray.getJSONObject(i).getString("ctime"));
                                    if (!jsonArray.getJSONObject(i).has("pic_num")||jsonArray.getJSONObject(i).getString("pic_num")==null){
                                        bean.setPic_num("");
                                    }else {
                                        bean.setPic_num(jsonArray.getJSONObject(i).getString("pic_num"));
                                    }
                                    bean.setHead(jsonArray.getJSONObject(i).getString("head"));
                                    bean.setReal_name(jsonArray.getJSONObject(i).getString("real_name"));
                                    beans.add(bean);
                                }
                                message.what =1;
                                message.obj = beans;
                                handler.sendMessage(message);
                            }else {
                                message.what =0;
                                handler.sendMessage(message);
                            }
                        }catch (JSONException e){
                            message.what =0;
                            handler.sendMessage(message);
                        }
                    }
                });

    }

    public void getCaseDiscussData(final Handler handler, String url){
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what =0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try{
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<CaseDiscussBean> beans = new ArrayList<CaseDiscussBean>();
                            if (jsonObject.getString("code").equals("1")){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CaseDiscussBean bean = new CaseDiscussBean();
                                    bean.setId(jsonArray.getJSONObject(i).getString("id"));
                                    bean.setUid(jsonArray.getJSONObject(i).getString("uid"));
                                    bean.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    bean.setPatient_id(jsonArray.getJSONObject(i).getString("patient_id"));
                                    bean.setSex(jsonArray.getJSONObject(i).getString("sex"));
                                    bean.setAge((jsonArray.getJSONObject(i).getString("age")==null)?"":jsonArray.getJSONObject(i).getString("age"));
                                    bean.setDesp(jsonArray.getJSONObject(i).getString("desp"));
                                    JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("pics");
                                    String[] str = new String[jsonArray2.length()];
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        str[j] = jsonArray2.getString(j);
                                    }
                                    bean.setPics(str);
                                    bean.setSpeaker_id(jsonArray.getJSONObject(i).getString("speaker_id"));
                                    bean.setCount(jsonArray.getJSONObject(i).getInt("count"));
                                    bean.setHead(jsonArray.getJSONObject(i).getString("head"));
                                    bean.setReal_name((jsonArray.getJSONObject(i).getString("real_name")==null)?"":jsonArray.getJSONObject(i).getString("real_name"));
                                    bean.setHospital_name((jsonArray.getJSONObject(i).getString("hospital_name")==null)?"":jsonArray.getJSONObject(i).getString("hospital_name"));
                                    bean.setKeshi_name((jsonArray.getJSONObject(i).getString("keshi_name")==null)?"":jsonArray.getJSONObject(i).getString("keshi_name"));
                                    bean.setCtime(jsonArray.getJSONObject(i).getString("ctime"));
                                    bean.setViewnum(jsonArray.getJSONObject(i).getString("viewnum"));
                                    bean.setZan(jsonArray.getJSONObject(i).getString("zan"));
                                    beans.add(bean);
                                }
                                message.what =1;
                                message.obj = beans;
                                handler.sendMessage(message);
                            }else {
                                message.what =0;
                                handler.sendMessage(message);
                            }


                        }catch (JSONException e){
                            message.what =0;
                            handler.sendMessage(message);
                        }

                    }
                });
    }



    public void getCaseInfoData(final Handler handler, final String id, String page){
        final Message message = new Message();
        String url = "http://api.courses.example/Case/caseInfo/case_id/" + id +"/page/"+page;
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try{
                            CaseOfIllnessTitleBean bean = new CaseOfIllnessTitleBean();
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            bean.setId(jsonObject2.getString("id"));
                            bean.setUid(jsonObject2.getString("uid"));
                            bean.setTitle(jsonObject2.getString("title"));
                            bean.setPatient_id(jsonObject2.getString("patient_id"));
                            bean.setSex(jsonObject2.getString("sex"));
                            bean.setAge(jsonObject2.getString("age"));
                            JSONArray jsonArray = jsonObject2.getJSONArray("pics");
                            String[] pics = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                pics[i] = jsonArray.getString(i);
                            }
                            bean.setPics(pics);
                            bean.setDesp(jsonObject2.getString("desp"));
                            bean.setCtime(jsonObject2.getString("ctime"));
                            bean.setViewnum(jsonObject2.getString("viewnum"));
                            bean.setZan(jsonObject2.getString("zan"));
                            bean.setSpeaker_id(jsonObject2.getString("speaker_id"));
                            List<CaseOfIllnessCommentBean> listBeans = new ArrayList<CaseOfIllnessCommentBean>();
                            JSONArray jsonArray2 = jsonObject2.getJSONArray("comment");
                            for (int i= 0;i<jsonArray2.length();i++){
                                CaseOfIllnessCommentBean bean1 = new CaseOfIllnessCommentBean();
                                bean1.setComment_id(jsonArray2.getJSONObject(i).getString("comment_id"));
                                bean1.setUid(jsonArray2.getJSONObject(i).getString("uid"));
                                bean1.setContent(jsonArray2.getJSONObject(i).getString("content"));
                                JSONArray jsonArray3 = jsonArray2.getJSONObject(i).getJSONArray("pics");
                                String[] str = new String[jsonArray3.length()];
                                for (int j = 0; j < jsonArray3.length(); j++) {
                                    str[j] = jsonArray3.getString(j);
                                }
                                bean1.setPics(str);
                                bean1.setThumb_pic((jsonArray2.getJSONObject(i).getString("thumb_pic")==null)?"":jsonArray2.getJSONObject(i).getString("thumb_pic"));
                                bean1.setCtime(jsonArray2.getJSONObject(i).getString("ctime"));
                                bean1.setHead(jsonArray2.getJSONObject(i).getString("head"));
                                bean1.setReal_name(jsonArray2.getJSONObject(i).getString("real_name"));
                                bean1.setMore(jsonArray2.getJSONObject(i).getInt("more"));
                                JSONArray jsonArray4 = jsonArray2.getJSONObject(i).getJSONArray("son");
                                String[] str2 = new String[jsonArray4.length()];
                                for (int j = 0; j < jsonArray4.length(); j++) {
                                    str2[j] = jsonArray4.getString(j);
                                }
                                bean1.setSon(str2);
                                listBeans.add(bean1);
                            }
                            bean.setComment(listBeans);
                            if (Integer.parseInt(page)>1){
                                message.what = 1001;
                            }else{
                                message.what = 1;
                            }
                            message.obj = bean;
                            handler.sendMessage(message);

                        }catch (Exception e){
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }
                });
    }


    public void sendCaseComment(final Handler handler,String content,String id,String uid){
        final Message message = new Message();
        String url = "http://api.courses.example/Case/addComment/case_id/" + id +"/content/"+content+"/uid/"+uid;
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try{
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            message.what =1000;
                            handler.sendMessage(message);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });

    }




    public void getSearchHotWords(final Handler handler){
        String url = "http://api.courses.example/Index/fetchSearchHotWords";
        final Message message = new Message();
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        LogUtils.i("获取搜索热词"+arg0.result);
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                                JSONArray jsonArray = jsonObject2.getJSONArray("words");
                                List<String> hotwordsList = new ArrayList<String>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    hotwordsList.add(jsonArray.getString(i));
                                }
                                message.what = 1;
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("hotwords", (ArrayList<String>) hotwordsList);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            message.what = 3;
                            handler.sendMessage(message);
                            e.printStackTrace();
                            LogUtils.e(e.toString());
                        }
                    }
                });


    }







    public void fetchLessonDetail(final Handler mHandler,String parameter) {

        String url = "http://api.courses.example/Lesson/fetchLessonDetail" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    LessonInfoBean lessonInfoBean = new LessonInfoBean();
                    JSONObject jsonObject = new JSONObject(arg0.result);

                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    lessonInfoBean.setLesson_id(jsonObject2.getString("lesson_id"));
                    lessonInfoBean.setTitle(jsonObject2.getString("title"));
                    lessonInfoBean.setImage(jsonObject2.getString("image"));
                    lessonInfoBean.setEnroll_total(jsonObject2.getString("enroll_total"));
                    lessonInfoBean.setIs_live(jsonObject2.getString("is_live"));
                    lessonInfoBean.setHouseId(jsonObject2.getString("house_id"));
                    lessonInfoBean.setIs_enroll(jsonObject2.getString("is_enroll"));
                    lessonInfoBean.setCategory(jsonObject2.getString("category"));
                    lessonInfoBean.setIntro(jsonObject2.getString("intro"));
                    lessonInfoBean.setField(jsonObject2.getString("field"));
                    lessonInfoBean.setTel(jsonObject2.getString("tel"));
                    lessonInfoBean.setSponsor(jsonObject2.getString("sponsor"));
                    lessonInfoBean.setSchedule(jsonObject2.getString("schedule"));
                    lessonInfoBean.setCity(jsonObject2.getString("city"));
                    lessonInfoBean.setStart_time(jsonObject2.getString("start_time"));
                    lessonInfoBean.setIs_interest(jsonObject2.getString("is_interest"));
                    lessonInfoBean.setInterested_num(jsonObject2.getString("interested_num"));
                    lessonInfoBean.setIs_live(jsonObject2.getString("is_live"));
                    lessonInfoBean.setIs_collect(jsonObject2.getString("is_collect"));

                    List<String> tagList = new ArrayList<String>();
                    String temp = jsonObject2.getString("tag");
                    if( ! Strings.isNullOrEmpty(temp) && !temp.equals("null")){
                        JSONArray tagJsonArray= jsonObject2.getJSONArray("tag");
                        for( int m=0; m<tagJsonArray.length(); m++ ){
                            tagList.add(tagJsonArray.getString(m));
                        }
                    }
                    lessonInfoBean.setTagList(tagList);

                    message.what = 1;
                    message.obj = lessonInfoBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }
    public void fetchLessonBrief(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/fetchLessonBrief" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    LessonIntroductionBean lessonIntroductionBean = new LessonIntroductionBean();
                    JSONObject jsonObject = new JSONObject(arg0.result);

                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    lessonIntroductionBean.setLesson_id(jsonObject2.getString("lesson_id"));
                    lessonIntroductionBean.setSpeaker_id(jsonObject2.getString("speaker_id"));
                    lessonIntroductionBean.setIntro(jsonObject2.getString("intro"));
                    lessonIntroductionBean.setReal_name(jsonObject2.getString("real_name"));
                    lessonIntroductionBean.setAvatar(jsonObject2.getString("avatar"));
                    lessonIntroductionBean.setDesc(jsonObject2.getString("desc"));
                    lessonIntroductionBean.setHospital_name(jsonObject2.getString("hospital_name"));
                    message.what = 1;
                    message.obj = lessonIntroductionBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    public void fetchLessonCatalog(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/fetchLessonContents" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    List<LessonCatalogClassBean> listLessonClassCatalogBean = new ArrayList<LessonCatalogClassBean>();
                    if( Strings.isNullOrEmpty(jsonObject.getString("data")) || jsonObject.getString("data").equals("null") ){
                    }else{
                        JSONArray lessonCatalogArray = jsonObject.getJSONArray("data");
                        for( int i=0; i<lessonCatalogArray.length(); i++ ){
                            JSONObject lessonClassCatalogJson = lessonCatalogArray.getJSONObject(i);
                            LessonCatalogClassBean lessonCatalogClassBean = new LessonCatalogClassBean();
                            lessonCatalogClassBean.setLessonTitle(lessonClassCatalogJson.getString("lesson_title"));

                            List<LessonCatalogBean> listLessonCatalogBean = new ArrayList<LessonCatalogBean>();

                            if( Strings.isNullOrEmpty(lessonClassCatalogJson.getString("items")) || lessonClassCatalogJson.getString("items").equals("null") ){
                            }else{
                                JSONArray lessonCatalogJsonArray = lessonClassCatalogJson.getJSONArray("items");
                                for(int j=0; j<lessonCatalogJsonArray.length(); j++ ){
                                    JSONObject lessonCatalogJson = lessonCatalogJsonArray.getJSONObject(j);
                                    LessonCatalogBean bean = new LessonCatalogBean();
                                    bean.setId(lessonCatalogJson.getString("id"));
                                    bean.setTitle(lessonCatalogJson.getString("title"));
                                    listLessonCatalogBean.add(bean);
                                }
                            }

                            lessonCatalogClassBean.setListLessonCatalog(listLessonCatalogBean);
                            listLessonClassCatalogBean.add(lessonCatalogClassBean);
                        }
                    }
                    message.what = 1;
                    message.obj = listLessonClassCatalogBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    public void fetchLessonExchanges(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/fetchLessonExchanges" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    List<LessonInterfaceAfterLessonBean> listLessonInterfaceAfterLessonBean = new ArrayList<LessonInterfaceAfterLessonBean>();
                    try{
                        JSONArray lessonExchangeJsonArray = jsonObject.getJSONArray("data");
                        for( int i=0; i<lessonExchangeJsonArray.length(); i++ ){
                            JSONObject lessExchangeJson =  lessonExchangeJsonArray.getJSONObject(i);
                            LessonInterfaceAfterLessonBean bean = new LessonInterfaceAfterLessonBean();
                            bean.setId(lessExchangeJson.getString("id"));
                            bean.setUid(lessExchangeJson.getString("uid"));
                            bean.setTitle(lessExchangeJson.getString("title"));
                            bean.setCtime(lessExchangeJson.getString("ctime"));
                            bean.setTrend_type(lessExchangeJson.getString("trend_type"));
                            bean.setReal_name(lessExchangeJson.getString("real_name"));
                            bean.setIntro(lessExchangeJson.getString("intro"));
                            List<String> desps = new ArrayList<String>();
                            switch (Integer.parseInt(bean.getTrend_type())) {
                                case 4:
                                    JSONArray despArray = lessExchangeJson.getJSONArray("desp");
                                    for( int m = 0; m<despArray.length(); m++ ){
                                        desps.add(despArray.getString(m));
                                    }
                                    break;
                                case 1:
                                    desps.add(lessExchangeJson.getString("desp"));
                                    break;
                            }
                            bean.setDesp(desps);
                            listLessonInterfaceAfterLessonBean.add(bean);
                        }
                    }catch(Exception e ){
                    }
                    message.what = 1;
                    message.obj = listLessonInterfaceAfterLessonBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    public void fetchLessonComments(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/fetchLessonComments" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    List<LessonCommentBean> listLessonInterfaceAfterLessonBean = new ArrayList<LessonCommentBean>();
                    try{
                        JSONArray lessonExchangeJsonArray = jsonObject.getJSONArray("data");
                        for( int i=0; i<lessonExchangeJsonArray.length(); i++ ){
                            JSONObject lessExchangeJson = lessonExchangeJsonArray.getJSONObject(i);
                            LessonCommentBean bean = new LessonCommentBean();
                            bean.setContent(lessExchangeJson.getString("content"));
                            bean.setCreated_at(lessExchangeJson.getString("created_at"));
                            bean.setUsername(lessExchangeJson.getString("username"));
                            bean.setAvatar(lessExchangeJson.getString("avatar"));
                            listLessonInterfaceAfterLessonBean.add(bean);
                        }
                    }catch(Exception e ){
                    }
                    message.what = 1;
                    message.obj = listLessonInterfaceAfterLessonBean;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }

    public void addLessonComment(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/addLessonComment" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    String temp = jsonObject.getString("msg");
                    message.what = 1;
                    message.obj = temp;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }























    public void sendEmail(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Personal/sendEmail" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    int result = jsonResult.getInt("status");
                    if( result == 0 ){
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }else{
                        String temp = jsonResult.getString("msg");
                        message.what = 7;
                        message.obj = temp;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }
    public void retrievePassword(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Personal/retrievePassword" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    int result = jsonResult.getInt("status");
                    if( result == 0 ){
                        message.what = 4;
                        message.obj = jsonResult.getString("userid");
                        mHandler.sendMessage(message);
                    }else{
                        message.what = 5;
                        message.obj = jsonResult.getString("msg");
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }


    public void changePassword(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Personal/changePassword" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    int result = jsonResult.getInt("status");
                    if( result == 0 ){
                        message.what = 4;
                        message.obj = jsonResult.getString("msg");
                        mHandler.sendMessage(message);
                    }else{
                        message.what = 5;
                        message.obj = jsonResult.getString("msg");
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }


    public void addLessonEnroll(final Handler mHandler,LessonEnrollBean lesson,String uid,String orderid,String key) {
        String url = "http://api.courses.example/Lesson/addLessonEnroll";
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("lesson_id", lesson.getLessonId()));
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("real_name", lesson.getRealName()));
        nameValuePairs.add(new BasicNameValuePair("hospital_id", lesson.getHospitalId()));
        nameValuePairs.add(new BasicNameValuePair("department_id", lesson.getDepartmentId()));
        nameValuePairs.add(new BasicNameValuePair("mobile", lesson.getMobile()));
        nameValuePairs.add(new BasicNameValuePair("email", lesson.getEmail()));
        if( orderid != null || key == null ){
            nameValuePairs.add(new BasicNameValuePair("action_type", "0"));
        }else{
            nameValuePairs.add(new BasicNameValuePair("action_type", "1"));
            nameValuePairs.add(new BasicNameValuePair("activation_code", key));
        }
        nameValuePairs.add(new BasicNameValuePair("pay_source", "1"));
        nameValuePairs.add(new BasicNameValuePair("amount", lesson.getLessonPrice()));
        if( orderid != null ){
            nameValuePairs.add(new BasicNameValuePair("trade_no",orderid));
        }
        params.addBodyParameter(nameValuePairs);
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.POST, url ,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    String temp = jsonObject.getString("msg");
                    if( orderid == null && key == null ){
                        message.what = 10000;
                    }else{
                        message.what = 1;
                    }
                    message.obj = temp;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    if( orderid == null && key == null ){
                        message.what = 10001;
                    }else{
                        message.what = 3;
                    }
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }

            }
        });
    }

    public void lessonInterestedAdd(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/lessonInterested/" + parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    message.what = 4;
                    message.obj = jsonObject.getString("msg");
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }


    public void lessonInterestedCancel(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/lessonInterested/" + parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                message.what = 0;
                mHandler.sendMessage(message);
            }
            @Override
            public void onSuccess(
                    ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    message.what = 1;
                    message.obj = jsonObject.getString("msg");
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    message.what = 3;
                    mHandler.sendMessage(message);
                    LogUtils.e(e.toString());
                }

            }
        });
    }






    public void fetchLessonCitys(final Handler handler){
        final Message message = new Message();
        String url = "http://api.courses.example/Lesson/fetchLessonCitys";
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<LessonCitysBean> beans = new ArrayList<LessonCitysBean>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LessonCitysBean bean = new LessonCitysBean();
                                bean.setCityId(jsonArray.getJSONObject(i).getString("city_id"));
                                bean.setName(jsonArray.getJSONObject(i).getString("name"));
                                beans.add(bean);
                            }
                            message.what = 5001;
                            message.obj = beans;
                            handler.sendMessage(message);

                        } catch (JSONException e) {
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);

                    }
                });
    }

    public void fetchLessonFields(final Handler handler){
        final Message message = new Message();
        String url = "http://api.courses.example/Lesson/fetchLessonFields";
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<LessonFieldsBean> beans = new ArrayList<LessonFieldsBean>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LessonFieldsBean bean = new LessonFieldsBean();
                                bean.setFieldId(jsonArray.getJSONObject(i).getString("field_id"));
                                bean.setName(jsonArray.getJSONObject(i).getString("name"));
                                beans.add(bean);
                            }
                            message.what = 5002;
                            message.obj = beans;
                            handler.sendMessage(message);

                        } catch (JSONException e) {
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);

                    }
                });
    }



    public void fetchLessonAll(final Handler mHandler,String parameter,final int currentItem) {

        String url = "http://api.courses.example/Lesson/fetchLessonAll" + parameter;

        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        List<LessonBean> listTrendFragment = null;
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            JSONObject result = jsonObject.getJSONObject("result");
                            if (result.has("lessons") && !Strings.isNullOrEmpty(result.getString("lessons"))
                                    && !result.getString("lessons").toLowerCase().equals("null")) {
                                JSONArray jsonLessons = result.getJSONArray("lessons");
                                listTrendFragment = parseLessonList(jsonLessons);

                            } else {
                                listTrendFragment = new ArrayList<LessonBean>();
                            }
                            message.obj = listTrendFragment;
                            switch (currentItem) {
                                case 0:
                                    message.what = 1;
                                    break;
                                case 1:
                                    message.what = 6;
                                    break;
                            }

                            mHandler.sendMessage(message);

                        } catch (JSONException e) {

                            message.what = 3;
                            mHandler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    public void fetchQuestionnaire(final Handler handler){
        final Message message = new Message();
        String url =  "http://api.courses.example/index/fetchQuestionnaire/source/android";
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            List<Object> beans = new ArrayList<Object>();
                            JSONObject object = jsonObject.getJSONObject("data");
                            Questionnaire question = new Questionnaire();
                            question.setLink(object.getString("link"));
                            question.setImage_url(object.getString("image_url"));
                            question.setStatus(object.getString("status"));
                            message.what = 6;
                            message.obj = question;
                            handler.sendMessage(message);

                        } catch (JSONException e) {
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        handler.sendMessage(message);

                    }
                });
    }



    public void openMember(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Personal/openMember" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            String code = jsonObject.optString("code");
                            message.obj = code;
                            message.what = 1;
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            message.what = 3;
                            mHandler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }

                    }
                });
    }

    public void lessonCollectionList(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/collectionList" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            JSONArray collectionsArray = jsonObject.getJSONArray("data");
                            List<LessonCollectionBean> listLessonCollectionBean = new ArrayList<LessonCollectionBean>();
                            for( int i=0;i<collectionsArray.length();i++ ){
                                LessonCollectionBean bean = new LessonCollectionBean();
                                JSONObject lessonJson = collectionsArray.getJSONObject(i);
                                bean.setId(lessonJson.getString("id"));
                                bean.setLesson_id(lessonJson.getString("lesson_id"));
                                bean.setTitle(lessonJson.getString("title"));
                                bean.setCategory(lessonJson.optString("category"));
                                listLessonCollectionBean.add(bean);
                            }
                            message.obj = listLessonCollectionBean;
                            message.what = 1;
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            message.what = 3;
                            mHandler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }

                    }
                });
    }
    public void lessonCollectionAdd(final Handler mHandler,String parameter) {
        String url = "http://api.courses.example/Lesson/collectionAdd" +parameter;
        final Message message = new Message();
        http_timely.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.result);
                            String temp = jsonObject.getString("msg");
                            message.obj = temp;
                            message.what = 10001;
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            message.what = 3;
                            mHandler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }

                    }
                });
    }



}
