/*
 * Supplies certificate type options for a two-level spinner, both as SpinnerModel label/value
 * pairs and as bare label strings. certificateTypeList and subTypeList are parallel: outer index i
 * of the sub-type list holds the choices for the i-th certificate type. The String variants repeat
 * the same labels in the same order for widgets that take text only. Every call builds new lists,
 * and the four methods share no state, so keeping their orders in step depends on editing them
 * together.
 */
package com.peldefen.jinneng.viewUtil;

import com.peldefen.jinneng.entity.SpinnerModel;

import java.util.ArrayList;
import java.util.List;

public class SpinnerUtil {

    /**
     * Four types with codes "1" to "4", so each code equals its list index plus one. For example,
     * index 2 is "企业证书" with value "3".
     */
    public static List<SpinnerModel> certificateTypeList(){
        List<SpinnerModel> certificateTypeList = new ArrayList<>();
        SpinnerModel spinnerModel = new SpinnerModel();
        spinnerModel.setLabel("学历证书");
        spinnerModel.setValue("1");
        certificateTypeList.add(spinnerModel);
        // A new instance is created before each add. Reusing one object would leave four
        // references to the same model, all holding the last label and value.
        spinnerModel = new SpinnerModel();
        spinnerModel.setLabel("执业证书");
        spinnerModel.setValue("2");
        certificateTypeList.add(spinnerModel);
        spinnerModel = new SpinnerModel();
        spinnerModel.setLabel("企业证书");
        spinnerModel.setValue("3");
        certificateTypeList.add(spinnerModel);
        spinnerModel = new SpinnerModel();
        spinnerModel.setLabel("其他证书");
        spinnerModel.setValue("4");
        certificateTypeList.add(spinnerModel);
        return certificateTypeList;
    }

    /**
     * Same labels and order as certificateTypeList, but without codes. Index i here matches index
     * i there, so a text picker's selected position can be turned into a code through the model
     * list.
     */
    public static List<String> certificateTypeStringList(){
        List<String> certificateTypeList = new ArrayList<>();
        certificateTypeList.add("学历证书");
        certificateTypeList.add("执业证书");
        certificateTypeList.add("企业证书");
        certificateTypeList.add("其他证书");
        return certificateTypeList;
    }


    /**
     * Sub-type codes continue the numbering after the certificate codes, running from "5" to "14"
     * across the first two groups, so no sub-type value equals a type value "1" to "4". For
     * example, group 0, which belongs to certificate value "1", gives "本科" the value "7", and
     * group 1 gives "初级" the value "14".
     */
    public static List<List<SpinnerModel>> subTypeList(){
        List<List<SpinnerModel>> subTypeList = new ArrayList<>();

        List<SpinnerModel> subTypeList1 = new ArrayList<>();
        SpinnerModel spinnerModel1 = new SpinnerModel();
        spinnerModel1.setLabel("博士");
        spinnerModel1.setValue("5");
        subTypeList1.add(spinnerModel1);
        SpinnerModel spinnerModel2 = new SpinnerModel();
        spinnerModel2.setLabel("研究生");
        spinnerModel2.setValue("6");
        subTypeList1.add(spinnerModel2);
        SpinnerModel spinnerModel3 = new SpinnerModel();
        spinnerModel3.setLabel("本科");
        spinnerModel3.setValue("7");
        subTypeList1.add(spinnerModel3);
        SpinnerModel spinnerModel4 = new SpinnerModel();
        spinnerModel4.setLabel("大专");
        spinnerModel4.setValue("8");
        subTypeList1.add(spinnerModel4);
        SpinnerModel spinnerModel5 = new SpinnerModel();
        spinnerModel5.setLabel("高中及以下");
        spinnerModel5.setValue("9");
        subTypeList1.add(spinnerModel5);
        subTypeList.add(subTypeList1);

        List<SpinnerModel> subTypeList2 = new ArrayList<>();
        SpinnerModel spinnerModel6 = new SpinnerModel();
        spinnerModel6.setLabel("高级技师");
        spinnerModel6.setValue("10");
        subTypeList2.add(spinnerModel6);
        SpinnerModel spinnerModel7 = new SpinnerModel();
        spinnerModel7.setLabel("技师");
        spinnerModel7.setValue("11");
        subTypeList2.add(spinnerModel7);
        SpinnerModel spinnerModel8 = new SpinnerModel();
        spinnerModel8.setLabel("高级");
        spinnerModel8.setValue("12");
        subTypeList2.add(spinnerModel8);
        SpinnerModel spinnerModel9 = new SpinnerModel();
        spinnerModel9.setLabel("中级");
        spinnerModel9.setValue("13");
        subTypeList2.add(spinnerModel9);
        SpinnerModel spinnerModel10 = new SpinnerModel();
        spinnerModel10.setLabel("初级");
        spinnerModel10.setValue("14");
        subTypeList2.add(spinnerModel10);
        subTypeList.add(subTypeList2);

        // The third and fourth groups each hold one entry with an empty label and value. This
        // keeps the outer list at four groups, so looking up type index 2 or 3 returns a
        // one-element list instead of throwing an IndexOutOfBoundsException.
        List<SpinnerModel> subTypeList3 = new ArrayList<>();
        SpinnerModel spinnerModel11 = new SpinnerModel();
        spinnerModel11.setLabel("");
        spinnerModel11.setValue("");
        subTypeList3.add(spinnerModel11);
        subTypeList.add(subTypeList3);

        List<SpinnerModel> subTypeList4 = new ArrayList<>();
        SpinnerModel spinnerModel12 = new SpinnerModel();
        spinnerModel12.setLabel("");
        spinnerModel12.setValue("");
        subTypeList4.add(spinnerModel12);
        subTypeList.add(subTypeList4);
        return subTypeList;
    }

    /**
     * Text-only twin of subTypeList: the same four groups with the same labels in the same order.
     * The last two groups each hold a single empty string, so every group's size matches the model
     * version one for one.
     */
    public static List<List<String>> subTypeStringList(){
        List<List<String>> subTypeList = new ArrayList<>();

        List<String> subTypeList1 = new ArrayList<>();
        subTypeList1.add("博士");
        subTypeList1.add("研究生");
        subTypeList1.add("本科");
        subTypeList1.add("大专");
        subTypeList1.add("高中及以下");
        subTypeList.add(subTypeList1);

        List<String> subTypeList2 = new ArrayList<>();
        subTypeList2.add("高级技师");
        subTypeList2.add("技师");
        subTypeList2.add("高级");
        subTypeList2.add("中级");
        subTypeList2.add("初级");
        subTypeList.add(subTypeList2);

        List<String> subTypeList3 = new ArrayList<>();
        subTypeList3.add("");
        subTypeList.add(subTypeList3);

        List<String> subTypeList4 = new ArrayList<>();
        subTypeList4.add("");
        subTypeList.add(subTypeList4);

        return subTypeList;
    }


}
