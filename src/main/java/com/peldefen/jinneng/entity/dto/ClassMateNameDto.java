/*
 * Adds a userName to ClassMate; the field is package-private, so code in this package can read it
 * without the getter.
 */
package com.peldefen.jinneng.entity.dto;

import com.peldefen.jinneng.entity.ClassMate;

public class ClassMateNameDto extends ClassMate {
	
	String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
