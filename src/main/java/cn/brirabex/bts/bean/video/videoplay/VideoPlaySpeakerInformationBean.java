/*
 * Groups speaker profile strings and related video items under the xUtils primary key vid; Lombok
 * @Data generates accessors, equals and hashCode over every field, cacheTime included.
 */
package cn.brirabex.bts.bean.video.videoplay;

import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class VideoPlaySpeakerInformationBean implements Serializable {
    @Id
    private String vid;
    private String speakerPic;
    private String speakerName;
    private String speakerHospital;
    private String speakerKeshi;
    private String speakerJob;
    private String speakerDesc;
    /**
     * Starts empty, not null, so a new bean's list can be filled directly.
     */
    private List<VideoPlayItemBean> speakerVideoList = new ArrayList<VideoPlayItemBean>();

    private long cacheTime;

    public boolean canEqual(Object other) {
        return other instanceof VideoPlaySpeakerInformationBean;
    }
}
