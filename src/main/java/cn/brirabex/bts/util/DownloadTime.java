/*
 * Holds preference key names paired with refresh intervals in milliseconds for several downloaded
 * data sets, plus a SharedPreferences reference supplied through the setter.
 */
package cn.brirabex.bts.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录下载时间
 * 
 */
public class DownloadTime {
    private SharedPreferences downloadTimeSp;
    private Context context;
    public static final String download_time_dis_name = "dowmTime";
    /**
     * 项目标签的下载时间,默认时间间隔为一天
     */
    public final static String classList_name = "classList";

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day. The product is evaluated as int before widening
     * to long, which stays in range only up to about 24 days.
     */
    public final static long classList = 24 * 3600 * 1000;
    /**
     * 项目信息的下载时间,默认时间间隔为一天
     */
    public final static String classInfo_name = "classInfo";

    public final static long classInfo = 24 * 3600 * 1000;
    /**
     * 医师推荐的下载时间,默认时间间隔为6小时
     */
    public final static String RECOMMENDED_name = "RECOMMENDED";

    /**
     * 6 * 3600 * 1000 = 21,600,000 ms, six hours.
     */
    public final static long RECOMMENDED = 6 * 3600 * 1000;

    public DownloadTime(Context context) {
        this.context = context;
 
    }

 
    /**
     * Returns null until setDownloadTimeSp has been called, because the constructor does not
     * create it.
     */
    public SharedPreferences getDownloadTimeSp() {
        return downloadTimeSp;
    }

    public void setDownloadTimeSp(SharedPreferences downloadTimeSp) {
        this.downloadTimeSp = downloadTimeSp;
    }

}
