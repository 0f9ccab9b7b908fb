/*
 * Property-sheet controller for the columns tab of a section: it finds the section in whatever
 * model object it is given, binds it to the generated editors, and turns every editor change into
 * an undoable property command. Selecting a row in the Columns table makes that column the current
 * bean for the column editors, and clearing the selection resets it to null.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SectionColumnsTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SectionColumnsTabController extends SectionColumnsTabControllerAG
{
  private static final Logger logger = Logger.getLogger(SectionColumnsTabController.class);

  private SectionDocument.Section section;
  private SectionColumnsTabView view;
  private XmlObject model;

  /**
   * Every editor is handled the same way. The command targets the bean the editor is bound to,
   * taken from its data, and the property it edits, and it refreshes the designer through the
   * whole model.
   */
  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
                                    Object newValue)
  {
    if ( logger.isDebugEnabled())
    {
      logger.debug("propertyHasChanged(...) editor " + editor.getName());
    }
    getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(),
            getModel(),
            editor.getData(), editor.getPropertyName(),
            oldValue, newValue));
  }

  protected PropertyView getPropertyView()
  {
    return view;
  }


  /**
   * Accepts a Layout or a Control, taking its section child, or a Section itself; any other type
   * fails on the cast. model keeps the object that was passed in, for refreshes.
   */
  public void setModel(Object model)
  {
    this.model = (XmlObject)model;
    if (model instanceof LayoutDocument.Layout)
    {
      section = ((LayoutDocument.Layout)model).getSection();
    }
    else if (model instanceof ControlDocument.Control)
    {
      section = ((ControlDocument.Control)model).getSection();
    }
    else
    {
      section = (SectionDocument.Section)model;
    }

    ThunderdomeMarker.todo("THU-2384");
    // Only the section is bound at first; the column is supplied later by the table selection
    // listener.
    setBeans(section, null);
  }

  private XmlObject getModel()
  {
    return model;
  }

  @Override
  protected void addViewListeners()
  {
    super.addViewListeners();
    bindColumnsTable();
  }

  /**
   * The view and its listeners are built only on the first call; later calls return the existing
   * control.
   */
  public Control getView(Composite parent, TWToolkit toolkit)
  {
    if (view == null)
    {
      view = new SectionColumnsTabView(toolkit);
      view.createControl(parent);
      addViewListeners();
    }
    return view.getControl();
  }

  @Override
  public void doDispose()
  {
    if (view != null)
    {
      view.dispose();
    }
    super.doDispose();
  }

  /**
   * Does nothing when the view has no Columns editor. Otherwise the selection listener keeps the
   * column bean in step with the selected row, passing null when the selection is empty.
   */
  private void bindColumnsTable()
  {
    final LabelTableEditor lte =
      (LabelTableEditor)getPropertyView().getPropertyEditor("Columns");
    if ( logger.isDebugEnabled() )
    {
      logger.debug("bindColumnsTable(...) lte is " + lte);
    }
    if ( lte == null )
    {
      return;
    }

    lte.getTableViewer().addSelectionChangedListener(
    new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent selectionChangedEvent)
      {
        ISelection selection = selectionChangedEvent.getSelection();
        if (selection.isEmpty())
        {
          set_column(null);
        }
        else
        {
          Object obj = lte.getSelectedValue();
          set_column((ColumnDocument.Column)obj);
        }
      }
    });
  }


}
