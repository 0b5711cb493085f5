// Stand-in for com.bifan.txtreaderlib.main.TxtConfig: reader settings. The page mode is kept in
// shared preferences; MIN_TEXT_SIZE (px) is the smallest text size the reader view uses.
package com.bifan.txtreaderlib.main;

import android.content.Context;

public class TxtConfig {
    public static int MIN_TEXT_SIZE = 35;

    private static final String PREFS = "TxtConfig";
    private static final String VERTICAL_PAGE_MODE = "isOnVerticalPageMode";

    public static void saveIsOnVerticalPageMode(Context context, boolean isOnVerticalPageMode) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(VERTICAL_PAGE_MODE, isOnVerticalPageMode).apply();
    }
}
