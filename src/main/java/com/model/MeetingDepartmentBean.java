/*
 * Groups department entries under one heading, with each entry an inner Department carrying an
 * index and its own title.
 */
package com.model;

import java.util.List;

import lombok.Data;

@Data
public class MeetingDepartmentBean {
    private String title;  //部门的大标题
    private List<Department> mDepartment; //某大标题下的子标题

    public boolean canEqual(Object other) {
        return other instanceof MeetingDepartmentBean;
    }

    @Data
    public class Department {
        private int index;
        private String title;

        public boolean canEqual(Object other) {
            return other instanceof Department;
        }
    }
}
