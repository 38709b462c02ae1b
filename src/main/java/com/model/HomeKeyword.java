/*
 * Wraps one keyword string, and @Id makes the word itself the xUtils table key.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class HomeKeyword implements Serializable{
    @Id
    @Getter
    @Setter
    private String word;
}
