package com.elvator.imagepicker;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the roots it read in a static cache, but each Robolectric test gets new data
 * folders: forget the roots before a test that shares files.
 */
public final class FileProviderCache {

    private FileProviderCache() {
    }

    public static void clear() throws Exception {
        // Reads FileProvider's private static field by name, so a library that renames it makes
        // this throw NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
