/*
 * Keeps the coach page's button and resource tables in step with the coach model. Structure-change
 * events reload the matching table from the coach, and after an add the new object is selected
 * later on the display thread. The currently bound button and resource each carry a
 * property-change listener that refreshes their table. That listener is moved from the old object
 * to the new one on every rebinding. initPage keeps the scrolled root for getRootControl.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.CoachV1EditorPageViewAG;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class CoachV1View extends CoachV1EditorPageViewAG implements PropertyView {

   /**
    * Stays null until initPage runs.
    */
   private ScrolledComposite rootControl;

   public CoachV1View(TWToolkit twtoolkit) {
      super(twtoolkit);
   }

   /**
    * The whole list is reloaded from the coach first. Selecting the new object is deferred through
    * asyncExec, so it runs after the current event has been handled. For buttons the table is also
    * given focus before selecting.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      if (evt.getModelObject() instanceof CoachButton) {
         final CoachButton button = (CoachButton)evt.getModelObject();
         ((ObjectListEditor)getButtonArray()).setValue(coach.getCustomCoachButtons());
         Display.getDefault().asyncExec(
            new Runnable() {
               @UIThread
               public void run() {
                  ((ObjectListEditor)getButtonArray()).getTWTable().forceFocus();
                  ((ObjectListEditor)getButtonArray()).setSelectedValue(button);
               }
            }
         );
      }
      if (evt.getModelObject() instanceof CoachResource) {
         final CoachResource resource = (CoachResource)evt.getModelObject();
         ((ObjectListEditor)getResourceArray()).setValue(coach.getCoachResources());
         Display.getDefault().asyncExec(
            new Runnable() {
               @UIThread
               public void run() {
                  ((ObjectListEditor)getResourceArray()).setSelectedValue(resource);
               }
            }
         );
      }
   }

   /**
    * Removal only reloads the list. No selection is set here.
    */
   public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      if (evt.getModelObject() instanceof CoachButton) {
         ((ObjectListEditor)getButtonArray()).setValue(coach.getCustomCoachButtons());
      }
      if (evt.getModelObject() instanceof CoachResource) {
         ((ObjectListEditor)getResourceArray()).setValue(coach.getCoachResources());
      }
   }

   /**
    * This is a field, so the same listener instance can be removed from a button when another one
    * is bound.
    */
   private PropertyChangeListener coachbuttonlistener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
         ((ObjectListEditor)getButtonArray()).refresh();
      }
   };

   /**
    * The listener is detached from the old button before the inherited setter replaces it, then
    * attached to the new one. Passing null only detaches.
    */
   protected void set_coachButton(CoachButton coachButton) {
      if(this.coachButton != null) {
         this.coachButton.removePropertyChangeListener(coachbuttonlistener);
      }
      super.set_coachButton(coachButton);
      if(this.coachButton != null) {
         this.coachButton.addPropertyChangeListener(coachbuttonlistener);
      }
   }

   /**
    * This is kept as a field for the same reason as the button listener, so it can be removed on
    * rebinding.
    */
   private PropertyChangeListener coachresourcelistener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
         ((ObjectListEditor)getResourceArray()).refresh();
      }
   };

   /**
    * This follows the same detach, replace, attach order as set_coachButton, here for the resource
    * table.
    */
   protected void set_coachResource(CoachResource coachResource) {
      if(this.coachResource != null) {
         this.coachResource.removePropertyChangeListener(coachresourcelistener);
      }
      super.set_coachResource(coachResource);
      if(this.coachResource != null) {
         this.coachResource.addPropertyChangeListener(coachresourcelistener);
      }
   }


    /**
     * The scrolled composite built by the inherited page setup is kept so getRootControl can
     * return it.
     */
    protected ScrolledComposite initPage(Composite parent) {
        rootControl = super.initPage(parent);
        return rootControl;
    }

    public Composite getRootControl() {
        return rootControl;
    }


}
