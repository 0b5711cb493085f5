/*
 * Supplies plain string lists for picker widgets: education levels, political affiliations and
 * ethnic groups. Each method builds a new ArrayList on every call, so callers may sort or edit the
 * result freely. Entries carry no separate code, so the chosen text is the only value a selection
 * yields. The order of the add calls fixes each entry's picker index.
 */
package com.peldefen.jinneng.viewUtil;

import java.util.ArrayList;
import java.util.List;

public class PickerUtil {

    /**
     * Five education levels, ordered from highest to lowest. The same five labels in the same
     * order also appear in the first group of SpinnerUtil.subTypeList and subTypeStringList. No
     * method reads another's list, so an edit here is not carried over to those.
     */
    public static List<String> educationList(){
        List<String> list = new ArrayList<>();
        list.add("博士");
        list.add("研究生");
        list.add("本科");
        list.add("大专");
        list.add("高中及以下");
        return list;
    }

    /**
     * Thirteen affiliation labels, one per add call, with "群众" last. A picker index maps back to a
     * label only through this exact order, so inserting an entry shifts every later index.
     */
    public static List<String> politic(){
        List<String> list = new ArrayList<>();
        list.add("中共党员");
        list.add("中共预备党员");
        list.add("共青团员");
        list.add("民革党员");
        list.add("民盟盟员");
        list.add("民建会员");
        list.add("民进会员");
        list.add("农工党党员");
        list.add("致公党党员");
        list.add("九三学社社员");
        list.add("台盟盟员");
        list.add("无党派人士");
        list.add("群众");
        return list;
    }

    /**
     * Fifty-six ethnic group labels, one per add call, starting with "汉族". As with the other
     * lists, the position in this sequence is the index a picker reports, so reordering changes
     * which label an index selects.
     */
    public static List<String> nation(){
        List<String> list = new ArrayList<>();
        list.add("汉族");
        list.add("蒙古族");
        list.add("回族");
        list.add("藏族");
        list.add("维吾尔族");
        list.add("苗族");
        list.add("彝族");
        list.add("壮族");
        list.add("布依族");
        list.add("朝鲜族");
        list.add("满族");
        list.add("侗族");
        list.add("瑶族");
        list.add("白族");
        list.add("土家族");
        list.add("哈尼族");
        list.add("哈萨克族");
        list.add("傣族");
        list.add("黎族");
        list.add("僳僳族");
        list.add("佤族");
        list.add("畲族");
        list.add("高山族");
        list.add("拉祜族");
        list.add("水族");
        list.add("东乡族");
        list.add("纳西族");
        list.add("景颇族");
        list.add("柯尔克孜族");
        list.add("土族");
        list.add("达斡尔族");
        list.add("仫佬族");
        list.add("羌族");
        list.add("布朗族");
        list.add("撒拉族");
        list.add("毛南族");
        list.add("仡佬族");
        list.add("锡伯族");
        list.add("阿昌族");
        list.add("普米族");
        list.add("塔吉克族");
        list.add("怒族");
        list.add("乌孜别克族");
        list.add("俄罗斯族");
        list.add("鄂温克族");
        list.add("德昂族");
        list.add("保安族");
        list.add("裕固族");
        list.add("京族");
        list.add("塔塔尔族");
        list.add("独龙族");
        list.add("鄂伦春族");
        list.add("赫哲族");
        list.add("门巴族");
        list.add("珞巴族");
        list.add("基诺族");
        return list;
    }


}
