package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

/**
 * 病例讨论
 */
@Data
public class CaseDiscussBean implements Serializable {
    @Id
    private String id;//病例id
    private String uid;
    private String title;  // 标题
    private String patient_id;
    private String sex;
    private String age;
    private String[] pics; // 图片地址
    private String desp; // 内容
    private String ctime;    // 创建时间
    private String viewnum; // 阅读数量
    private String zan;    // 赞
    private String speaker_id; // 主参盟人编号
    /**
     * count is an int, so it is 0 when unset, while String fields stay null.
     */
    private int count;  // 助手数量

    // 主参盟人
    private String real_name;//医生姓名
    private String head;    //医生头像
    private String hospital_name;//医生所在医院
    private String keshi_name;  //科室

}
