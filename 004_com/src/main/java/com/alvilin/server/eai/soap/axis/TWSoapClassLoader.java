package com.alvilin.server.eai.soap.axis;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.apache.axis.utils.ClassUtils;

/**
 * Loads the class generated for a web service, and its inner classes, from their class files.
 */
public class TWSoapClassLoader extends ClassLoader {

    private final String className;

    private final String classFile;

    private final Map<String, String> innerClasses;

    public TWSoapClassLoader(String className, ClassLoader parent, String classFile, Map<String, String> innerClasses) {
        super(parent);
        this.className = className;
        this.classFile = classFile;
        this.innerClasses = innerClasses;
    }

    /**
     * Reached only after the parent loader fails to find the class, so a class of the same name
     * there wins. Only the generated class and the listed inner classes are loaded; any other name
     * fails.
     */
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // innerClasses maps class names to file paths and may be null.
        String file = name.equals(className) ? classFile : innerClasses == null ? null : innerClasses.get(name);
        if (file == null) {
            throw new ClassNotFoundException(name);
        }
        try {
            byte[] bytes = Files.readAllBytes(new File(file).toPath());
            return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException e) {
            // An unreadable file is reported as a missing class, with the I/O failure as its
            // cause.
            throw new ClassNotFoundException(name, e);
        }
    }

    /**
     * Takes this loader out of the SOAP engine's class loader registry, so that the class is
     * loaded anew from a regenerated file.
     */
    public void cleanupAxisClassUtils() {
        ClassUtils.removeClassLoader(className);
    }
}
