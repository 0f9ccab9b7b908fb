package com.alvilin.bpd.model.view;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;

import java.util.List;

/**
 * This interface is the supertype for all diagram elements
 * that can be connected by <em>Sequence flow</em>, namely
 * Activity and Event.
 * <br>
 * In addition having <em>input ports</em> and <em>output ports</em>,
 * {@link BPDViewFlowObject} also main abstract representations for the
 * concrete <em>component</em> that is hosting the flow object.
 * 
 */
public interface BPDViewFlowObject extends BPDViewObject, BPDViewPosition, BPDFlowObject {

    /**
     * See {@link #getCategory} and {@link #setCategory}.
     * The property type is {@link String}.
     */
    String PROPERTY_CATEGORY = "category";

    /**
     * See {@link #getComponent} and {@link #setComponent}.
     * The property type is {@link BPDComponent}.
     */
    String PROPERTY_COMPONENT = "component";
    /**
     * See {@link #getPositionId} and {@link #setPositionId}.
     * The property type is {@link String}.
     */
    public static final String PROPERTY_POSITION_ID = "positionId";

    /**
     * See {@link #getInputPorts}.
     * The property type is {@link List} of {@link BPDViewPort}.
     */
    String PROPERTY_INPUT_PORTS = "inputPorts";

    /**
     * See {@link #getOutputPorts}.
     * The property type is {@link List} of {@link BPDViewPort}.
     */
    String PROPERTY_OUTPUT_PORTS = "outputPorts";

    /**
     * Create a new BPDViewPort input port for this BPDViewFlowObject diagram element.
     * If the parameter is null, a default
     * name will be generated.
     *
     * @throws BpmnException if there is an unresolved name conflict.
     */
    BPDViewPort newInputPort(String name) throws BpmnException;

    /**
     * Create a new BPDViewPort output port for this BPDViewFlowObject diagram element.
     * If the parameter is null, a default
     * name will be generated.
     *
     * @throws BpmnException if there is an unresolved name conflict.
     */
    BPDViewPort newOutputPort(String name) throws BpmnException;

    /**
     * Creates a new flow object with the correct
     * <seealso cref="#BPDViewFlowObject"/> <code>category</code> and
     * <seealso cref="ServerComponent"/>.
     * @param category the <code>category</code> of the <seealso cref="#BPDViewFlowObject"/>
     * @param component the <seealso cref="ServerComponent"/>
     * @return the newly created <seealso cref="#BPDViewFlowObject"/>
     * @throws BPDComponentException if the component requested cannot be created
     */
    BPDViewFlowObject createEvent(String category, String component) throws BPDComponentException;
    
    /**
     * @return The ID of the flow object this passes through at least twice
     *  in freeform. This is not automatically reflected in the
     *  enclosing pool when sequence flow attached to the flow object
     *  is assigned or unassigned from lanes.
     *
     * A helper to get the actual flow object this refers to is
     * {@link BPDProcessObjectUtils#getPositionTargetFor(BPDViewFlowObject)}.
     */
    String getPositionId();

    /**
     * See {@link #getPositionId}/
     * @param id id
     */
    void setPositionId(String id) throws BpmnException;

    /**
     * Update the flow endpoints for all the given flows if any of their endpoints
     * has a position target.  The flow endpoints must be detached from this object.
     * (This method is intended for moving flow endpoints to positions after the property
     * positionId has been changed.)
     */
    void reattachFlows(List flows) throws BpmnException;

    /**
     * Update the flow endpoints for the given flow if either of its endpoints
     * has a position target.  The flow endpoints must be detached from this object.
     * (This method is intended for moving flow endpoints to positions after the property
     * positionId has been changed.)
     */
    void reattachFlow(BPDFlowImpl flow) throws BpmnException;

    /**
     * {@link com.alvilin.bpd.component.config.BPDConfigurationProperty#ICONURL}
     * for this node's current assigned component.
     */
    String getIconUrl();

    /**
     * See {@link #getIconUrl}.
     */
    void setIconUrl(String iconurl) throws BpmnException;
    
    /**
     * {@link com.alvilin.bpd.component.config.BPDConfigurationProperty#COLORINPUT}
     * for this node's current assigned component or null:
     *
     * The values are either driven by the component definition ({@link #DEFAULT} or {@link PresentationColor}
     */
    String getColorInput();

    /**
     * See {@link #getColorInput}.
     */
    void setColorInput(String colorInput) throws BpmnException;
    
    /**
     * {@link com.alvilin.bpd.component.config.BPDConfigurationProperty#DROPICONURL}
     * for this node's current assigned component.
     */
    Integer getDropIconUrl();

    /**
     * See {@link #getDropIconUrl}.
     */
    void setDropIconUrl(Integer dropIconUrl) throws BpmnException;
    
    /**
     * Each color is tied to a fixed integer code, 0 through 7, which is the value read and written
     * through getDropIconUrl and setDropIconUrl.
     */
    public enum PresentationColor {
        DEFAULT(0),
        RED(1),
        ORANGE(2),
        YELLOW(3),
        GREEN(4),
        BLUE(5),
        PURPLE(6),
        GRAY(7);

        /**
         * The code is boxed, so the lookup in valueOf must compare codes with equals, not with ==.
         */
        PresentationColor(Integer dropIconUrl) {
            this.dropIconUrl = dropIconUrl;
        }

        /**
         * Overloads the built-in valueOf(String); this one maps an integer code back to its color,
         * for example 4 gives GREEN.
         */
        public static PresentationColor valueOf(Integer dropIconUrl) {
            // A null code fails at once with NullPointerException rather than being treated as
            // DEFAULT.
            if (dropIconUrl == null) {
                throw new NullPointerException();
            }

            // A linear scan is enough for eight constants; the codes are distinct, so at most one
            // can match.
            for (PresentationColor c : PresentationColor.values()) {
                if (c.getDropIconUrl().equals(dropIconUrl)) {
                    return c;
                }
            }
            
            // Any code outside 0 to 7, for example 8 or -1, is rejected with
            // IllegalArgumentException.
            throw new IllegalArgumentException();
        }

        public Integer getDropIconUrl() {
            return dropIconUrl;
        }

        private Integer dropIconUrl;
    }

    boolean isAttachedToFlowObject();
}
