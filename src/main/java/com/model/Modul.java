/*
 * Serializable module entry with Lombok-generated accessors, keeping every field as a string.
 */
package com.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class Modul implements Serializable{
	private String info_id;
	private String modul_id;
	private String pic;
	private String title;
	private String type;
}
