package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * Unlike its sibling beans this is not Serializable, so Java serialization of an instance throws.
 */
@Data
public class SpecialistLesson {

    private String lesson_id;
    private String title;
    private String amount;

    public boolean canEqual(Object other) {
        return other instanceof SpecialistLesson;
    }
}
