/*
 * Holds the client's shared UI constants: relative image paths, palette and identifier strings,
 * and SWT colors and fonts, all created once when the class is initialized. Most image paths pass
 * through registerImage, which appends each path to ALL_IMAGES in declaration order and returns it
 * unchanged. The result is that the list catalogues every registered path, while the block of
 * plain string literals stays out of it. Java runs the static initializers top to bottom, so
 * ALL_IMAGES has to exist before the first registerImage call, and aliases such as the milestone
 * color and font must follow the fields they copy. The colors and fonts are built against
 * Display.getCurrent(), which ties them to the display of whichever thread first initializes the
 * class.
 */
package com.alvilin.client.ae;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Has no instance state; callers read every member statically as AEConstants.NAME.
 */
public class AEConstants
{
   /**
    * Filled as a side effect of each registerImage initializer below, in declaration order, so
    * after class initialization it holds one entry per registered field, repeats included. It must
    * stay the first initializer: Java runs static initializers top to bottom, and a registerImage
    * call placed above it would find this field still null and fail class loading with
    * ExceptionInInitializerError. The list stays mutable, so any code holding it can add or remove
    * entries after initialization.
    */
   public static final List<String> ALL_IMAGES = new ArrayList<String>();

   /**
    * Each registerImage call returns its argument unchanged, so a field such as this one equals
    * its literal path, and the same string also lands in ALL_IMAGES. Because the value comes from
    * a method call, it is not a compile-time constant, so reading it forces AEConstants to
    * initialize, colors and fonts included.
    */
   public static final String IMAGE_TRACE_BPD = registerImage("error/bpd_16x16.gif");
   public static final String IMAGE_TRACE_SERVICE = registerImage("error/service_16x16.gif");
   public static final String IMAGE_TRACE_DEFAULT = registerImage("error/activity_16x16.gif");

   /**
    * Paths are relative, some with a sub-folder prefix and some bare; nothing in this class
    * resolves them to a location or checks that the file exists.
    */
   public static final String IMAGE_FOLDER_CLOSED = registerImage("etwlibrary16/folder_closed.gif");
   public static final String IMAGE_FOLDER_OPENED = registerImage("etwlibrary16/folder.gif");
   public static final String IMAGE_PROJECT_OPENED = registerImage("etwlibrary16/project.gif");
   public static final String IMAGE_BLUEPRINT_FOLDER_OPENED = registerImage("etwlibrary16/blueprint-folder-open_16x16.gif");

   public static final String IMAGE_FOLDER_PROPERTIES = registerImage("folder_open_16x16.gif");
   public static final String IMAGE_PROCESS_ELEMENT = registerImage("process_16x16.gif");
   public static final String IMAGE_LAYOUT_ELEMENT = registerImage("layout_16x16.gif");
   public static final String IMAGE_TRACKING_DEFINITION_ELEMENT = registerImage("tracking_definition_16x16.gif");
   public static final String IMAGE_VARIABLE_TYPE_ELEMENT = registerImage("variable_type_16x16.gif");
   public static final String IMAGE_EXPOSED_PROCESS_VALUE_ELEMENT = registerImage("bpdoutline16/epv.gif");
   public static final String IMAGE_GLOBAL_VARIABLE_ELEMENT = registerImage("variable_global_16x16.gif");
   public static final String IMAGE_UNDERCOVER_AGENT_ELEMENT = registerImage("undercover_agent_16x16.gif");

   /**
    * The size suffix in a field name is only part of the name; the string carries the file name as
    * written, as with IMAGE_NEW_ACTIVITY_32x32 further down, which holds a path ending in
    * new_activity_75x55.gif.
    */
   public static final String IMAGE_EXIT_POINT_32x32 = registerImage("end_point_32x32.gif");
   public static final String IMAGE_START_POINT_32x32 = registerImage("start_point_32x32.gif");

   public static final String IMAGE_COACH_32x32 = registerImage("coach_32x32.gif");
   public static final String IMAGE_COACH_16x16 = registerImage("coach_16x16.gif");

   public static final String IMAGE_COACH_FORM_32x32 = registerImage("custom_form_32x32.gif");
   public static final String IMAGE_SUB_PROCESS_32x32 = registerImage("process_32x32.gif");
   public static final String IMAGE_SERVER_SCRIPT_32x32 = registerImage("server_script_32x32.gif");
   public static final String IMAGE_INTEGRATION_POINT_32x32 = registerImage("integration_point_32x32.gif");
   public static final String IMAGE_SWITCH_32x32 = registerImage("switch_32x32.gif");
   public static final String IMAGE_SEND_TASK_32x32 = registerImage("send_task_32x32.gif");
   public static final String IMAGE_MODIFY_TASK_32x32 = registerImage("modify_task_32x32.gif");
   public static final String IMAGE_BROWSER_SCRIPT_32x32 = registerImage("browser_script_32x32.gif");
   public static final String IMAGE_UNDERCOVER_AGENT_32x32 = registerImage("undercover_agent_32x32.gif");
   public static final String IMAGE_SEND_ALERT_32x32 = registerImage("send_alert_32x32.gif");
   
	public static final String IMAGE_TRACKING_POINT_16x16 = registerImage("tracking_point_16x16.gif");
	public static final String IMAGE_TRACKING_POINT_32x32 = registerImage("tracking_point_32x32.gif");
	public static final String IMAGE_EVENT_TRIGGER_32x32 = registerImage("event_trigger_32x32.gif");
	public static final String IMAGE_CORRELATION_POINT_32x32 = registerImage("correlation_point_32x32.gif");
	public static final String IMAGE_EXCEPTION_32x32 = registerImage("exception_32x32.gif");
	public static final String IMAGE_RECOMMENDATION_16x16 = registerImage("recommendation_16x16.gif");

