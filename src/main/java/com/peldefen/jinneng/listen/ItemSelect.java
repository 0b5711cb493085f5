/*
 * Callback that passes the section index of a selected item.
 */
package com.peldefen.jinneng.listen;

public interface ItemSelect {
    void itemSelect(int section);
}
