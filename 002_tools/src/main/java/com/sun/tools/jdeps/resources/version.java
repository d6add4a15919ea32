/*
 * Serves the same fixed version strings by key, through a list resource bundle in another package.
 */
package com.sun.tools.jdeps.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle {
    @Override
    protected final Object[][] getContents() {
        // The keys full, jdk and release match the other bundle.
        return new Object[][] {
            {"full", "17+35-LTS-2724"},
            {"jdk", "17"},
            {"release", "17"},
        };
    }
}
