/*
 * Supplies the JavaScript parser model with prototypes for the library's TWClass items, keyed by
 * item name. The name-to-prototype map is built lazily on the first getObjectPrototype or
 * getAllProtos call. It holds every TWClass library item whose element is a TWClassTreeElement,
 * except names listed in skipClasses and elements of the system class type. The constructor
 * registers the instance as a library listener, and libraryChanged then keeps the cached map in
 * step with the library.
 */
package com.alvilin.client.ae.javascript;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectProtoCollection;

public class TWClassProtoCollection
    implements IObjectProtoCollection, AlraNoLibraryListener {

    private static final Category logger = Category.getInstance(TWClassProtoCollection.class);
    
    /**
     * Lock object taken by getAllProtos around the check-and-build of the lazy map.
     */
    private Object SEMAPHORE= new Object();   
    
    /**
     * Keep an ArrayList of class Names that should not be exposed to the 
     * javascript perspective. 
     */    
    public static final ArrayList skipClasses = new ArrayList();
    
    static {
        skipClasses.add("XMLElement");
        skipClasses.add("XMLDocument");
        skipClasses.add("XMLNodeList");
        skipClasses.add("Record");
        skipClasses.add("Map");
        skipClasses.add("TWDate");
        skipClasses.add("String");
        skipClasses.add("Boolean");
        skipClasses.add("Number");      
    }
    
    /**
     * Maps library item name to prototype. Null means not yet built or dropped after a connect,
     * and both readers build it before use.
     */
    private HashMap _classProtos = null;

    public TWClassProtoCollection() {
        super();
        // Registering here means each instance gets library events for its whole lifetime,
        // starting from construction.
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
     }

    /**
     * A name missing from the map, including one in skipClasses or a system class, gives null.
     */
    public  IDefinedObject getObjectPrototype(String name) {
        if (_classProtos == null) {
            createTWClassProtos();
        }
        return (IDefinedObject) _classProtos.get(name);
    }

    /**
     * Builds a single prototype on demand and returns null for a null name, for no matching
     * TWClass item, or for a name in skipClasses. The element is cast to TWClassTreeElement
     * directly, without the instanceof and system-type checks that createTWClassProtos applies.
     */
    protected IDefinedObject loadObjectPrototype(String name) {
        if (name == null)
            return null;

        TWLibraryItem item =
            AlraNoLibraryModel.getRepositoryServerNode().findLibraryItemByName(name, POType.TWClass);

        if (item != null ) {
            if (skipClasses.indexOf(item.getName()) == -1)
                return new TWClassProto(((TWClassTreeElement) item.getElement()));
        }
        
        return null;
    }

    public List getAllProtos() {
        synchronized (SEMAPHORE) {
            if (_classProtos == null) {
                createTWClassProtos();
            }
        }

        // Callers get a new list, so changing it does not touch the cached map.
        return new ArrayList(_classProtos.values());
    }

    /**
     * Fills a local map and assigns the field only once the map is complete, so libraryChanged
     * sees null for the whole build.
     */
    private void createTWClassProtos() {
        Collection<TWLibraryItem<POType.TWClass>> items =
            AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.TWClass);

        HashMap protos =
            new HashMap();

        for (Iterator i = items.iterator(); i.hasNext(); ) {
            TWLibraryItem item = (TWLibraryItem) i.next();
            if ((item.getElement() instanceof TWClassTreeElement)
                && (skipClasses.indexOf(item.getName()) == -1)) {
                TWClassTreeElement klass = (TWClassTreeElement) item.getElement();

                // System class types are left out even when their name is not in skipClasses.
                if (!klass.getType().equals(TWClass.SYSTEM_CLASS_TYPE))
                    protos.put(item.getName(), new TWClassProto(klass));
            }
        }

        _classProtos = protos;
    }

    public String getName() {
        return "twclasses";
    }

    public void libraryChanged(int change, TWLibraryItem item) {
        switch (change) {
            // A connect drops the whole cache; an added or changed item refreshes one entry, a
            // removed item removes one, and any other code is ignored.
            case LIBRARY_CONNECTED:
                // drop the cache; it is rebuilt on next access
                _classProtos = null;
                break;

            case LIBRARY_ADD_ITEM:
            case LIBRARY_CHANGE_ITEM:
                if (item != null && _classProtos != null) { // null means it's in the process of rebuilding the list.
                    if (item.getType().equals(POType.TWClass)) {
                        // The entry comes from loadObjectPrototype, so a name in skipClasses or an
                        // item not found stores null under that name.
                        _classProtos.put(item.getElement().getName(), loadObjectPrototype(item.getElement().getName()));
                    }
                }
                break;

            case LIBRARY_REMOVE_ITEM:
                // The element must also be non-null here, because the key to remove is taken from
                // the element's name.
                if (item != null && _classProtos != null && item.getElement() != null) {
                    if (item.getType().equals(POType.TWClass)) {
                        _classProtos.remove(item.getElement().getName());
                    }
                }
                break;

            default:
                break;
        }
    }
}
