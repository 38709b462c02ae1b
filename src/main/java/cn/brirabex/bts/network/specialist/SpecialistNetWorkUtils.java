/*
 * Wraps a group of HTTP endpoints for speakers, follows, topics, related videos and cases. Each
 * reply is parsed from JSON into beans, and the result is handed to the caller's Handler as a
 * Message. Each public method builds a URL, or a POST body for the two upload calls, sends it
 * through the inherited http_timely client and returns at once, so the outcome only arrives later
 * on the Handler. The what codes are shared across methods: 0 for a transport failure, 1 for
 * success with the parsed result in obj, and 3 when the reply cannot be parsed. Codes 4 and 5 come
 * only from addUserFocus. One shared instance is reached through the static accessors.
 */
package cn.brirabex.bts.network.specialist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.brirabex.bts.bean.AcademicAreaVideoBean;
import cn.brirabex.bts.bean.CaseListBean;
import cn.brirabex.bts.bean.HomeTabTrendsBean;
import cn.brirabex.bts.bean.LessonBean;
import cn.brirabex.bts.bean.SpecialistBean;
import cn.brirabex.bts.bean.SpecialistHerald;
import cn.brirabex.bts.bean.SpecialistLesson;
import cn.brirabex.bts.bean.SpecialistNterview;
import cn.brirabex.bts.bean.SpecialistSelfMediaBean;
import cn.brirabex.bts.bean.TopicOrUserInterfaceBean;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must switch on Message.what and cast obj according to the method they called. Depending
 * on the endpoint, obj holds a List of beans, a String message or a SpecialistSelfMediaBean, and
 * on codes 0 and 3 obj is left unset.
 */
public class SpecialistNetWorkUtils extends NetworkUtils {
    /**
     * Holds the shared instance. It stays null until the first accessor call creates it, and
     * nothing in this class resets it afterwards.
     */
    public static SpecialistNetWorkUtils specialistNetWorkUtils = null;

    /**
     * Returns the same shared instance as getNetWorkUtils_2, but typed as NetworkUtils. Code that
     * needs the speaker and case methods must call getNetWorkUtils_2 instead, or cast the result.
     */
    public static NetworkUtils getNetWorkUtils(Context context) {
        return getNetWorkUtils_2(context);
    }

    /**
     * The Context is handed straight to the NetworkUtils constructor. Creating an instance
     * directly bypasses the shared field, and the new instance is not stored there.
     */
    public SpecialistNetWorkUtils(Context context) {
        super(context);
    }

    /**
     * Creates the instance lazily. Only the Context passed on the first call ever reaches the
     * constructor; contexts passed on later calls are ignored, because the stored instance is
     * returned instead.
     */
    public static SpecialistNetWorkUtils getNetWorkUtils_2(Context context) {
        if (specialistNetWorkUtils == null) {
            synchronized (VideoPlayUtil.class) {
                specialistNetWorkUtils = new SpecialistNetWorkUtils(context);
            }
        }
        return specialistNetWorkUtils;
    }

