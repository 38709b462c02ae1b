package cn.brirabex.bts.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HomeTabTrendsBean   implements Serializable {

    /**
     * id : 33504
     * uid : 用户id
     * title : 讨论
     * desp : ["他不停地参加各种培训，对心得发表了文章。他认为不能原地踏步。"]
     * ctime : 504020
     * real_name : 用户姓名
     * avatar : 头像图片地址
     * hospitalname : null
     * trend_type : timeLine(视频：video   视频直播：liveVideo   文章：article)
     */

    private String id;
    private String uid;
    private String title;
    /**
     * A list of paragraphs, not one string; the sample holds a single entry.
     */
    private List<String> desp;
    private String ctime;
    private String real_name;
    private String avatar;
    /**
     * May be null, as in the sample.
     */
    private String hospitalname;
    private String trend_type;

}
