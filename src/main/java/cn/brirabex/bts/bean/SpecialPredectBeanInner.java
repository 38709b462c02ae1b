/*
 * Lombok @Data record. Both prices and img_total are strings, startdate is a long, and zhiboAdd is
 * a list of SpecialPredectAddressBean.
 */
package cn.brirabex.bts.bean;

import java.util.List;

import lombok.Data;

/**
 * 会议预告详情：标题、主办方、简介、开始时间（秒）、价格、日程图片和直播地址
 */
@Data
public class SpecialPredectBeanInner {

    private String title;

    private String org;

    private String desp;

    private long startdate;

    private String money1;

    private String money2;

    private String img_total;

    private List<String> img_list;

    private List<SpecialPredectAddressBean> zhiboAdd;
}
