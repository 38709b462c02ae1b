/*
 * Serializable speaker profile with that speaker's videos, keyed by vid for xUtils database
 * storage; Lombok generates accessors and value equality.
 */
package com.model;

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
     * Starts empty, so a new bean returns a list rather than null until a setter replaces it.
     */
    private List<VideoPlayItemBean> speakerVideoList = new ArrayList<>();
    private long cacheTime;
    private String suid;

    public boolean canEqual(Object other) {
        return other instanceof VideoPlaySpeakerInformationBean;
    }
}
