// Stand-in for the application server's application class loader over a list of class path entries; only the members this project calls.
package com.ibm.ws.classloader;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;

public class CompoundClassLoader extends URLClassLoader {
    private final String[] paths;
    private final CompoundClassLoader[] libraryClassLoaders;

    public CompoundClassLoader(String[] paths, CompoundClassLoader[] libraryClassLoaders, ClassLoader parent) {
        super(toURLs(paths), parent);
        this.paths = paths.clone();
        this.libraryClassLoaders = libraryClassLoaders == null ? new CompoundClassLoader[0] : libraryClassLoaders.clone();
    }

    static URL[] toURLs(String[] paths) {
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            try {
                urls[i] = Paths.get(paths[i]).toUri().toURL();
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(paths[i], e);
            }
        }
        return urls;
    }

    public String[] getPaths() {
        return paths.clone();
    }

    public CompoundClassLoader[] getLibraryClassLoaders() {
        return libraryClassLoaders.clone();
    }
}
