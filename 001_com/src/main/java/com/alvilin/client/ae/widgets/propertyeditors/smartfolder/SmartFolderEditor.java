/*
 * Edits a smart folder through a name field, a scrollable list of rule rows, and three check boxes
 * for live item counts, sharing and toolkit inclusion. Each rule row has its own filter editor
 * plus "-" and "+" buttons. Each widget change calls updateValue, which copies the name and check
 * box states into the SmartFolder held as data and reports it through valueChanged. Unless the
 * editor is built as model-editable, setData hands the superclass a clone with the original's id
 * and record state, so edits land on the copy. setValue rebuilds every rule row from the folder's
 * filters. The add and remove listeners keep the rows, the filterEditors list and the folder's
 * filter order in step, and disable "-" when only one rule remains.
 */
package com.alvilin.client.ae.widgets.propertyeditors.smartfolder;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.SmartFolderFilter;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoRuntimeException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SmartFolderEditor extends AbstractPropertyEditor
{
   private Composite widget;
   private Text nameWidget;
   private ScrolledComposite filterWidgetsScroller;
   private Composite filterWidgetsContainer;
   /**
    * Row wrappers in display order; entry i matches the i-th child of filterWidgetsContainer and
    * the i-th filter of the folder.
    */
   private List<FilterEditor> filterEditors = CollectionsFactory.newArrayList();
   private Button isLiveWidget;
   private Button isSharedWidget;
   private Button includeTkWidget;
   /**
    * When false, setData binds a clone; when true, it binds the passed folder itself.
    */
   private final boolean isModelEditable;

   public SmartFolderEditor()
   {
      // By default the editor works on a copy of the folder.
      this(false);
   }
   
   public SmartFolderEditor(boolean isModelEditable) 
   {
      this.isModelEditable = isModelEditable;
   }
   
   @Override
   public void createControl(Composite parent, TWToolkit toolkit, Map settings)
   {
      super.createControl(parent, toolkit, settings);
      widget = toolkit.createComposite(parent);
      widget.setBackground(parent.getBackground());
      
      // One-column outer grid stacking three groups: the name, the rules and the options.
      GridLayout layout = new GridLayout(1, false);
      layout.horizontalSpacing = 15;
      layout.verticalSpacing = 15;
      layout.marginHeight = 5;
      layout.marginWidth = 5;
      widget.setLayout(layout);
      widget.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      Composite widgetsContainer = createWidgetsContainer(widget, toolkit);
      nameWidget = createNameWidget(widgetsContainer, toolkit);

      widgetsContainer = createWidgetsContainer(widget, toolkit);
      widgetsContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      Label label = toolkit.createLabel(widgetsContainer, "Rules:");
      label.setBackground(parent.getBackground());
      label.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false, 3, 1));
      // The scroller spans all three columns of its group and takes the remaining space.
      filterWidgetsScroller = toolkit.createScrolledComposite(widgetsContainer, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
      filterWidgetsScroller.setBackground(parent.getBackground());
      filterWidgetsScroller.setLayout(new FillLayout());
      filterWidgetsScroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
      filterWidgetsContainer = createWidgetsContainer(filterWidgetsScroller, toolkit);
      layout = new GridLayout(1, false);
      layout.horizontalSpacing = 0;
      layout.verticalSpacing = 0;
      layout.marginHeight = 0;
      layout.marginWidth = 5;
      filterWidgetsContainer.setLayout(layout);
      filterWidgetsContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      filterWidgetsContainer.addControlListener(new ControlAdapter()
      {
         // Keeps the scroller's minimum size at the rows' preferred size, so scroll bars appear
         // once the rows no longer fit.
         public void controlResized(ControlEvent event)
         {
            filterWidgetsScroller.setMinSize(filterWidgetsContainer.computeSize(SWT.DEFAULT, SWT.DEFAULT));
         }
      });
      // ScrolledComposite only shows a child once it is set as its content.
      filterWidgetsScroller.setContent(filterWidgetsContainer);
      
      widgetsContainer = createWidgetsContainer(widget, toolkit);
      // Each check box writes through updateValue as soon as it is toggled.
      isLiveWidget = toolkit.createButton(widgetsContainer, "Show number of items in this Smart Folder", SWT.CHECK);
      isLiveWidget.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            updateValue();
         }
      });
      isSharedWidget = toolkit.createButton(widgetsContainer, "Make this a shared Smart Folder", SWT.CHECK);
      isSharedWidget.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            updateValue();
         }
      });
      includeTkWidget = toolkit.createButton(widgetsContainer, "Include items in toolkits", SWT.CHECK);
      includeTkWidget.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            updateValue();
         }
      });
   }

   private Text createNameWidget(Composite parent, TWToolkit toolkit)
   {
      // Reuses the free-text editor for its label and Text; only the Text is kept, and both every
      // keystroke and focus loss push the folder.
      FreeTextPropertyEditor nameWidget = new FreeTextPropertyEditor();
      Map<String, String> settings = CollectionsFactory.newHashMap();
      settings.put("display", "Name");
      settings.put("propertyName", "name");
      nameWidget.createControl(parent, toolkit, settings);
      nameWidget.getTextWidget().addModifyListener(new ModifyListener()
      {
         public void modifyText(ModifyEvent e)
         {
            updateValue();
         }
      });
      nameWidget.addPropertyEditorEventListener(new PropertyEditorEventAdapter()
      {
         @Override
         public void propertyEditorFocusLost(PropertyEditorEvent event)
         {
            updateValue();
         }
      });
      return nameWidget.getTextWidget();
   }
   
   private Composite createWidgetsContainer(Composite parent, TWToolkit toolkit)
   {
      Composite widgetsContainer = toolkit.createComposite(parent);
      widgetsContainer.setBackground(parent.getBackground());
      // Three columns fit a rule row's filter editor, "-" and "+"; the rules label and the
      // scroller span all three.
      GridLayout layout = new GridLayout(3, false);
      layout.horizontalSpacing = 5;
      layout.verticalSpacing = 5;
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      widgetsContainer.setLayout(layout);
      widgetsContainer.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
      return widgetsContainer;
   }
   
   public Control getControl()
   {
      return widget;
   } 
   
   @Override
   protected void updateControls(boolean enabled, boolean readOnly)
   {
      // Disabling the outer composite disables every control inside it.
      widget.setEnabled(enabled);
   }

   @Override
   public void setData(TWModelObject data)
   {
      if (isModelEditable) {
         super.setData(data);
      }
      else {
         try {
            SmartFolder origSmartFolder = (SmartFolder)data;
            // The clone receives the original's id and record state, so the copy stands for the
            // same stored record.
            SmartFolder cloneSmartFolder = (SmartFolder)origSmartFolder.clonePO();
            cloneSmartFolder.setId(origSmartFolder.getId());
            cloneSmartFolder.setRecordState(origSmartFolder.getRecordState());
            super.setData(cloneSmartFolder);
         }
         catch (Exception e) {
            // clonePO and the setters may throw checked exceptions, so they are rethrown
            // unchecked.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
         }
      }
      
      // The check boxes are set from the folder exactly as it was passed in.
      SmartFolder folder = (SmartFolder)data;
      isLiveWidget.setSelection(folder.getLive());
      isSharedWidget.setSelection(folder.getShared());
      includeTkWidget.setSelection(folder.getIncludeTk());
   }
   
   public void updateValue()
   {
      // In non-editable mode this is the clone bound by setData, not the caller's folder.
      SmartFolder smartFolder = getSmartFolder();
      smartFolder.setName(nameWidget.getText());
      smartFolder.setLive(isLiveWidget.getSelection());
      smartFolder.setShared(isSharedWidget.getSelection());
      smartFolder.setIncludeTk(includeTkWidget.getSelection());
      valueChanged(smartFolder, true);
   }
   
   @Override
   public void setValue(Object value)
   {
      // Identity check: setting the same object again does not rebuild the rows.
      if (value == getValue())
      {
         return;
      }
      super.setValue(value);
      // After disposal only the stored value changes.
      if (widget.isDisposed()) 
      {
         return;
      }
      // Rows are rebuilt from scratch; disposing them and clearing the wrappers together keeps the
      // two in step.
      for (Control ctrl : filterWidgetsContainer.getChildren())
      {
         ctrl.dispose();
      }
      filterEditors.clear();
      // A null value leaves the rule area empty and relays it out.
      if (value == null)
      {
         widget.layout(true, true);
         return;
      }
      SmartFolder smartFolder = (SmartFolder)value;
      // The options are shown before the name, whose modify event copies every widget into the
      // folder.
      isLiveWidget.setSelection(smartFolder.getLive());
      isSharedWidget.setSelection(smartFolder.getShared());
      includeTkWidget.setSelection(smartFolder.getIncludeTk()); 
      // Setting the text fires its modify listener, which runs updateValue; a null name is shown
      // as empty.
      nameWidget.setText(smartFolder.getName() != null ? smartFolder.getName() : "");
      // Display.getCurrent is null off the UI thread, so setValue must be called on it.
      TWToolkit toolkit = new TWToolkit(Display.getCurrent());
      for (SmartFolderFilter filter : smartFolder.getFilters())
      {
         FilterEditor filterEditor = new FilterEditor(filter);
         filterEditor.create(filterWidgetsContainer, toolkit);
         filterEditor.getAddButton().addSelectionListener(createAddFilterListener(smartFolder, smartFolder.getFilters().indexOf(filter)));
         filterEditor.getRemoveButton().addSelectionListener(createRemoveFilterListener(smartFolder, filter, filterEditor));
         // With a single rule its "-" starts disabled, so the last rule cannot be removed.
         if (smartFolder.getFilters().size() == 1)
         {
            filterEditor.getRemoveButton().setEnabled(false);
         }
         filterEditors.add(filterEditor);
      }
      layout();
   }
   
   private SelectionAdapter createRemoveFilterListener(final SmartFolder smartFolder, final SmartFolderFilter filter, final FilterEditor filterEditor)
   {
      return new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            // The filter is removed from the folder, its row disposed and its wrapper dropped,
            // keeping all three lists aligned. For example, with rows [A, B], removing B leaves
            // one filter, so A's "-" is disabled.
            smartFolder.removeFilter(filter);
            filterEditor.getControl().dispose();
            filterEditors.remove(filterEditor);
            updateValue();
            layout();
            if (smartFolder.getFilters().size() == 1)
            {
               filterEditors.get(0).getRemoveButton().setEnabled(false);
            }
         }
      };
   }

   /**
    * The clicked row's position is looked up when the button is pressed, so adding or removing rows
    * above this one later does not move where the new rule goes.
    */
   private SelectionAdapter createAddFilterListener(final SmartFolder smartFolder, final int index)
   {
      return new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            int row = 0;
            // Finds the clicked row by comparing each "+" button with the event's widget by
            // identity.
            while (filterEditors.get(row).getAddButton() != e.widget)
            {
               row++;
            }
            SmartFolderFilter newFilter = new SmartFolderFilter(SmartFolderFilter.By.NAME, SmartFolderFilter.Op.EQUALS, "");
            smartFolder.addFilter(row + 1, newFilter);
            FilterEditor newFilterEditor = new FilterEditor(newFilter);
            newFilterEditor.create(filterWidgetsContainer, new TWToolkit(Display.getCurrent()));
            // create appends the new row last, so it is moved directly below the clicked row. For
            // example, with rows [A, B, C], clicking "+" on A inserts the filter at index 1,
            // places the row after children[0] and the wrapper at 1, giving [A, new, B, C].
            newFilterEditor.getControl().moveBelow(filterWidgetsContainer.getChildren()[row]);
            newFilterEditor.getAddButton().addSelectionListener(createAddFilterListener(smartFolder, row + 1));
            newFilterEditor.getRemoveButton().addSelectionListener(createRemoveFilterListener(smartFolder, newFilter, newFilterEditor));
            filterEditors.add(row + 1, newFilterEditor);
            updateValue();
            layout();
            // Going from one rule to two re-enables the first row's "-", which was the only
            // disabled one.
            if (smartFolder.getFilters().size() == 2)
            {
               filterEditors.get(0).getRemoveButton().setEnabled(true);
            }
         }
      };
   }

   protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
   {
      // The property value is the data object itself, which is the clone in non-editable mode.
      return getData();
   }

   private SmartFolder getSmartFolder()
   {
      return (SmartFolder)getData();
   }

   private void layout()
   {
      widget.layout(true, true);
      // Recomputes the scroller's minimum size after rows are added or removed.
      filterWidgetsScroller.setMinSize(filterWidgetsContainer.computeSize(SWT.DEFAULT, SWT.DEFAULT));
   }
   
   /**
    * One rule row: a three-column container holding a SmartFolderFilterEditor, a "-" button and a
    * "+" button.
    */
   private class FilterEditor
   {
      private SmartFolderFilter filter;

      private Composite widgetsContainer;
      private SmartFolderFilterEditor editor;
      private Button addButton;
      private Button removeButton;
      
      public FilterEditor(SmartFolderFilter filter)
      {
         this.filter = filter; 
      }
      
      public void create(Composite parent, TWToolkit toolkit)
      {
         widgetsContainer = createWidgetsContainer(parent, toolkit);
         GridData gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
         // Each rule row gets a fixed height hint of 40.
         gridData.heightHint = 40;
         widgetsContainer.setLayoutData(gridData);
         editor = new SmartFolderFilterEditor();
         editor.createControl(widgetsContainer, toolkit, CollectionsFactory.<String, String>newHashMap());
         editor.getControl().setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, true));
         editor.setData(filter);
         // Any change reported by the filter editor pushes the whole folder and relays out the
         // editor.
         editor.addPropertyChangeListener(new PropertyChangeListener()
         {
            public void propertyChange(PropertyChangeEvent evt)
            {
               updateValue();
               widget.layout(true, true);
            }
         });
         // The buttons are created after the filter editor, so the grid order is editor, "-", "+".
         removeButton = toolkit.createButton(widgetsContainer, "-", SWT.PUSH);
         removeButton.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, true));
         addButton = toolkit.createButton(widgetsContainer, "+", SWT.PUSH);
         addButton.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, true));
      }
      
      public Button getAddButton()
      {
         return addButton;
      }

      public Button getRemoveButton()
      {
         return removeButton;
      }
      
      public Composite getControl()
      {
         return widgetsContainer;
      }
   }
}
