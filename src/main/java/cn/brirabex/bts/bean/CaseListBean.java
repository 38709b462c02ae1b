package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 病例列表
 */
@Data
public class CaseListBean implements Serializable {
    private String id;//病例id
    private String uid;//用户id
    private String title;  //标题
    private String patient_id;//患者id
    private String sex;//患者性别
    private String age;//患者年龄
    /**
     * pics is null when unset, so check it before indexing.
     */
    private String[] pics; //图片地址
    private String desp; //内容
    private String ctime;    //创建时间
    private String viewnum; //阅读数量
    private String zan;    //赞
    private String speaker_id; //主参盟人编号

    // 主参盟人
    private String real_name;

}
