package com.peldefen.jinneng.user;

import com.peldefen.jinneng.AppTestBase;

import java.util.function.BooleanSupplier;

public abstract class UserTestBase extends AppTestBase {

    static void waitFor(BooleanSupplier condition) {
        waitUntil(condition);
    }
}
