package com.peldefen.jinneng.constants;

import java.util.HashMap;

public class PointType {
    /**
     * 登录
     */
    public static final int ENTER = 1;
    /**
     * 阅读文章
     */
    public static final int NEWS = 2;
    /**
     * 视听学习
     */
    public static final int VIDEO = 3;
    /**
     * 每日一练
     */
    public static final int DAY = 4;
    /**
     * 每周答题
     */
    public static final int WEEK = 5;
    /**
     * 每月测试
     */
    public static final int MONTH = 6;
    /**
     * 试题
     */
    public static final int BROWSE = 7;
    /**
     * 在线考试
     */
    public static final int ONLINEEXAM = 10;

    /**
     * "登录":1
     * "阅读文章":2
     * "视听学习":3
     * "每日一练":4
     * "每周答题":5
     * "每月测试":6
     * "试题":7
     */
    public static HashMap<String,Integer> pointTypeList(){

        // A new map is built on every call, so changes one caller makes are not seen by another.
        // ONLINEEXAM (10) has no name entry here.
        HashMap<String,Integer> list = new HashMap<>();

        list.put("登录",ENTER);
        list.put("阅读文章",NEWS);
        list.put("视听学习",VIDEO);
        list.put("每日一练",DAY);
        list.put("每周答题",WEEK);
        list.put("每月测试",MONTH);
        list.put("试题",BROWSE);
        return list;
    }
}
