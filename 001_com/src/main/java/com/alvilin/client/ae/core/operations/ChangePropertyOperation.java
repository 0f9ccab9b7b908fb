/*
 * Records one bean-style property change on an arbitrary object as an undoable editor operation
 * and applies it through reflection. execute and redo write newValue, and undo writes oldValue,
 * each by calling a setter named from propertyName. The setter is found anew on every call.
 * getMethod walks the candidate parameter types built by addMatchingClasses, from the value's own
 * class through its superclasses, interfaces and primitive form to Object, and takes the first
 * public method that accepts one. Failures are passed to the plugin's exception handler and
 * reported as a cancel status instead of being thrown.
 */
package com.alvilin.client.ae.core.operations;

import com.alvilin.client.ae.AEPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ChangePropertyOperation extends TWEditorOperation {
    private static final Category logger = Category.getInstance(ChangePropertyOperation.class);
    /**
     * Target whose setter is invoked. These fields may be replaced through the setters below, and
     * each later execute, redo or undo uses the current values because nothing is cached.
     */
    private Object propertyObject;
    private String propertyName;
    /**
     * Value written by undo; it also supplies the parameter type for the setter lookup when
     * newValue is null.
     */
    private Object oldValue;
    private Object newValue;

    public ChangePropertyOperation(Object propertyObject, String propertyName, Object oldvalue, Object newvalue) {
        // Label shown for the operation, e.g. "Changing timeRangeString".
        super("Changing "+propertyName);
        this.propertyObject = propertyObject;
        this.propertyName = propertyName;
        oldValue = oldvalue;
        newValue = newvalue;
        if (logger.isDebugEnabled()) {
            logger.debug("CREATE: po="+propertyObject+" name="+propertyName+" oldValue="+oldValue+" newValue="+newValue);
        }
    }

    private String getBeanMethodName() {
        // Builds the setter name by upper-casing the first character, e.g. "xAxisBinding" gives
        // "setXAxisBinding"; an empty name makes substring throw StringIndexOutOfBoundsException.
        return "set"+propertyName.substring(0, 1).toUpperCase()+propertyName.substring(1);
    }

    private Method getMethod() throws NoSuchMethodException {
        // The value's runtime class picks the parameter type, so newValue is preferred and
        // oldValue only fills in for a null. With both null, val.getClass() throws
        // NullPointerException, which execute avoids by returning early.
        Object val = newValue;
        if (null == val) { //didn't have a new value, so go with old
            val = oldValue;
        }
        String methodName = getBeanMethodName();
        // Class.getMethod sees only public methods, including inherited ones.
        Class propertyClass = propertyObject.getClass();
        List matchingClasses = getMatchingClasses(val.getClass());
        // Candidates are tried most specific first, so an overload taking the exact class wins
        // over one taking a supertype. For example, an Integer value with only setCount(int) fails
        // for Integer, Number and the interfaces, then matches int.
        for (Iterator it = matchingClasses.iterator(); it.hasNext();) {
            Class c = (Class)it.next();
            try {
                return propertyClass.getMethod(methodName, new Class[] { c });
            } catch (NoSuchMethodException nsme) {
                // try the next candidate parameter type
            }
        }
        // Reached only when no candidate, not even Object, has a matching public setter.
        throw new NoSuchMethodException("Can't find a setter method '"+methodName+"' ("+val.getClass()+")");
    }

    private List getMatchingClasses(Class c) {
        List classes = new ArrayList(10);
        // Passing true makes Object the last candidate, after everything found for the class
        // itself.
        addMatchingClasses(c, true, classes);
        return classes;
    }
    
    /**
     * Maps a wrapper class name to its primitive type, so a wrapped value can also match a setter
     * declared with the primitive parameter; it is filled once when the class loads.
     */
    private static final Map primitives = new TreeMap();
    static {
        primitives.put(Boolean.class.getName(), Boolean.TYPE);
        primitives.put(Byte.class.getName(), Byte.TYPE);
        primitives.put(Character.class.getName(), Character.TYPE);
        primitives.put(Short.class.getName(), Short.TYPE);
        primitives.put(Integer.class.getName(), Integer.TYPE);
        primitives.put(Long.class.getName(), Long.TYPE);
        primitives.put(Float.class.getName(), Float.TYPE);
        primitives.put(Double.class.getName(), Double.TYPE);
    }

    /**
     * Adds, in this order and without duplicates: the class itself, its superclasses except
     * Object, the interfaces of the class and of its superclasses recursively, the primitive type
     * for a wrapper, and then Object last.
     * For Integer this gives Integer, Number, then its interfaces, int, Object.
     */
    private void addMatchingClasses(Class c, boolean addObject, Collection classes) {
        if (!classes.contains(c)) {
            classes.add(c);
        }

        // The check on the parent's own superclass breaks the loop when the parent is Object,
        // which keeps Object for the end of the list.
        for (Class parent = c.getSuperclass(); parent != null; parent = parent.getSuperclass()) {
            if (parent.getSuperclass() != null) {
                if (!classes.contains(parent)) {
                    classes.add(parent);
                }
            } else break;
        }

        // Interfaces are gathered from the class and from each superclass. The recursive call
        // passes false so an interface never brings Object in early. For an interface the
        // superclass loop above is empty, and getInterfaces yields its superinterfaces.
        for (Class k = c; k != null; k = k.getSuperclass()) {
            for (Class iface : k.getInterfaces()) {
                addMatchingClasses(iface, false, classes);
            }
        }

        // Only an exact wrapper class gets a primitive; interfaces also reach this point, but
        // their names are never keys.
        if (primitives.containsKey(c.getName())) {
            Class primitiveClass = (Class) primitives.get(c.getName());
            if (primitiveClass != null) {
                if (!classes.contains(primitiveClass)) {
                    classes.add(primitiveClass);
                }
            }
        }

        if (addObject) {
            if (!classes.contains(Object.class)) {
                classes.add(Object.class);
            }
        }
    }

    public void undo() {
    }

    public Object getNewvalue() {
        return newValue;
    }
    public void setNewvalue(Object newvalue) {
        newValue = newvalue;
    }
    public Object getOldvalue() {
        return oldValue;
    }
    public void setOldvalue(Object oldvalue) {
        oldValue = oldvalue;
    }
    public String getPropertyName() {
        return propertyName;
    }
    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * @return Returns the propertyObject.
     */
    public Object getPropertyObject() {
        return propertyObject;
    }
    /**
     * @param propertyObject The propertyObject to set.
     */
    public void setPropertyObject(Object propertyObject) {
        this.propertyObject = propertyObject;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        try {
            // With no value at all there is nothing to set and no class to look a setter up from,
            // so the change counts as done.
            if ((null == oldValue) && (null == newValue)) {
                return Status.OK_STATUS;
            }
            Method method = getMethod();
            if (logger.isDebugEnabled())
                logger.debug("BEGIN: execute(), propertyObject.class = "+
                        (propertyObject == null ? "NULL" : propertyObject.getClass())+
                        ", method = "+(method == null ? "NULL" : method.getName())+
                        ", newValue = "+newValue+", oldValue="+oldValue);

            if(propertyObject == null) {
                logger.warn("execute(), propertyObject is NULL. Ignoring property change (" +
                        "values was: " + newValue + ", old value: " + oldValue + ")");
            }
            else if (method == null) {
                logger.warn("execute(), method is NULL for "+
                        propertyObject.getClass()+" "+
                        "newValue=["+newValue+"], oldValue=["+oldValue+"], propertyName="+propertyName);
            }
            else {
                // For a primitive parameter, Method.invoke unboxes the wrapper value.
                method.invoke(propertyObject, new Object[] { newValue });
            }
            return Status.OK_STATUS;
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever the setter itself threw, so the cause is
            // reported rather than the reflection wrapper.
            e.getCause().printStackTrace();
            AEPlugin.getAEPlugin().handleException(e.getCause());
        } catch (Exception e) {
            e.printStackTrace();
            AEPlugin.getAEPlugin().handleException(e);
        }
        // Reached only after a caught exception; the failure is reported as a cancel rather than
        // thrown as ExecutionException.
        return Status.CANCEL_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        try {
            // Same lookup as execute, used to apply newValue again after an undo.
            Method method = getMethod();
            if (logger.isDebugEnabled())
                logger.debug("BEGIN: redo(), propertyObject.class = "+
                        (propertyObject == null ? "NULL" : propertyObject.getClass())+
                        ", method = "+(method == null ? "NULL" : method.getName())+
                        ", >>newValue = "+newValue+", oldValue="+oldValue);
            method.invoke(propertyObject, new Object[] { newValue });
            return Status.OK_STATUS;
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
        return Status.CANCEL_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        try {
            // The setter is still chosen from newValue's class when newValue is non-null, so
            // oldValue must fit that same parameter type.
            Method method = getMethod();
            if (logger.isDebugEnabled())
                logger.debug("BEGIN: undo(), propertyObject.class = "+
                        (propertyObject == null ? "NULL" : propertyObject.getClass())+
                        ", method = "+(method == null ? "NULL" : method.getName())+
                        ", newValue = "+newValue+", >>oldValue="+oldValue);
            method.invoke(propertyObject, new Object[] { oldValue });
            return Status.OK_STATUS;
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
        return Status.CANCEL_STATUS;
    }

}
