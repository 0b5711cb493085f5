/*
 * Two codes: 0 means sign-in and 1 sign-out, so zero is a meaningful value.
 */
package com.peldefen.jinneng.constants;

public interface SignType {
    //签到
    public static final int SIGNIN = 0;
    //签退
    public static final int SIGNOUT = 1;
}