	public static final String IMAGE_NEW_ACTIVITY_32x32 = registerImage("bpd/new_activity_75x55.gif");
	/**
	 * The 7x7 paths in this group are still registered, unlike the bpd event paths below, so they
	 * do appear in ALL_IMAGES.
	 */
	public static final String IMAGE_ACTIVITY_PRE_POST_7x7 = registerImage("bpd/pre_post_7x7.gif");
   public static final String IMAGE_ACTIVITY_LOOP_7x7 = registerImage("bpd/loop_7x7.gif");
   public static final String IMAGE_ACTIVITY_MULTI_7x7 = registerImage("bpd/multi_7x7.gif");
   public static final String IMAGE_ACTIVITY_PLUS_7x7 = registerImage("bpd/plus_7x7.gif");
   public static final String IMAGE_ACTIVITY_SUB_BPD_7x7 = registerImage("bpd/sub_bpd_7x7.gif");
   public static final String IMAGE_ACTIVITY_INJECTION_7x7 = registerImage("bpd/inject_7x7.gif");

   public static final String IMAGE_BPD_SCENARIO_SIMULATION = registerImage("bpd/sim_scenario_16x16.gif");
   public static final String IMAGE_BPD_SCENARIO_HISTORICAL = registerImage("bpd/historical_scenario_16x16.gif");
   public static final String IMAGE_BPD_SCENARIO_INFLIGHT = registerImage("bpd/in_flight_scenario_16x16.gif");
   public static final String IMAGE_BPD_16x16 = registerImage("bpd/bpd_16x16.gif");

   /**
    * From here to IMAGE_ACTIVITY_DIAGRAM_GRAY_75x55, the fields are plain literals that do not
    * pass through registerImage, so none of them is in ALL_IMAGES; code that walks that list never
    * sees these paths. As static final Strings with constant initializers, they are compile-time
    * constants that javac copies into each class reading them. Changing one therefore needs those
    * classes recompiled, and reading one does not initialize AEConstants.
    */
   public static final String IMAGE_CANCEL_END_20x20 = "bpd/end_event_25x25.gif";
   public static final String IMAGE_CANCEL_INTERMEDIATE_20x20 = "bpd/intermediate_event_25x25.gif";
   public static final String IMAGE_COMPENSATION_END_20x20 = "bpd/end_event_25x25.gif";
   public static final String IMAGE_COMPENSATION_INTERMEDIATE_20x20 = "bpd/intermediate_event_25x25.gif";
   /**
    * Four gateway fields, both complex ones plus data-based and event-based, hold the same
    * data_based_48x48.gif path, so a path string alone cannot say which of them supplied it.
    */
   public static final String IMAGE_COMPLEX_JOIN_48x48 = "bpd/data_based_48x48.gif";
   public static final String IMAGE_COMPLEX_SPLIT_48x48 = "bpd/data_based_48x48.gif";
   public static final String IMAGE_SIMPLE_JOIN_48x48 = "bpd/simple_join_48x48.gif";
   public static final String IMAGE_SIMPLE_SPLIT_48x48 = "bpd/simple_split_48x48.gif";
   public static final String IMAGE_CONDITIONAL_SPLIT_48x48 = "bpd/conditional_split_48x48.gif";
   public static final String IMAGE_DATA_BASED_48x48 = "bpd/data_based_48x48.gif";
   public static final String IMAGE_EVENT_BASED_48x48 = "bpd/data_based_48x48.gif";
   public static final String IMAGE_EXCEPTION_END_20x20 = "bpd/exception_end_20x20.gif";
   public static final String IMAGE_EXCEPTION_INTERMEDIATE_20x20 = "bpd/exception_intermediate_20x20.gif";
   public static final String IMAGE_CONDITIONAL_JOIN_48x48 = "bpd/conditional_join_48x48.gif";
   public static final String IMAGE_MESSAGE_END_20x20 = "bpd/message_end_20x20.gif";
   public static final String IMAGE_MESSAGE_INTERMEDIATE_20x20 = "bpd/message_intermediate_20x20.gif";
   public static final String IMAGE_MESSAGE_START_20x20 = "bpd/message_start_20x20.gif";
   public static final String IMAGE_ADHOC_START_20x20 = "bpd/adhoc_start_20x20.gif";
   public static final String IMAGE_MULTIPLE_END_20x20 = "bpd/end_event_25x25.gif";
   public static final String IMAGE_MULTIPLE_INTERMEDIATE_20x20 = "bpd/intermediate_event_25x25.gif";
   public static final String IMAGE_MULTIPLE_START_20x20 = "bpd/start_event_25x25.gif";
   public static final String IMAGE_TERMINATE_20x20 = "bpd/terminate_20x20.gif";
   public static final String IMAGE_TIMER_END_20x20 = "bpd/end_event_25x25.gif";
   public static final String IMAGE_TIMER_INTERMEDIATE_20x20 = "bpd/timer_intermediate_20x20.gif";
   public static final String IMAGE_TIMER_START_20x20 = "bpd/timer_start_20x20.gif";
   public static final String IMAGE_TRACKING_EVENT_END_20x20 = "bpd/end_event_25x25.gif";
   public static final String IMAGE_TRACKING_EVENT_INTERMEDIATE_20x20 = "bpd/tracking_event_intermediate_20x20.gif";
   /**
    * Eight fields in this block resolve to end_event_25x25.gif: the cancel, compensation,
    * multiple, timer and tracking end events, this send-upgrade event, and the BPD end and
    * roll-forward end fields. intermediate_event_25x25.gif and start_event_25x25.gif are shared
    * the same way, so equal paths do not identify an event kind.
    */
   public static final String IMAGE_SEND_UPGRADE_EVENT_25x25 = "bpd/end_event_25x25.gif";
   public static final String IMAGE_RECEIVE_UPGRADE_EVENT_25x25 = "bpd/start_event_25x25.gif";
   public static final String IMAGE_BPD_START_EVENT_25x25 = "bpd/start_event_25x25.gif";
   public static final String IMAGE_BPD_INTERMEDIATE_EVENT_25x25 = "bpd/intermediate_event_25x25.gif";
   public static final String IMAGE_BPD_END_EVENT_25x25 = "bpd/end_event_25x25.gif";

