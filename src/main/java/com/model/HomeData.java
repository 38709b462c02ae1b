/*
 * Groups the home screen's content into one Serializable object: banners, a live conference,
 * recommended videos, partner companies, doctors, keywords and conferences. Callers fill each
 * section through its Lombok-generated setter.
 */
package com.model;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import cn.brirabex.bts.bean.HomeBanner;

/**
 * Lombok builds toString, equals and hashCode from all seven fields, so two instances are equal
 * only when each list holds equal elements in the same order.
 */
@ToString
@EqualsAndHashCode
public class HomeData implements Serializable {

    /**
     * banner
     */
    @Getter
    @Setter
    private List<HomeBanner> homeBanners;

    /**
     * 直播会议的信息
     */
    @Getter
    @Setter
    private HomeLiveConference homeLiveConference;

    /**
     * 推荐视频列表
     */
    @Getter
    @Setter
    private List<HomeRecommendedVideo> homeRecommendedVideos;

    /**
     * 合作机构
     */
    @Getter
    @Setter
    private List<DrugCompany> homeIntegralProjects;

    /**
     * 专家
     */
    @Getter
    @Setter
    private List<HomeDoctor> homeDoctors;
    /**
     * 关键字
     */
    @Getter
    @Setter
    private List<HomeKeyword> homeKeywords;
    /**
     * 会议
     */
    @Getter
    @Setter
    private List<HomeConferences> homeConferenceses;
}
