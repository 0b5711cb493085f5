package com.peldefen.jinneng.user;

import com.peldefen.jinneng.AppTestBase;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

/** AppTestBase, plus: ButterKnife's click debounce starts enabled in each test. */
public abstract class UserTestBase extends AppTestBase {

    /**
     * A debounced click disables all debounced clicks until a posted runnable enables them again;
     * a test that ends before that runnable runs would leave them disabled for the next test.
     */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    static void waitFor(BooleanSupplier condition) {
        waitUntil(condition);
    }
}
