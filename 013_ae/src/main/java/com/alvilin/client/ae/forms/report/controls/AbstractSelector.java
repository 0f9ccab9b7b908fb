/*
 * Composite that shows a list taken from a ReportAEModel, with add and remove toolbar buttons, as
 * a base for concrete selectors. Subclasses supply the list contents, the current object, labels,
 * tooltips and the add and remove operations; the buttons pass those operations to the owning
 * editor's performOperation. Model property events make the list re-read the selected object and
 * refresh, while a click in the list is pushed back into the model through setNewSelection.
 * setModel must be called before the list can show anything and before dispose, since both use the
 * model field.
 */
package com.alvilin.client.ae.forms.report.controls;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.complex.ListSelector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public abstract class AbstractSelector extends Composite implements PropertyChangeListener
{
   private static final Logger logger = Logger.getLogger(AbstractSelector.class);

   private ToolItem addButton;
   private ToolItem removeButton;

   private TWAbstractEditor editor;
   /**
    * addSelectionChangeListener keeps this list free of duplicates; the 10 is only an initial
    * capacity, not a limit.
    */
   private List<SelectionChangeListener> selectionChangeListeners = CollectionsFactory.newArrayList(10);
   private ListSelector listSelector;
   /**
    * Set by setReadonly; also checked whenever a new list object would turn the remove button back
    * on.
    */
   private boolean readOnly;

   protected ReportAEModel model;

   protected AbstractSelector(Composite parent, int style, TWAbstractEditor editor, TWToolkit toolkit)
   {
      super(parent, style);
      this.editor = editor;

      toolkit.getFormToolkit().adapt(this);
      setLayout(new GridLayout(1, true));

      ToolBar toolbar = toolkit.createToolBar(this, SWT.FLAT);
      // The toolbar is centred at its natural size, while the list below takes all the remaining
      // space.
      toolbar.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false));

      listSelector = new ListSelector(this, toolkit)
      {
         public void setObject(Object data)
         {
            super.setObject(data);
            // Any non-null selection turns the remove button on unless the selector is read-only.
            // The disposed check covers callbacks arriving during teardown.
            if(data != null && !AbstractSelector.this.readOnly && !removeButton.isDisposed())
               removeButton.setEnabled(true);
         }
      };
      listSelector.setLayoutData(new GridData(GridData.FILL_BOTH));
      listSelector.setHeightHint(60);

      addButton = toolkit.createToolItem(toolbar, SWT.PUSH | SWT.BORDER);
      addButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
      addButton.setToolTipText(getAddButtonTooltip());
		addButton.addSelectionListener(new SelectionAdapter(){
      	public void widgetSelected(SelectionEvent event)
			{
				addButtonClicked();
			}});
      removeButton = toolkit.createToolItem(toolbar, SWT.PUSH | SWT.BORDER);
      removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
      removeButton.setDisabledImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_DISABLED_16x16));
      // Remove starts disabled and stays so until the list receives a non-null object through
      // setObject.
      removeButton.setEnabled(false);
      removeButton.setToolTipText(getRemoveButtonTooltip());
		removeButton.addSelectionListener(new SelectionAdapter(){
      	public void widgetSelected(SelectionEvent event)
			{
				removeButtonClicked();
			}});
      listSelector.addSelectionChangedListener(new ISelectionChangedListener()
      {
         public void selectionChanged(SelectionChangedEvent event)
         {
            // Only the first element of the viewer selection is passed on; the cast assumes the
            // viewer hands out StructuredSelection instances.
            setNewSelection(((StructuredSelection)event.getSelection()).getFirstElement());
         }
      });
   }

   public void setModel(ReportAEModel model)
   {
      // Detaches from the previous model so that a replaced model no longer drives this widget.
      if (this.model != null)
         this.model.removePropertyChangeListener(this);
      this.model = model;
      this.model.addPropertyChangeListener(this);

      // Providers are installed before setObject and refresh so the list is filled from the new
      // model's data.
      listSelector.setContentProvider(getContentProvider());
      listSelector.setLabelProvider(getLabelProvider());
      listSelector.setObject(getSelectObject());
      listSelector.refresh();
   }

   protected abstract Object getSelectObject();

   protected abstract ILabelProvider getLabelProvider();

   protected IStructuredContentProvider getContentProvider()
   {
      return new IStructuredContentProvider()
      {
         public Object[] getElements(Object inputElement)
         {
            // Calls getSelectObjects on every refresh, so the list shows the model's current
            // collection; the input element is ignored.
            return getSelectObjects().toArray();
         }
         public void dispose(){}
         public void inputChanged(Viewer viewer, Object oldInput, Object newInput){}
      };
   }

   protected abstract String getAddButtonTooltip();

   protected abstract TWEditorOperation getAddButtonOperation();

   /**
    * Final, so every subclass sends adds through the editor's performOperation; an
    * ExecutionException goes to the plugin's exception handler instead of reaching SWT's event
    * loop.
    */
   protected final void addButtonClicked()
   {
      TWEditorOperation op = getAddButtonOperation();
      try
      {
         editor.performOperation(op);
      }
      catch (ExecutionException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   protected abstract String getRemoveButtonTooltip();

   protected abstract TWEditorOperation getRemoveButtonOperation();

   /**
    * Same pattern as addButtonClicked; the operation is built at click time, so it sees the
    * model's state at that moment.
    */
   protected final void removeButtonClicked()
   {
      TWEditorOperation op = getRemoveButtonOperation();
      try
      {
         editor.performOperation(op);
      }
      catch (ExecutionException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   public void dispose()
   {
      // Detaches from the model before the SWT widgets are disposed.
      model.removePropertyChangeListener(this);
      super.dispose();
   }

   protected abstract List getSelectObjects();

   protected abstract void setNewSelection(Object selection);

   public void propertyChange(PropertyChangeEvent evt)
   {
      logger.debug("BEGIN: propertyChange("+evt+")");

      // Any model property, whatever its name, re-selects the model's current object and refreshes
      // the list; the property-name getters are not consulted here.
      listSelector.setObject(getSelectObject());
      listSelector.refresh();

   }

   protected abstract String getObjectListPropertyName();
   protected abstract String getSelectedObjectPropertyName();

   public void addSelectionChangeListener(SelectionChangeListener listener)
   {
      if(!selectionChangeListeners.contains(listener))
         selectionChangeListeners.add(listener);
   }

   public void removeSelectionChangeListener(SelectionChangeListener listener)
   {
      selectionChangeListeners.remove(listener);
   }

   public ListSelector getListSelector()
   {
      return listSelector;
   }

   /**
    * Turning read-only off enables both buttons at once, whatever the current list selection is.
    */
   public void setReadonly(boolean readOnly)
   {
      this.readOnly = readOnly;
      addButton.setEnabled(!readOnly);
      removeButton.setEnabled(!readOnly);
   }


   /**
    * Callback for code that wants to learn which element was chosen; it receives the new selection
    * object.
    */
   public static interface SelectionChangeListener
   {
      public void selectionChanged(Object newSelection);
   }

}
