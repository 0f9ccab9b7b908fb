package com.alvilin.core.script.js;

import com.alvilin.core.AlraNoRuntimeException;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Creates script host objects from Java. The objects are built with their Java no-argument
 * constructor, so host classes that forbid construction from scripts can still be handed to
 * scripts.
 */
public final class JSHelper {

    private JSHelper() {
    }

    /**
     * A new instance of the host class, placed in the top-level scope of the given scope with the
     * prototype of its script class.
     */
    public static Scriptable newClass(Class<? extends ScriptableObject> clazz, Scriptable scope) {
        ScriptableObject object;
        try {
            // The class needs a no-argument constructor that can be reached from here. Any
            // failure, including one thrown inside the constructor, becomes
            // AlraNoRuntimeException.
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new AlraNoRuntimeException("Cannot create script object " + clazz.getName(), e);
        }
        initJSObject(object, scope);
        return object;
    }

    /**
     * Places a host object created in Java in the top-level scope of the given scope. Its prototype
     * is that of its script class, which is defined in that scope first if needed; objects whose
     * class cannot be defined get the plain Object prototype.
     */
    public static void initJSObject(ScriptableObject object, Scriptable scope) {
        // The object is attached to the top-level scope, never to the given nested scope.
        // Prototypes and defined classes are therefore shared by the whole scope tree.
        Scriptable top = ScriptableObject.getTopLevelScope(scope);
        object.setParentScope(top);
        Scriptable prototype = ScriptableObject.getClassPrototype(top, object.getClassName());
        if (prototype == null) {
            try {
                // Defining the class also puts its script constructor into the top-level scope,
                // where later scripts in that scope can see it.
                ScriptableObject.defineClass(top, object.getClass());
                prototype = ScriptableObject.getClassPrototype(top, object.getClassName());
            } catch (Exception e) {
                // not a definable host class: it stays a plain object
                prototype = null;
            }
        }
        object.setPrototype(prototype != null ? prototype : ScriptableObject.getObjectPrototype(top));
    }
}
