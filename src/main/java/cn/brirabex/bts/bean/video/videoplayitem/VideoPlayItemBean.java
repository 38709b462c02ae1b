/*
 * Holds one related-video item keyed by id; Lombok @Data builds accessors and equals over all
 * seven fields.
 */
package cn.brirabex.bts.bean.video.videoplayitem;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class VideoPlayItemBean implements Serializable {
    @Id
    private String id;
    private String relativeVideoTitle;
    private String relativeVideoPic;
    private String relativeVideoDocName;
    private String relativeVideoHospital;
    private String relativeVideoIsFee;
    private String vid;

    /**
     * Lombok's equals calls this on the other object, rejecting non-instances.
     */
    public boolean canEqual(Object other) {
        return other instanceof VideoPlayItemBean;
    }
}
