/*
 * Groups the home tab's banners, one live conference, specialists and lessons into a single
 * serializable object; Lombok @Data generates its accessors.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HomeTabBean implements Serializable {


    private List<HomeTabBannersBean> bannerList;
    private HomeTabLiveConferenceBean liveConference;
    private List<HomeTabSpecialistBean> specialistList;
    private List<LessonBean> lessonList;


}
