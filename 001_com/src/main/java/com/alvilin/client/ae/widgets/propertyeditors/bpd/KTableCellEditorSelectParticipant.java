/*
 * Table cell editor for picking a participant: the cell shows its current content as text in a
 * label beside a "..." button, and the button opens a library query popup restricted to
 * POType.Participant. setToolkit must be called before the table asks for the control, because
 * createControl builds every widget through the toolkit. open fills the label from the model cell
 * at the stored column and row. The button writes the chosen library item, or null when nothing is
 * chosen, straight back into that model cell.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.persistence.common.POType;

import de.kupzog.ktable.KTable;
import de.kupzog.ktable.KTableCellEditor;

import java.util.Collections;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class KTableCellEditorSelectParticipant extends KTableCellEditor {

  private Composite mainComposite;
  private Label label;
  private Button button;
  private TWToolkit toolkit;

  @Override
  public void open(KTable table, int col, int row, Rectangle rect) {
    super.open(table, col, row, rect);
    // A null content shows an empty label; otherwise its toString is shown, and the same text is
    // printed to standard output.
    Object content = m_Model.getContentAt(m_Col, m_Row);
    String text = content == null ? null : content.toString();
    System.out.println("label text = " + text);
    label.setText( (text == null ? "" : text) );
    mainComposite.setVisible(true);
    button.setFocus();
  }

  public void close(boolean save) {
    super.close(save);
  }

  @Override
  protected Control createControl() {
    mainComposite = toolkit.createComposite(m_Table);
    GridLayout layout = new GridLayout();
    layout.marginTop = 0;
    layout.marginLeft = 0;
    layout.marginBottom = 0;
    layout.marginRight = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.numColumns = 2;
    mainComposite.setLayout(layout);

    // The initial label text is replaced by open before the editor is shown.
    label = toolkit.createLabel(mainComposite, "AAZZ");
    // Set the parameters of the label using a grid-gridData layout.
    GridData labelGridData = new GridData();
    labelGridData.grabExcessHorizontalSpace = true;
    labelGridData.horizontalAlignment = GridData.FILL;
    labelGridData.grabExcessVerticalSpace = true;
    labelGridData.verticalAlignment = GridData.FILL;
    label.setLayoutData(labelGridData);


    button = toolkit.createButton(mainComposite, "...", SWT.PUSH );
    button.addSelectionListener( new SelectionListener() {

      public void widgetDefaultSelected(SelectionEvent event) {
      }

      public void widgetSelected(SelectionEvent event) {
        LibraryQueryPopup popup = new LibraryQueryPopup(new LibraryQuery(POType.Participant, Collections.EMPTY_LIST, null), true, true);

        // open popup
        IStructuredSelection sel = popup.open(button, true, true);
        // A cancelled popup or an empty selection writes null into the cell.
        TWLibraryItem selected = (sel != null && sel.getFirstElement()  != null) ? (TWLibraryItem)sel.getFirstElement() : null;

        m_Model.setContentAt(m_Col, m_Row, selected);
      }
    });

    mainComposite.addTraverseListener(new TraverseListener() {
      public void keyTraversed(TraverseEvent arg0) {
        // Traversal keys on the composite are handed to the base editor's onTraverse.
        onTraverse(arg0);
      }
    });

    return mainComposite;
  }

  /**
   * Empty: the label is filled by open from the model, not through this method.
   */
  public void setContent(Object content) {
  }

  public void setToolkit(TWToolkit toolkit) {
    this.toolkit = toolkit;
  }
}
