package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class VideoBean implements Serializable {

    private String id;

    private String uid;

    private String image;

    private String ctime;

    private String title;

    private String realName;

    /**
     * Lombok's generated equals calls this, so subclass instances also qualify.
     */
    public boolean canEqual(Object other) {
        return other instanceof VideoBean;
    }
}
