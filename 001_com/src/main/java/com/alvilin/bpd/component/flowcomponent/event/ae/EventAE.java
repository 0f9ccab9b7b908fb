/*
 * Edit part for a diagram event: it keeps the event figure in step with the event model and its
 * actions, picks the event's standard icon from its type and actions, and supplies link-port
 * positions. activate registers a structure listener on the event and one shared property listener
 * on each existing action. The structure listener then attaches or detaches that property listener
 * as actions are added or removed, so deactivate must undo both registrations. Events whose
 * flow-object parent is itself a flow object (attached events) are drawn image-only and expose a
 * single port, chosen from where the event sits on the parent's icon.
 */
package com.alvilin.bpd.component.flowcomponent.event.ae;

import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEventAction;
import com.alvilin.bpd.model.view.BPDViewBeanProperties;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;
import com.alvilin.client.ae.util.Geometry;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Ray;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class EventAE extends BPDFlowComponentAE {
	private static final Category logger = Category.getInstance(EventAE.class);

	private static final int PORT_GAP = 20;

	private static final int PORT_X_OFFSET = 5;

	private static final int PORT_Y_OFFSET = 0;

	/**
	 * Size of the box the port points sit on; the static block places ports at its edge midpoints,
	 * e.g. topCenter (16,0), rightCenter (32,15), bottomCenter (16,30), leftCenter (0,15).
	 */
	private static final int EVENT_PORTS_BOUNDARY_WIDTH = 32;

	private static final int EVENT_PORTS_BOUNDARY_HEIGHT = 30;

	/**
	 * Registered on the event model between activate and deactivate; it refreshes the figure and
	 * keeps action listeners in step with the action list.
	 */
	private TWModelObjectStructureChangeListener eventStructureListener;

	/**
	 * One instance shared by every action, so removal with the same reference detaches exactly
	 * what activate or objectAdded attached.
	 */
	private PropertyChangeListener eventActionPropertyListener;

	private static final int TOP_POINT = 0;

	private static final int RIGHT_POINT = 1;

	private static final int BOTTOM_POINT = 2;

	private static final int LEFT_POINT = 3;

	/**
	 * Shared by all instances and returned as is for unattached events, so callers must not modify
	 * it.
	 */
	private static final Map portsLocationIdToPoint = new HashMap();

	static {
		portsLocationIdToPoint.put(
				"topCenter", new Point(
						EVENT_PORTS_BOUNDARY_WIDTH / 2, 0));
		portsLocationIdToPoint.put("rightCenter",
				new Point(EVENT_PORTS_BOUNDARY_WIDTH,
						EVENT_PORTS_BOUNDARY_HEIGHT / 2));
		portsLocationIdToPoint.put(
				"bottomCenter", new Point(
						EVENT_PORTS_BOUNDARY_WIDTH / 2,
						EVENT_PORTS_BOUNDARY_HEIGHT));
		portsLocationIdToPoint.put("leftCenter",
				new Point(0, EVENT_PORTS_BOUNDARY_HEIGHT / 2));
	}

	/**
	 * Both listeners are built here but only registered in activate, so a constructed but inactive
	 * edit part receives no model events.
	 */
	public EventAE(TWBPDAEModel aeModel) {
		setBPDAEDiagramModel(aeModel);
		eventActionPropertyListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				refreshVisuals();
			}
		};
		eventStructureListener = new TWModelObjectStructureChangeListener() {
			public void objectAdded(TWModelObjectStructureChangeEvent evt) {
				refreshVisuals();
				// A newly added action gets the property listener so later edits to it also
				// refresh the icon.
				if (evt.getModelObject() instanceof BPDEventAction) {
					((BPDEventAction) evt.getModelObject())
							.addPropertyChangeListener(eventActionPropertyListener);
				}
			}

			public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
				refreshVisuals();
				// Detaching on removal keeps a removed action from refreshing this edit part.
				if (evt.getModelObject() instanceof BPDEventAction) {
					((BPDEventAction) evt.getModelObject())
							.removePropertyChangeListener(eventActionPropertyListener);
				}
			}
		};

	}

	protected IFigure createFigure() {
		return new EventWidget(this);
	}

	/**
	 * Assumes the model is a BPDViewFlowObject whose component is a BPDViewEvent; any other model
	 * fails with ClassCastException.
	 */
	private BPDViewEvent getEventModel() {
		return (BPDViewEvent) ((BPDViewFlowObject) getModel()).getComponent();
	}

	private BPDViewFlowObject getFlowObjectModel() {
		return (BPDViewFlowObject) getModel();
	}

	public void activate() {
		super.activate();
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: activate(), model = " + getModel());
		}
		// The structure listener is added before the existing actions are walked, so actions added
		// later are covered by objectAdded.
		getEventModel().addStructureChangeListener(eventStructureListener);
		// A null action list means there are no actions to listen to.
		if (getEventModel().getEventActions() != null) {
			for (Iterator i = getEventModel().getEventActions().iterator(); i
					.hasNext();) {
				final BPDViewBeanProperties eventAction = (BPDViewBeanProperties) i
						.next();
				eventAction
						.addPropertyChangeListener(eventActionPropertyListener);
			}
		}
	}

	public void deactivate() {
		super.deactivate();
		getEventModel().removeStructureChangeListener(eventStructureListener);
		// Walks the current action list, which includes actions added since activation because
		// objectAdded attached the listener to them too.
		if (getEventModel().getEventActions() != null) {
			for (Iterator i = getEventModel().getEventActions().iterator(); i
					.hasNext();) {
				final BPDViewBeanProperties eventAction = (BPDViewBeanProperties) i
						.next();
				eventAction
						.removePropertyChangeListener(eventActionPropertyListener);
			}
		}
	}

	protected void refreshVisuals() {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: refreshVisuals()");
		}
		EventWidget eventWidget = (EventWidget) getFigure();

		// Attached events switch to image-only before the base refresh; showImageOnly checks its
		// flag, so repeated refreshes do nothing more.
		if (getFlowObjectModel().getFlowObjectParent() instanceof BPDViewFlowObject)
			eventWidget.showImageOnly();
		super.refreshVisuals();

		BPDViewEvent event = getEventModel();
		if (logger.isDebugEnabled()) {
			logger.debug("event.getEventType() = " + event.getEventType());
		}
		// The type-based standard image is used only when hasIconUrl reports no custom icon.
		if (!hasIconUrl()){
			eventWidget.setImage(getStandardFlowObjectImage());
		}
	}

	protected void refreshName() {
		EventWidget eventWidget = (EventWidget) getFigure();
    
		// Repeats the attached check so the label is removed even when only the name is refreshed;
		// afterwards the widget's setName ignores the text.
		if (getFlowObjectModel().getFlowObjectParent() instanceof BPDViewFlowObject)
			eventWidget.showImageOnly();
		super.refreshName();
	}

	/**
	 * Chooses the icon from the event type (1, 2 or 3, matching the start, end and intermediate
	 * images) and the number of actions. A null type gives the start image; no actions or several
	 * actions give the plain image for the type; exactly one action selects by its action type.
	 * Example: type 3 with a single timer action returns the timer intermediate image.
	 */
	protected Image getStandardFlowObjectImage() {
		BPDViewEvent event = getEventModel();
		if (event.getEventType() == null) {
			return AEPlugin.getAEPlugin().getThemeImage(
					"bpd/start_event_25x25.gif");
		} else if ((event.getEventActions() == null)
				|| (event.getEventActions().size() == 0)) {
			switch (event.getEventType().intValue()) {
			case 1:
				return AEPlugin.getAEPlugin().getThemeImage(
						"bpd/start_event_25x25.gif");
			case 2:
				return AEPlugin.getAEPlugin().getThemeImage(
						"bpd/end_event_25x25.gif");
			case 3:
				return AEPlugin.getAEPlugin().getThemeImage(
						"bpd/intermediate_event_25x25.gif");
			default:
				return AEPlugin.getAEPlugin().getThemeImage(
						"bpd/start_event_25x25.gif");
			}
		} else {
			// Several actions get the same plain icon as no actions.
			if (event.getEventActions().size() > 1) {
				switch (event.getEventType().intValue()) {
				case 1:
					return AEPlugin.getAEPlugin().getThemeImage(
							"bpd/start_event_25x25.gif");
				case 2:
					return AEPlugin.getAEPlugin().getThemeImage(
							"bpd/end_event_25x25.gif");
				case 3:
					return AEPlugin.getAEPlugin().getThemeImage(
							"bpd/intermediate_event_25x25.gif");
				}
			} else if (event.getEventActions().size() == 1) {
				switch (event.getEventType().intValue()) {
				case 1:
					// Start events with a single action get a specific icon only for message, timer
					// and injection actions. A receive-upgrade action and any other type fall through
					// to the generic start image.
					if (event.getEventActions().get(0)
							.getActionType().intValue() == BpmnEventAction.MESSAGE_EVENT_ACTION_TYPE) {
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/message_start_20x20.gif");
					} else if (event.getEventActions()
							.get(0).getActionType().intValue() == BpmnEventAction.TIMER_EVENT_ACTION_TYPE) {
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/timer_start_20x20.gif");
					} else if (event.getEventActions()
							.get(0).getActionType().intValue() == BpmnEventAction.RECEIVE_UPGRADE_EVENT_ACTION_TYPE) {
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/start_event_25x25.gif");
					} else if (event.getEventActions()
							.get(0).getActionType().intValue() == BpmnEventAction.INJECTION_EVENT_ACTION_TYPE) {
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/adhoc_start_20x20.gif");
					}
					break;
				case 2:
					// Action types not listed here break out and reach the start image below, e.g.
					// an end event whose only action has an unlisted type.
					switch (event.getEventActions()
							.get(0).getActionType()) {
					case BpmnEventAction.MESSAGE_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/message_end_20x20.gif");
					case BpmnEventAction.TIMER_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/end_event_25x25.gif");
					case BpmnEventAction.RULE_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/end_event_25x25.gif");
					case BpmnEventAction.EXCEPTION_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/exception_end_20x20.gif");
					case BpmnEventAction.CANCEL_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/end_event_25x25.gif");
					case BpmnEventAction.COMPENSATION_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/end_event_25x25.gif");
					case BpmnEventAction.TERMINATE_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/terminate_20x20.gif");
					case BpmnEventAction.SEND_UPGRADE_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/end_event_25x25.gif");
					case 100:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/end_event_25x25.gif");
					}
					break;
				case 3:
					switch (event.getEventActions()
							.get(0).getActionType()) {
					case BpmnEventAction.MESSAGE_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/message_intermediate_20x20.gif");
					case BpmnEventAction.TIMER_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/timer_intermediate_20x20.gif");
					case BpmnEventAction.RULE_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/intermediate_event_25x25.gif");
					case BpmnEventAction.EXCEPTION_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/exception_intermediate_20x20.gif");
					case BpmnEventAction.CANCEL_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/intermediate_event_25x25.gif");
					case BpmnEventAction.COMPENSATION_EVENT_ACTION_TYPE:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/intermediate_event_25x25.gif");
					case 100:
						return AEPlugin.getAEPlugin().getThemeImage(
								"bpd/tracking_event_intermediate_20x20.gif");
					}
					break;
				}
				// Reached from the single-action branch when the type or action type matched no
				// case.
				return AEPlugin.getAEPlugin().getThemeImage(
						"bpd/start_event_25x25.gif");
			}
		}
		// Reached only when there are several actions and the type is none of 1, 2 or 3.
		return AEPlugin.getAEPlugin().getThemeImage("bpd/start_event_25x25.gif");

	}

	/**
	 * A null setting counts as visible.
	 */
	protected boolean isNameVisible() {
		return getEventModel().getNameVisible() == null ? true : getEventModel()
				.getNameVisible().booleanValue();
	}

	/**
	 * For an attached event, the parent's icon bounds form a rectangle and the event's position id
	 * is looked up in the parent's port map. Geometry.getDirection turns that position into one of
	 * four rays, and a new map holding only the matching port is returned. Example: a RIGHT ray
	 * yields a map with just rightCenter at (32,15). Unattached events get the full static map.
	 */
	public Map getPortsLocationIdToPoint() {
		BPDViewFlowObject eventFlowObject = getFlowObjectModel();
		// need to calculate position of link port for attached flow
		// objects
		// accordingly to activity port position
		if (eventFlowObject.getFlowObjectParent() instanceof BPDViewFlowObject) {
			// Assumes the parent edit part is a FlowObjectEditPart whose figure is a
			// FlowObjectWidget with an icon image set.
			FlowObjectEditPart parent = (FlowObjectEditPart) getParent();
			int iconWidth = ((FlowObjectWidget) parent.getFigure())
					.getIconFigure().getImage().getBounds().width;
			int iconHeight = ((FlowObjectWidget) parent.getFigure())
					.getIconFigure().getImage().getBounds().height;
			Rectangle portsRectangle = new Rectangle(0, 0, iconWidth, iconHeight);
			Point eventPosition = (Point) parent.getPortsLocationIdToPoint()
					.get(eventFlowObject.getPositionId());
			// A position id missing from the parent's map falls back to the rectangle's top-left
			// corner.
			if (eventPosition == null) {
				eventPosition = new Point(0, 0);
			}
			Ray direction = Geometry.getDirection(portsRectangle,
					eventPosition);
			Map result = new HashMap();
			if (Geometry.UP.equals(direction)) {
				result.put("topCenter",
						portsLocationIdToPoint
								.get("topCenter"));
			} else if (Geometry.RIGHT.equals(direction)) {
				result.put("rightCenter",
						portsLocationIdToPoint
								.get("rightCenter"));
			} else if (Geometry.DOWN.equals(direction)) {
				result
						.put(
								"bottomCenter",
								portsLocationIdToPoint
										.get("bottomCenter"));
			} else if (Geometry.LEFT.equals(direction)) {
				result
						.put(
								"leftCenter",
								portsLocationIdToPoint
										.get("leftCenter"));
			} else {
				// Any ray other than the four named directions aborts port calculation.
				throw new RuntimeException("Unknown direction vector");
			}
			return result;
		} else {
			return portsLocationIdToPoint;
		}
	}

	/**
	 * Attached events use no offset; all others shift ports 18 pixels along x.
	 */
	public Point getPortBoundsOffset() {
		// Do not offset events attached to Activities
		if (isAttachedEvent()) {
			return new Point(0, 0);
		}

		return new Point(18, 0);
	}

}
