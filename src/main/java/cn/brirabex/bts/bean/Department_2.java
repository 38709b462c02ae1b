/*
 * Describes one department that is linked to its category, with selectable and favorite flags.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class Department_2 implements Serializable {
    @Id
    private String identifier;//科室id
    /**
     * This holds the owning Department_1's identifier.
     */
    private String identifierfrom;//科室类型id
    private String title;//科室名称
    /**
     * Boolean wrappers stay null until set, so unboxing them early throws.
     */
    private Boolean choosable;//是否为可选项，true：可选，false：不可选
    private Boolean isFavorite;//是否被收藏，true：表示被收藏，false：表示未被收藏
}
