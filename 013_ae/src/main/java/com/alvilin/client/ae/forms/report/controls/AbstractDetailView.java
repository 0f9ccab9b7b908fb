/*
 * Base for report detail panes that each edit one aspect of a ReportAEModel. The constructor
 * builds the form toolkit; createControl then stores the model and editor, registers the view as a
 * model listener, lays out a vertical sash holding a two-column composite, lets the subclass add
 * its widgets there and calls refreshModel once. After that, every model property change whose
 * name equals the subclass's getPropertyName calls refreshModel again. dispose removes the
 * listener, so createControl must have run first, because dispose uses model and rest.
 */
package com.alvilin.client.ae.forms.report.controls;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.pages.ReportEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public abstract class AbstractDetailView implements PropertyChangeListener
{
   private static final Logger logger = Logger.getLogger(AbstractDetailView.class);

   protected ReportAEModel model;
   protected ReportEditor editor;
   protected TWToolkit toolkit;

   protected SashForm rest;
   /**
    * Raw list that is expected to hold only TWPropertyEditor instances, because setControlsEnabled
    * casts each element to that type.
    */
   protected List controls;

   public AbstractDetailView()
   {
      toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), Display.getDefault());
      controls = new ArrayList();
   }

   public void createControl(Composite parent, ReportAEModel model, ReportEditor editor)
   {
      this.model = model;
      this.editor = editor;

      model.addPropertyChangeListener(this);

      toolkit.getFormToolkit().adapt(parent);

      parent.setLayout(new GridLayout(1, false));

      rest = new SashForm(parent, SWT.VERTICAL);
      rest.setLayoutData(new GridData(GridData.FILL_BOTH));

      Composite rightSide = toolkit.createComposite(rest);
      rightSide.setLayout(new GridLayout(2, false));

      addEditingWidgets(rightSide);

      // Fills the new widgets from the model once, because no property event has fired yet.
      refreshModel();
   }

   protected abstract void addEditingWidgets(Composite rightSide);

   public void dispose()
   {
      // The listener added to the model is removed before the sash is disposed.
      model.removePropertyChangeListener(this);
      rest.dispose();
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      logger.debug("BEGIN: propertyChange(" + evt + ")");
      String evtPropertyName = evt.getPropertyName();
      logger.debug("propertyChange: property name is " + evtPropertyName);
      // PropertyChangeEvent allows a null name to mean that several properties changed; such
      // events are ignored here rather than treated as a match.
      if(evtPropertyName != null && evtPropertyName.equals(getPropertyName()))
      {
         logger.debug("propertyChange: refreshing model");
         refreshModel();
      }
   }

   protected abstract String getPropertyName();

   protected abstract void refreshModel();

   protected void disableAll()
   {
      setControlsEnabled(false);
   }

   protected void enableAll()
   {
      setControlsEnabled(true);
   }

   /**
    * Shared by disableAll and enableAll. It only touches editors the subclass has put into
    * controls, so with an empty list both calls do nothing.
    */
   protected void setControlsEnabled(boolean enabled)
   {
      Iterator it = controls.iterator();
      while(it.hasNext())
      {
         TWPropertyEditor thisEditor = (TWPropertyEditor)it.next();
         thisEditor.setEnabled(enabled);
      }
   }
}
