package cn.brirabex.bts.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 省份和它的城市
 */
@Data
public class Province implements Serializable {

    private String identifier;

    private String name;

    /**
     * Starts empty, so cities can be added through getCityList() right away.
     */
    private List<City> cityList = new ArrayList<City>();

}
