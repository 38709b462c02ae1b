package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 会议预告：编号、标题、标志图、主办方、开始时间
 */
@Data
public class SpecialpPredictBean {

    private String id;

    private String title;

    private String logourl;

    private String org;

    private String startDate;

    /**
     * The start time as sent (seconds), kept as its text.
     */
    public void setStartDate(long startDate) {
        this.startDate = String.valueOf(startDate);
    }
}
