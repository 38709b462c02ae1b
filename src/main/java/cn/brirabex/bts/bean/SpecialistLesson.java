/*
 * Serializable speaker lesson with id, title and amount, the amount kept as a string; Lombok
 * generates accessors and equality.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SpecialistLesson implements Serializable {

    private String lesson_id;
    private String title;
    private String amount;

    public boolean canEqual(Object other) {
        return other instanceof SpecialistLesson;
    }
}
