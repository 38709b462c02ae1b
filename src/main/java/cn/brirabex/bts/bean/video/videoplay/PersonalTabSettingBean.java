/*
 * Stores a user's three permission switches as strings; Lombok generates the accessors, and
 * xUtils' @Id marks the database primary key.
 */
package cn.brirabex.bts.bean.video.videoplay;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 个人设置：是否允许3G、WiFi及消息
 *
 */
@Data
@Accessors(chain = false)
public class PersonalTabSettingBean implements Serializable {
    @Id
    private String id;

    private String allow3G;

    private String allowWiFi;

    private String allowMessage;
}
