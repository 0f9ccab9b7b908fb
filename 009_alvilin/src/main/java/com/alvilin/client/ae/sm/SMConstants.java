/*
 * Defines shared editor UI constants: an italic and a bold font, a white canvas color, two string
 * identifiers and many image paths. Each path passed through registerImage is also appended to
 * ALL_IMAGES in declaration order, so callers can walk every registered image. Paths assigned as
 * plain literals are not in that list. Everything is set up during class initialization in textual
 * order, and that step creates SWT fonts and a color, so a display and the plugin's active
 * workbench shell must be available when the class is first initialized.
 */
package com.alvilin.client.ae.sm;

import com.alvilin.client.ae.AEPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Plain literal fields declared static final, such as IMAGE_SEND_TASK_32x32, are compile-time
 * constants that javac copies into callers, so reading them does not initialize this class.
 * Reading a registerImage field, a font, the color, ALL_IMAGES or a non-final string does
 * initialize it, and that runs the font and color setup.
 */
public class SMConstants {

    /**
     * Returns its argument unchanged after appending it to ALL_IMAGES, so one field declaration
     * both defines a path and records it. It makes no duplicate or null check:
     * "library16/connector_16x16.gif" is registered by both the reflection and the SOAP connector
     * fields and so sits in the list twice. It runs during static initialization and relies on
     * ALL_IMAGES already being assigned.
     */
    private static String registerImage(String image) {
        ALL_IMAGES.add(image);
        return image;
    }

	/**
	 * Must stay declared above the first field that calls registerImage. Static fields initialize
	 * in textual order, so if this moved below IMAGE_PALETTE_16x16 the list would still be null
	 * there, and the add would fail with a NullPointerException wrapped in
	 * ExceptionInInitializerError. final fixes only the reference; the ArrayList itself stays
	 * modifiable by any caller. Its first two entries are "sm16/palette_16x16.gif" and
	 * "sm32/selection_tool_32x32.gif".
	 */
	public static final List<String> ALL_IMAGES = new ArrayList<>();

	/**
	 * Private so no instance can be created; every member is reached statically.
	 */
	private SMConstants() {}

	/**
	 * Not final, so this and SERVICE_CONTEXT_ID are not compile-time constants. Any code may
	 * reassign them, and reading either one triggers class initialization.
	 */
	public static String COACH_DESIGNER_LAYOUT_NAME = "CoachDesigner";
	public static String SERVICE_CONTEXT_ID = "com.alvilin.ae.contexts.service";
	/**
	 * Assigned once by the static block below; every caller shares the same Font instance.
	 */
	public static Font DEFAULT_FONT_ITALICS;
	public static Font DEFAULT_FONT_BOLD;
    static {
		// Uses the first FontData of the JFace default font as a template, so both derived fonts
		// keep its face name and height and differ only in style.
		FontData fd = JFaceResources.getDefaultFont().getFontData()[0];
		// The Font is built from the data as it stands at construction, so switching the same
		// FontData to bold afterwards leaves the italic font unchanged.
		fd.setStyle(SWT.ITALIC);
		DEFAULT_FONT_ITALICS = new Font(Display.getDefault(), fd);
		// setStyle replaces the style bits rather than OR-ing them, so this font is bold only, not
		// bold italic.
		fd.setStyle(SWT.BOLD);
		DEFAULT_FONT_BOLD = new Font(Display.getDefault(), fd);
	}

	/**
	 * Each component is 0xFF (255), which gives white. The color is created on the display of the
	 * plugin's active workbench shell, and that shell is dereferenced during class initialization.
	 * The call must therefore return a shell at that point, or initialization of the whole class
	 * fails. This runs after the static block, so the fonts already exist if this step throws.
	 */
	public static final Color COLOR_CANVAS_BACKGROUND = new Color(AEPlugin.getAEPlugin().getActiveWorkbenchShell().getDisplay(), 0xFF, 0xFF, 0xFF);