   public static final String IMAGE_NOTE_32x32	= "bpd/note_32x32.gif";
   public static final String IMAGE_BPD_ROLL_FORWARD_INTERMEDIATE_20x20 = "bpd/intermediate_event_25x25.gif";
   public static final String IMAGE_BPD_ROLL_FORWARD_END_20x20 = "bpd/end_event_25x25.gif";
   /**
    * IMAGE_ACTIVITY_DIAGRAM_32x32 and DEFAULT_ACTIVITY_DIAGRAM hold the same path string. The
    * seven colored variants that follow sit under bpd/color and, like the rest of this block, are
    * not registered.
    */
   public static final String IMAGE_ACTIVITY_DIAGRAM_32x32 = "bpd/activity_75x55.gif";
   public static final String DEFAULT_ACTIVITY_DIAGRAM = "bpd/activity_75x55.gif";

   public static final String IMAGE_ACTIVITY_DIAGRAM_BLUE_75x55 = "bpd/color/blue_75x55.gif";
   public static final String IMAGE_ACTIVITY_DIAGRAM_RED_75x55 = "bpd/color/red_75x55.gif";
   public static final String IMAGE_ACTIVITY_DIAGRAM_ORANGE_75x55 = "bpd/color/orange_75x55.gif";
   public static final String IMAGE_ACTIVITY_DIAGRAM_YELLOW_75x55 = "bpd/color/yellow_75x55.gif";
   public static final String IMAGE_ACTIVITY_DIAGRAM_GREEN_75x55 = "bpd/color/green_75x55.gif";
   public static final String IMAGE_ACTIVITY_DIAGRAM_PURPLE_75x55 = "bpd/color/purple_75x55.gif";
   public static final String IMAGE_ACTIVITY_DIAGRAM_GRAY_75x55 = "bpd/color/gray_75x55.gif";

   /**
    * Registration resumes here. This path uses the bpdoutline folder, while
    * IMAGE_BPD_OUTLINE_LINE_16x16 further down registers bpdoutline16/line.gif; the two are
    * distinct strings, and each gets its own ALL_IMAGES entry.
    */
   public static final String IMAGE_WIDGET_MAP_ICON_16x16 = registerImage("bpdoutline/line.gif");
   public static final String IMAGE_WIDGET_SELECT_VARIABLE_16x16 = registerImage("bpdoutline16/varselect.gif");
   public final static String IMAGE_PARTICIPANT_16x16 = registerImage("etwlibrary16/participant.gif");
   /**
    * The 32x32 participant, metric, SLA and assets images here are .png files, while their 16x16
    * partners are .gif. The extension is part of the registered string, so callers cannot assume
    * one format per group.
    */
   public final static String IMAGE_PARTICIPANT_32x32 = registerImage("etwlibrary16/participant_32x32.png");
   public final static String IMAGE_USER_ATTR_DEF_16x16 = registerImage("etwlibrary16/userAttributeDefinition.gif");
   public final static String IMAGE_USER_ATTR_DEF_32x32 = registerImage("etwlibrary16/userAttributeDefinition_32.gif");
   public final static String IMAGE_METRIC_16x16 = registerImage("etwlibrary16/metric_16x16.gif");
   public final static String IMAGE_METRIC_32x32 = registerImage("etwlibrary16/metric_32x32.png");
   public final static String IMAGE_SLA_16x16 = registerImage("etwlibrary16/sla_16x16.gif");
   public final static String IMAGE_SLA_32x32 = registerImage("etwlibrary16/sla_32x32.png");
   public final static String IMAGE_ASSETS_48x48 = registerImage("etwlibrary16/assets_48x48.png");

   public static final String IMAGE_MOVE_32x32 = registerImage("bpd/move_32x32.gif");
   public static final String IMAGE_LINK_32x32 = registerImage("bpd/line_32x32.gif");
   public static final String IMAGE_ACTIVITY_16x16 = registerImage("bpd/activity_16x16.gif");
   public static final String IMAGE_ACTIVITY_32x32 = registerImage("bpd/activity_32x32.gif");
   public static final String IMAGE_LANE_32x32 = registerImage("bpd/lane_32x32.gif");
   public static final String IMAGE_MARQUEE_32x32 = registerImage("bpd/marquee_32x32.gif");
   public static final String IMAGE_PALETTE_16x16 = registerImage("bpd/palette_16x16.gif");
   public final static String IMAGE_ROLE_16x16 = registerImage("etwlibrary16/role.gif");

   public static final String IMAGE_DOT_16x16 = registerImage("dot16x16.gif");

   public static final String IMAGE_JS_EXPRESSION = registerImage("ecommon16/js_exp.gif");
   public static final String IMAGE_JS_EXPRESSION_SELECTED = registerImage("ecommon16/js_exp_selected.gif");

