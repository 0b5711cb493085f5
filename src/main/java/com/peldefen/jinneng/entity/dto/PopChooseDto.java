/*
 * One choice in a pop-up picker, pairing the text shown with the value it stands for.
 */
package com.peldefen.jinneng.entity.dto;

/**
 * 弹出选择框的一项：显示文字与取值（"全部" 的取值为 null）。
 */
public class PopChooseDto {

    private String label;

    /**
     * Compare it null-safely, since the 全部 entry holds null.
     */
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
