/*
 * Serializable speaker announcement with an id and title; Lombok generates accessors and equality.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class  SpecialistHerald implements Serializable{

    private String heraldId;
    private String title;

    public boolean canEqual(Object other) {
        return other instanceof SpecialistHerald;
    }
}
