/*
 * Serves fixed version strings through a list resource bundle, where callers look them up by key.
 */
package com.sun.tools.javap.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle {
    @Override
    protected final Object[][] getContents() {
        // Each call builds a fresh key-value array.
        return new Object[][] {
            {"full", "17+35-LTS-2724"},
            {"jdk", "17"},
            {"release", "17"},
        };
    }
}
