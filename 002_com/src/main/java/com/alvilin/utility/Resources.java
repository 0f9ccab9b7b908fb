package com.alvilin.utility;

import java.io.FileNotFoundException;
import java.net.URL;

/**
 * Finds resources that lie beside classes.
 */
public final class Resources {

    private Resources() {
    }

    /**
     * The URL of the resource, by a name relative to the class's package (or absolute with a
     * leading '/'), looked up through the class's loader and then the thread's context loader.
     * @throws FileNotFoundException when neither finds it
     */
    public static URL getURLOfResource(Class<?> clazz, String name) throws FileNotFoundException {
        // Class.getResource takes the name relative to the class's package, or from the root after
        // a leading '/'.
        URL url = clazz.getResource(name);
        if (url == null) {
            ClassLoader context = Thread.currentThread().getContextClassLoader();
            if (context != null) {
                // ClassLoader.getResource takes a full path with no leading '/'. For class a.b.C,
                // "x.txt" becomes "a/b/x.txt" and "/x.txt" becomes "x.txt".
                String path = name.startsWith("/") ? name.substring(1)
                    : clazz.getPackage() == null ? name : clazz.getPackage().getName().replace('.', '/') + '/' + name;
                url = context.getResource(path);
            }
        }
        if (url == null) {
            throw new FileNotFoundException("Resource " + name + " of " + clazz.getName() + " not found");
        }
        return url;
    }
}
