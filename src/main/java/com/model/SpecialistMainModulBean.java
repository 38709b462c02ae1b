/*
 * Serializable record for one module entry, with title, picture, type and two ids, keyed by uid
 * through the xUtils id annotation.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class SpecialistMainModulBean implements Serializable {

    @Id
    public String uid;
    public String title;
    public String pic;
    public String type;
    public String modulId;
    public String infoId;

}
