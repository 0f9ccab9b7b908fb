/*
 * Maps a coach designer schema control to a numeric type index and a display name, and extracts
 * the child element that carries the control's type. Index constants are positions in
 * CONTROL_TYPES, so an index picks its display name directly. The index lookups first ask
 * getLabeledControlType for a labeled child and then fall back to the other kinds. Anything
 * unmatched gets UNKNOWN_CONTROL_INDEX.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.CustomHTMLDocument;
import com.alvilin.schema.coachdesigner.DateSelectorDocument;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.FileAttachmentDocument;
import com.alvilin.schema.coachdesigner.ImageDocument;
import com.alvilin.schema.coachdesigner.InputTextDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;
import com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;
import com.alvilin.schema.coachdesigner.OutputTextDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.TableDocument;
import com.alvilin.schema.coachdesigner.UserRoleInputTextDocument;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ControlTypeConstants
{
	/**
	 * Each value is the position of the matching name in CONTROL_TYPES, so adding a type means
	 * giving it the next index and appending its name to the list in the same place.
	 */
	public static final int UNKNOWN_CONTROL_INDEX = 0;
	public static final int INPUT_TEXT_INDEX = 1;
	public static final int OUTPUT_TEXT_INDEX = 2;
	public static final int SINGLE_SELECT_INDEX = 3;
	public static final int MULTI_SELECT_INDEX = 4;
	public static final int BOOLEAN_INDEX = 5;
	public static final int TABLE_INDEX = 6;
	public static final int CUSTOM_HTML_INDEX = 7;
	public static final int BUTTON_GROUP_INDEX = 8;
	public static final int DATE_SELECTOR_INDEX = 9;
	public static final int REPORT_INDEX = 10;
	public static final int DOC_ATTACH_INDEX = 11;
	public static final int IMAGE_INDEX = 12;
	public static final int FILE_ATTACH_INDEX = 13;
    public static final int USER_ROLE_INPUT_TEXT_INDEX = 14;

	/**
	 * These names are declared in a different order from the indices; only CONTROL_TYPES fixes
	 * their positions.
	 */
	public static final String UNKNOWN_CONTROL_TYPE = "Unknown";
	public static final String INPUT_TEXT_TYPE = "Input Text";
	public static final String OUTPUT_TEXT_TYPE = "Output Text";
	public static final String SINGLE_SELECT_TYPE = "Single Select";
	public static final String MULTI_SELECT_TYPE = "Multi Select";
	public static final String BOOLEAN_TYPE = "Boolean";
	public static final String TABLE_TYPE = "Table";
	public static final String CUSTOM_HTML_TYPE = "Custom HTML";
	public static final String BUTTON_GROUP_TYPE = "Button Group";
	public static final String DATE_SELECTOR_TYPE = "Date Selector";
	public static final String REPORT_TYPE = "Report";
    public static final String USER_ROLE_INPUT_TEXT_TYPE = "User Role Input Text";
    public static final String DOC_ATTACH_TYPE = "Document Attachment";
	public static final String IMAGE_TYPE = "Image";
	public static final String FILE_ATTACH_TYPE = "File Attachment";

    /**
     * A read-only list indexed by the constants above: get(DOC_ATTACH_INDEX), index 11, gives
     * "Document Attachment", and get(USER_ROLE_INPUT_TEXT_INDEX), index 14, gives "User Role Input
     * Text".
     */
    public static final List<String> CONTROL_TYPES = Collections.unmodifiableList(Arrays.asList(new String[] {
			UNKNOWN_CONTROL_TYPE,
			INPUT_TEXT_TYPE,
			OUTPUT_TEXT_TYPE,
			SINGLE_SELECT_TYPE,
			MULTI_SELECT_TYPE,
			BOOLEAN_TYPE,
			TABLE_TYPE,
			CUSTOM_HTML_TYPE,
			BUTTON_GROUP_TYPE,
			DATE_SELECTOR_TYPE,
			REPORT_TYPE,
			DOC_ATTACH_TYPE,
			IMAGE_TYPE,
			FILE_ATTACH_TYPE,
			USER_ROLE_INPUT_TEXT_TYPE}));


    /**
     * A labeled child decides the index. Otherwise a getCustomHTML child gives 7 and a report
     * gives 10. A control holding only a section, or nothing at all, gives 0.
     */
    public static int getIndexForControl(ControlDocument.Control ctrl)
    {
        LabeledControlType labeledControl = getLabeledControlType(ctrl);
        if (labeledControl != null)
        {
            return getIndexForControl(labeledControl);
        }
        else if (ctrl.getCustomHTML() != null)
            return CUSTOM_HTML_INDEX;
        else if (ctrl.getReport() != null)
            return REPORT_INDEX;

        return UNKNOWN_CONTROL_INDEX;
    }

    /**
     * The tests run in a fixed order and the first match wins. Both custom HTML kinds share index
     * 7, and null or any unlisted type gives 0. REPORT_INDEX is never returned by this overload.
     */
    public static int getIndexForControl(LabeledControlType labeledControl)
    {
        if (labeledControl instanceof InputTextDocument.InputText)
            return INPUT_TEXT_INDEX;
        else if (labeledControl instanceof UserRoleInputTextDocument.UserRoleInputText)
            return USER_ROLE_INPUT_TEXT_INDEX;
        else if (labeledControl instanceof OutputTextDocument.OutputText)
            return OUTPUT_TEXT_INDEX;
        else if (labeledControl instanceof SingleSelectDocument.SingleSelect)
            return SINGLE_SELECT_INDEX;
        else if (labeledControl instanceof MultipleSelectDocument.MultipleSelect)
            return MULTI_SELECT_INDEX;
        else if (labeledControl instanceof BooleanChoiceDocument.BooleanChoice)
            return BOOLEAN_INDEX;
        else if (labeledControl instanceof TableDocument.Table)
            return TABLE_INDEX;
        else if (labeledControl instanceof CustomHTMLDocument.CustomHTML)
            return CUSTOM_HTML_INDEX;
        else if (labeledControl instanceof LabeledCustomHTMLDocument.LabeledCustomHTML)
            return CUSTOM_HTML_INDEX;
        else if (labeledControl instanceof ButtonGroupDocument.ButtonGroup)
            return BUTTON_GROUP_INDEX;
        else if (labeledControl instanceof DateSelectorDocument.DateSelector)
            return DATE_SELECTOR_INDEX;
        else if (labeledControl instanceof DocumentAttachmentDocument.DocumentAttachment)
            return DOC_ATTACH_INDEX;
        else if (labeledControl instanceof ImageDocument.Image)
            return IMAGE_INDEX;
        else if (labeledControl instanceof FileAttachmentDocument.FileAttachment)
            return FILE_ATTACH_INDEX;
        return UNKNOWN_CONTROL_INDEX;
    }

    /**
     * Returns the first non-null child in the order checked, so a control carrying both input text
     * and a table is treated as input text. The getCustomHTML child, sections and reports are not
     * checked here, and a control holding only those gives null.
     */
    public static LabeledControlType getLabeledControlType(ControlDocument.Control ctrl)
	{
        if (ctrl.getInputText() != null) {
            return ctrl.getInputText();

        } else if (ctrl.getUserRoleInputText() != null) {
            return ctrl.getUserRoleInputText();

        } else if (ctrl.getOutputText() != null) {
			return ctrl.getOutputText();

		} else if (ctrl.getSingleSelect() != null) {
			return ctrl.getSingleSelect();

		} else if (ctrl.getMultipleSelect() != null) {
			return ctrl.getMultipleSelect();

		} else if (ctrl.getBooleanChoice() != null) {
			return ctrl.getBooleanChoice();

		} else if (ctrl.getTable() != null) {
			return ctrl.getTable();

		} else if (ctrl.getButtonGroup() != null) {
			return ctrl.getButtonGroup();
		} else if (ctrl.getDateSelector() != null) {
			return ctrl.getDateSelector();
		} else if (ctrl.getLabeledCustomHTML() != null) {
			return ctrl.getLabeledCustomHTML();
		} else if (ctrl.getDocumentAttachment() != null) {
			return ctrl.getDocumentAttachment();
		} else if (ctrl.getImage() != null) {
			return ctrl.getImage();
		} else if (ctrl.getFileAttachment() != null) {
			return ctrl.getFileAttachment();
		}

		return null;
	}

	/**
	 * Extends getLabeledControlType with sections, the getCustomHTML child and reports, checked in
	 * that order after the labeled kinds. Returns null when the control has none of these.
	 */
	public static Object getControlType(ControlDocument.Control ctrl)
	{
        Object labeledControl = getLabeledControlType(ctrl);
		if (labeledControl != null)
		{
			return labeledControl;
		}
		else if (ctrl.getSection() != null) {
			return ctrl.getSection();
		} else if (ctrl.getCustomHTML() != null) {
			return ctrl.getCustomHTML();
		} else if (ctrl.getReport() != null) {
			return ctrl.getReport();
		}

		return null;
	}
}
