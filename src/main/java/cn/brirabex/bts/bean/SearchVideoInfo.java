/*
 * Serializable search result for a video collection, carrying title, cover, speaker, release time,
 * price and hospital; Lombok generates accessors and equality.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SearchVideoInfo implements Serializable{

    private String identifier;//集合id

    private String title;//集合名称

    private String imageurl;//集合封面

    private String real_name;//主讲人

    private Long releasedate;//集合发布时间

    /**
     * Primitive int, so a price that is never set reads as 0 rather than null.
     */
    private int price;//价格

    private String affiliatedHospitalName;//讲师所属医院

    private String videoType;//接口标注：类型

    public boolean canEqual(Object other) {
        return other instanceof SearchVideoInfo;
    }
}
