package com.alvilin.bpd.model.view;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDPort;

/**
 * THIS CLASS IS PART OF THE PUBLIC API
 * <br>
 * This interface represents the root container of a Business Process Diagram.
 * A BPD contains the actual definition of the business process being modeled.
 */
public interface BPDViewBusinessProcessDiagram extends BPDViewObject, BPDViewDimension, BPDBusinessProcessDiagram {

    /** The name of this property is "displayName". */
    String PROPERTY_DISPLAY_NAME = "displayName";

    /** See {@link #getVersion} and {@link #setVersion}. The property type is {@link Integer}. */
    String PROPERTY_VERSION = "version";

    /** See {@link #getAuthor} and {@link #setAuthor}. The property type is {@link String}. */
    String PROPERTY_AUTHOR = "author";

    /** See {@link #getLanguage} and {@link #setLanguage}. The property type is {@link String}. */
    String PROPERTY_LANGUAGE = "language";

    /** See {@link #getExpressionLanguage} and {@link #setExpressionLanguage}. The property type is {@link Integer}. */
    String PROPERTY_EXPRESSION_LANGUAGE = "expressionLanguage";

    /** See {@link #getQueryLanguage} and {@link #setQueryLanguage}. The property type is {@link Integer}. */
    String PROPERTY_QUERY_LANGUAGE = "queryLanguage";

    /**
     * See {@link #getCreationDate} and {@link #setCreationDate}.
     * The property type is {@link com.alvilin.utility.TWDate}. This property is read-only and will
     * be set by the system when writing the snapshot.
     */
    String PROPERTY_CREATION_DATE = "creationDate";

    /**
     * See {@link #getModificationDate} and {@link #setModificationDate}.
     * The property type is {@link com.alvilin.utility.TWDate}. This property is read-only and will
     * be set by the system when writing the snapshot.
     */
    String PROPERTY_MODIFICATION_DATE = "modificationDate";

    /**
     * See {@link #getFolderId} and {@link #setFolderId}. The property type is {@link Long}. The corresponding
     * "modification" propertyname is used by the system when moving this object to a different folder and
     * <b>should</b> not be used otherwise by clients.
     */
    String PROPERTY_FOLDER_ID = "folderId";

    /**
     * See {@link #getDefaultPool} and {@link #setDefaultPool}. The property type is {@link BPDViewPool}.
     */
    String PROPERTY_DEFAULT_POOL = "defaultPool";

    /**
     * See {@link #getCurrentSimulationScenario}. The property type is {@link BPDViewSimulationScenario}.
     */
    String PROPERTY_CURRENT_SIMULATION_SCENARIO = "currentSimulationScenario";

    /**
     * See {@link #getSimulationScenarios}. The property type is {@link java.util.TreeSet}<{@link BPDViewSimulationScenario}>.
     */
    String PROPERTY_SIMULATION_SCENARIOS = "simulationScenarios";

    /**
     * See {@link #getDataFilters} and {@link #setDataFilters}. The property type is {@link String}.
     */
    String PROPERTY_DATA_FILTERS = "dataFilters";

     /**
     * See {@link #getInstanceNameExpression} and {@link #setInstanceNameExpression}. The property type is {@link Reference<Script>}.
     */
    String PROPERTY_INSTANCE_NAME_EXPRESSION = "instanceNameExpression";

    /**
     * See getSLA_BPDDueDateTimeProcess and setSLA_BPDDueDateTimeProcess. The property type is {@link Integer}.
	 */
    String PROPERTY_DUE_DATE_TIME = "dueDateTime";

    /**
     * See getSLA_BPDDueDateCustomValue and setSLA_BPDDueDateCustomValue. The property type is {@link Integer}.    
	 */
    String PROPERTY_DUE_DATE_CUSTOM = "dueDateCustom";

    /**
     * See getSLA_HolidayScheduleExp and setSLA_HolidayScheduleExp. The property type is {@link Reference<Script>}.    
	 */
    String PROPERTY_HOLIDAY_SCHEDULE_EXPRESSION = "holidayScheduleExpression";

    /**
     * See getSLA_TimeScheduleExp and setSLA_TimeScheduleExp. The property type is {@link Reference<Script>}.    
	 */
    String PROPERTY_TIME_SCHEDULE_EXPRESSION = "timeScheduleExpression";

    /**
     * See getSLA_TimezoneExp and setSLA_TimezoneExp. The property type is {@link Reference<Script>}.   
     */
    String PROPERTY_TIMEZONE_EXPRESSION = "timezoneExpression";

    /**
     * Creates a pool in this diagram with the given name and starting size; fails with
     * BpmnException rather than returning null.
     */
    BPDViewPool createPool(String name, BPDViewSize defaultSize) throws BpmnException;

    /**
     * Creates a free-standing note at the given position and size; the text is not checked here.
     */
    BPDViewNote createNote(String text, BPDViewLocation position, BPDViewSize size) throws BpmnException;

    /**
     * Creates a flow of the given connection type from the source port to the target port.
     */
    BpmnFlow createFlow(String flowType, BPDPort source, BPDPort target) throws BPDComponentException, BpmnException;

}