   /**
    * This path is registered again by IMAGE_WIZARD_NEW_MANAGED_ASSET, so ALL_IMAGES carries it
    * twice; registerImage never removes repeats.
    */
   public static final String IMAGE_WIZARD_NEW_EXTERNAL_ACTIVITY = registerImage("bpdwizards/external_activity_wiz.gif");
	public static final String IMAGE_EXTERNAL_ACTIVITY_16 = registerImage("etwlibrary16/external_activity_16x16.gif");
	public static final String IMAGE_EXTERNAL_ACTIVITY_32 =  registerImage("etwlibrary16/external_activity_32x32.gif");
	
   // Common icons
   public static final String IMAGE_COMMON_ADD_16x16 = registerImage("ecommon16/add.gif");
   /**
    * The ecommon16 icons in this group have dcommon16 counterparts with the same file names
    * further down, so an enabled and disabled pair differs only in its folder prefix. Not every
    * icon here has a partner: up, down and collapseall exist only under ecommon16.
    */
   public static final String IMAGE_COMMON_DEBUG_16x16 = registerImage("ecommon16/debug.gif");
   public static final String IMAGE_COMMON_PAUSE_16x16 = registerImage("ecommon16/pause.gif");
   public static final String IMAGE_COMMON_REMOVE_ALL_16x16 = registerImage("ecommon16/remove_all.gif");
   public static final String IMAGE_COMMON_REMOVE_16x16 = registerImage("ecommon16/remove.gif");
   public static final String IMAGE_COMMON_RESUME_16x16 = registerImage("ecommon16/resume.gif");
   public static final String IMAGE_COMMON_RUN_16x16 = registerImage("ecommon16/run.gif");
   public static final String IMAGE_COMMON_RUN_PROFILE_16x16 = registerImage("ecommon16/run_profile.gif");
   public static final String IMAGE_COMMON_SYNC_16x16 = registerImage("ecommon16/sync.gif");
   public static final String IMAGE_COMMON_TERMINATE_16x16 = registerImage("ecommon16/terminate.gif");
   public static final String IMAGE_COMMON_EQUALS_16x16 = registerImage("ecommon16/equals.gif");
   public static final String IMAGE_COMMON_MAP_16x16 = registerImage("ecommon16/map.gif");
   public static final String IMAGE_COMMON_UP_16x16 = registerImage("ecommon16/up.gif");
   public static final String IMAGE_COMMON_DOWN_16x16 = registerImage("ecommon16/down.gif");
   public static final String IMAGE_COMMON_FILTER_16x16 = registerImage("ecommon16/filter.gif");
   public static final String IMAGE_COMMON_REFRESH_16x16 = registerImage("ecommon16/refresh.gif");
   public static final String IMAGE_COMMON_SELECT_NEXT_16x16 = registerImage("ecommon16/select_next.gif");
   public static final String IMAGE_COMMON_SELECT_PREV_16x16 = registerImage("ecommon16/select_prev.gif");

   public static final String IMAGE_COMMON_RUN_SERVICE_16x16 = registerImage("ecommon16/run_service.gif");
   public static final String IMAGE_COMMON_SUSPEND_SERVICE_16x16 = registerImage("ecommon16/suspend_task.gif");
   public static final String IMAGE_COMMON_RESUME_SERVICE_16x16 = registerImage("ecommon16/resume_task.gif");
   public static final String IMAGE_COMMON_COLLAPSEALL_16x16 = registerImage("ecommon16/collapseall.gif");

	public static final String IMAGE_INCLUDE_16x16 = registerImage("include16x16.gif");
	public static final String IMAGE_EXCLUDE_16x16 = registerImage("exclude16x16.gif");

   // Common icons disabled
   public static final String IMAGE_COMMON_ADD_DISABLED_16x16 = registerImage("dcommon16/add.gif");
   public static final String IMAGE_COMMON_DEBUG_DISABLED_16x16 = registerImage("dcommon16/debug.gif");
   public static final String IMAGE_COMMON_PAUSE_DISABLED_16x16 = registerImage("dcommon16/pause.gif");
   public static final String IMAGE_COMMON_REMOVE_ALL_DISABLED_16x16 = registerImage("dcommon16/remove_all.gif");
   public static final String IMAGE_COMMON_REMOVE_DISABLED_16x16 = registerImage("dcommon16/remove.gif");
   public static final String IMAGE_COMMON_RESUME_DISABLED_16x16 = registerImage("dcommon16/resume.gif");
   public static final String IMAGE_COMMON_RUN_DISABLED_16x16 = registerImage("dcommon16/run.gif");
   public static final String IMAGE_COMMON_RUN_PROFILE_DISABLED_16x16 = registerImage("dcommon16/run_profile.gif");
   public static final String IMAGE_COMMON_RUN_SERVICE_DISABLED_16x16 = registerImage("dcommon16/run_service.gif");
   public static final String IMAGE_COMMON_SUSPEND_SERVICE_DISABLED_16x16 = registerImage("dcommon16/suspend_task.gif");
   public static final String IMAGE_COMMON_RESUME_SERVICE_DISABLED_16x16 = registerImage("dcommon16/resume_task.gif");
   public static final String IMAGE_COMMON_SYNC_DISABLED_16x16 = registerImage("dcommon16/sync.gif");
   public static final String IMAGE_COMMON_TERMINATE_DISABLED_16x16 = registerImage("dcommon16/terminate.gif");
   public static final String IMAGE_COMMON_EQUALS_DISABLED_16x16 = registerImage("dcommon16/equals.gif");
   public static final String IMAGE_COMMON_MAP_DISABLED_16x16 = registerImage("dcommon16/map.gif");
   public static final String IMAGE_COMMON_FILTER_DISABLED_16x16 = registerImage("dcommon16/filter.gif");
   public static final String IMAGE_COMMON_REFRESH_DISABLED_16x16 = registerImage("dcommon16/refresh.gif");
   public static final String IMAGE_COMMON_SELECT_NEXT_DISABLED_16x16 = registerImage("dcommon16/select_next.gif");
   public static final String IMAGE_COMMON_SELECT_PREV_DISABLED_16x16 = registerImage("dcommon16/select_prev.gif");

