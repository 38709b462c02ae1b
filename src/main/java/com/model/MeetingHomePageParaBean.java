/*
 * Query parameters for the meeting home page list, where boolean flags switch the filter, keyword
 * and paging options on or off.
 */
package com.model;

import lombok.Data;

@Data
public class MeetingHomePageParaBean {
    //筛选条件
    private boolean filterEnable;

    private int filterVideoType;
    private int filterDepartmentID;

    @Deprecated
            private int filterFirstLetterIndex;

    private boolean filterKeywordEnabled;
    private String filterKeyword;

    //翻页选项
    private boolean pageEnabled;
    /**
     * Current page number, used together with amountPerPage.
     */
    private int p; //目前页
    private int amountPerPage; //每页数量

    public boolean canEqual(Object other) {
        return other instanceof MeetingHomePageParaBean;
    }

}
