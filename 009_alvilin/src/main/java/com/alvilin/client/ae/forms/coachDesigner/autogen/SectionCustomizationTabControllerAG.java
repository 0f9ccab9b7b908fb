/*
 * Maps edits from a section customization property sheet onto the section's override model. The
 * subclass provides the view, which must be a SectionCustomizationTabViewAG, and setBeans pushes
 * the section and the override into both this controller and that view. A change reported by an
 * editor flows through propertyChange into propertyHasChanged. That method matches one of four
 * editor names, converts the old and new values with the matching hook, and submits a
 * ChangePropertyOperation on the editor's data. List add, remove and move requests are logged at
 * debug level only.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.OverrideDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class SectionCustomizationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {
   private static final Logger log = Logger.getLogger(SectionCustomizationTabControllerAG.class);
   /**
    * Beans currently shown; set_section and set_override keep the view's copies in step with these
    * fields.
    */
   protected SectionDocument.Section section;
   protected OverrideDocument.Override override;


   /**
    * Editor names matched against TWPropertyEditor.getName(); a change from an editor with any
    * other name produces only a warning.
    */
   protected static final String EDITOR_CLASSTABLE = "ClassTable";
   protected static final String EDITOR_CLASSNAME = "ClassName";
   protected static final String EDITOR_ATTRNAME = "AttrName";
   protected static final String EDITOR_ATTRVALUE = "AttrValue";

   /**
    * The four ifs are not chained, but because the names differ at most one matches. A null
    * property name or an unknown editor name leaves no operation and logs a warning. Exceptions
    * from hooks, the constructor or performOperation go to handleException and are not rethrown.
    */
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
      ChangePropertyOperation command = null;
      if (log.isDebugEnabled()) {
         log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
      }
      try {
         if (EDITOR_CLASSTABLE.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertClassTableValue(oldValue);
            newValue = convertClassTableValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_CLASSNAME.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertClassNameValue(oldValue);
            newValue = convertClassNameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_ATTRNAME.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertAttrNameValue(oldValue);
            newValue = convertAttrNameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         // For example, an editor named "AttrValue" with a property name set runs only this
         // branch. Both of its values pass through convertAttrValueValue, and that single
         // operation is submitted below.
         if (EDITOR_ATTRVALUE.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertAttrValueValue(oldValue);
            newValue = convertAttrValueValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         // command is still null here when no branch matched.
         if (command != null) {
            performOperation(command);
         } else {
            log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
         }
      } catch (Exception e) {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }


   /**
    * Identity hooks, one per editor name. An override changes the form in which that property's
    * old and new values enter the operation. The defaults return the value as given, null
    * included.
    */
   protected Object convertClassTableValue(Object value) {
      return value;
   }

   protected Object convertClassNameValue(Object value) {
      return value;
   }

   protected Object convertAttrNameValue(Object value) {
      return value;
   }

   protected Object convertAttrValueValue(Object value) {
      return value;
   }


   protected abstract PropertyView getPropertyView();

   @UIThread
   protected void addViewListeners() {
      getPropertyView().addPropertyChangeListener(this);
      getPropertyView().addPropertyEditorEventListener(this);
      getPropertyView().addPropertyListEventListener(this);
   }

   /**
    * Sets the section before the override; each setter also forwards its bean to the view.
    */
   protected void setBeans(SectionDocument.Section section, OverrideDocument.Override override) {
      set_section(section);
      set_override(override);
   }


   @UIThread
   public void set_section(SectionDocument.Section section) {
      this.section = section;
      ((SectionCustomizationTabViewAG)getPropertyView()).set_section(section);
   }

   /**
    * The field is assigned before the cast, so a view of the wrong type throws ClassCastException
    * after the override field has already changed.
    */
   @UIThread
   public void set_override(OverrideDocument.Override override) {
      this.override = override;
      ((SectionCustomizationTabViewAG)getPropertyView()).set_override(override);
   }

   /**
    * The source must be a TWPropertyEditor. The cast runs outside propertyHasChanged's try block,
    * so any other source throws to the caller.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();
      propertyHasChanged(source, oldValue, newValue);
   }

   /**
    * Only logged at debug level; no operation is built, so the list in the model stays as it was.
    */
   public void propertyMemberAddRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberAddRequested("+event+")");
      }
   }

   public void propertyMemberRemoveRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberRemoveRequested("+event+")");
      }
   }

   public void propertyMemberMoveDownRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberMoveDownRequested("+event+")");
      }
   }

   public void propertyMemberMoveUpRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberMoveUpRequested("+event+")");
      }
   }

   /**
    * Returns the editor's data, the object that propertyHasChanged's operations target.
    */
   public Object getPropertyModelObject(TWPropertyEditor property) {
      return property.getData();
   }

}