   // BPD Outline Icons
   public static final String IMAGE_BPD_OUTLINE_GROUP_BY_POOL_16x16 = registerImage("bpdoutline16/group_by_pool.gif");
   public static final String IMAGE_BPD_OUTLINE_GROUP_BY_TYPE_16x16 = registerImage("bpdoutline16/group_by_type.gif");
   public static final String IMAGE_BPD_OUTLINE_LINE_16x16 = registerImage("bpdoutline16/line.gif");
   public static final String IMAGE_BPD_OUTLINE_STEP_16x16 = registerImage("bpdoutline16/step.gif");
   public static final String IMAGE_BPD_OUTLINE_GLOBAL_VARIABLE_16x16 = registerImage("bpdoutline16/variable_global.gif");
   public static final String IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16 = registerImage("bpdoutline16/variable_input.gif");
   public static final String IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16 = registerImage("bpdoutline16/variable_output.gif");
   public static final String IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16 = registerImage("bpdoutline16/variable_private.gif");
   public static final String IMAGE_BPD_OUTLINE_INOUT_VARIABLE_PARAM_16x16 = registerImage("bpdoutline16/variable_inout_param.gif");
   public static final String IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_PARAM_16x16 = registerImage("bpdoutline16/variable_private_param.gif");
   public static final String IMAGE_BPD_OUTLINE_GLOBAL_VARIABLE_PARAM_16x16 = registerImage("bpdoutline16/variable_global_param.gif");
   public static final String IMAGE_BPD_OUTLINE_SHOW_DETAILS_16x16 = registerImage("bpdoutline16/show_details.gif");
   public static final String IMAGE_BPD_OUTLINE_POOL_16x16 = registerImage("bpdoutline16/pool.gif");
   public static final String IMAGE_BPD_OUTLINE_LANE_16x16 = registerImage("bpdoutline16/lane.gif");
   public static final String IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16 = registerImage("bpdoutline16/variables.gif");

   // BPD Online Help Icons
   public static final String IMAGE_BPD_ONLINE_HELP_VIEW_16x16 = registerImage("onlinehelp16/view_online_help.gif");
   public static final String IMAGE_BPD_ONLINE_HELP_EDIT_16x16 = registerImage("onlinehelp16/edit_online_help.gif");

   //BPD Tools icons
   public static final String IMAGE_BPD_TOOLS_SIMULATION_16x16 = registerImage("bpdtools16/simulation.gif");
   public static final String IMAGE_BPD_TOOLS_EXPORT_TO_EXCEL_16x16 = registerImage("bpdtools16/export_to_excel.gif");
   public static final String IMAGE_BPD_TOOLS_EXPORT_TO_HTML_16x16 = registerImage("bpdtools16/export_to_html.gif");
   public static final String IMAGE_BPD_TOOLS_CONNECT_TO_SERVER_16x16 = registerImage("bpdtools16/connect_to_server.gif");
   public static final String IMAGE_BPD_TOOLS_SERVER_16x16 = registerImage("bpdtools16/server.gif");
   /**
    * TOKEN_TOGGLE registers bpdtools16/multi_token.gif, the same path as
    * IMAGE_TOOLS_MULTI_TOKEN_16x16 below, so that string occurs twice in ALL_IMAGES.
    */
   public static final String IMAGE_BPD_TOOLS_TOKEN_TOGGLE_16x16 = registerImage("bpdtools16/multi_token.gif");
   public static final String IMAGE_BPD_TOOLS_APPROVE_CHANGE_16x16 = registerImage("bpdtools16/yellow_alert_16x16.png");
   public static final String IMAGE_BPD_TOOLS_TRACKING_GROUP_16x16 = registerImage("bpdtools16/tracking_group_16x16.gif");
   public static final String IMAGE_BPD_TOOLS_TIMING_INTERVAL_16x16 = registerImage("bpdtools16/timing_interval_16x16.gif");

   public static final String IMAGE_TOOLS_SINGLE_TOKEN_16x16 = registerImage("bpdtools16/single_token.gif");
   public static final String IMAGE_TOOLS_MULTI_TOKEN_16x16 = registerImage("bpdtools16/multi_token.gif");

   public static final String IMAGE_BPD_MONITOR_BPD_INSTANCE_16x16 = registerImage("bpdtools16/instance.gif");
   public static final String IMAGE_BPD_MONITOR_BPD_TOKEN_16x16 = registerImage("bpdtools16/process_token.gif");

   public static final String IMAGE_BPD_TOOLS_JAVASCRIPT_MODIFIER_16x16 = registerImage("bpdtools16/javascript_modifier.gif");
   public static final String IMAGE_BPD_TOOLS_POINTYHASH_MODIFIER_16x16 = registerImage("bpdtools16/pointyhash_modifier.gif");

   // Validation icons
   public static final String IMAGE_VALIDATION_WARNING_16x16 = registerImage("ecommon16/warning_obj.gif");
   public static final String IMAGE_VALIDATION_ERROR_16x16 = registerImage("ecommon16/error_obj.gif");
   public static final String IMAGE_VALIDATION_FATAL_16x16 = registerImage("ecommon16/fatal_obj.gif");

