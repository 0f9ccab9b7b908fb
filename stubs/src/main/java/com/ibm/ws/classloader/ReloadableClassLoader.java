// Stand-in for the application server's reloadable module class loader over a list of class path entries; only the members this project calls.
package com.ibm.ws.classloader;

import java.net.URLClassLoader;

public class ReloadableClassLoader extends URLClassLoader {
    private final String[] paths;

    public ReloadableClassLoader(String[] paths, ClassLoader parent) {
        super(CompoundClassLoader.toURLs(paths), parent);
        this.paths = paths.clone();
    }

    public String[] getPaths() {
        return paths.clone();
    }
}
