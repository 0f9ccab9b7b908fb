/*
 * Setup page of the historical-data wizard. Three property editors are bound to the shared model:
 * starting instance id, starting task id, and destination. A hyperlink opens the generated XML
 * file for editing. The page listens to its own editors and copies each property change into the
 * model by property name. It also tracks which editor is open, so that starting another editor, or
 * ending an edit, commits the pending input first.
 */
package com.alvilin.client.ae.forms.bpd.wizards.historicaldata;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.BooleanRadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Acts as both the property-change listener and the editing-event listener for all three of its
 * editors.
 */
public class GenuwineHistoricalWizardSetupPage extends WizardPage implements PropertyChangeListener, PropertyEditorEventListener {

    private GenuwineHistoricalWizardModel model;
    /**
     * The editor currently being edited, or null when none; it decides which editor to commit when
     * another starts or editing ends.
     */
    private TWPropertyEditor currentOpenEditor;
    private SimpleIntegerPropertyEditor taskInstanceEditor;
    private SimpleIntegerPropertyEditor startingInstanceEditor;
    private BooleanRadioButtonPropertyEditor sendToPerformanceServer;

    public GenuwineHistoricalWizardSetupPage(GenuwineHistoricalWizardModel m) {
        super("Report Setup");
        this.model = m;
    }

