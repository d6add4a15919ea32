/*
 * Serves fixed version strings as a resource bundle keyed by full, jdk and release.
 */
package com.sun.tools.javac.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle {

    @Override
    protected final Object[][] getContents() {
        // Each row pairs a lookup key with its string value.
        return new Object[][] {
            {"full", "17+35-LTS-2724"},
            {"jdk", "17"},
            {"release", "17"},
        };
    }

}
