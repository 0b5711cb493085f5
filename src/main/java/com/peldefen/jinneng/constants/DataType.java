/*
 * Integer codes for news, video news and audio; the numbering differs from ListDataType.
 */
package com.peldefen.jinneng.constants;

public interface DataType {

	/** 类型，1为新闻 */
	public static final int NEWS = 1;
	/** 类型，2为视频新闻 */
	public static final int VIDEO = 2;
	/** 类型，3为音频 */
	public static final int AUDIO = 3;

}
