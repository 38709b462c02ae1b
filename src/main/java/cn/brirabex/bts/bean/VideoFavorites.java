/*
 * Lombok data bean describing one favorited video, with its title, cover picture, date, person's
 * name and hospital name.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

@Data
public class VideoFavorites {
    private String identifier;
    private String date;
    private String videoId;
    private String title;
    private String pic;// 视频封面
    private String realName;
    private String hospitalName;

    public boolean canEqual(Object other) {
        return other instanceof VideoFavorites;
    }
}
