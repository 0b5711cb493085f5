/*
 * No-argument callback, onAdd, invoked for the add-pictures action.
 */
package com.peldefen.jinneng.listen;

public interface OnAddPicturesListener {

    void onAdd();
}
