/*
 * Builds a two-pane tab. createControl stores the editor, lays out a horizontal sash in the
 * parent, then asks the subclass for the selector and then the detail. Subclasses must set toolkit
 * before createControl runs and must create both panes inside verticalSplit. getSelector and
 * getDetail return null until createControl has run.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.report.controls.AbstractSelector;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Base for tab views split into a selector area and a detail area.
 */
public abstract class ToolbarSelectorControl
{
  private final static Logger logger = Logger.getLogger( ToolbarSelectorControl.class );

  protected boolean enabled = true;

  protected TWToolkit toolkit;
  protected ReportEditor editor;

  protected SashForm verticalSplit;
  protected AbstractSelector selector;
  protected TWAbstractEditorView detail;

  public void createControl(Composite parent, ReportEditor editor)
  {
    this.editor = editor;
    toolkit.getFormToolkit().adapt( parent );
    parent.setLayout( new GridLayout( 1, true ) );

    // The horizontal sash puts its children side by side in creation order.
    verticalSplit = new SashForm( parent, SWT.HORIZONTAL );
    verticalSplit.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true , true ) );
    verticalSplit.setLayout( new GridLayout( 1, true ) );
    verticalSplit.setBackground( parent.getDisplay().getSystemColor( SWT.COLOR_WHITE ) );

    this.selector = createSelector( editor );
    // The selector is created before the detail, so the weights below give it 1 of 7 parts of the
    // width and the detail 6. SashForm.setWeights expects one weight per child, so each factory
    // must add exactly one control to verticalSplit.
    this.detail = createDetail( editor );

    // Set default weights
    verticalSplit.setWeights( new int[] { 1 , 6 } );
  }

  protected abstract AbstractSelector createSelector(TWAbstractEditor editor);
  protected abstract TWAbstractEditorView createDetail(TWAbstractEditor editor);

  public AbstractSelector getSelector()
  {
    return selector;
  }

  public TWAbstractEditorView getDetail()
  {
    return detail;
  }

}
