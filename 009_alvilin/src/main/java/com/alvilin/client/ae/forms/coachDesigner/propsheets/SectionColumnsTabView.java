/*
 * View for the section columns tab that shows its initial state once it is built and reloads the
 * Columns table each time a section is set.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SectionColumnsTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.schema.coachdesigner.SectionDocument;

import org.eclipse.swt.widgets.Composite;

public class SectionColumnsTabView extends SectionColumnsTabViewAG implements PropertyView
{
  public SectionColumnsTabView(TWToolkit twtoolkit)
  {
    super(twtoolkit);
  }

  public void createControl(Composite parent)
  {
    super.createControl( parent );
    //
    // make sure the initial state of the controls is shown
    //
    updateUI();
  }
  

  
  /**
   * After the base binds the section, the Columns editor's table model takes the section and its
   * viewer is refreshed. The view must define a Columns editor.
   */
  protected void set_section(SectionDocument.Section section)
  {
    super.set_section(section);

    LabelTableEditor columnsEditor = (LabelTableEditor)getPropertyEditor("Columns");
    columnsEditor.getTableModel().setModelData(section);
    columnsEditor.getTableViewer().refresh();
  }
}
