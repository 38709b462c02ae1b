/*
 * Lombok data class for a conference entry with its title, image and videoType.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeConferences implements Serializable {

    /**
     * The identifier string is the xUtils primary key.
     */
    @Id
    private String identifier;
    private String title;
    private String imageURL;
    private int videoType;

    public boolean canEqual(Object other) {
        return other instanceof HomeConferences;
    }
}
