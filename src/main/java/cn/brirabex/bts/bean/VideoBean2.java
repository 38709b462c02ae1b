/*
 * Holds the ad details for a video: link and path strings for a pre ad and a stop ad, an int time
 * for each, and a logo URL. Fields start null or 0 and are stored without checks.
 */
package cn.brirabex.bts.bean;

/**
 * 
 * <br>
 * 类描述: 视频信息实体类 <br>
 * 功能详细描述:
 * 
 */
public class VideoBean2 {
    private String pre_ad_link;
    private String pre_ad_path;
    private String stop_ad_link;
    /**
     * Deprecated along with both of its accessors; it reads 0 unless setStop_ad_time stored
     * something.
     */
    @Deprecated
    private int stop_ad_time;
    private String stop_ad_path;
    /**
     * If it is never set, getPre_ad_time returns 0, so callers can't tell an unset time from a
     * zero one.
     */
    private int pre_ad_time;
    private String logourl;

    public String getPre_ad_link() {
        return pre_ad_link;
    }

    public void setPre_ad_link(String pre_ad_link) {
        this.pre_ad_link = pre_ad_link;
    }

    public  int getPre_ad_time(){
    	return pre_ad_time;
    }
    public  void  setPre_ad_time(int time){
    	pre_ad_time=time;
    }
    public String getPre_ad_path() {
        return pre_ad_path;
    }

    public void setPre_ad_path(String pre_ad_path) {
        this.pre_ad_path = pre_ad_path;
    }

    public String getStop_ad_link() {
        return stop_ad_link;
    }

    public void setStop_ad_link(String stop_ad_link) {
        this.stop_ad_link = stop_ad_link;
    }

    /**
     * 此方法方法不要了
     */
    @Deprecated
    public int getStop_ad_time() {
        return stop_ad_time;
    }

    @Deprecated
    public void setStop_ad_time(int stop_ad_time) {
        this.stop_ad_time = stop_ad_time;
    }

    public String getStop_ad_path() {
        return stop_ad_path;
    }

    public void setStop_ad_path(String stop_ad_path) {
        this.stop_ad_path = stop_ad_path;
    }

    public String getLogourl() {
        return this.logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }
}
