/*
 * Builds a free-text editor for a WSDL URI, laid out as one row with the text field followed by
 * Browse, View, Discover and Generate Types push buttons. No button gets a listener here, so
 * callers fetch the buttons through the getters and attach their own actions. textChanged enables
 * View and Discover only when the field holds text and the editor is enabled and not read-only. It
 * runs on every edit, once at the end of createEditorWidget, and from updateControls, while Browse
 * and Generate Types follow only the enabled and read-only state. setWSDLURI writes the field and
 * then calls updateValue.
 */
package com.alvilin.client.ae.forms.soapconnector.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SOAPConnectorDiscoveryPropertyEditor extends FreeTextPropertyEditor
{
  public SOAPConnectorDiscoveryPropertyEditor()
  {
  }

  @Override
  public void setValue(Object value)
  {
    super.setValue(value);
  }

  @Override
  protected void createEditorWidget(Composite parent, Map settings)
  {
    // The container is kept in a field and only handed to editorWidget once all children and
    // listeners exist.
    widget = toolkit.createComposite(parent);

    GridLayout layout = toolkit.createEditorGridLayout();
    // One column per child (the text field plus four buttons), so everything stays on a single
    // row.
    layout.numColumns = 5;
    widget.setLayout(layout);
    widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));

    textWidget = createWidget(widget, settings);
    // Only the text field grabs horizontal space; the buttons keep their preferred width at the
    // row's end.
    textWidget.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
    initVerificationForTextField(textWidget);

    browseButton = toolkit.createButton(widget, "Browse...", SWT.PUSH); //$NON-NLS-1$
    browseButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));

    viewButton = toolkit.createButton(widget, "View", SWT.PUSH); //$NON-NLS-1$
    viewButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));

    discoveryButton = toolkit.createButton(widget, "Discover", SWT.PUSH); //$NON-NLS-1$
    discoveryButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));

    generateTypesButton = toolkit.createButton(widget, "Generate Types...", SWT.PUSH); //$NON-NLS-1$
    generateTypesButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));

    textWidget.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent event)
      {
        textChanged();
      }
    });

    textWidget.addFocusListener(new FocusListener()
    {
      public void focusGained(FocusEvent e)
      {
        registerActiveTextField(textWidget);
      }

      // Leaving the field first clears the registration made on focus gain, then ends the edit
      // through fireEditingEnded.
      public void focusLost(FocusEvent e)
      {
        unregisterActiveTextField();
        fireEditingEnded();
      }
    });

    addTextContextMenu(textWidget);

    // Sets the View and Discover state for the initial text, since the modify listener only fires
    // on later changes.
    textChanged();
    editorWidget = widget;
  }

  public Button getBrowseButton()
  {
    return browseButton;
  }

  public Button getViewButton()
  {
    return viewButton;
  }

  public Button getDiscoveryButton()
  {
    return discoveryButton;
  }

  public Button getGenerateTypesButton()
  {
    return generateTypesButton;
  }

  public String getWSDLURI()
  {
    return textWidget.getText();
  }

  public void setWSDLURI(String wsdlURI)
  {
    textWidget.setText(wsdlURI);
    // SWT's setText fires the modify listener, so the button state is already refreshed when
    // updateValue runs.
    updateValue();
  }

  private void textChanged()
  {
    String text = null;
    if (textWidget!=null)
      text = textWidget.getText();
    boolean enable = text!=null && text.length()>0;
    enable &= (isEnabled() && !isReadOnly());
    if (viewButton!=null)
      viewButton.setEnabled(enable);
    if (discoveryButton!=null)
      discoveryButton.setEnabled(enable);
  }

  @Override
  protected void updateControls(boolean enabled, boolean readOnly)
  {
    super.updateControls(enabled, readOnly);
    textChanged();
    // These lines have no null checks, so updateControls needs createEditorWidget to have run
    // first.
    browseButton.setEnabled(enabled && !readOnly);
    generateTypesButton.setEnabled(enabled && !readOnly);
  }

  private Composite widget;
  private Button browseButton;
  private Button viewButton;
  private Button discoveryButton;
  private Button generateTypesButton;
}
