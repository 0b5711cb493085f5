/*
 * Holds only the id of a favourite, as an Integer that stays null until set.
 */
package com.peldefen.jinneng.entity;

/**
 * 收藏记录。
 */
public class Favourite {

    private Integer favouriteId;

    public Integer getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(Integer favouriteId) {
        this.favouriteId = favouriteId;
    }
}
