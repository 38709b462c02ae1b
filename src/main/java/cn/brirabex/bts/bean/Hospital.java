/*
 * Serializable hospital entry that pairs an identifier with a title; Lombok @Data supplies its
 * accessors.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class Hospital implements Serializable {
    private static final long serialVersionUID = 1L;
    private String identifier;
    private String title;

}
