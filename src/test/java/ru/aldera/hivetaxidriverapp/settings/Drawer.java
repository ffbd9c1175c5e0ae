package ru.aldera.hivetaxidriverapp.settings;

import static org.junit.Assert.fail;

import stubs.host.Host;

/** The Home drawer as a user opens it: the toolbar's menu button, then an item. */
final class Drawer {

    private Drawer() {
    }

    /**
     * Opens the drawer (again, if the auto theme rebuilt the screen meanwhile) and taps the item;
     * a screen over Home (the plans offered on a new shift) is left with back first.
     */
    static void open(Host host, String item) {
        for (int i = 0; i < 5 && host.find(item) == null; i++) {
            if (!host.tap("Menu")) host.back();
            host.waitFor(1500, () -> host.find(item) != null);
        }
        if (!host.tap(item)) fail(item + " expected in the drawer, the screen:\n" + host.screen());
        host.settle(300);
    }

    /** A touch, then the screen answers before the next one (ButterKnife takes one click per frame). */
    static void tap(Host host, String what) {
        if (!host.tap(what)) fail("nothing to tap: " + what + "\n" + host.screen());
        host.settle(200);
    }

    static void waitFor(Host host, long millis, String what, java.util.function.BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) fail(what + " expected, the screen:\n" + host.screen());
    }
}
