package com.tf.webtop;

/**
 * Window settings for the premium edition on macOS: menus go to the screen menu bar and the
 * application menu carries the product name.
 */
class MacWindowSetup {
    static void setup() {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name",
                com.tf.common.manager.TokenResolver.resolve("@@PRODUCT@@"));
    }
}
