/*
 * Puts the inherited PointyHashPropertyEditor widget in a two-column composite: the left cell
 * holds the inherited editor, and the right cell holds a four-column row of Browse, View, Discover
 * and Generate Types buttons, each wrapped in a ButtonFacade. No button gets an action here, so
 * callers reach the buttons through the getters. The WSDL URI is read from and written to the text
 * widget of the inherited source widget, which only exists after createEditorWidget.
 * updateControls passes the enabled and read-only flags to each facade, and the View button does
 * not depend on whether the field is empty.
 */
package com.alvilin.client.ae.forms.soapconnector.editors;

import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class WSConnectorPointyHashDiscoveryEditor extends PointyHashPropertyEditor
{
  @Override
  protected void createEditorWidget(Composite parent, Map settings)
  {
    Composite main = toolkit.createComposite(parent, SWT.NONE);
    GridLayout layoutMain = new GridLayout();
    layoutMain.numColumns = 2;
    main.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false, 1, 1));
    main.setLayout(layoutMain);

    // An extra composite gives the inherited editor its own cell, so super builds its widget there
    // and not directly in main.
    Composite editor = toolkit.createComposite(main, SWT.NONE);
    editor.setLayout(new GridLayout());
    GridData editorGridData;
    editor.setLayoutData(editorGridData = new GridData(SWT.FILL, GridData.CENTER, false, false, 1, 1));
    // The editor cell takes the spare width, while the button cell keeps its preferred size.
    editorGridData.grabExcessHorizontalSpace = true;
    // This creates the source widget that getWSDLURI and setWSDLURI later read through
    // getSourceWidget.
    super.createEditorWidget(editor, settings);

    Composite buttons = toolkit.createComposite(main, SWT.NONE);
    GridLayout layoutButtons = new GridLayout();
    // One column per button, so all four sit on one row.
    layoutButtons.numColumns = 4;
    buttons.setLayout(layoutButtons);

    this.browseButton = new ButtonFacade(toolkit.createButton(buttons, "Browse...", SWT.PUSH)); //$NON-NLS-1$
    browseButton.getControl().setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false, 1, 1));

    this.viewButton = new ButtonFacade(toolkit.createButton(buttons, "View", SWT.PUSH)); //$NON-NLS-1$
    viewButton.getControl().setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));

    this.discoveryButton = new ButtonFacade(toolkit.createButton(buttons, "Discover", SWT.PUSH)); //$NON-NLS-1$
    discoveryButton.getControl().setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));

    this.generateTypesButton = new ButtonFacade(toolkit.createButton(buttons, "Generate Types...", SWT.PUSH)); //$NON-NLS-1$
    generateTypesButton.getControl().setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
  }

  public ButtonFacade getBrowseButton()
  {
    return browseButton;
  }

  public ButtonFacade getViewButton()
  {
    return viewButton;
  }

  public ButtonFacade getDiscoveryButton()
  {
    return discoveryButton;
  }

  public ButtonFacade getGenerateTypesButton()
  {
    return generateTypesButton;
  }

  public String getWSDLURI()
  {
    return getSourceWidget().getTextWidget().getText();
  }

  public void setWSDLURI(String uri)
  {
    getSourceWidget().getTextWidget().setText(uri);
    // After the text is set, the new URI is passed to valueChanged with the flag true, so the
    // editor's value follows the field.
    valueChanged(uri, true);
  }

  @Override
  protected void updateControls(boolean enabled, boolean readOnly)
  {
    super.updateControls(enabled, readOnly);
    // Each button is checked for null because updateControls may run before createEditorWidget has
    // built them; in that case only the inherited update takes effect.
    if (browseButton!=null)
    {
      browseButton.setEnabled(enabled);
      browseButton.setReadOnly(readOnly);
    }
    if (discoveryButton!=null)
    {
      discoveryButton.setEnabled(enabled);
      discoveryButton.setReadOnly(readOnly);
    }
    if (generateTypesButton!=null)
    {
      generateTypesButton.setEnabled(enabled);
      generateTypesButton.setReadOnly(readOnly);
    }
    if (viewButton!=null)
    {
      viewButton.setEnabled(enabled);
      viewButton.setReadOnly(readOnly);
    }
  }

  private ButtonFacade browseButton;
  private ButtonFacade viewButton;
  private ButtonFacade discoveryButton;
  private ButtonFacade generateTypesButton;
}