	/**
	 * From here on, each registerImage call appends its path as its field is initialized, so the
	 * order of ALL_IMAGES follows the order of these declarations.
	 */
	public static final String IMAGE_PALETTE_16x16 = registerImage("sm16/palette_16x16.gif");
	public static final String IMAGE_SELECTION_TOOL_32x32 = registerImage("sm32/selection_tool_32x32.gif");
	public static final String IMAGE_LINE_TOOL_32x32 = registerImage("sm32/line_tool_32x32.gif");
	public static final String IMAGE_MARQUEE_TOOL_32x32 = registerImage("sm32/marquee_tool_32x32.gif");
	public static final String IMAGE_SEND_TASK_16x16 = registerImage("sm16/send_task_16x16.gif");
	/**
	 * Assigned a literal rather than through registerImage, so this path and the other
	 * literal-only paths in this run are absent from ALL_IMAGES. Code that walks the list never
	 * sees them.
	 */
	public static final String IMAGE_SEND_TASK_32x32 = "sm32/send_task_32x32.gif";
	/**
	 * Its 16x16 counterpart further down is registered, while this 32x32 literal is not.
	 */
	public static final String IMAGE_MODIFY_TASK_32x32 = "sm32/modify_task_32x32.gif";
	public static final String IMAGE_SCRIPT_32x32 = "sm32/server_script_32x32.gif";
	public static final String IMAGE_PHSCRIPT_32x32 = "sm32/server_phscript_32x32.gif";
	public static final String IMAGE_RULE_SCRIPT_32x32 = "sm32/rule_script_32x32.gif";
	public static final String IMAGE_SWITCH_32x32 = "sm32/decision_gateway_32x32.gif";
	public static final String IMAGE_END_32x32 = "sm32/end_event_32x32.gif";
	public static final String IMAGE_EXCEPTION_32x32 = "sm32/exception_32x32.gif";
	/**
	 * Shares its exact path with IMAGE_GLOBAL_EXCEPTION_32x32 on the next line; neither is
	 * registered, so neither adds a list entry.
	 */
	public static final String IMAGE_ATTACHED_EXCEPTION_32x32 = "sm32/global_exception_32x32.gif";
	public static final String IMAGE_GLOBAL_EXCEPTION_32x32 = "sm32/global_exception_32x32.gif";
	public static final String IMAGE_START_32x32 = "sm32/start_event_32x32.gif";
	public static final String IMAGE_TRACKING_POINT_32x32 = "sm32/tracking_point_32x32.gif";
	public static final String IMAGE_ALERT_32x32 = "sm32/send_alert_32x32.gif";
	/**
	 * Registration resumes here; each coach variant has both a 16x16 and a 32x32 entry in the
	 * list.
	 */
	public static final String IMAGE_COACH_16x16 = registerImage("sm16/coach_16x16.gif");
	public static final String IMAGE_COACH_32x32 = registerImage("sm32/coach_32x32.gif");
	public static final String IMAGE_COACH_FORM_16x16 = registerImage("sm16/coach_form_16x16.gif");
	public static final String IMAGE_COACH_FORM_32x32 = registerImage("sm32/coach_form_32x32.gif");
	public static final String IMAGE_COACH_V1_16x16 = registerImage("sm16/coach_v1_16x16.gif");
	public static final String IMAGE_COACH_V1_32x32 = registerImage("sm32/coach_v1_32x32.gif");
	public static final String IMAGE_MODIFY_TASK_16x16 = registerImage("sm16/modify_task_16x16.gif");
	/**
	 * One of several paths ending in .png rather than .gif; the extension is part of the recorded
	 * string, so ALL_IMAGES mixes both formats.
	 */
	public static final String IMAGE_POSTPONE_TASK_16x16 = registerImage("sm16/postpone_task_16x16.png");
	public static final String IMAGE_SCRIPT_16x16 = registerImage("sm16/server_script_16x16.gif");
	public static final String IMAGE_PHSCRIPT_16x16 = registerImage("sm16/server_phscript_16x16.gif");
	public static final String IMAGE_RULE_SCRIPT_16x16 = registerImage("sm16/rule_script_16x16.gif");
	public static final String IMAGE_TRACKING_POINT_16x16 = registerImage("sm16/tracking_point_16x16.gif");
	public static final String IMAGE_ALERT_16x16 = registerImage("sm16/send_alert_16x16.gif");
	public static final String IMAGE_ALERT_V1_16x16 = registerImage("sm16/send_alert_v1_16x16.gif");

