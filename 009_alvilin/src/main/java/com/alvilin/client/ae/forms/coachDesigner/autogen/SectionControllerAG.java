/*
 * Turns edits made in a section's property sheet into model operations. A concrete subclass
 * supplies the property view. addViewListeners registers this controller on that view, and
 * setBeans hands the layout and section beans to both the controller and the view. When an editor
 * reports a change, propertyChange passes it to propertyHasChanged, which picks a branch by the
 * editor's name, runs the old and new values through that property's convert hook, and submits one
 * ChangePropertyOperation on the editor's data object. List add, remove and move requests are only
 * logged.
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
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Abstract because the subclass supplies the property view. The view it returns must be a
 * SectionViewAG, because the bean setters cast it to that type.
 */
public abstract class SectionControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {
   private static final Logger log = Logger.getLogger(SectionControllerAG.class);
   /**
    * Model beans currently shown; set_layout and set_section keep these fields and the view's
    * copies in step.
    */
   protected LayoutDocument.Layout layout;
   protected SectionDocument.Section section;


   /**
    * Editor names that propertyHasChanged compares with TWPropertyEditor.getName(). A change from
    * an editor with any other name is logged as unhandled.
    */
   protected static final String EDITOR_SECTIONTITLEVISIBLE = "SectionTitleVisible";
   protected static final String EDITOR_SECTIONTITLE = "SectionTitle";
   protected static final String EDITOR_DOCUMENTATION = "Documentation";
   protected static final String EDITOR_ID = "Id";
   protected static final String EDITOR_SECTIONCOLUMNS = "SectionColumns";
   protected static final String EDITOR_SECTIONHEADINGVISIBLE = "SectionHeadingVisible";
   protected static final String EDITOR_SECTIONHEADING = "SectionHeading";
   protected static final String EDITOR_BINDING = "Binding";

   /**
    * The eight tests are separate ifs rather than else-if, but the names all differ, so at most
    * one can match. An editor whose property name is null matches none, so no operation is built
    * and a warning is logged. Any exception from a hook, the operation constructor or
    * performOperation goes to the plugin's handleException and is not rethrown.
    */
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
      ChangePropertyOperation command = null;
      if (log.isDebugEnabled()) {
         log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
      }
      try {
         // Both values pass through the same hook, so the operation holds them in one form. The
         // operation targets editor.getData() under the editor's property name.
         if (EDITOR_SECTIONTITLEVISIBLE.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertSectionTitleVisibleValue(oldValue);
            newValue = convertSectionTitleVisibleValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SECTIONTITLE.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertSectionTitleValue(oldValue);
            newValue = convertSectionTitleValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DOCUMENTATION.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertDocumentationValue(oldValue);
            newValue = convertDocumentationValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_ID.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertIdValue(oldValue);
            newValue = convertIdValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         // For example, an editor named "SectionColumns" with a non-null property name skips every
         // other branch. Both of its values pass through convertSectionColumnsValue, and exactly
         // one operation is built.
         if (EDITOR_SECTIONCOLUMNS.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertSectionColumnsValue(oldValue);
            newValue = convertSectionColumnsValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SECTIONHEADINGVISIBLE.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertSectionHeadingVisibleValue(oldValue);
            newValue = convertSectionHeadingVisibleValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_SECTIONHEADING.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertSectionHeadingValue(oldValue);
            newValue = convertSectionHeadingValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_BINDING.equals(editor.getName()) && (editor.getPropertyName() != null)) {
            oldValue = convertBindingValue(oldValue);
            newValue = convertBindingValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         // command is still null here when no name matched or the property name was null.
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
    * Identity conversion hooks, one per editor name. A subclass overrides one to change the form
    * in which that property's old and new values enter the operation. By default the value is
    * returned unchanged, null included.
    */
   protected Object convertSectionTitleVisibleValue(Object value) {
      return value;
   }

   protected Object convertSectionTitleValue(Object value) {
      return value;
   }

   protected Object convertDocumentationValue(Object value) {
      return value;
   }

   protected Object convertIdValue(Object value) {
      return value;
   }

   protected Object convertSectionColumnsValue(Object value) {
      return value;
   }

   protected Object convertSectionHeadingVisibleValue(Object value) {
      return value;
   }

   protected Object convertSectionHeadingValue(Object value) {
      return value;
   }

   protected Object convertBindingValue(Object value) {
      return value;
   }


   protected abstract PropertyView getPropertyView();

   /**
    * Registers this controller on the view in three roles: property-change listener, editor-event
    * listener and list-event listener.
    */
   @UIThread
   protected void addViewListeners() {
      getPropertyView().addPropertyChangeListener(this);
      getPropertyView().addPropertyEditorEventListener(this);
      getPropertyView().addPropertyListEventListener(this);
   }

   /**
    * Sets the layout before the section. Each setter also forwards its bean to the view.
    */
   protected void setBeans(LayoutDocument.Layout layout, SectionDocument.Section section) {
      set_layout(layout);
      set_section(section);
   }


   /**
    * The field is assigned before the cast. If the view is not a SectionViewAG, a
    * ClassCastException is thrown after the field has already changed.
    */
   @UIThread
   public void set_layout(LayoutDocument.Layout layout) {
      this.layout = layout;
      ((SectionViewAG)getPropertyView()).set_layout(layout);
   }

   @UIThread
   public void set_section(SectionDocument.Section section) {
      this.section = section;
      ((SectionViewAG)getPropertyView()).set_section(section);
   }

   /**
    * The event source must be a TWPropertyEditor. The cast runs outside propertyHasChanged's try
    * block, so another source type throws to the caller instead of reaching handleException.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();
      propertyHasChanged(source, oldValue, newValue);
   }

   /**
    * List requests only write a debug log entry; no operation is built and the model is left
    * unchanged.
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
    * Returns the editor's data object, which is the same object propertyHasChanged uses as the
    * target of its ChangePropertyOperation.
    */
   public Object getPropertyModelObject(TWPropertyEditor property) {
      return property.getData();
   }

}
