/*
 * Lombok @Data record, and total stays a string. Each SymposiumListItem is a non-static inner
 * class, so creating one needs an enclosing list bean.
 */
package cn.brirabex.bts.bean;

import java.util.List;

import lombok.Data;

/**
 * 研讨会列表：总数和一页研讨会
 */
@Data
public class SymposiumListBean {

    private String total;

    private List<SymposiumListItem> items;

    /**
     * 列表里的一个研讨会
     */
    @Data
    public class SymposiumListItem {

        private String datetime;

        private String id;

        private String pic1;

        private String title;
    }
}
