/*
 * Serializable Lombok data holder that pairs one category name with its list of video beans.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AcademicAreaVideoBean implements Serializable {
    private String classname;//分类名
    private List<VideoBean> VideoBeanList;//视频列表
}
