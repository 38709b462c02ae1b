package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class Questionnaire implements Serializable{
    /**
     * Keep this fixed so instances serialized earlier still deserialize after field changes.
     */
    private static final long serialVersionUID = 1L;

    private String link;

    private String image_url;

    private String status;

    public boolean canEqual(Object other) {
        return other instanceof Questionnaire;
    }
}
