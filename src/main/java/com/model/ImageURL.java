/*
 * Holds two strings, big and thumb, for one image, with Lombok accessors, equality and toString.
 */
package com.model;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class ImageURL implements Serializable {
    @Getter
    @Setter
    private String big;
    @Getter
    @Setter
    private String thumb;
}
