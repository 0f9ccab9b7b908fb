package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * Page containing the file field to specify the location of the file to create a new managed asset from.  The new libary asset wizard includes this page.
 *
 */
public abstract class CreateNewManagedAssetMainPage extends CreateNewBasicWizardPage
{
  private static final Logger logger = Logger.getLogger(CreateNewManagedAssetMainPage.class);

  // The text field holding the path of the selected file
  private Text fileTextBox;
  
  // The button that allows the user to browse for a file
  private Button browseButton;
  
  public CreateNewManagedAssetMainPage(String pageName, String description, ImageDescriptor image)
  {
    super(pageName, description, image);
  }
  
  public void handleEvent(SelectionEvent ev)
  {
    // re-evaluate the state of the wizard buttons
    getWizard().getContainer().updateButtons();
  }

  /**
   * Adds the file path field and the browse button
   */
  @Override
  protected void addWizardWidgets(final Composite composite, TWToolkit toolkit)
  {
    // add the text widget for capturing the asset file path
    fileTextBox = toolkit.createText(composite, "", SWT.BORDER | SWT.SINGLE);
    // Caps the typed path length at 2048 characters.
    fileTextBox.setTextLimit(2048);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.widthHint = 250;
    fileTextBox.setLayoutData(gridData);
    fileTextBox.setFont(composite.getFont());

    // add a button so that the user can browse for a file
    browseButton = toolkit.createButton(composite, "Browse...", SWT.PUSH | SWT.RIGHT);
    browseButton.setFont(composite.getFont());
    browseButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent ev)
      {
        FileDialog dialog = new FileDialog(composite.getShell(), SWT.OPEN);
        String[] extensions = getFilterExtensions();
        // A null filter list leaves the dialog on its default of showing all files.
        if(extensions != null)
          dialog.setFilterExtensions(extensions);
        // open blocks until the dialog closes, so the text is only set after the user chooses.
        String filename = dialog.open();
        // the dialog returns null when it is cancelled
        if(filename != null)
          fileTextBox.setText(filename);
      }
    });
    
    fileTextBox.addModifyListener(new ModifyListener()
    {
      // Every keystroke and every browse result goes through here, keeping the model path in step
      // with the field.
      public void modifyText(ModifyEvent e)
      {
        ((CreateNewManagedAssetModel)model).setAssetFilePath(fileTextBox.getText());
        // canFinish reads the model path, so the buttons must be refreshed after each change or
        // Finish keeps a stale state.
        getWizard().getContainer().updateButtons();
      }
    });
  }

  /**
   * Returns filter patterns such as "*.png" for the file dialog, or null for no filter.
   */
  protected abstract String[] getFilterExtensions();

}
