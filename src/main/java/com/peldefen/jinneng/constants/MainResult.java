/*
 * Two result codes: 1 marks sign-in and 2 marks points.
 */
package com.peldefen.jinneng.constants;

public interface MainResult {

    public static final int SIGN = 1;//签到
    public static final int POINT = 2;//积分

}
