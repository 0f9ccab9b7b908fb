/*
 * Read-only table model that lists each child element of a visibility element as one row and
 * labels it by kind: role dependency, control dependency or custom script. setModelData stores the
 * element and clears the cached rows, and getTableItems rebuilds them on demand by walking the
 * children with an XMLBeans cursor. getText and getImage then describe each row. No editors are
 * offered, setValue does nothing, and listeners are not kept.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.schema.coachdesigner.DependsOnControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnRoleDocument;
import com.alvilin.schema.coachdesigner.ServerScriptDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlCursor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class VisibilityDataModel implements TWTableModel {
    
    private VisibilityDocument.Visibility visibility;
    
    private List items;

    public Object[] getTableItems() {
        return getItems().toArray();
    }
    
    /**
     * Rows are cached after the first walk, so changes to the element's children show only after
     * setModelData is called again.
     */
    private List getItems() {
        if (items == null) {
            
            items = new ArrayList();
            if (visibility != null) {
                
                XmlCursor cur = visibility.newCursor();
                
                // toChild(0) moves to the first child element and fails if there is none, which
                // leaves the list empty; the do-while then adds that child and each following
                // sibling in document order.
                if (cur.toChild(0)){
                    
                    do {
                        items.add(cur.getObject());
                    } while (cur.toNextSibling());
                }
            }
        }
        
        return items;
    }

    public String[] getColumns() {
        return new String[]{"Visibility"};
    }

    public Image getColumnIcon(int column) {
        return null;
    }

    public Object getColumnWidth(int column) {
        return new ColumnWeightData(100,70,true);
    }

    public CellEditor getColumnEditor(int column) {
        return null;
    }
    
    public String getText(Object item, int column) {
        if(item instanceof DependsOnRoleDocument.DependsOnRole) {
            String role = ((DependsOnRoleDocument.DependsOnRole) item).getRole();
            // A role dependency with no role reads "Depends on group -none-".
            if (role == null) role = "-none-";
            return "Depends on group " + role;
        }
        else if(item instanceof DependsOnControlDocument.DependsOnControl) {
            // Without a visibility condition, the text ends with an empty control id: "Depends on
            // control ".
            String controlId = "";
            if(((DependsOnControlDocument.DependsOnControl) item).getVisibilityCondition() != null) {
                controlId = ((DependsOnControlDocument.DependsOnControl) item).getVisibilityCondition().getControlId();
            }
            return "Depends on control " + controlId;
        }
        else if(item instanceof ServerScriptDocument.ServerScript) {
            return "Custom Visibility";
        }
        else {
            // Any other child shows its runtime class, followed by its toString in parentheses.
            return item.getClass().toString() + " (" + item + ")";
        }
    }

    public Object getValue(Object item, int column) {
        // The cell value is the label string, not the underlying element.
        return getText(item,column);
    }

    public void setValue(int row, int column, Object value) {
    }

    public Image getImage(Object item, int column) {
        if (item instanceof DependsOnRoleDocument.DependsOnRole) 
            return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACHDESIGN_VISIBILITY_ROLE);
        else if (item instanceof DependsOnControlDocument.DependsOnControl) 
            return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACHDESIGN_VISIBILITY_DEPENDENT);
        else if (item instanceof ServerScriptDocument.ServerScript) 
            return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACHDESIGN_VISIBILITY_SCRIPT);
        // Children of other kinds get no icon.
        return null;
    }


    public void setModelData(Object modelData) {
        visibility = (VisibilityDocument.Visibility)modelData;
        items = null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

}
