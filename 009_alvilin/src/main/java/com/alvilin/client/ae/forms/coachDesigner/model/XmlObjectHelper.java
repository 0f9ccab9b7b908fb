package com.alvilin.client.ae.forms.coachDesigner.model;

import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlValueDisconnectedException;

/**
 * Some helpful methods for working with XmlObjects
 * 
 */
public class XmlObjectHelper {
    /**
     * Provides a simple way to test if the <code>obj</code>
     * can be used or not.
     * 
     * @param obj The object to test for orphanage - MUST NOT BE <code>null</code>
     * @return <code>true</code> if the object is orphaned and cannot be used.
     */
    public static boolean isOrphaned(XmlObject obj) {
        try {
            // Creating a cursor on a node detached from its document throws
            // XmlValueDisconnectedException; that exception is the signal for an orphaned object.
            // The cursor is disposed at once to release it.
            XmlCursor cur = obj.newCursor();
            cur.dispose(); // Don't really need to do too much ...
            return false;
        }
        catch (XmlValueDisconnectedException e) {
            return true;
        }
    }

    /**
     * Ensures that the <code>newObject</code> has unique control
     * ids within the <code>form</code>. A control id in this situation
     * must be unique within the form. So if the <code>newObject</code> has 
     * an id of <code>Control5</code>, the <code>form</code> cannot already
     * have a control with an id of <code>Control5</code>. These semantics
     * apply to all control types (forms, static text, text, etc).
     * 
     * If necessary, the <code>newObject</code> will be modified so that
     * all the control ids within it are unique relative to the controls
     * in the <code>form</code>. Controls in <code>form</code> are only
     * changed if the <code>form</code> itself contains duplicate ids.
     * 
     * @param form The form used as the lookup for unique ids - MUST NOT BE <code>null</code>
     * @param newObject The object that comes from another context and is being added
     *                  to the <code>form</code> - MUST NOT BE <code>null</code>.
     */
    public static void ensureUniqueIds(FormDocument.Form form, XmlObject newObject) {
        // The first pass removes duplicates within the form itself. The map starts empty, so each
        // id is checked only against the ids already accepted.
        Map parentIds = getIds(form);

        Map newParentIds = new HashMap();
        if (makeIdsUnique(newParentIds, parentIds)) {
            updateIds(form, newParentIds);
        }

        // The second pass checks the new object's ids against the form's ids, which are now
        // unique. This is why the same accumulating map is reused for both passes.
        Map newObjectIds = getIds(newObject);
        if (makeIdsUnique(newParentIds, newObjectIds)) {
            updateIds(newObject, newParentIds);
        }
    }

    /**
     * Both maps are keyed by the Integer hashCode of an element, with its id as the value. Every
     * entry of newIds is added to originalIds, renamed if its id is already present, so later
     * entries are checked against earlier ones too. Which of two duplicates keeps its id depends
     * on HashMap iteration order. The method returns true if any id was renamed.
     */
    private static boolean makeIdsUnique(Map originalIds, Map newIds) {
        // Splits an id into a prefix ending in a non-digit and a trailing number. For example,
        // "Control5" gives "Control" and 5. An all-digit id such as "123" does not match.
        Pattern idPattern = Pattern.compile("(.*[^0-9])([0-9]+)");
        boolean modified = false;
        for (Iterator it = newIds.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer hashCode = (Integer) entry.getKey();
            String id = (String) entry.getValue();
            if (id != null && originalIds.containsValue(id)) {
                modified = true;
                Matcher m = idPattern.matcher(id);
                if (m.matches()) {
                    // Integer.parseInt throws NumberFormatException if the digit run exceeds the
                    // int range.
                    id = makeNewId(originalIds, m.group(1), Integer.parseInt(m.group(2)));
                }
                else {
                    // With no numeric suffix, counting starts at 1: "Text" becomes "Text1", and
                    // "123" becomes "1231".
                    id = makeNewId(originalIds, id, 0);
                }
            }
            originalIds.put(hashCode, id);
        }
        return modified;
    }

    /**
     * Tries suffix+1 upward until the result is unused. For example, if "Control6" is taken,
     * "Control5" becomes "Control7". containsValue scans the whole map on each try.
     */
    private static String makeNewId(Map originalIds, String prefix, int suffix) {
        int newSuffix = suffix + 1;
        while (originalIds.containsValue(prefix + Integer.toString(newSuffix))) {
            newSuffix++;
        }
        return prefix + Integer.toString(newSuffix);
    }

    /**
     * Applies renamed ids by looking up each visited element's hashCode. An element whose id is
     * unchanged, or which is not in the map, is left alone.
     */
    private static void updateIds(XmlObject obj, final Map newIds) {
        FormVisitor visitor = new FormVisitor() {
            public void visit(LayoutDocument.Layout layout) {
                String originalId = layout.getId();
                String newId = (String) newIds.get(new Integer(layout.hashCode()));
                if (newId != null && !newId.equals(originalId)) {
                    layout.setId(newId);
                }
            }

            public void visit(ControlDocument.Control control) {
                String originalId = control.getId();
                String newId = (String) newIds.get(new Integer(control.hashCode()));
                if (newId != null && !newId.equals(originalId)) {
                    control.setId(newId);
                }
            }

            public void visit(ButtonDocument.Button button) {
                String originalId = button.getId();
                String newId = (String) newIds.get(new Integer(button.hashCode()));
                if (newId != null && !newId.equals(originalId)) {
                    button.setId(newId);
                }
            }

            public void visit(SingleSelectDocument.SingleSelect singleSelect) {
            }
        };
        FormTraverser traverser = new FormTraverser(obj);
        traverser.traverse(visitor);
    }

    /**
     * Collects ids for every visited element, keyed by hashCode. Two elements with equal hash
     * codes share one entry. A null id is stored as-is.
     */
    private static Map getIds(XmlObject obj) {
        final Map ids = new HashMap();
        FormVisitor visitor = new FormVisitor() {
            public void visit(LayoutDocument.Layout layout) {
                ids.put(new Integer(layout.hashCode()), layout.getId());
            }

            public void visit(ControlDocument.Control control) {
                ids.put(new Integer(control.hashCode()), control.getId());
            }

            public void visit(ButtonDocument.Button button) {
                ids.put(new Integer(button.hashCode()), button.getId());
            }

            public void visit(SingleSelectDocument.SingleSelect singleSelect) {
            }
        };
        FormTraverser traverser = new FormTraverser(obj);
        traverser.traverse(visitor);
        return ids;
    }
}
