/*
 * Serializable record of a city's identifier and name; Province keeps a list of these.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 城市
 */
@Data
public class City implements Serializable {

    private String identifier;

    private String name;

}
