/*
 * Holds a serializable record whose communicate_id xUtils uses as the primary key.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class CommunicateBean implements Serializable {
    @Id
    private String communicate_id;
    private String uid;
    private String title;
    private String image;
    private String desp;
}
