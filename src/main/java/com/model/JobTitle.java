/*
 * Job title record holding an id and a name; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.model;

import lombok.Data;

/**
 * 职称实体类
 */
@Data
public class JobTitle {
    
    private String js_id;     //职称id
    private String js_title;  //职称名称

    public boolean canEqual(Object other) {
        return other instanceof JobTitle;
    }
}
