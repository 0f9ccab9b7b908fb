/*
 * Shows a resizable title-area dialog that lists an integration definition's parameters as editors
 * and either runs a test or displays its results. The first constructor builds an editable dialog
 * over the definition's input properties. Pressing Test schedules a TestIntegrationDefinitionJob
 * with that same parameter map, and a non-null result opens a second, read-only instance of this
 * dialog over the returned output map. Each editor is named by its parameter's position, and
 * propertyChange writes edited values back into the matching Property, so the job sends whatever
 * the user last committed. startedEditing and endedEditing commit the previously open editor
 * whenever editing moves on.
 */
package com.alvilin.client.ae.forms.integrationdefinition.dialogs;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.integrationdefinition.jobs.TestIntegrationDefinitionJob;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.persistence.IC;
import com.alvilin.core.IndexedMap;
import com.alvilin.server.eai.core.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class IntegrationDefinitionTestDialog extends TitleAreaDialog
    implements PropertyEditorEventListener, PropertyChangeListener {
  private static final Category logger = Category.getInstance(IntegrationDefinitionTestDialog.class);
  public static final String TEST_BUTTON_LABEL = "Test";
  public static final int TEST_BUTTON_ID = 101;
  public static final String CLOSE_BUTTON_LABEL = IDialogConstants.CLOSE_LABEL;
  public static final int CLOSE_BUTTON_ID = IDialogConstants.CLOSE_ID;

  private IC integrationDefinition;
  /**
   * True only for the constructor that takes an IC; when false, integrationDefinition stays null,
   * and each use of it is reached only while this flag is true.
   */
  private boolean editable;
  private IndexedMap parameterValues;
  /**
   * The editor that last reported startedEditing and has not yet been committed; null when none is
   * open.
   */
  private TWPropertyEditor currentOpenEditor;

  public IntegrationDefinitionTestDialog(Shell parentShell, IC integrationDefinition) {
    super(parentShell);
    this.integrationDefinition = integrationDefinition;
    this.editable = true;
    // Converts the definition's input properties into an index-keyed map whose Property objects
    // the editors later update in place.
    this.parameterValues = Property.delagates2PropertiesMap(integrationDefinition.getInputProperties());

    // Adding SWT.RESIZE here, before the shell is created, makes the dialog resizable.
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }

  /**
   * Read-only results view: integrationDefinition is left null and no Test button is created.
   */
  public IntegrationDefinitionTestDialog(Shell parentShell, IndexedMap outputParameterValues) {
    super(parentShell);
    this.parameterValues = outputParameterValues;
    this.editable = false;

    setShellStyle(getShellStyle() | SWT.RESIZE);
  }

  protected Control createContents(Composite parent) {
    Control contents = super.createContents(parent);


    if (editable) {
      setTitle("Test Integration Definition");
      setMessage("Test Integration Definition " + integrationDefinition.getName());
      getShell().setText("Test Integration Definition");
    } else {
      setTitle("Test Integration Definition Results");
      setMessage("Integration Definition Test Results");
      getShell().setText("Test Integration Definition Results");
    }
    return contents;
  }

  protected void createButtonsForButtonBar(Composite parent) {
    if (editable) {
      createButton(parent, TEST_BUTTON_ID, TEST_BUTTON_LABEL, true);
    }
    createButton(parent, CLOSE_BUTTON_ID, CLOSE_BUTTON_LABEL, false);
  }

  protected void buttonPressed(int buttonId) {
    switch(buttonId) {
      case TEST_BUTTON_ID: {
        TestIntegrationDefinitionJob testJob =
            new TestIntegrationDefinitionJob(integrationDefinition, parameterValues) {
              protected void doUpdateUI(Object serverOperationObject) {
                // A null result, such as the one the job's doServerOperation returns after
                // catching an error, opens nothing.
                if (serverOperationObject != null) {
                  IndexedMap outputParameters = (IndexedMap)serverOperationObject;
                  IntegrationDefinitionTestDialog propsDialog = new IntegrationDefinitionTestDialog(IntegrationDefinitionTestDialog.this.getShell(), outputParameters);
                  propsDialog.open();
                }
              }
            };
        // schedule returns at once and this dialog stays open, so the results dialog appears on
        // top of it, parented to its shell.
        testJob.schedule();
        break;
      }
      case CLOSE_BUTTON_ID: {
        // Recording CLOSE_BUTTON_ID before close() lets the caller of open() read it as the return
        // code; other button ids are ignored.
        setReturnCode(CLOSE_BUTTON_ID);
        close();
        break;
      }
    }
  }

  protected Control createDialogArea(Composite parent) {
    Composite parentComposite = (Composite)super.createDialogArea(parent);
    TWToolkit toolkit = new TWToolkit(parent.getDisplay());

    Composite composite = toolkit.createComposite(parentComposite);
    GridLayout layout = toolkit.createEditorGridLayout();
    // Margins are 7 and spacing 4 dialog units, converted to pixels from the dialog font so the
    // layout scales with it.
    layout.marginHeight = convertVerticalDLUsToPixels(7);
    layout.marginWidth = convertHorizontalDLUsToPixels(7);
    layout.verticalSpacing = convertVerticalDLUsToPixels(4);
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    composite.setFont(parentComposite.getFont());

    // Counts parameters in iteration order; that position becomes each editor's name, so the third
    // parameter's editor is named "2".
    int index = 0;
    Iterator inputParameterIter = parameterValues.values().iterator();
    while(inputParameterIter.hasNext()) {
      Property inputParameter = (Property)inputParameterIter.next();
      Map settings = new HashMap();
      settings.put("display", inputParameter.getDescription());

      settings.put("propertyName", "value");
      settings.put("name", inputParameter.getDescription());
      settings.put("labelVerticalAlign", "top");

      String type = inputParameter.getType();
      // Matches a type string of java.lang.Boolean in any letter case; every other type, including
      // null, falls through to the DocumentationPropertyEditor branch.
      if (Boolean.class.getName().equalsIgnoreCase(type)) {
        ComboStringPropertyEditor propertyEditor = new ComboStringPropertyEditor();
        settings.put("comboContentProviderClass", BooleanComboContentProvider.INSTANCE);
        propertyEditor.createControl(composite, toolkit, settings);
        propertyEditor.setPropertyName("value");
        // the editor name is the parameter's index, resolved again in propertyChange
        propertyEditor.setName(""+index);
        propertyEditor.addPropertyEditorEventListener(this);
        propertyEditor.addPropertyChangeListener(this);
        propertyEditor.setData(inputParameter);
        // Boolean editors start with the parameter's current value, as does the text editor below.
        propertyEditor.setValue(inputParameter.getValue());
        propertyEditor.propertyEditorInitialized();
      } else {
        DocumentationPropertyEditor propertyEditor = new DocumentationPropertyEditor();
        settings.put("fillVertical", "true");
        propertyEditor.createControl(composite, toolkit, settings);
        propertyEditor.setPropertyName("value");
        propertyEditor.setName(""+index);
        propertyEditor.addPropertyEditorEventListener(this);
        propertyEditor.addPropertyChangeListener(this);
        propertyEditor.setData(inputParameter);
        propertyEditor.setValue(inputParameter.getValue());
        propertyEditor.propertyEditorInitialized();
      }

      index++;
    }
    return parentComposite;
  }

  public void startedEditing(PropertyEditorEvent event) {
    if (logger.isDebugEnabled()) {
      logger.debug("startedEditing(" + event.getEditor() + "), currentOpenEditor=" + currentOpenEditor);
    }
    // Moving to another editor commits the previous one first; the same editor reporting again
    // simply stays current.
    if (currentOpenEditor != null && currentOpenEditor != event.getEditor()) {
      TWPropertyEditor editor = currentOpenEditor;
      // The field is cleared before updateValue, so if that call raises endedEditing again it
      // finds no open editor and does not commit twice.
      currentOpenEditor = null;
      editor.updateValue();
    }
    currentOpenEditor = event.getEditor();
  }

  public void endedEditing(PropertyEditorEvent event) {
    if (logger.isDebugEnabled()) {
      logger.debug("endedEditing(" + event.getEditor() + "), currentOpenEditor=" + currentOpenEditor);
    }
    // Commits and forgets the open editor whichever editor sent the event; with none open this
    // does nothing.
    if (currentOpenEditor != null) {
      TWPropertyEditor editor = currentOpenEditor;
      currentOpenEditor = null;
      editor.updateValue();
    }
  }

  public void inputRejected(InputRejectedPropertyEditorEvent event) {
    if (logger.isDebugEnabled()) {
      logger.debug("inputRejected(), reason = " + event.getReason());
    }
  }

  /**
   * Focus loss and resizing need no handling here, since values are committed through the editing
   * events.
   */
  public void propertyEditorFocusLost(PropertyEditorEvent event) {
  }

  public void propertyEditorResized(PropertyEditorEvent event) {
  }


  public void propertyChange(PropertyChangeEvent evt) {
    String propertyName = evt.getPropertyName();
    Object newValue = evt.getNewValue();
    if (logger.isDebugEnabled()) {
      logger.debug("propertyChange(propertyName=" + propertyName + ", newValue=" + newValue + ")");
    }
    // Events without a property name are ignored.
    if (propertyName != null) {
      // The name is parsed as a position index, so "2" selects the third parameter and a
      // non-numeric name throws NumberFormatException.
      IndexedMap.Entry propertyEntry = parameterValues.get(Integer.valueOf(propertyName));
      if (propertyEntry != null) {
        Property property = (Property)propertyEntry.getValue();
        if (logger.isDebugEnabled()) {
          logger.debug("Setting value of " + propertyName + ": " + property + " to " + newValue);
        }
        // Updates the Property held in the same map instance the Test job receives; a non-String
        // value throws ClassCastException.
        property.setValue((String)newValue);
      } else {
        logger.warn("No property found.");
      }
    }
  }

  /**
   * Supplies the combo choices for Boolean parameters.
   */
  private static class BooleanComboContentProvider implements ComboEditorContentProvider {
    public static BooleanComboContentProvider INSTANCE = new BooleanComboContentProvider();

    /**
     * The leading empty string lets a Boolean parameter be left unset.
     */
    private static final List VALUES = Arrays.asList(new String[] {
        "", "true", "false"
    });

    public List getComboKeys() {
      return null;
    }

    public List getComboValues() {
      return VALUES;
    }

    public int getDefaultValue() {
      // Index 0 makes the empty entry the default choice.
      return 0;
    }
  }
}
