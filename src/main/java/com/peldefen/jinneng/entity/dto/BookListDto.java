/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package com.peldefen.jinneng.entity.dto;

public class BookListDto {
}
