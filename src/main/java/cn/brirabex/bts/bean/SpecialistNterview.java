/*
 * Serializable speaker module entry holding a module id and title; Lombok generates accessors and
 * equality.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SpecialistNterview implements Serializable{

    private String modulId;
    private String title;

    public boolean canEqual(Object other) {
        return other instanceof SpecialistNterview;
    }
}
