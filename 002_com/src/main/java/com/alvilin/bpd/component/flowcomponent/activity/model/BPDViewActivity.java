package com.alvilin.bpd.component.flowcomponent.activity.model;

public interface BPDViewActivity extends BPDActivity {
    /**
     * These are the property names passed to firePropertyChange. Listeners match on these exact
     * strings.
     */
    String PROPERTY_LOOP_TYPE = "loopType";

    String PROPERTY_MI_ORDERING = "MIOrdering";

    String PROPERTY_MI_FLOW_CONDITION = "MIFlowCondition";

    /** Property name of implementation */
    String PROPERTY_IMPLEMENTATION = "implementation";

    /** Property name of implementation type */
    String PROPERTY_IMPLEMENTATION_TYPE = "implementationType";

    /** Property name of condition script */
    String PROPERTY_CONDITION_SCRIPT = "conditionScript";
    
    /** Property name of isConditional */
    String PROPERTY_IS_CONDITIONAL = "isConditional";

    /**
     * This is the default drop menu selection, the boxed value 0.
     */
    Integer DEFAULT_DROP_MENU_SELECTION = Integer.valueOf( 0 );
    
    /** Property name of bpmn task type */
    String PROPERTY_BPMN_TASK_TYPE = "bpmnTaskType";

}
