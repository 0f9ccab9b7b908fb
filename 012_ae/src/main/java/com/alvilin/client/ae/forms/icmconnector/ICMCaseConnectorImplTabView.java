/*
 * Adds an ICM case connector's discovery and case-type sections to a generated tab view. Each
 * section's controls are built the first time its check method runs, and a flag makes later calls
 * return false. The discovery section holds a server combo and a link that opens the project
 * defaults item of the current library versioning context in its editor. Outside code supplies the
 * server list, listeners and values through setters, and the setters that use server or
 * caseTypeName need the matching section built first because both fields stay null until then.
 */
package com.alvilin.client.ae.forms.icmconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.icmconnector.autogen.ICMCaseConnectorImplTabViewAG;
import com.alvilin.client.ae.forms.icmconnector.editors.ICMCaseTypeSelectorEditor;
import com.alvilin.client.ae.forms.icmconnector.model.ICMServerComboProvider;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class ICMCaseConnectorImplTabView extends ICMCaseConnectorImplTabViewAG implements PropertyView {

    private static final Logger logger = Logger.getLogger(ICMCaseConnectorImplTabView.class);	
	
    private final TWToolkit toolkit;
    /**
     * Set once the discovery section's controls exist, so a repeated check call does not add a
     * second link or init the subcontrols again.
     */
    private boolean controlsCreatedDiscoverySection = false;
    /**
     * Same guard for the case-type section.
     */
    private boolean controlsCreatedCaseTypeSection = false;
    /**
     * Cached from getServer() after the discovery section is built; null before that.
     */
    private ComboPropertyEditor server;
    /**
     * Cached from getCaseTypeName() after the case-type section is built; null before that.
     */
    private ICMCaseTypeSelectorEditor caseTypeName;
    private boolean controlsCreatedSearchSection;
    private TWProcess process;

   
    public ICMCaseConnectorImplTabView(TWToolkit toolkit, IAdaptable adaptable) {
        super(toolkit, adaptable);
        this.toolkit = toolkit;
    }

    public ICMCaseConnectorImplTabView(TWToolkit toolkit) {
        super(toolkit);
        this.toolkit = toolkit;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Runs after the superclass has handled the event, so any property change refreshes the
        // controls.
        updateUI();
    }

	public void setProcess(TWProcess process) {
		this.process = process;
	}

    /**
     * Turns the case-type editor's select control on or off to match whether a server is chosen,
     * then refreshes the page so dependent controls follow.
     */
    public void serverPicked(final boolean enabled) {
        ICMCaseTypeSelectorEditor caseType = (ICMCaseTypeSelectorEditor) getCaseTypeName();
        caseType.getSelect().setEnabled(enabled);
        updatePageUI();
    }

	/**
	 * The generated subcontrols are created first so that getServer() already returns the combo
	 * editor cached in server. The settings link is added after them, and the method returns true
	 * only on the call that built everything.
	 */
	protected boolean checkControlsCreatedDiscoverySection(boolean onlyIfVisible) {
        if (!controlsCreatedDiscoverySection) {
                Composite parent = getDiscoverySectionClient();
                initSubsDiscoverySection(parent);
                server = (ComboPropertyEditor) getServer();
                Hyperlink editSettingsLink = toolkit.createImageHyperlink(parent, SWT.CENTER);
                // Right-aligned, grabs extra horizontal space and spans three grid columns, so the
                // link sits on its own row at the end.
                GridData data = new GridData(GridData.END, GridData.CENTER, true, false, 3, 1);
                editSettingsLink.setLayoutData(data);
                editSettingsLink.setText(Messages.ICMCaseConnectorImplTab_processAppSettingsLink);
                editSettingsLink.addHyperlinkListener(new IHyperlinkListener() {
                    public void linkExited(HyperlinkEvent e) {
                    }

                    public void linkEntered(HyperlinkEvent e) {
                    }

                    public void linkActivated(HyperlinkEvent e) {
                        // The link resolves the current library versioning context, finds its
                        // project defaults, and then looks up the matching library item.
                        VersioningContext versioningContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                        
                        ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(versioningContext);
                        
                        TWLibraryItem<POType.ProjectDefaults> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(versioningContext, projectDefaults.getId());
                        // The editor is opened only when the library item is found.
                        if (item != null) {
                        	TWEditorsRegistry.getInstance().openAlraNoItem(item);
                        }
                    }
                });
                updatePageUI();
                // Set only after every control is in place.
                controlsCreatedDiscoverySection = true;
                return true;
        }
        return false;
    }
    
	/**
	 * Same one-time pattern as the discovery section: build the generated controls, cache the
	 * case-type editor, refresh, set the flag and return true only that first time.
	 */
	protected boolean checkControlsCreatedCaseTypeSection(boolean onlyIfVisible) {
        if (!controlsCreatedCaseTypeSection) {
            Composite parent = getCaseTypeSectionClient();
            initSubsCaseTypeSection(parent);
            caseTypeName = (ICMCaseTypeSelectorEditor)getCaseTypeName();
            updatePageUI();
            controlsCreatedCaseTypeSection = true;
            return true;
        }
        return false;
    }

	private void createBuildButton(Composite parent) {
		Button button = createButton(parent, Messages.ICMCaseConnectorImplTabView_build, null);
        GridData data = new GridData(SWT.END, SWT.CENTER, true, false, 3, 1);
		button.setLayoutData(data);
	}

	private Button createButton(Composite parent, String text,
			SelectionListener listener) {
		Button button = toolkit.createButton(parent, text, SWT.PUSH);
		// A null listener gives a plain button with no selection handling.
		if (listener != null)
			button.addSelectionListener(listener);
		return button;
	}

    public void setButtonListener(Button button, SelectionListener listener) {
    	// Either argument being null makes this a no-op.
    	if (button!=null && listener!=null)
    		button.addSelectionListener(listener);
	}
    
	public void setServerSelectionListener(SelectionListener listener) {
		// Requires the discovery section to have been built, since server is assigned there.
		server.getCombo().addSelectionListener(listener);
		
	}

	public void setServerList(Set<String> list) {
		// Replaces the server names the combo offers through its content provider.
		ICMServerComboProvider serversCombo = (ICMServerComboProvider)server.getContentProvider();
		serversCombo.setICMServers(list);
	}

	public String getServerValue() {
		// Cast to String, because the combo's values are server names.
		return (String) server.getValue();
	}
	
	public String getCaseTypeValue() {
		// Reads the case type held by the case-type editor, which exists only after its section is
		// built.
		return caseTypeName.getCaseType();
	}

	public void setServerValue(String value) {
		 server.setValue(value);
	}

	public void setCaseType(String value) {
		caseTypeName.setCaseType(value);
	}
}
