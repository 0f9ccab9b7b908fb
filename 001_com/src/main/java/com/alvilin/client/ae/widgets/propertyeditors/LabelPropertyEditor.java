/*
 * Builds one property-editor row out of up to three cells in the parent's GridLayout: a wrapped
 * label, a small composite of modifier icons, and an editor widget that a subclass creates.
 * createControl runs these steps in order. It skips the label and modifiers inside a list or when
 * the noLabel setting is present, then requires that editorWidget was set and adds a hidden
 * validation-error canvas to the modifiers. String settings such as labelVerticalAlign,
 * horizontalAlign, fillVertical, widthHint and heightHint steer the layout, and unknown alignment
 * values throw RuntimeException. Later calls enable, show or hide the parts together, show or
 * clear validation errors, and hook text widgets so that validateInput checks each edit before it
 * is accepted.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.LabelPropertyModifierCanvas;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Abstract class containing a label and an editor widget. Subclasses must
 * instantiate the (protected) editorWidget field and lay it out.
 */
public abstract class LabelPropertyEditor extends AbstractPropertyEditor {

	/**
	 * Shared by every instance and fetched once, at class initialization, through the plugin's
	 * getImage.
	 */
	private static final Image JAVASCRIPT_FIELD_MODIFIER = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_TOOLS_JAVASCRIPT_MODIFIER_16x16);
	private static final Image POINTYHASH_FIELD_MODIFIER = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_TOOLS_POINTYHASH_MODIFIER_16x16);
	public static final int PARAMETER_TEXT_MAX_LENGTH = 23;

	/**
	 * Stored by createControl before any create* method runs, because each of those methods builds
	 * widgets through it.
	 */
	protected TWToolkit toolkit;
	protected org.eclipse.swt.widgets.Label label;
	protected GridData labelData;
	/**
	 * Stays null inside a list or when noLabel is set, so every method that uses it checks for
	 * null first.
	 */
	protected Composite modifiers;
	protected GridData modifierData;
	/**
	 * Null until createValidationErrorModifier runs, and stays null when there is no modifiers
	 * composite.
	 */
	protected LabelPropertyModifierCanvas validationErrorModifier;
	/**
	 * Must be set by createEditorWidget; createControl throws if it is still null afterwards, and
	 * getControl returns it.
	 */
	protected Control editorWidget;
	protected GridData editorWidgetData;

    // Setting to control vertical alignment of label
    // Only supported values are top and center
    private static final String VERTICAL_ALIGN_TOP = "top";
    /**
     * Setting values are matched with equals, so case matters: "Top" is rejected.
     */
    private static final String VERTICAL_ALIGN_CENTER = "center";
    
    // Settings values for the horizontal alignment of the editor component in relation to the label widget
    private static final String HORIZONTAL_ALIGN_LEFT = "left";
    private static final String HORIZONTAL_ALIGN_CENTER = "center";
    private static final String HORIZONTAL_ALIGN_RIGHT = "right";
    private static final String HORIZONTAL_ALIGN_FILL = "fill";
    // Setting name for horizontal alignment
    private static final String SETTING_HORIZONTAL_ALIGN = "horizontalAlign";
    /**
     * Only the exact value "true" indents the label by 20 px; a missing value or any other value
     * gives no indent.
     */
    private static final String INDENT_LABEL = "indentLabel";
    /**
     * Set only when a real label is created; it stays null for the hidden-label placeholder.
     */
    private Composite labelWrapper;
    private static final Color BACKGROUND_COLOR = new Color(null, 100, 200, 200);
    /**
     * With noLabel the editor spans three columns, taking the place of the label, modifier and
     * editor cells.
     */
    private final int DEFAULT_EDITOR_SPAN = 3;
    
    /**
     * Creates the label, or a blank placeholder when the label is hidden.
     */
    protected void createLabel(final Composite parent, final Map settings) {
        // A blank placeholder is put into the GridLayout to preserve the layout
        // order.
        if(settings.get("hideLabel") != null && settings.get("hideLabel").equals("true")) {
        	// The placeholder still takes one grid cell so the modifier and editor land in their
        	// usual columns. Its width and height hints are 0, so it shows no space. The label
        	// field stays null here, so setTooltip, updateControls and setVisible skip the label.
        	Composite blank = toolkit.createComposite(parent);
        	blank.setBackground(BACKGROUND_COLOR);
        	blank.setLayoutData(new GridData(0,0));
        	return;
        }
        
        // The value is cast to String; any other value type throws ClassCastException.
        String verticalAlign = (String)settings.get("labelVerticalAlign");
        
        if (verticalAlign == null) {
            verticalAlign = VERTICAL_ALIGN_CENTER;
        } else {
            if (!verticalAlign.equals(VERTICAL_ALIGN_TOP) && !verticalAlign.equals(VERTICAL_ALIGN_CENTER)) {
                throw new RuntimeException("The only valid values for labelVerticalAlign are " + VERTICAL_ALIGN_TOP + " and " + VERTICAL_ALIGN_CENTER +". " +
                "Value supplied was "+ verticalAlign);
            }
        }

        // Create and layout a composite to act as a wrapper for the label
        labelWrapper = toolkit.createComposite(parent);
        // A vertical RowLayout holding only the label, so its margins can position the label
        // inside the grid cell.
        RowLayout labelWrapperLayout = new RowLayout(SWT.VERTICAL);

        if (verticalAlign.equals(VERTICAL_ALIGN_TOP)) {
            // A top-aligned label gets the toolkit's top offset. A centered one gets none because
            // the grid cell already centers it.
            labelWrapperLayout.marginTop = toolkit.getLabelTopMargin();
        }
        else {
            labelWrapperLayout.marginTop = 0;
        }
        
        // Minimize the gap between the label and the control/modifier
        labelWrapperLayout.marginRight = 0; 
        labelWrapperLayout.marginBottom = 0;
        
        if("true".equals(settings.get(INDENT_LABEL))){
            labelWrapperLayout.marginLeft = 20; 
        }
        else {
            labelWrapperLayout.marginLeft = 0;
        }
        
        labelWrapper.setLayout(labelWrapperLayout);
        
        // The wrapper does not grab extra width, which leaves the spare horizontal space to the
        // editor cell.
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = false;
        gd.horizontalAlignment = GridData.BEGINNING;
        if (verticalAlign.equals(VERTICAL_ALIGN_TOP)) {
            gd.verticalAlignment = GridData.BEGINNING;
        }
        else {
            gd.verticalAlignment = GridData.CENTER;
        }

        labelWrapper.setLayoutData(gd);
        String labelText;
        
        if(settings.get("hideLabel")!=null 
        && settings.get("hideLabel").equals("true")){
        	
        	labelText = "";
        	
        } else {
        	// The display setting must be present, because toString is called on it; for example
        	// "Name" becomes "Name:".
        	labelText = settings.get("display").toString()+":";
        }
        
        label = toolkit.createLabel(labelWrapper, labelText,SWT.NONE);
        label.setLayoutData(new RowData());
    }

    @Override
    public void setTooltip(final String tooltip) {
        super.setTooltip(tooltip);
        if (label != null) {
            // Show the tooltip on the label as well
            label.setToolTipText(tooltip);
        }
    }


    // Composite holding the modifier icons between the label and the editor widget
    protected void createModifierComposite(final Composite parent, final Map settings) {
        // Second grid cell, aligned to END so the icons sit next to the editor, with a 16 by 10 px
        // size hint. FillLayout shares the space among the icon labels and the validation canvas.
        // The composite starts with the editor's current visibility.
        modifiers = toolkit.createComposite(parent);
        modifierData = new GridData(GridData.END, GridData.FILL, false, false, 1, 1);
        modifierData.widthHint = 16;
        modifierData.heightHint = 10;
        modifiers.setLayoutData(modifierData);
        modifiers.setLayout(new FillLayout());
        modifiers.setVisible(isVisible());
               
    }
    
    /**
     * Builds the editor cell's GridData, stores it in editorWidgetData and returns it. The parent
     * must use a GridLayout, or the cast throws ClassCastException. For example, horizontalAlign
     * "left", no fillVertical and not in a list give GridData(BEGINNING, CENTER, true, false, 1,
     * 1). With no horizontalAlign the cell fills horizontally.
     */
    protected GridData createEditorWidgetGridData(final Control editorWidget, final Composite parent, final Map settings) {
        GridLayout layout = (GridLayout) parent.getLayout();
        int horizontalAlign = GridData.FILL;
        boolean fillVertical = false;
        
        String horizontalAlignStr = (String)settings.get(SETTING_HORIZONTAL_ALIGN);    
        
        if(horizontalAlignStr!=null) {
            
            // Set the desired horizontal alignment for the editor component 
        	if(horizontalAlignStr.equals(HORIZONTAL_ALIGN_CENTER)) {
        		horizontalAlign = GridData.CENTER;
        	}
        	else if(horizontalAlignStr.equals(HORIZONTAL_ALIGN_FILL)) {
        		horizontalAlign = GridData.FILL;
        	} 
        	 else if(horizontalAlignStr.equals(HORIZONTAL_ALIGN_LEFT)) {
                 horizontalAlign = GridData.BEGINNING;
             }
        	 else if(horizontalAlignStr.equals(HORIZONTAL_ALIGN_RIGHT)){
        		 horizontalAlign = GridData.END;
        	 }
        	 else {
        		 throw new RuntimeException("The only valid values for "+ SETTING_HORIZONTAL_ALIGN + " are: " + 
        				 HORIZONTAL_ALIGN_CENTER + ", " +
        				 HORIZONTAL_ALIGN_FILL + ", " +
        				 HORIZONTAL_ALIGN_LEFT + ", " +
        				 HORIZONTAL_ALIGN_RIGHT + 
        				 ". Value supplied was: " + horizontalAlignStr );
        	 }
       	}
	
        // Only "true" makes the cell fill and grab vertical space; otherwise the widget is
        // centered vertically.
        if(settings.get("fillVertical") != null && 
           settings.get("fillVertical").equals("true")) {
        	
        	fillVertical = true;
        }
        

        
        // Horizontal space is grabbed except when the editor is in a list without inListAndFill.
        if(!isInList) {
            // The widget is not being used in a List (Table)
        	editorWidgetData = new GridData(horizontalAlign, fillVertical ? GridData.FILL : GridData.CENTER, true, fillVertical, 1, 1);
        } 
        else {
            if (inListAndFill) {
            	editorWidgetData = new GridData(horizontalAlign, fillVertical ? GridData.FILL : GridData.CENTER, true, fillVertical, 1, 1);
            } else {
            	editorWidgetData = new GridData(horizontalAlign, fillVertical ? GridData.FILL : GridData.CENTER, false, fillVertical, 1, 1);
            }
        }
        
        // Only the key's presence counts, so even a value of "false" widens the editor to three
        // columns.
        if(settings.containsKey("noLabel")) {
        	editorWidgetData.horizontalSpan = DEFAULT_EDITOR_SPAN;
        }

        
        if (editorWidget != null)
        {
            String widthHintSetting = (String)settings.get("widthHint");
            
            // Let the settings give the widget's pixel width
            if (widthHintSetting != null) {
            	// A non-numeric widthHint throws NumberFormatException; the same holds for
            	// heightHint below.
            	editorWidgetData.widthHint = Integer.parseInt(widthHintSetting);
            }
            else {
            	// The default width is the computed width, capped at 50
            	editorWidgetData.widthHint = Math.min(editorWidget.computeSize( SWT.DEFAULT, SWT.DEFAULT ).x , 50);
            }

            // Set the pixel height hint
            String heightHintSetting = (String)settings.get("heightHint");
            if (heightHintSetting != null) {
            	editorWidgetData.heightHint = Integer.parseInt(heightHintSetting);
            }           
            
        }
        else
        {
            System.err.println(">>>>>>>>>>>>>>> editorWidget == null -- PLEASE FIX");
            Thread.dumpStack();
            // With no widget to measure, the width falls back to the same 50 px cap.
            editorWidgetData.widthHint = 50;
        }
        
        return editorWidgetData;
    }

    /**
     * Default body showing a placeholder label. Subclasses override it, set editorWidget and give
     * it layout data, usually from createEditorWidgetGridData.
     */
    protected void createEditorWidget(final Composite parent, final Map settings) {
        editorWidget = toolkit.createLabel(parent, "Please subclass LabelPropertyEditor and don't use this directly");
        editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));
    }

    @Override
    public void createControl(final Composite parent, final TWToolkit toolkit, final Map settings) {
        super.createControl(parent, toolkit, settings);
        // Stored before the create* calls below, which all build widgets through the toolkit.
        this.toolkit = toolkit;
        // No label or modifiers inside a list or when noLabel is set
        if (!isInList && !settings.containsKey("noLabel"))
        {
            createLabel(parent, settings);
            createModifierComposite(parent, settings);
        }

        // Always runs, so even in a list or with noLabel the row has an editor cell.
        createEditorWidget(parent, settings);

        // In case editorWidget was not set up properly by the subclass...
        if (editorWidget == null)
        {
            throw new RuntimeException("createEditorWidget(...) method in " + getClass().getName() +
                    " did not set editorWidget field"); 
        }

        // Runs last so the canvas goes into the modifiers composite after any icons; it does
        // nothing when modifiers is null.
        createValidationErrorModifier();
    }

    @Override
    public Control getControl() {
        return editorWidget;
    }

    @Override
    protected void updateControls(final boolean editable, final boolean readOnly) {
        super.updateControls(editable, readOnly);
        if (label != null && !label.isDisposed()) {
            label.setEnabled(editable);
        }
        if (modifiers != null && !modifiers.isDisposed()) {
            modifiers.setEnabled(editable);
        }
        if (editorWidget != null && !editorWidget.isDisposed()) {
            // The editor is disabled when not editable, or when read-only and the subclass opts in
            // through disableEditorWidgetIfReadOnly. For example, editable and readOnly both true
            // with the default hook leave it enabled.
            editorWidget.setEnabled(editable && !(readOnly && disableEditorWidgetIfReadOnly()));
        }
    }

    /**
     * Hook for subclasses; returning true makes read-only mode disable the editor widget.
     */
    protected boolean disableEditorWidgetIfReadOnly() {
        return false;
    }

    @Override
    public void setVisible(boolean visible){
        super.setVisible(visible);
        
        if(label!=null && !label.isDisposed()){
        	// labelWrapper is always set when label is, and its layout data is the GridData from
        	// createLabel. Setting exclude removes the hidden cell from the grid instead of
        	// leaving a gap.
        	labelWrapper.setVisible(visible);
        	((GridData) labelWrapper.getLayoutData()).exclude = !visible;
            label.setVisible(visible);
        }
        
        // Assumes createControl has run, because editorWidget is used without a null check.
        editorWidget.setVisible(visible);
        // Like the wrapper and the modifiers, a hidden editor leaves no cell in its parent's grid.
        if (editorWidget.getLayoutData() instanceof GridData) {
            ((GridData) editorWidget.getLayoutData()).exclude = !visible;
        }
        
        if(modifiers != null){
            modifiers.setVisible(visible);
            // modifierData is created together with modifiers, so it is non-null here.
            modifierData.exclude = !visible;
        }
    }

    protected void createJavaScriptExpressionModifier() {
        if (modifiers != null) {
            // Each call adds one icon label to the FillLayout, so the order of calls sets the
            // order of the icons.
            org.eclipse.swt.widgets.Label modifier = toolkit.createLabel(modifiers, "");
            modifier.setImage(JAVASCRIPT_FIELD_MODIFIER);
            modifier.setToolTipText("This field accepts JavaScript expressions. This means that, for example, Strings will have to be inside quotes (like \"Hello\").");
        }
    }

    protected void createValidationErrorModifier() {
        if (modifiers != null) {
            // The canvas starts hidden and appears only when showValidationError runs. The form
            // toolkit, when present, adapts it to match the form's styling.
            validationErrorModifier = new LabelPropertyModifierCanvas(modifiers, SWT.NONE);
            if( toolkit.getFormToolkit() != null ) {
                toolkit.getFormToolkit().adapt(validationErrorModifier);
            }
            validationErrorModifier.setVisible(false);
        }
    }
    
    
    @Override
	protected void showValidationError(final ValidationError error) {
        if (validationErrorModifier != null) {
            if (!validationErrorModifier.isDisposed()) {
                // Shows the canvas and re-lays out the modifiers so it takes its slot, then adds
                // the error.
                validationErrorModifier.setVisible(true);
                validationErrorModifier.setEnabled(true);
                validationErrorModifier.getParent().layout();
                validationErrorModifier.addError(error);
            } else {
                // The modifier was disposed: recreate it and show the error on the new one
                validationErrorModifier = null;
                // The new canvas is not disposed, so the recursive call takes the first branch and
                // stops; without modifiers nothing is recreated and there is no recursion.
                createValidationErrorModifier();
                if (validationErrorModifier != null) {
                    showValidationError(error);
                }
            }
        }
    }

    @Override
    protected void clearValidationErrors() {
        if (validationErrorModifier != null)
        {
            if (!validationErrorModifier.isDisposed()) {
            	// Clearing is handed to the canvas's cleanValidation; the canvas itself stays.
            	validationErrorModifier.cleanValidation();
            } else {
                // Drop the disposed modifier; showValidationError(...) recreates it
                validationErrorModifier = null;
            }
        }
    }
    
    protected void createPointyHashExpressionModifier() {
        if (modifiers != null) {
            org.eclipse.swt.widgets.Label modifier = toolkit.createLabel(modifiers, "");
            modifier.setImage(POINTYHASH_FIELD_MODIFIER);
            modifier.setToolTipText("This field accepts text with JavaScript embedded by <# #>");
        }
    }

    /**
     * Validates the input of a text box, by passing the new text to
     * #validateInput(String) to allow for custom validation.
     *
     * @param textWidget
     */
    protected void initVerificationForTextField(final Text textWidget) {
        // getText rebuilds the text as it would be after the edit. For example, "abcd" with start
        // 1, end 3 and text "X" gives "aXd". If validateInput returns false, doit becomes false
        // and the edit is vetoed. Edits made while the widget lacks focus do not fire
        // editing-started.
        textWidget.addVerifyListener(new VerifyListener() {
            public String getText(final VerifyEvent e) {
                return textWidget.getText().substring(0, e.start) + e.text + textWidget.getText().substring(e.end);
            }

            public void verifyText(final VerifyEvent e) {
                if (textWidget.isFocusControl()) {
                    fireEditingStarted();
                }
                String newText = getText(e);
                e.doit = validateInput(newText);
            }
        });
        // Focus loss is forwarded to listeners as an event whose source is this editor.
        textWidget.addFocusListener(new FocusListener() {
            public void focusGained(final FocusEvent e) {}

            public void focusLost(final FocusEvent e) {
                fireFocusLost(new PropertyEditorEvent(LabelPropertyEditor.this));
            }
        });
    }

    /**
     * Validates the input of a StyledText box, by passing the new text to
     * #validateInput(String) to allow for custom validation.
     *
     * @param textWidget
     */
    protected void initVerificationForTextField(final StyledText textWidget) {
    	// Delegates with the verify listener turned on.
    	initVerificationForTextField(textWidget, true);
    }

    /**
     * Validates the input of a StyledText box, by passing the new text to
     * #validateInput(String) to allow for custom validation.
     *
     * @param textWidget
     * @param addVerifier whether this widget should have a VerifyListener
     */
    protected void initVerificationForTextField(final StyledText textWidget, final boolean addVerifier) {
        // When false, only the focus listener is added and no edit is checked through
        // validateInput.
        if (addVerifier) {
            textWidget.addVerifyListener(new VerifyListener() {
                public String getText(final VerifyEvent e) {
                    return textWidget.getText().substring(0, e.start) + e.text + textWidget.getText().substring(e.end);
                }
                public void verifyText(final VerifyEvent e) {
                    if (textWidget.isFocusControl()) {
                        fireEditingStarted();
                    }
                    String newText = getText(e);
                    e.doit = validateInput(newText);
                }
            });
        }
        textWidget.addFocusListener(new FocusListener() {
            public void focusGained(final FocusEvent e) {}

            public void focusLost(final FocusEvent e) {
                fireFocusLost(new PropertyEditorEvent(LabelPropertyEditor.this));
            }
        });
    }
    
    /**
     * Null when the label is hidden, in a list or when noLabel is set.
     */
    protected Composite getLabelWrapper() {
		return labelWrapper;
	}
    
    /**
     * Null in the same cases as the label wrapper.
     */
    public org.eclipse.swt.widgets.Label getLabel() {
    	return label;
    }
}
