/*
 * Serializable Lombok data class carrying an id, title and image URL.
 */
package com.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class DrugCompany implements Serializable {
    private String id;
    private String title;
    private String image_url;

    public boolean canEqual(Object other) {
        return other instanceof DrugCompany;
    }
}
