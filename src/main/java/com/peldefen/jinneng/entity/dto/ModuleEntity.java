/*
 * Plain bean for one module filter button; its three fields are only stored and returned by the
 * paired accessors.
 */
package com.peldefen.jinneng.entity.dto;

/**
 * 模块筛选按钮：名称、模块取值（JSON 数组文本）及是否选中。
 */
public class ModuleEntity {

    private String name;

    /**
     * Kept as raw JSON array text, not a parsed list, so a reader has to parse it before use.
     */
    private String module;

    /**
     * A primitive, so a new button starts unselected (false).
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
