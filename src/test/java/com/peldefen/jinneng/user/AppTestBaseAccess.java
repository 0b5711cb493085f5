package com.peldefen.jinneng.user;

import com.peldefen.jinneng.AppTestBase;

import java.util.function.BooleanSupplier;

/** Reaches AppTestBase's protected waitUntil from the static helpers. */
abstract class AppTestBaseAccess extends AppTestBase {
    static void waitFor(BooleanSupplier condition) {
        waitUntil(condition);
    }
}