   // Wizards
   public static final String IMAGE_WIZARD_NEW_BPD = registerImage("bpdwizards/bpd_wiz.gif");
   public static final String IMAGE_WIZARD_NEW_PARTICIPANT = registerImage("bpdwizards/participant_wiz.gif");
   public static final String IMAGE_WIZARD_NEW_USER_ATTR_DEF = registerImage("bpdwizards/user_attribute_def_wiz.gif");
   public static final String IMAGE_WIZARD_NEW_METRIC = registerImage("bpdwizards/metric_wiz.gif");
   public static final String IMAGE_WIZARD_NEW_SLA = registerImage("bpdwizards/sla_wiz.gif");
   public static final String IMAGE_WIZARD_NEW_DATASET = registerImage("bpdwizards/dataset_wiz.gif");
   public static final String IMAGE_WIZARD_CONNECTION = registerImage("bpdwizards/wiz_new_connection.png");
   public static final String IMAGE_WIZARD_SAVEAS = registerImage("bpdwizards/wiz_saveas.gif");
   public static final String IMAGE_WIZARD_NEW_FOLDER = registerImage("bpdwizards/newfolder_wiz.gif");
   public static final String IMAGE_WIZARD_NEW_BLUEPRINT_FOLDER = registerImage("bpdwizards/blueprint_folder_wiz.gif");
   public static final String IMAGE_WIZARD_NEW_PROJECT = registerImage("bpdwizards/newprj_wiz.gif");
   public static final String IMAGE_WIZARD_NEW_VERSION = registerImage("bpdwizards/new_version_wiz.gif");
   public static final String IMAGE_WIZARD_BPD_ATTACH_SERVICE = registerImage("bpdwizards/bpd_attach_service_wiz.gif");

   // Editor markers
   public static final String IMAGE_LIBRARY_USER_EDITING        = registerImage("ovr16/user_editing.gif");
   /**
    * TRACKING_MARKER and READ_ONLY_MARKER both register ovr16/deadlock_ovr.gif, giving two
    * identical strings, so code that keys on the path cannot tell these two markers apart.
    */
   public static final String IMAGE_LIBRARY_TRACKING_MARKER     = registerImage("ovr16/deadlock_ovr.gif");
   public static final String IMAGE_LIBRARY_READ_ONLY_MARKER    = registerImage("ovr16/deadlock_ovr.gif");
   public static final String IMAGE_LIBRARY_CHECKOUT_USER_MARKER = registerImage("ovr16/checkout_user.gif");
   public static final String IMAGE_LIBRARY_CHECKOUT_OTHER_MARKER = registerImage("ovr16/checkout_other.gif");
   public static final String IMAGE_ERROR_MARKER                = registerImage("ovr16/error_co.gif");
   public static final String IMAGE_WARNING_MARKER              = registerImage("ovr16/warning_co.gif");

   public static final String IMAGE_CHECKED_CLICKED  = registerImage("twgrid/checked_clicked.gif");
   public static final String IMAGE_CHECKED = registerImage("twgrid/checked.gif");
   public static final String IMAGE_UNCHECKED_CLICKED = registerImage("twgrid/unchecked_clicked.gif");
   public static final String IMAGE_UNCHECKED = registerImage("twgrid/unchecked.gif");

   // Server and snapshot icons
   public static final String IMAGE_SERVER_ICON = registerImage("server_16x16_white.png");
   /**
    * Same file as IMAGE_SERVER_ICON just above, registered a second time, so ALL_IMAGES holds that
    * path twice.
    */
   public static final String IMAGE_REPOSITORY_ICON = registerImage("server_16x16_white.png");
   public static final String IMAGE_SNAPSHOT_ICON = registerImage("snapshot_16x16_white.png");
   public static final String IMAGE_SNAPSHOT_ICON_DARK = registerImage("snapshot_16x16_dark.png");
   public static final String IMAGE_ENVIRONMENT_VARIABLE_32 = registerImage("etwlibrary16/env_vars_32x32.png");
   /**
    * Registers the same wizard image path as IMAGE_WIZARD_NEW_EXTERNAL_ACTIVITY, which adds a
    * second identical entry to ALL_IMAGES.
    */
   public static final String IMAGE_WIZARD_NEW_MANAGED_ASSET = registerImage("bpdwizards/external_activity_wiz.gif");
   public static final String IMAGE_MANAGED_ASSET_32 = registerImage("etwlibrary16/web_file_32x32.png");

   public static final String IMAGE_RO_WARNING = registerImage("newlibrary/ro_warning.gif");
   public static final String IMAGE_SNAPSHOT_X = registerImage("newlibrary/snapshot_close.gif");
   public static final String IMAGE_SNAPSHOT_BUTTON = registerImage("newlibrary/snapshot.gif");
   public static final String IMAGE_PROCESS_APP_BUTTON = registerImage("newlibrary/processapp.gif");
   public static final String IMAGE_BRANCH_BUTTON = registerImage("newlibrary/branch.gif");
   public static final String IMAGE_OPEN_ARROW = registerImage("newlibrary/open_arrow.gif");
   public static final String IMAGE_CLOSED_ARROW = registerImage("newlibrary/closed_arrow.gif");
   public static final String IMAGE_PLUS_BUTTON = registerImage("newlibrary/plus_button.gif");
   public static final String IMAGE_MINUS_BUTTON = registerImage("newlibrary/minus_button.gif");
   public static final String IMAGE_STARTS =
      registerImage("newlibrary/starts_16x16.png");
   public static final String IMAGE_PROCESSES =
      registerImage("newlibrary/processes_16x16.png");
   public static final String IMAGE_HUMAN_SERVICES =
      registerImage("newlibrary/human_services_16x16.png");
   public static final String IMAGE_INTEGRATION_SERVICES =
      registerImage("newlibrary/integration_services_16x16.png");
   public static final String IMAGE_RULES = registerImage("newlibrary/rules_16x16.png");
   public static final String IMAGE_DATA = registerImage("newlibrary/data_16x16.png");
   public static final String IMAGE_REPORTS = registerImage("newlibrary/reports_16x16.png");
   public static final String IMAGE_ORG_CHARTS =
      registerImage("newlibrary/org_charts_16x16.png");
   public static final String IMAGE_NOT_FAVORITE = registerImage("star_grey.png");
   public static final String IMAGE_USER_INTERFACE = registerImage("newlibrary/user_interface_16x16.png");
   public static final String IMAGE_IMPLEMENTATION = registerImage("newlibrary/implementation_16x16.png");
   public static final String IMAGE_PERFORMANCE = registerImage("newlibrary/performance_16x16.png");
   public static final String IMAGE_SETUP = registerImage("newlibrary/setup_16x16.png");
   public static final String IMAGE_ASSETS = registerImage("newlibrary/assets_16x16.png");