    /**
     * 名医列表
     */
    public void fetchExpertList(final Handler mHandler,
                                String url) {
        // Prepares one Message for the failure path and the main success path, while the
        // parse-error paths build their own fresh Messages. Unlike the other methods, url here is
        // the complete address supplied by the caller, with no base path added by this class.
        final Message message = new Message();
        http_timely.send(HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On a transport failure the HttpException and its text are discarded. The
                        // Handler receives only what 0 with no obj, so it cannot tell a timeout
                        // from an HTTP error status.
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The outer catch only sees a JSONException raised when the body is not a
                        // JSON object at all. Problems inside the data array are handled by the
                        // inner catch below, so both routes end in code 3.
                        try {
                            List<SpecialistBean> SpecialistList = new ArrayList<SpecialistBean>();
                            JSONObject object = new JSONObject(
                                    responseInfo.result);
                            try {
                                // A missing data key, a data value that is not an array, or any
                                // element lacking one of the seven fields lands in the broad
                                // catch. That catch reports 3 and returns before the success
                                // Message is sent, so the caller never receives a partial list.
                                JSONArray data = object.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    SpecialistBean bean = new SpecialistBean();
                                    JSONObject json = data.getJSONObject(i);
                                    bean.setSpeakerId(json
                                            .getString("speaker_id"));
                                    bean.setRealName(json.getString("real_name"));
                                    bean.setExpert(json.getString("expert"));
                                    bean.setJsTitle(json.getString("js_title"));
                                    bean.setAvatar(json.getString("avatar"));
                                    bean.setFullName(json.getString("full_name"));
                                    bean.setIsFocus(json.getString("is_focus"));
                                    SpecialistList.add(bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message message1 = new Message();
                                message1.what = 3; // JSON解析错误
                                mHandler.sendMessage(message1);
                                return;
                            }
                            // Reached only when every element parsed. An empty data array still
                            // yields what 1 with an empty list, which callers should treat as a
                            // valid result rather than an error.
                            message.what = 1;
                            message.obj = SpecialistList;
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            Message message1 = new Message();
                            message1.what = 3; // JSON解析错误
                            mHandler.sendMessage(message1);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 添加关注
     */
    public void addUserFocus(final Handler mHandler,
                             String parameter) {
        // The caller's parameter is appended to the path unchanged. Anything that must follow the
        // path in the URL, including its leading separator and any encoding, has to be present in
        // parameter already.
        StringBuffer sb = new StringBuffer().append(
                "http://api.medlecture.example/Speaker/addUserFocus").append(parameter);

        String url = sb.toString();
        final Message message = new Message();
        http_timely.send(HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Failure reports what 0, so callers handling this method see 0, 3, 4 or 5
                        // but never 1.
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // Both code and msg are required in the reply. If either key is
                            // missing, getString throws and the catch below reports 3 instead of 4
                            // or 5.
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            // A new Message is built here, so the prepared one above is used only
                            // on the failure path.
                            Message message = new Message();
                            // code is compared as text. A numeric 1 in the reply also matches,
                            // because getString turns it into "1". Any other value, such as 0 or
                            // 2, gives what 5. Both outcomes carry the server's msg string in obj
                            // so it can be shown to the user.
                            if (code.equals("1")) {
                                message.what = 4;
                                message.obj = msg;
                            } else {
                                message.what = 5;
                                message.obj = msg;
                            }
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 3; // JSON解析错误
                            mHandler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 关注列表
     */
    public void fetchUserFocusList(final Handler mHandler,
                                   String parameter) {
        // Sends a GET to the fetchTrendList path with the caller's parameter appended unchanged,
        // and returns a list of HomeTabTrendsBean.
        StringBuffer sb = new StringBuffer().append(
                "http://api.medlecture.example/Speaker/fetchTrendList").append(parameter);

        String url = sb.toString();
        final Message message = new Message();
        http_timely.send(HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            List<HomeTabTrendsBean> trendList = new ArrayList<HomeTabTrendsBean>();
                            JSONObject json = new JSONObject(
                                    responseInfo.result);
                            // The trends here sit under a result object, not under data as in the
                            // other endpoints. A missing result object or a missing trends key
                            // throws and is reported as 3.
                            JSONObject jsonResult = json.getJSONObject("result");
                            // If the text of trends is rejected by Strings.isNullOrEmpty, the loop
                            // is skipped and an empty list is still sent with what 1.
                            if (!Strings.isNullOrEmpty(jsonResult
                                    .getString("trends"))) {
                                JSONArray data = jsonResult
                                        .getJSONArray("trends");
                                for (int i = 0; i < data.length(); i++) {
                                    HomeTabTrendsBean trendsBean = new HomeTabTrendsBean();
                                    JSONObject jsontrend = data
                                            .getJSONObject(i);
                                    // Every listed field is required in each trend. The first one
                                    // missing aborts the whole reply through the JSONException
                                    // catch, so no trends are delivered at all.
                                    trendsBean.setId(jsontrend
                                            .getString("id"));
                                    trendsBean.setUid(jsontrend
                                            .getString("uid"));
                                    trendsBean.setTitle(jsontrend
                                            .getString("title"));
                                    trendsBean.setCtime(jsontrend
                                            .getString("ctime"));
                                    trendsBean.setReal_name(jsontrend
                                            .getString("real_name"));
                                    trendsBean.setAvatar(jsontrend
                                            .getString("avatar"));
                                    trendsBean.setHospitalname(jsontrend
                                            .getString("hospitalname"));
                                    trendsBean.setTrend_type(jsontrend
                                            .getString("trend_type"));
                                    List<String> desp = new ArrayList<String>();
                                    // trend_type decides how desp is read. Types 1 to 3 hold a
                                    // single string, type 4 holds an array whose items are copied
                                    // in order, and any other number leaves desp empty. For
                                    // example, type 4 with desp ["a","b"] gives a two-item list,
                                    // type 2 with desp "x" gives ["x"], and type 7 gives an empty
                                    // list.
                                    switch (Integer.parseInt(trendsBean
                                            .getTrend_type())) {
                                        case 1:
                                        case 2:
                                        case 3:
                                            desp.add(jsontrend
                                                    .getString("desp"));
                                            break;
                                        case 4:
                                            JSONArray jsonArray = jsontrend
                                                    .getJSONArray("desp");
                                            for (int n = 0; n < jsonArray.length(); n++) {
                                                desp.add(jsonArray
                                                        .getString(n));
                                            }
                                            break;
                                        default:

                                            break;
                                    }
                                    // desp is always set to a list, even when it is empty, so
                                    // readers of the bean do not need to tell a missing desp apart
                                    // from an unknown type.
                                    trendsBean.setDesp(desp);

                                    trendList.add(trendsBean);
                                }
                            }

                            // Uses the prepared Message. Because the catch wraps the whole loop,
                            // one bad item replaces the entire result with code 3.
                            message.what = 1;
                            message.obj = trendList;
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            Message message1 = new Message();
                            message1.what = 3;
                            mHandler.sendMessage(message1);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 取消关注
     */
    public void cancelUserFocus(final Handler mHandler,
                                String parameter) {
        // Same URL scheme as addUserFocus, pointing at the cancelUserFocus path.
        StringBuffer sb = new StringBuffer().append(
                "http://api.medlecture.example/Speaker/cancelUserFocus").append(parameter);

        String url = sb.toString();
        final Message message = new Message();
        http_timely.send(HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // The reply's msg is passed back with what 1 whatever the server's
                            // code says. Unlike addUserFocus, this method does not branch on code,
                            // so a refused cancel still arrives as success with the server's
                            // message.
                            String msg = jsonObject.getString("msg");
                            message.what = 1;
                            message.obj = msg;
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            Message message1 = new Message();
                            message1.what = 3; // JSON解析错误
                            mHandler.sendMessage(message1);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 讲者自媒体
     */
    public void speakerSelfMedia(final Handler mHandler,
                                 String parameter) {
        // The index path returns a single speaker profile object, which is assembled below into
        // one SpecialistSelfMediaBean.
        StringBuffer sb = new StringBuffer()
                .append("http://api.medlecture.example/Speaker/index").append(parameter);

        String url = sb.toString();
        final Message message = new Message();
        http_timely.send(HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The bean is created before the data check. If the data text is
                            // rejected by Strings.isNullOrEmpty, the caller still gets what 1 with
                            // an empty bean rather than an error.
                            SpecialistSelfMediaBean speaker = new SpecialistSelfMediaBean();
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            if (!Strings.isNullOrEmpty(jsonObject
                                    .getString("data"))) {
                                JSONObject data = jsonObject
                                        .getJSONObject("data");
                                Message message = new Message();
                                // real_name, head, department, hospital, focus_number and desc are
                                // all required inside data. If any of them is missing, the whole
                                // profile is reported as 3 and no bean is sent.
                                speaker.setRealName(data
                                        .getString("real_name"));
                                speaker.setHead(data.getString("head"));
                                speaker.setDepartment(data
                                        .getString("department"));
                                speaker.setHospital(data
                                        .getString("hospital"));
                                speaker.setFocusNumber(data
                                        .getString("focus_number"));
                                speaker.setDesc(data.getString("desc"));
                                List<SpecialistHerald> listHerald = new ArrayList<SpecialistHerald>();
                                JSONArray jsonArray;
                                // herald is parsed only when its text passes the Strings check.
                                // Otherwise an empty list is still stored, so the bean's herald
                                // list is set whenever data itself was parsed.
                                if (!Strings.isNullOrEmpty(data
                                        .getString("herald"))) {
                                    jsonArray = data
                                            .getJSONArray("herald");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        SpecialistHerald model = new SpecialistHerald();
                                        JSONObject json = jsonArray
                                                .getJSONObject(i);
                                        model.setHeraldId(json
                                                .getString("herald_id"));
                                        model.setTitle(json
                                                .getString("title"));
                                        listHerald.add(model);
                                    }
                                }
                                speaker.setListHerald(listHerald);
                                List<SpecialistNterview> listNterview = new ArrayList<SpecialistNterview>();
                                // nterview follows the same pattern as herald. Each element needs
                                // modul_id and title, and an empty value leaves an empty list.
                                if (!Strings.isNullOrEmpty(data
                                        .getString("nterview"))) {
                                    jsonArray = data
                                            .getJSONArray("nterview");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        SpecialistNterview model = new SpecialistNterview();
                                        JSONObject json = jsonArray
                                                .getJSONObject(i);
                                        model.setModulId(json
                                                .getString("modul_id"));
                                        model.setTitle(json
                                                .getString("title"));
                                        listNterview.add(model);
                                    }
                                }
                                speaker.setListNterview(listNterview);
                                // lesson is optional. It is read only when the key exists and its
                                // text is neither empty nor the literal "null", which is the text
                                // Android's org.json getString gives for a JSON null. When the
                                // test fails, setSpecialistLesson is never called.
                                if (data.has("lesson")
                                        && !Strings.isNullOrEmpty(data
                                        .getString("lesson"))
                                        && !data.getString("lesson")
                                        .equals("null")) {
                                    SpecialistLesson specialistLesson = new SpecialistLesson();
                                    JSONObject jsontrend = data
                                            .getJSONObject("lesson");
                                    specialistLesson.setLesson_id(jsontrend
                                            .getString("lesson_id"));
                                    specialistLesson.setTitle(jsontrend
                                            .getString("title"));
                                    specialistLesson.setAmount(jsontrend
                                            .getString("amount"));
                                    speaker.setSpecialistLesson(specialistLesson);
                                }
                                // new_lesson uses the same three-part presence test as lesson. The
                                // single lesson object it holds is wrapped into a one-element
                                // lessonList.
                                if (data.has("new_lesson")
                                        && !Strings.isNullOrEmpty(data
                                        .getString("new_lesson"))
                                        && !data.getString("new_lesson")
                                        .equals("null")) {
                                    List<LessonBean> lessonList = new ArrayList<LessonBean>();
                                    LessonBean lessonBean = new LessonBean();
                                    JSONObject jsontrend = data
                                            .getJSONObject("new_lesson");
                                    lessonBean.setLesson_id(jsontrend
                                            .getString("lesson_id"));
                                    lessonBean.setTitle(jsontrend
                                            .getString("title"));
                                    lessonBean.setAmount(jsontrend
                                            .getString("amount"));
                                    lessonBean.setIs_free(jsontrend
                                            .getString("is_free"));
                                    lessonBean.setStart_time(jsontrend
                                            .getString("start_time"));
                                    // Fields the reply does not carry for this lesson are filled
                                    // with empty strings, and IsInterest is fixed to "0".
                                    // Meanwhile category, lubo_status and interested_num are
                                    // required and throw if absent.
                                    lessonBean.setReal_name("");
                                    lessonBean.setImage(jsontrend
                                            .getString("image"));
                                    lessonBean.setHospital_name("");
                                    lessonBean.setDepartment_name("");
                                    lessonBean.setEnroll_total("");
                                    lessonBean
                                            .setCategory(jsontrend
                                                    .getString("category"));
                                    lessonBean.setLuboStatus(jsontrend
                                            .getString("lubo_status"));
                                    lessonBean.setInterestedNum(jsontrend
                                            .getString("interested_num"));
                                    lessonBean.setIsInterest("0");
                                    // tag is first read as text and tested for empty or "null".
                                    // Only then is it read as an array, so a null tag gives an
                                    // empty tagList instead of an error. For example, a tag of
                                    // ["x","y"] gives a two-item list in that order.
                                    List<String> tagList = new ArrayList<String>();
                                    String tags = jsontrend
                                            .getString("tag");
                                    if (!Strings.isNullOrEmpty(tags)
                                            && !tags.equals("null")) {
                                        JSONArray tagJsonArray = jsontrend
                                                .getJSONArray("tag");
                                        for (int m = 0; m < tagJsonArray
                                                .length(); m++) {
                                            tagList.add(tagJsonArray
                                                    .getString(m));
                                        }
                                    }
                                    lessonBean.setTagList(tagList);
                                    lessonList.add(lessonBean);
                                    speaker.setLessonList(lessonList);
                                }
                            }
                            // Sends the prepared Message with the bean. Any JSONException thrown
                            // from the data block skips this send and reports 3 instead, so a
                            // half-built profile is never delivered.
                            message.what = 1;
                            message.obj = speaker;
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            Message message1 = new Message();
                            message1.what = 3; // JSON解析错误
                            mHandler.sendMessage(message1);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 讲者话题列表
     */
    public void speakerTopicList(final Handler mHandler,
                                 String parameter) {
        // Same scheme again: the caller's parameter is appended to the topicList path.
        StringBuffer sb = new StringBuffer().append(
                "http://api.medlecture.example/Speaker/topicList").append(parameter);

        String url = sb.toString();
        final Message message = new Message();
        http_timely.send(HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            List<TopicOrUserInterfaceBean> list = new ArrayList<TopicOrUserInterfaceBean>();
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // An empty data value skips parsing entirely and sends an empty list
                            // as success.
                            if (!Strings.isNullOrEmpty(jsonObject
                                    .getString("data"))) {
                                // This inner catch accepts any Exception, not only JSONException.
                                // It reports 3 and returns, so the success Message below is not
                                // also sent.
                                try {
                                    JSONArray data = jsonObject
                                            .getJSONArray("data");
                                    Message message = new Message();
                                    for (int i = 0; i < data.length(); i++) {
                                        TopicOrUserInterfaceBean bean = new TopicOrUserInterfaceBean();
                                        JSONObject json = data
                                                .getJSONObject(i);
                                        bean.setTopic_id(json
                                                .getString("topic_id"));
                                        bean.setUid(json.getString("uid"));
                                        bean.setTitle(json
                                                .getString("title"));
                                        // pic must be an array in every item, or the item fails.
                                        // Its strings are copied in order into a String array of
                                        // the same length, so an empty pic array gives a
                                        // zero-length array rather than null.
                                        JSONArray picsjson = json
                                                .getJSONArray("pic");
                                        String[] pics = new String[picsjson
                                                .length()];
                                        for (int j = 0; j < picsjson
                                                .length(); j++) {
                                            pics[j] = picsjson.getString(j);
                                        }
                                        bean.setPic(pics);
                                        bean.setDesp(json.getString("desp"));
                                        bean.setPrize(json
                                                .getString("prize"));
                                        bean.setCount(json
                                                .getString("count"));
                                        bean.setHead(json.getString("head"));
                                        bean.setReal_name(json
                                                .getString("real_name"));
                                        bean.setCtime(json
                                                .getString("ctime"));
                                        bean.setHospitalName(json
                                                .getString("hospital_name"));
                                        list.add(bean);
                                    }
                                } catch (Exception e) {
                                    Message message1 = new Message();
                                    message1.what = 3; // JSON解析错误
                                    mHandler.sendMessage(message1);
                                    LogUtils.e(e.toString());
                                    return;
                                }
                            }
                            message.what = 1;
                            message.obj = list;
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            Message message1 = new Message();
                            message1.what = 3; // JSON解析错误
                            mHandler.sendMessage(message1);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 讲者发布话题
     */
    public void speakerAddTopic(final Handler mHandler,
                                String title, String desp, String uid,
                                String speakerId, String type, List<File> imgFiles) {
        // The addTopic path takes no query string; every value travels in the POST body instead.
        StringBuffer sb = new StringBuffer()
                .append("http://api.medlecture.example/Speaker/addTopic");

        String url = sb.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("title", title);
        params.addBodyParameter("desp", desp);
        params.addBodyParameter("uid", uid);
        // speaker_id is added only when Strings.isNullOrEmpty rejects it as neither null nor
        // empty. title, desp, uid and type are always added exactly as passed.
        if (!Strings.isNullOrEmpty(speakerId))
            params.addBodyParameter("speaker_id", speakerId);
        params.addBodyParameter("type", type);
        if (imgFiles != null) {
            // Each file gets its own field named img_src, then the index, then a literal 1. Index
            // 0 gives img_src01, index 1 gives img_src11 and index 10 gives img_src101. A null
            // list sends no file fields, and an empty list behaves the same.
            for (int i = 0; i < imgFiles.size(); i++) {
                params.addBodyParameter("img_src" + i + "1", imgFiles.get(i));
            }
        }
        final Message message = new Message();
        http_timely.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // Only msg is read, and any code in the reply is ignored. A rejection
                            // by the server therefore still reaches the Handler as what 1 with its
                            // msg.
                            String msg = jsonObject.getString("msg");
                            message.what = 1;
                            message.obj = msg;
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            Message message1 = new Message();
                            message1.what = 3; // JSON解析错误
                            mHandler.sendMessage(message1);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 相关视频列表
     */
    public void speakerVideoRecommend(final Handler mHandler,
                                      String parameter) {
        // Sends a GET for related videos, with the caller's parameter appended to the
        // videoRecommend path.
        StringBuffer sb = new StringBuffer().append(
                "http://api.medlecture.example/speaker/videoRecommend").append(parameter);

        String url = sb.toString();
        final Message message = new Message();
        http_timely.send(HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // A fresh Message is built for each reply and shadows the prepared
                            // one, which is left for the failure path only.
                            Message message = new Message();
                            List<AcademicAreaVideoBean> list = new ArrayList<AcademicAreaVideoBean>();
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            AcademicAreaVideoBean classBean;
                            if (!Strings.isNullOrEmpty(jsonObject
                                    .getString("data"))) {
                                try {
                                    JSONArray data = jsonObject
                                            .getJSONArray("data");
                                    // Each element is one class group: a classname plus a videos
                                    // array. It becomes an AcademicAreaVideoBean holding one
                                    // VideoBean per video, in order. For example, two groups with
                                    // three and zero videos give a two-item list whose inner lists
                                    // hold three and zero beans.
                                    for (int i = 0; i < data.length(); i++) {
                                        classBean = new AcademicAreaVideoBean();
                                        List<VideoBean> videoList = new ArrayList<VideoBean>();
                                        JSONObject classJson = data
                                                .getJSONObject(i);
                                        classBean.setClassname(classJson
                                                .getString("classname"));
                                        JSONArray jsonArray = classJson
                                                .getJSONArray("videos");
                                        for (int j = 0; j < jsonArray
                                                .length(); j++) {
                                            JSONObject videoJson = jsonArray
                                                    .getJSONObject(j);
                                            VideoBean videoBean = new VideoBean();
                                            videoBean.setCtime(videoJson
                                                    .getString("ctime"));
                                            videoBean.setId(videoJson
                                                    .getString("id"));
                                            videoBean.setUid(videoJson
                                                    .getString("uid"));
                                            videoBean.setImage(videoJson
                                                    .getString("image"));
                                            videoBean.setTitle(videoJson
                                                    .getString("title"));
                                            videoBean.setRealName(videoJson
                                                    .getString("real_name"));
                                            videoList.add(videoBean);
                                        }
                                        classBean.setVideoBeanList(videoList);
                                        list.add(classBean);
                                    }
                                } catch (Exception e) {
                                    Message message1 = new Message();
                                    message1.what = 3; // JSON解析错误
                                    mHandler.sendMessage(message1);
                                    LogUtils.e(e.toString());
                                    return;
                                }
                            }
                            message.what = 1;
                            message.obj = list;
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            // Reached when the body is not JSON or has no data key at all, since
                            // getString on a missing key throws before the inner try starts.
                            Message message = new Message();
                            message.what = 3; // JSON解析错误
                            mHandler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 病例列表
     */
    public void caseList(final Handler mHandler,
                         String parameter) {
        // Same scheme as the other list calls: the caller's parameter is appended to the caseList
        // path.
        StringBuffer sb = new StringBuffer().append("http://api.medlecture.example/Case/caseList")
                .append(parameter);

        String url = sb.toString();
        final Message message = new Message();
        http_timely.send(HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Message message = new Message();
                            List<CaseListBean> list = new ArrayList<CaseListBean>();
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // Unlike the topic and video lists, this method has no inner catch. A
                            // parse error in any item goes straight to the outer catch, which
                            // still reports 3 and sends no partial list.
                            if (!Strings.isNullOrEmpty(jsonObject
                                    .getString("data"))) {
                                JSONArray data = jsonObject
                                        .getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    CaseListBean bean = new CaseListBean();
                                    JSONObject json = data
                                            .getJSONObject(i);
                                    // id through real_name are required in each case item. sex and
                                    // age are kept as the strings getString returns, even when the
                                    // reply holds numbers.
                                    bean.setId(json.getString("id"));
                                    bean.setUid(json.getString("uid"));
                                    bean.setTitle(json.getString("title"));
                                    bean.setPatient_id(json
                                            .getString("patient_id"));
                                    bean.setSex(json.getString("sex"));
                                    bean.setAge(json.getString("age"));
                                    bean.setDesp(json.getString("desp"));
                                    bean.setCtime(json.getString("ctime"));
                                    bean.setViewnum(json
                                            .getString("viewnum"));
                                    bean.setZan(json.getString("zan"));
                                    bean.setSpeaker_id(json
                                            .getString("speaker_id"));
                                    bean.setReal_name(json
                                            .getString("real_name"));
                                    // The pics key itself is required, but its value may be empty
                                    // text. In that case setPics is skipped and the bean keeps
                                    // whatever pics value it was created with.
                                    if (!Strings.isNullOrEmpty(json
                                            .getString("pics"))) {
                                        JSONArray jsonPics = json
                                                .getJSONArray("pics");
                                        // The array is sized to the pics length and filled in
                                        // order. For example, three URLs give a three-slot array
                                        // with the first URL at index 0.
                                        String[] pics = new String[jsonPics
                                                .length()];
                                        for (int j = 0; j < jsonPics
                                                .length(); j++) {
                                            pics[j] = jsonPics
                                                    .getString(j);
                                        }
                                        bean.setPics(pics);
                                    }
                                    list.add(bean);
                                }
                            }
                            message.what = 1;
                            message.obj = list;
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 3; // JSON解析错误
                            mHandler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 讲者获取病人id
     */
    public void caseCreate(final Handler mHandler) {
        // Sends a plain GET with no parameters to the create path. On success obj holds the
        // patient_id string taken from the reply's data object.
        StringBuffer sb = new StringBuffer()
                .append("http://api.medlecture.example/Case/create");

        String url = sb.toString();
        final Message message = new Message();
        http_timely.send(HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Message message = new Message();
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // data must be a JSON object that contains patient_id. If it is not,
                            // the catch reports 3 and no id is returned.
                            JSONObject data = jsonObject
                                    .getJSONObject("data");
                            message.what = 1;
                            message.obj = data.getString("patient_id");
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = 3; // JSON解析错误
                            mHandler.sendMessage(message);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }

    /**
     * 讲者添加添加病例
     */
    public void speakerAddCase(final Handler mHandler,
                               String uid, String title, String patientId,
                               String age, String sex, String desp, String specialistId,
                               List<File> imgFiles) {
        // The addCase path takes no query string; all case values are sent in the POST body.
        StringBuffer sb = new StringBuffer().append("http://api.medlecture.example/Case/addCase");

        String url = sb.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("title", title);
        params.addBodyParameter("patient_id", patientId);
        params.addBodyParameter("age", age);
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("desp", desp);
        // speaker_id is included only when specialistId passes the Strings.isNullOrEmpty test. The
        // other six text fields are always sent as given, even when they are empty.
        if (!Strings.isNullOrEmpty(specialistId))
            params.addBodyParameter("speaker_id", specialistId);
        if (imgFiles != null) {
            // Images use the same naming scheme as speakerAddTopic with the prefix pics: index 0
            // gives pics01, index 1 gives pics11 and index 12 gives pics121. A null list sends no
            // image fields.
            for (int i = 0; i < imgFiles.size(); i++) {
                params.addBodyParameter("pics" + i + "1", imgFiles.get(i));
            }
        }
        final Message message = new Message();
        http_timely.send(HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            // As in speakerAddTopic, only msg is read and the server's code is not
                            // checked. The Handler receives what 1 with that message, or 3 if msg
                            // is missing.
                            String msg = jsonObject.getString("msg");
                            message.what = 1;
                            message.obj = msg;
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            Message message1 = new Message();
                            message1.what = 3; // JSON解析错误
                            mHandler.sendMessage(message1);
                            LogUtils.e(e.toString());
                        }
                    }
                });
    }
}