    public void createControl(Composite parent) {
        Composite root = new Composite(parent, SWT.NONE);

        // The root has three columns; the group and the hyperlink each span all three.
        root.setLayout(new GridLayout(3, false));

        Group group = new Group(root, SWT.NONE);
        group.setText("Process Instance and Task Id");

        group.setLayout(new GridLayout(3, false));
        group.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));

        // The label spans all three columns with SWT.WRAP, so the long text wraps across the
        // group's width.
        Label txt = new Label(group, SWT.WRAP);

        txt.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));

        txt.setText("Provide the starting Process Instance Id and Task Id of the Process Instances and Tasks " +
            "that will be generated. Make sure that these id's are not currently in use and  will not get used " +
            "in the future.");

        this.startingInstanceEditor = new SimpleIntegerPropertyEditor();
        // The map's name, propertyName and display keys are passed to createControl. The name and
        // property name are the model's constant, so the events the editor fires match the names
        // checked in propertyChange.
        HashMap settings = new HashMap();

        settings.put("name", GenuwineHistoricalWizardModel.STARTING_INSTANCE_ID);
        settings.put("propertyName", GenuwineHistoricalWizardModel.STARTING_INSTANCE_ID);
        settings.put("display", "Starting Process Instance Id");
        startingInstanceEditor.setName(GenuwineHistoricalWizardModel.STARTING_INSTANCE_ID);
        startingInstanceEditor.setPropertyName(GenuwineHistoricalWizardModel.STARTING_INSTANCE_ID);
        startingInstanceEditor.createControl(group, new TWToolkit(group.getDisplay()), settings);
        // Binds the editor to the same model object the wizard reads in performFinish.
        startingInstanceEditor.setData(this.model);

        startingInstanceEditor.addPropertyChangeListener(this);
        startingInstanceEditor.addPropertyEditorEventListener(this);

        this.taskInstanceEditor = new SimpleIntegerPropertyEditor();
        settings = new HashMap();

        settings.put("name", GenuwineHistoricalWizardModel.STARTING_TASK_ID);
        settings.put("propertyName", GenuwineHistoricalWizardModel.STARTING_TASK_ID);
        settings.put("display", "Starting Task Id");
        taskInstanceEditor.setName(GenuwineHistoricalWizardModel.STARTING_TASK_ID);
        taskInstanceEditor.setPropertyName(GenuwineHistoricalWizardModel.STARTING_TASK_ID);
        taskInstanceEditor.createControl(group, new TWToolkit(root.getDisplay()), settings);
        taskInstanceEditor.setData(this.model);

        taskInstanceEditor.addPropertyChangeListener(this);
        taskInstanceEditor.addPropertyEditorEventListener(this);

        this.sendToPerformanceServer = new BooleanRadioButtonPropertyEditor();
        settings = new HashMap();

        settings.put("name", GenuwineHistoricalWizardModel.SEND_TO_PERFORMANCE_SERVER);
        settings.put("propertyName", GenuwineHistoricalWizardModel.SEND_TO_PERFORMANCE_SERVER);
        settings.put("display", "Destination for generated data");
        // The true label is the performance-server choice, which matches the model's default of
        // TRUE.
        settings.put("labelForTrueValue", "Performance server");
        settings.put("labelForFalseValue", "File");
        sendToPerformanceServer.setName(GenuwineHistoricalWizardModel.SEND_TO_PERFORMANCE_SERVER);
        sendToPerformanceServer.setPropertyName(GenuwineHistoricalWizardModel.SEND_TO_PERFORMANCE_SERVER);
        sendToPerformanceServer.createControl(group, new TWToolkit(root.getDisplay()), settings);
        sendToPerformanceServer.setData(this.model);

        sendToPerformanceServer.addPropertyChangeListener(this);
        sendToPerformanceServer.addPropertyEditorEventListener(this);

        TWToolkit toolkit = new TWToolkit(root.getDisplay());
        // The file name is read once, when the control is built. The wizard constructor has
        // already set it to the template's absolute path.
        Hyperlink link = toolkit.createHyperlink(root, "Edit xml file " + this.model.getFileName() +
                " for advanced features before running the generator", SWT.WRAP);
        link.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
                // Looks up the program the platform associates with the "txt" extension and opens
                // the file with it; if there is none, the click does nothing.
                Program program = Program.findProgram("txt");
                if (program != null) {
                    program.execute(model.getFileName());
                }
            }
        });
        link.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));

        setControl(root);

        setTitle("Generate Historical Data");
        setMessage("Setup parameters to Generate Historical Data from Simulation");
    }

    /**
     * Copies an editor's new value into the model, cast to the type of the property whose name
     * matches; events with other names are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (GenuwineHistoricalWizardModel.STARTING_INSTANCE_ID.equals(evt.getPropertyName())) {
            model.setStartingInstanceId((Integer) evt.getNewValue());
        } else if (GenuwineHistoricalWizardModel.STARTING_TASK_ID.equals(evt.getPropertyName())) {
            model.setStartingTaskId((Integer) evt.getNewValue());
        } else if (GenuwineHistoricalWizardModel.SEND_TO_PERFORMANCE_SERVER.equals(evt.getPropertyName())) {
            model.setSendToPerformanceServer((Boolean) evt.getNewValue());
        }
    }

    /**
     * Starting a different editor first commits the one still open. Events from the same editor do
     * not commit; they only keep it recorded as open.
     */
    public void startedEditing(PropertyEditorEvent event) {

        if (currentOpenEditor != null && currentOpenEditor != event.getEditor()) {
            // another editor is being opened; commit the current one first
            final TWPropertyEditor tmp = currentOpenEditor;

            // The field is cleared before updateValue. If that call leads back into endedEditing,
            // it then finds no open editor and does not commit a second time.
            this.currentOpenEditor = null;

            tmp.updateValue();
        }

        currentOpenEditor = event.getEditor();
    }

    /**
     * Commits the open editor, if any. It commits whichever editor is recorded, not the editor
     * named in the event.
     */
    public void endedEditing(PropertyEditorEvent event) {
        if (this.currentOpenEditor != null) {
            final TWPropertyEditor tmp = currentOpenEditor;

            currentOpenEditor = null;

            tmp.updateValue();
        }
    }

    /**
     * The interface requires these handlers; rejected input, focus loss and resizing have no
     * effect on the model.
     */
    public void inputRejected(InputRejectedPropertyEditorEvent event) {
    }

    public void propertyEditorFocusLost(PropertyEditorEvent event) {
    }

    public void propertyEditorResized(PropertyEditorEvent event) {
    }
}
