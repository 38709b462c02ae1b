/*
 * Describes a department category that owns its child departments and a selection count; xUtils
 * keys it by identifier.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Department_1 implements Serializable {
    @Id
    private String identifier;//科室类别id
    private String title;//科室类别名称
    private Boolean choosable;//是否为可选项，true：可选，false：不可选
    private List<Department_2> department_2List;
    /**
     * This is a primitive int, so it starts at zero and changes only through its setter.
     */
    private int isChoicedNum;// 该科室选择了数量统计
}