   // images for the library view buckets
   public static final String IMAGE_VB_LIBRARY_CATEGORY_BPD = registerImage("bpd_16x16.gif");
   /**
    * The library-category paths here are bare file names distinct from similar paths elsewhere:
    * for example, bpd_16x16.gif above differs from bpd/bpd_16x16.gif and error/bpd_16x16.gif. Each
    * distinct string is its own ALL_IMAGES entry, and none of them is matched against the others.
    */
   public static final String IMAGE_VB_LIBRARY_CATEGORY_HUMAN_SERVICE = registerImage("service_16x16.gif");
   public static final String IMAGE_VB_LIBRARY_CATEGORY_INTEGRATION_SERVICE = registerImage("integration_definition_16x16.gif");
   public static final String IMAGE_VB_LIBRARY_CATEGORY_RULE_SERVICE = registerImage("rule_service_16x16.gif");
   public static final String IMAGE_VB_LIBRARY_CATEGORY_VARIABLE_TYPE = registerImage("variable_type.gif");
   public static final String IMAGE_VB_LIBRARY_CATEGORY_REPORT = registerImage("report_16x16.gif");
   public static final String IMAGE_VB_LIBRARY_CATEGORY_TRACKING_GROUP = registerImage("tracking_group_16x16.gif");
   public static final String IMAGE_VB_LIBRARY_CATEGORY_ORG_CHART = registerImage("process_org_chart_16x16.png");
   public static final String IMAGE_VB_LIBRARY_CATEGORY_RESOURCE = registerImage("resourceBundleGroup.gif");
   /**
    * Reuses etwlibrary16/folder_closed.gif, already registered for IMAGE_FOLDER_CLOSED, so this
    * path also appears twice in ALL_IMAGES.
    */
   public static final String IMAGE_VB_LIBRARY_CATEGORY_FILES = registerImage("etwlibrary16/folder_closed.gif");

   //Smart Folder Icons
   public static final String IMAGE_VB_SMARTFOLDER_CATEGORY_STAR_YELLOW = registerImage("star_yellow.png");
   public static final String IMAGE_VB_SMARTFOLDER_CATEGORY_CALENDAR = registerImage("calendar_16x16.gif");
   public static final String IMAGE_VB_SMARTFOLDER_CATEGORY_PRIORITY = registerImage("priority_16x16.gif");
   public static final String IMAGE_VB_SMARTFOLDER_CATEGORY_OTHER = registerImage("smart_folder_16x16.png");

   public static final String IMAGE_VB_LIBRARY_TOOLKIT = registerImage("toolkits_16x16.png");
   public static final String IMAGE_VB_SNAPSHOT = registerImage("changeview_snapshot.png");
   public static final String IMAGE_VB_CHANGEVIEW_CHANGE = registerImage("changeview_change.png");
   public static final String IMAGE_VB_TOGGLE_SNAPSHOT = registerImage("toggle_snapshot.png");
   public static final String IMAGE_VB_TOGGLE_CHANGE = registerImage("toggle_changes.png");

   public static final String IMAGE_VB_BLUEPRINT = registerImage("blueprint_16x16.gif");
   
   public static final String IMAGE_TYPE_LAYOUT = registerImage("library16/html_resource_16x16.gif");
   public static final String IMAGE_TYPE_BPD = registerImage("library16/bpd_16x16.png");
   public static final String IMAGE_TYPE_PARTICIPANT_GROUP = registerImage("library16/participant_group_16x16.png");

   //Token markers
   public static final String IMAGE_TOKEN_MARKER              = registerImage("ovr16/token_ovr.gif");

   // Palette drawer names
   public static final String PALETTE_DRAWER_BASIC = "General";
   /**
    * Drawer and item names are final literals, so, like the unregistered image paths, they are
    * compile-time constants copied into reading classes; an edit here reaches those classes only
    * when they are recompiled.
    */
   public static final String PALETTE_DRAWER_EVENTS = "Events";
   public static final String PALETTE_DRAWER_GATEWAYS = "Gateways";

   // Palette item names
   public static final String PALETTE_ITEM_LANE_NAME = "Lane";
   public static final String PALETTE_ITEM_MILESTONE_NAME = "Milestone";
   public static final String PALETTE_ITEM_POOL_NAME = "Pool";
   public static final String PALETTE_ITEM_NOTE_NAME  = "Note";
   public static final String PALETTE_ITEM_TRANSACTION_NAME = "Transaction";
   public static final String PALETTE_ITEM_TIMER_EVENT_START_NAME = "TimerStart";
   
	// AE core plugin
	public static final String PLUGIN_AE_CORE = "alrano.ae.core";

