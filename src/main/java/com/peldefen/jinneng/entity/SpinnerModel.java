/*
 * Pairs the text a spinner shows with the value it stands for; both are Strings, so a numeric
 * value must be parsed by whoever reads it.
 */
package com.peldefen.jinneng.entity;

/**
 * 下拉框的一项：显示文字与取值。
 */
public class SpinnerModel {

    private String label;

    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
