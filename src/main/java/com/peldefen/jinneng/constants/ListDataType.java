/*
 * Integer codes for six list item kinds; here video is 1 and news 2, the reverse of DataType.
 */
package com.peldefen.jinneng.constants;

public interface ListDataType {

	/** 1为视频 */
	public static final int VIDEO = 1;
	/** 2为新闻 */
	public static final int NEWS = 2;
	/** 3为音频 */
	public static final int AUDIO = 3;
	/** 4为书本 */
	public static final int BOOK = 4;
	/** 5为专题 */
	public static final int TOPIC = 5;
	/** 6为小视频 */
	public static final int SMALLVIDEO = 6;

}