	/**
	 * This 32x32 path and every 75x55 path after it are literals only, so none of them reaches
	 * ALL_IMAGES, even though the matching 16x16 alert path just above is registered.
	 */
	public static final String IMAGE_ALERT_V1_32x32 = "sm32/send_alert_v1_32x32.gif";
    public static final String IMAGE_INTERACTION_STEP_75x55 = "sm75/step_interaction_75x55.gif";
	public static final String IMAGE_COACH_75x55 = "sm75/coach_75x55.gif";
	public static final String IMAGE_COACH_V1_75x55 = "sm75/coach_v1_75x55.gif";
	public static final String IMAGE_COACH_FORM_75x55 = "sm75/coach_form_75x55.gif";
	public static final String IMAGE_SYSTEM_STEP_75x55 = "sm75/step_75x55.gif";
	public static final String IMAGE_BROWSER_SCRIPT_75x55 = "sm75/browser_script_75x55.gif";
	public static final String IMAGE_ALERT_75x55 = "sm75/alert_75x55.gif";
	public static final String IMAGE_INTEGRATION_POINT_75x55 = "sm75/integration_point_75x55.gif";
	public static final String IMAGE_SERVICE_75x55 = "sm75/service_75x55.gif";
	public static final String IMAGE_SEND_TASK_75x55 = "sm75/send_task_75x55.gif";
	public static final String IMAGE_MODIFY_TASK_75x55 = "sm75/modify_task_75x55.gif";
	public static final String IMAGE_POSTPONE_TASK_75x55 = "sm75/postpone_task_75x55.gif";
	public static final String IMAGE_SCRIPT_75x55 = "sm75/server_script_75x55.gif";
	public static final String IMAGE_PHSCRIPT_75x55 = "sm75/server_phscript_75x55.gif";
	public static final String IMAGE_RULE_SCRIPT_75x55 = "sm75/rule_script_75x55.gif";
	public static final String IMAGE_UCA_75x55 = "sm75/uca_75x55.gif";
	public static final String IMAGE_ALERT_V1_75x55 = "sm75/send_alert_v1_75x55.gif";
	
	/**
	 * The four paths in this group are registered, unlike the 75x55 block above them.
	 */
	public static final String IMAGE_LINEMARKER_NESTED_SERVICE_16x16 = registerImage("sm16/line_end_marker_16x16.gif");
	public static final String IMAGE_MODIFY_BREAKPOINT_CONDITION_16x16 = registerImage("sm16/modify_breakpoint_condition_16x16.gif");
	public static final String IMAGE_RUN_SERVICE_16x16 = registerImage("sm16/run_service_16x16.gif");
	public static final String IMAGE_DEBUG_SERVICE_16x16 = registerImage("sm16/debug_service_16x16.png");

