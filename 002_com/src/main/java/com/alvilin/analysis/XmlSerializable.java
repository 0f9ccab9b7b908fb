package com.alvilin.analysis;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * An object that writes itself to an XML element and reads itself back from one. Objects read
 * through the Helper are created by class name, so implementations need a public no-argument
 * constructor.
 */
public interface XmlSerializable {

    Element toXmlElement();

    void fromXmlElement(Element element) throws IllegalAccessException, ClassNotFoundException, InstantiationException;

    /**
     * Writes serializable objects as child elements that name their class, and reads them back.
     */
    public static final class Helper {

        /**
         * Holds the fully qualified class name, so renaming or moving a serialized class breaks
         * reading XML saved earlier.
         */
        private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
        private static final String TAG_ITEM = "item"; //$NON-NLS-1$

        private Helper() {
        }

        /** Adds a child of the given name holding the object; nothing for null. */
        public static void addChildElement(Element parent, XmlSerializable object, String name) {
            if (object != null) {
                parent.addContent(wrap(new Element(name), object));
            }
        }

        /** Adds a child of the given name holding one "item" per object; nothing for null. */
        public static void addChildList(Element parent, List<?> objects, String name) {
            if (objects != null) {
                Element list = new Element(name);
                for (Object object : objects) {
                    // Each element must be a non-null XmlSerializable.
                    list.addContent(wrap(new Element(TAG_ITEM), (XmlSerializable) object));
                }
                parent.addContent(list);
            }
        }

        private static Element wrap(Element element, XmlSerializable object) {
            element.setAttribute(ATTR_CLASS, object.getClass().getName());
            // Exactly one child, the object's own element, which unwrap reads back as the first
            // child.
            element.addContent(object.toXmlElement());
            return element;
        }

        /** Reads the object that addChildElement wrote under the given name; null when absent. */
        public static XmlSerializable getChildElement(Element parent, String name)
                throws IllegalAccessException, ClassNotFoundException, InstantiationException {
            Element element = parent.getChild(name);
            return element == null ? null : unwrap(element);
        }

        /** Reads the objects that addChildList wrote under the given name; null when absent. */
        public static List<XmlSerializable> getChildList(Element parent, String name)
                throws IllegalAccessException, ClassNotFoundException, InstantiationException {
            Element list = parent.getChild(name);
            if (list == null) {
                return null;
            }
            List<XmlSerializable> result = new ArrayList<XmlSerializable>();
            // Only "item" children count; an empty list element gives an empty list, not null.
            for (Object o : list.getChildren(TAG_ITEM)) {
                result.add(unwrap((Element) o));
            }
            return result;
        }

        private static XmlSerializable unwrap(Element element)
                throws IllegalAccessException, ClassNotFoundException, InstantiationException {
            // Loaded and initialized through this interface's class loader, so the class must be
            // visible to that loader.
            Class<?> c = Class.forName(element.getAttributeValue(ATTR_CLASS), true, XmlSerializable.class.getClassLoader());
            XmlSerializable object;
            try {
                // Needs an accessible no-argument constructor. The object starts empty and
                // fromXmlElement fills it.
                object = (XmlSerializable) c.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                throw new InstantiationException(c.getName() + " has no no-argument constructor");
            } catch (java.lang.reflect.InvocationTargetException e) {
                InstantiationException ie = new InstantiationException(c.getName());
                ie.initCause(e.getCause());
                throw ie;
            }
            // Reads the first child, the one wrap wrote; that child's element name is not checked.
            object.fromXmlElement((Element) element.getChildren().get(0));
            return object;
        }
    }
}
