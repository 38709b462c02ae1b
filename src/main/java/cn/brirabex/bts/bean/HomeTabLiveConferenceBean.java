/*
 * Carries one live conference's identifier, title and image address, with getters, setters, equals
 * and hashCode generated by Lombok @Data.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeTabLiveConferenceBean   implements Serializable {

    /**
     * identifier : mercuria
     * title : 天狮社团级联赛
     * imageurl : 弹窗图片
     */

    private String identifier;
    private String title;
    private String imageurl;

}
