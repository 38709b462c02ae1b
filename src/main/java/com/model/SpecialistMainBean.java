/*
 * Serializable holder of a code, description and head string plus its list of module entries.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SpecialistMainBean implements Serializable {

    @Id
    public String code;
    public String desc;
    public String head;
    public List<SpecialistMainModulBean> modul;

}
