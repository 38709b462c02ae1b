/*
 * Pairs a hospital identifier with a title; unlike most models here it is not Serializable.
 */
package com.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class Hospital{
    @Getter
    @Setter
    private String identifier;
    @Getter
    @Setter
    private String title;
}