   // Process Library View
   public static String PROCESS_LIBRARY_NAVIGATOR_VIEW_ID = "alrano.ae.library.views.LibraryView";

   // Colors
   public static Color COLOR_CANVAS_BACKGROUND = new Color(Display.getCurrent(), 255, 255, 255);
   /**
    * Each Color is a native SWT resource created during class initialization against
    * Display.getCurrent(), which returns the display bound to the calling thread and null on a
    * thread without one. The thread that first initializes AEConstants therefore decides the
    * device these colors belong to. The objects are shared by every reader, so disposing one
    * invalidates it for all users. Fields declared without final, such as this one, can be
    * reassigned at run time.
    */
   public static Color COLOR_SYSTEM_LANE_BACKGROUND = new Color(Display.getCurrent(), 246, 246, 246);
   public static Color COLOR_SELECTED_LANE = new Color(Display.getCurrent(), 136, 161, 199);
   public static Color COLOR_UNSELECTED_LANE = new Color(Display.getCurrent(), 224, 227, 231);
   /**
    * Copies the reference COLOR_SELECTED_LANE holds at this moment, so both names share one Color
    * object. This line must stay below that field; placed above it, Java would read the still-null
    * value. COLOR_SELECTED_LANE is not final, so if it is later assigned a new Color, this
    * milestone color keeps pointing at the old object.
    */
   public static final Color COLOR_SELECTED_MILESTONE = AEConstants.COLOR_SELECTED_LANE;
   public static final Color COLOR_UNSELECTED_MILESTONE = AEConstants.COLOR_UNSELECTED_LANE;
   /**
    * COLOR_LANE_BACKGROUND is non-final and can be replaced at run time, while the seven named
    * lane backgrounds below are final references fixed once during initialization.
    */
   public static Color COLOR_LANE_BACKGROUND = new Color(Display.getCurrent(), 250, 249, 238);
   public static final Color BLUE_LANE_BACKGROUND = new Color(Display.getCurrent(), 214, 229, 252);
   public static final Color GREEN_LANE_BACKGROUND = new Color(Display.getCurrent(), 220, 246, 222);
   public static final Color PURPLE_LANE_BACKGROUND = new Color(Display.getCurrent(), 234, 218, 248);
   public static final Color YELLOW_LANE_BACKGROUND = new Color(Display.getCurrent(), 255, 253, 211);
   public static final Color RED_LANE_BACKGROUND = new Color(Display.getCurrent(), 247, 219, 219);
   public static final Color ORANGE_LANE_BACKGROUND = new Color(Display.getCurrent(), 255, 234, 211);
   public static final Color GRAY_LANE_BACKGROUND = new Color(Display.getCurrent(), 196, 199, 185);
   /**
    * Same RGB values as the lane selection colors, 136,161,199 selected and 224,227,231
    * unselected, but separate Color objects, so replacing a lane color leaves the pool colors
    * unchanged.
    */
   public static Color COLOR_SELECTED_POOL = new Color(Display.getCurrent(), 136, 161, 199);
   public static Color COLOR_UNSELECTED_POOL = new Color(Display.getCurrent(), 224, 227, 231);
   /**
    * Three shades ordered light, medium, dark, with every channel falling at each step: red 254,
    * 242, 232; green 254, 226, 198; blue 200, 114, 23.
    */
   public static final Color COLOR_SNAPSHOT_WARNING_LIGHT  = new Color(Display.getCurrent(), 254, 254, 200);
   public static final Color COLOR_SNAPSHOT_WARNING_MEDIUM = new Color(Display.getCurrent(), 242, 226, 114);
   public static final Color COLOR_SNAPSHOT_WARNING_DARK   = new Color(Display.getCurrent(), 232, 198, 23);

   // Fonts
   public static Font FONT_HEADER_POOL = new Font(Display.getCurrent(), new FontData("Tahoma", 11, SWT.BOLD));
   /**
    * Fonts follow the same rules as the colors: they are native resources built once on the
    * initializing thread's display and shared by every reader. FontData heights are in points, so
    * the pool header above is 11-point bold Tahoma and this lane header is 9-point bold.
    */
   public static Font FONT_HEADER_LANE = new Font(Display.getCurrent(), new FontData("Tahoma", 9, SWT.BOLD));
   /**
    * An alias, not a copy: it takes the Font object FONT_HEADER_LANE holds at this point, so it
    * must stay after that field. Both fields are non-final, so reassigning either later ends the
    * sharing between them.
    */
   public static Font FONT_HEADER_MILESTONE = AEConstants.FONT_HEADER_LANE;
   /**
    * Creates its own Font object, 9-point Tahoma with the SWT.ITALIC style flag, rather than
    * aliasing the lane header font.
    */
   public static Font FONT_TAHOMA_8_BOLD = new Font(Display.getCurrent(), new FontData("Tahoma", 9, SWT.ITALIC));

   //selection context
   public static String PROCESS_CONTEXT_ID = "com.alvilin.ae.contexts.process";

   /**
    * Private and empty, so other classes cannot instantiate AEConstants; the class exists only for
    * its static fields.
    */
   private AEConstants()
   {

   }
   
   /**
    * Called only from field initializers of this class. It appends the path to ALL_IMAGES and
    * returns the same reference, so one expression both defines a constant and records it. There
    * is no check for null, blank or repeated paths, and a repeat simply adds another entry. The
    * JVM runs static initialization once, under its class-initialization lock, so these appends
    * finish on one thread before other code can see the list.
    */
   private static String registerImage(String image){

	   ALL_IMAGES.add(image);
	   // Returning the argument itself keeps each field identical to the string stored in
	   // ALL_IMAGES, so the field and its list entry compare equal.
	   return image;
  }

}
