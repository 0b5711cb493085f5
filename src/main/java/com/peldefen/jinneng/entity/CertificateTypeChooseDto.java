/*
 * Carries the choices for a two-level certificate type picker as four parallel lists, which the
 * code filling them must keep in step. With idList [3, 7] and subIdList [[31, 32], [71]], type 7
 * has the single child 71.
 */
package com.peldefen.jinneng.entity;

import java.util.List;

/**
 * 证书类型的两级选择数据：一级的 id 与名称，以及每个一级下的二级 id 与名称（下标对齐）。
 */
public class CertificateTypeChooseDto {

    private List<Integer> idList;

    private List<String> nameList;

    /**
     * subIdList.get(i).get(j) pairs with subNameList.get(i).get(j), so the two inner lists of one
     * parent must have the same length.
     */
    private List<List<Integer>> subIdList;

    private List<List<String>> subNameList;

    public List<Integer> getIdList() {
        return idList;
    }

    public void setIdList(List<Integer> idList) {
        this.idList = idList;
    }

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public List<List<Integer>> getSubIdList() {
        return subIdList;
    }

    public void setSubIdList(List<List<Integer>> subIdList) {
        this.subIdList = subIdList;
    }

    public List<List<String>> getSubNameList() {
        return subNameList;
    }

    public void setSubNameList(List<List<String>> subNameList) {
        this.subNameList = subNameList;
    }
}