	/**
	 * Most library groups from here follow one pattern: a wizard image under librarywiz, a 16x16
	 * image under library16 and a 32x32 image under library32, all registered.
	 */
	public static final String IMAGE_WIZARD_NEW_BROWSER_SCRIPT = registerImage("librarywiz/browser_script_wiz.gif");
	public static final String IMAGE_BROWSER_SCRIPT_16x16 = registerImage("library16/browser_script_16x16.gif");
	public static final String IMAGE_BROWSER_SCRIPT_32x32 = registerImage("library32/browser_script_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_CALENDAR = registerImage("librarywiz/calendar_wiz.gif");
	public static final String IMAGE_CALENDAR_16x16 = registerImage("library16/calendar_16x16.gif");
	public static final String IMAGE_CALENDAR_32x32 = registerImage("library32/calendar_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_CONNECTOR = registerImage("librarywiz/connector_wiz.gif");
	/**
	 * This path and the 32x32 one on the next line are registered again by the SOAP connector
	 * fields, so each occurs twice in ALL_IMAGES.
	 */
	public static final String IMAGE_REFLECTION_CONNECTOR_16x16 = registerImage("library16/connector_16x16.gif");
	public static final String IMAGE_REFLECTION_CONNECTOR_32x32 = registerImage("library32/connector_32x32.gif");
	public static final String IMAGE_SOAP_CONNECTOR_16x16 = registerImage("library16/connector_16x16.gif");
	public static final String IMAGE_SOAP_CONNECTOR_32x32 = registerImage("library32/connector_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_EPV = registerImage("librarywiz/epv_wiz.gif");
	public static final String IMAGE_EPV_16x16 = registerImage("library16/epv.gif");
	public static final String IMAGE_EPV_32x32 = registerImage("library32/epv_32x32.png");

	public static final String IMAGE_WIZARD_NEW_GLOBAL = registerImage("librarywiz/global_variable_wiz.gif");
	public static final String IMAGE_GLOBAL_VAR_16 = registerImage("library16/global_variable_def.gif");
	public static final String IMAGE_GLOBAL_VAR_32 = registerImage("library32/global_var32.gif");

	public static final String IMAGE_WIZARD_NEW_INTEGRATION_DEFINITION = registerImage("librarywiz/integration_definition_wiz.gif");
	public static final String IMAGE_INTEGRATION_DEFINITION_16x16 = registerImage("library16/integration_definition_16x16.gif");
	public static final String IMAGE_INTEGRATION_DEFINITION_32x32 = registerImage("library32/integration_definition_32x32.gif");
	
    public static final String IMAGE_WIZARD_NEW_LAYOUT = registerImage("librarywiz/layout_wiz.gif");
    public static final String IMAGE_LAYOUT_16 = registerImage("library16/layout_16x16.gif");
    public static final String IMAGE_LAYOUT_32 = registerImage("library32/layout_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_HTML_RESOURCE = registerImage("librarywiz/html_resource_wiz.gif");
	public static final String IMAGE_HTML_RESOURCE_16 = registerImage("library16/html_resource_16x16.gif");
	public static final String IMAGE_HTML_RESOURCE_32 = registerImage("library32/html_resource_32x32.gif");
	
    public static final String IMAGE_WIZARD_ORG_CHART = registerImage("librarywiz/org_chart_wiz.gif");
    public static final String ORG_CHART_16 = registerImage("library16/process_org_chart_16x16.png");
    public static final String ORG_CHART_32 = registerImage("library32/org_chart_32x32.gif");

    /**
     * Unlike the groups around it, this group has no wizard image.
     */
    public static final String IMAGE_JSP_RESOURCE_16 = registerImage("library16/jsp_resource_16x16.gif");
    public static final String IMAGE_JSP_RESOURCE_32 = registerImage("library32/jsp_resource_32x32.gif");
    
	public static final String IMAGE_WIZARD_NEW_CHART_TYPE = registerImage("librarywiz/chart_type_wiz.gif");
	public static final String IMAGE_CHART_TYPE_16 = registerImage("library16/chart_type_16x16.gif");
	public static final String IMAGE_CHART_TYPE_32 = registerImage("library32/chart_type_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_REPORT = registerImage("librarywiz/report_wiz.gif");
	public static final String IMAGE_REPORT_16 = registerImage("library16/report_16x16.gif");
	public static final String IMAGE_REPORT_32 = registerImage("library32/report_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_REPORT_FILTER = registerImage("librarywiz/filter_wiz.gif");
	public static final String IMAGE_REPORT_FILTER_16 = registerImage("library16/filter_16x16.gif");
	public static final String IMAGE_REPORT_FILTER_32 = registerImage("library32/filter_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_REPORT_TRANSFORMATION = registerImage("librarywiz/transformation_wiz.gif");
	public static final String IMAGE_REPORT_TRANSFORMATION_16 = registerImage("library16/transformation_16x16.gif");
	public static final String IMAGE_REPORT_TRANSFORMATION_32 = registerImage("library32/transformation_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_PRIORITY = registerImage("librarywiz/priority_wiz.gif");
	public static final String IMAGE_PRIORITY_16 = registerImage("library16/priority_16x16.gif");
	public static final String IMAGE_PRIORITY_32 = registerImage("library32/priority_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_RESOURCE = registerImage("librarywiz/resource_wiz.gif");
	public static final String IMAGE_RESOURCE_16 = registerImage("library16/resource_16x16.gif");
	public static final String IMAGE_RESOURCE_32 = registerImage("library32/resource_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_SERVICE = registerImage("librarywiz/service_wiz.gif");
	public static final String IMAGE_SERVICE_16x16 = registerImage("library16/service_16x16.gif");
	public static final String IMAGE_SERVICE_32x32 = registerImage("library32/service_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_RULE_SERVICE = registerImage("librarywiz/rule_service_wiz.gif");
	public static final String IMAGE_RULE_SERVICE_16x16 = registerImage("library16/rule_service_16x16.gif");
	public static final String IMAGE_RULE_SERVICE_32x32 = registerImage("library32/rule_service_32x32.gif");

    public static final String IMAGE_WIZARD_NEW_AJAX_SERVICE = registerImage("librarywiz/ajax_service_wiz.gif");
    public static final String IMAGE_AJAX_SERVICE_16x16 = registerImage("library16/ajax_service_16x16.gif");
    public static final String IMAGE_AJAX_SERVICE_32x32 = registerImage("library32/ajax_service_32x32.gif");

	/**
	 * Repeats the exact three paths of the plain service group, so these registrations add
	 * duplicate list entries rather than new images.
	 */
	public static final String IMAGE_WIZARD_NEW_HUMAN_SERVICE = registerImage("librarywiz/service_wiz.gif");
	public static final String IMAGE_HUMAN_SERVICE_16x16 = registerImage("library16/service_16x16.gif");
	public static final String IMAGE_HUMAN_SERVICE_32x32 = registerImage("library32/service_32x32.gif");

	/**
	 * Likewise repeats the integration definition paths, each of which then appears twice in
	 * ALL_IMAGES.
	 */
	public static final String IMAGE_WIZARD_NEW_INTEGRATION_SERVICE = registerImage("librarywiz/integration_definition_wiz.gif");
	public static final String IMAGE_INTEGRATION_SERVICE_16x16 = registerImage("library16/integration_definition_16x16.gif");
	public static final String IMAGE_INTEGRATION_SERVICE_32x32 = registerImage("library32/integration_definition_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_BACKGROUND_SERVICE = registerImage("librarywiz/background_service_wiz.gif");
	public static final String IMAGE_BACKGROUND_SERVICE_16x16 = registerImage("library16/background_service_16x16.gif");
	public static final String IMAGE_BACKGROUND_SERVICE_32x32 = registerImage("library32/background_service_32x32.gif");

	public static final String IMAGE_WIZARD_NEW_TIMING_INTERVAL = registerImage("librarywiz/timing_interval_wiz.gif");
	public static final String IMAGE_TIMING_INTERVAL_16x16 = registerImage("library16/timing_interval_16x16.gif");
	/**
	 * Here and in several following groups, the 32x32 image is a .png while the wizard and 16x16
	 * images are .gif.
	 */
	public static final String IMAGE_TIMING_INTERVAL_32x32 = registerImage("library32/timing_interval_32x32.png");

	public static final String IMAGE_WIZARD_NEW_TRACKING_GROUP = registerImage("librarywiz/tracking_group_wiz.gif");
	public static final String IMAGE_TRACKING_GROUP_16x16 = registerImage("library16/tracking_group_16x16.gif");
	public static final String IMAGE_TRACKING_GROUP_32x32 = registerImage("library32/tracking_group_32x32.png");

	public static final String IMAGE_WIZARD_NEW_UCA = registerImage("librarywiz/undercover_agent_wiz.gif");
	public static final String IMAGE_UCA_16x16 = registerImage("library16/undercover_agent_16x16.gif");
	public static final String IMAGE_UCA_32x32 = registerImage("library32/undercover_agent_32x32.png");

	public static final String IMAGE_WIZARD_NEW_VARTYPE = registerImage("librarywiz/variable_type_wiz.gif");
	public static final String IMAGE_VARTYPE_16 = registerImage("library16/variable_type.gif");
	public static final String IMAGE_VARTYPE_32 = registerImage("library32/variable_type_32x32.png");
	
	public static final String IMAGE_WIZARD_NEW_WEB_SERVICE_DEFINITION = registerImage("librarywiz/web_service_definition_wiz.gif");
	public static final String IMAGE_WEB_SERVICE_DEFINITION_16x16 = registerImage("library16/web_service_definition_16x16.gif");
	public static final String IMAGE_WEB_SERVICE_DEFINITION_32x32 = registerImage("library32/web_service_32x32.png");

    public static final String IMAGE_WIZARD_NEW_SCOREBOARD = registerImage("librarywiz/scoreboard_wiz.gif");
    public static final String IMAGE_SCOREBOARD_16 = registerImage("library16/scoreboard_16x16.gif");
    public static final String IMAGE_SCOREBOARD_32 = registerImage("library32/scoreboard_32x32.png");
    /**
     * Sits with the scoreboard group but has no wizard or 32x32 companion.
     */
    public static final String IMAGE_RESOURCEBUNDLE_16 = registerImage("library16/resourceBundleGroup.gif");
    
    /**
     * A wizard image registered with no 16x16 or 32x32 partner.
     */
    public static final String IMAGE_WIZARD_NEW_BLUEPRINT_FOLDER = registerImage("librarywiz/blueprint_folder_wiz.gif");
    
	/**
	 * All six service monitor fields register the same "library16/soap_connector_16x16.gif" path,
	 * so that string occurs six times in a row in ALL_IMAGES. The list is never de-duplicated, so
	 * anything that loads every entry handles that file six times.
	 */
	public static final String IMAGE_SERVICE_MONITOR_EXECUTION_CONTEXT_16x16 = registerImage("library16/soap_connector_16x16.gif");
	public static final String IMAGE_SERVICE_MONITOR_EXECUTION_STACK_16x16 = registerImage("library16/soap_connector_16x16.gif");
	public static final String IMAGE_SERVICE_MONITOR_EXECUTION_JOB_16x16 = registerImage("library16/soap_connector_16x16.gif");
	public static final String IMAGE_SERVICE_MONITOR_LOCAL_NAMESPACE_16x16 = registerImage("library16/soap_connector_16x16.gif");
	public static final String IMAGE_SERVICE_MONITOR_GLOBAL_NAMESPACE_16x16 = registerImage("library16/soap_connector_16x16.gif");
	public static final String IMAGE_SERVICE_MONITOR_VARIABLE_16x16 = registerImage("library16/soap_connector_16x16.gif");
	
	/**
	 *  COACH DESIGNER SHAPES
	 */
	public static final String IMAGE_COACHDESIGN_BUTTON = registerImage("coachdesigner16/button_obj.gif");
	/**
	 * Every coach designer path lives under coachdesigner16 and is registered; the two section
	 * fields point at two different files.
	 */
	public static final String IMAGE_COACHDESIGN_CHECKBOX = registerImage("coachdesigner16/checkbox_obj.gif");
	public static final String IMAGE_COACHDESIGN_CHOICE = registerImage("coachdesigner16/choice_obj.gif");
	public static final String IMAGE_COACHDESIGN_COMPOSITE = registerImage("coachdesigner16/composite_obj.gif");
	public static final String IMAGE_COACHDESIGN_DATE_SELECTOR = registerImage("coachdesigner16/date_selector_obj.gif");
	public static final String IMAGE_COACHDESIGN_SECTION1 = registerImage("coachdesigner16/dialog_obj.gif");
	public static final String IMAGE_COACHDESIGN_SECTION2 = registerImage("coachdesigner16/shell_obj.gif");
	public static final String IMAGE_COACHDESIGN_LABEL = registerImage("coachdesigner16/label_obj.gif");
	public static final String IMAGE_COACHDESIGN_LISTBOX = registerImage("coachdesigner16/listbox_obj.gif");
	public static final String IMAGE_COACHDESIGN_TABLE = registerImage("coachdesigner16/table_obj.gif");
	public static final String IMAGE_COACHDESIGN_TEXT = registerImage("coachdesigner16/text_obj.gif");
	public static final String IMAGE_COACHDESIGN_RADIOBUTTON = registerImage("coachdesigner16/radiobutton_obj.gif");
	public static final String IMAGE_COACHDESIGN_TEXTAREA = registerImage("coachdesigner16/textarea_obj.gif");
	public static final String IMAGE_COACHDESIGN_SASHFORM = registerImage("coachdesigner16/sashform_obj.gif");
	public static final String IMAGE_COACHDESIGN_REPORT = registerImage("coachdesigner16/report_obj.gif");
	public static final String IMAGE_COACHDESIGN_PARTICIPANT = registerImage("coachdesigner16/participant_obj.gif");
	public static final String IMAGE_COACHDESIGN_DOC_ATTACH = registerImage("coachdesigner16/textpane_obj.gif");
	public static final String IMAGE_COACHDESIGN_FILE_ATTACH = registerImage("coachdesigner16/file_attachment_obj.png");
	public static final String IMAGE_COACHDESIGN_IMAGE = registerImage("coachdesigner16/image_obj.png");
	
	/**
	 * These paths go through the same registration; the button uses three separate files named for
	 * its left, middle and right parts.
	 */
	public static final String IMAGE_CONTROLSHAPE_DROPDOWN = registerImage("coachdesigner16/dropdown18.gif");
	public static final String IMAGE_CONTROLSHAPE_BUTTONL = registerImage("coachdesigner16/button-left.gif");
	public static final String IMAGE_CONTROLSHAPE_BUTTONM = registerImage("coachdesigner16/button.gif");
	public static final String IMAGE_CONTROLSHAPE_BUTTONR = registerImage("coachdesigner16/button-right.gif");
	/**
	 * Checkbox and radio each have an unchecked and a checked file, which gives two list entries
	 * per control.
	 */
	public static final String IMAGE_CONTROLSHAPE_CHECK = registerImage("coachdesigner16/checkbox-unchecked.gif");
	public static final String IMAGE_CONTROLSHAPE_CHECKSEL = registerImage("coachdesigner16/checkbox-checked.gif");
	public static final String IMAGE_CONTROLSHAPE_RADIO = registerImage("coachdesigner16/radio-unchecked.gif");
	public static final String IMAGE_CONTROLSHAPE_RADIOSEL = registerImage("coachdesigner16/radio-checked.gif");
	public static final String IMAGE_CONTROLSHAPE_CUSTOMHTML = registerImage("coachdesigner16/customhtml.gif");
	
	/**
	 * The three visibility images are registered like the rest of the coach designer paths.
	 */
	public static final String IMAGE_COACHDESIGN_VISIBILITY_ROLE = registerImage("coachdesigner16/role_visibility_16x16.gif");
	public static final String IMAGE_COACHDESIGN_VISIBILITY_SCRIPT = registerImage("coachdesigner16/script_visibility_16x16.gif");
	public static final String IMAGE_COACHDESIGN_VISIBILITY_DEPENDENT = registerImage("coachdesigner16/dependent_visibility_16x16.gif");
	/**
	 * The only path under ovr16 and the last registration in declaration order, so once
	 * initialization finishes it is the final element of ALL_IMAGES.
	 */
	public static final String IMAGE_TOKEN_MARKER = registerImage("ovr16/token_ovr.gif");
}
