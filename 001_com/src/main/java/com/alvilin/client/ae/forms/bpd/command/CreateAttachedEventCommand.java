package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.component.flowcomponent.event.ae.EventAE;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.controller.BPDEditPart;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.palette.command.PaletteCreateComponentCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class CreateAttachedEventCommand extends Command {
	private final static Category logger = Category.getInstance(CreateAttachedEventCommand.class);
	private String paletteItemName;

	// The class name of the palette command that creates the new objects.
	private String paletteItemCommandClass;

	// The object that was created by this command.
	private BPDViewFlowObject createdObject;
	private String positionId;
	private EditPartViewer viewer;
	private BPDViewFlowObject parentFlowObject;
	private ActivityAE activityAE;

	public CreateAttachedEventCommand() {
		super("Create Attached Event");
	}

	/**
	 *  Method is called when this command is executed.
	 */
	public void execute() {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: execute(), positionId = " + positionId);
		}
		try {
			// The parent's edit part is looked up before creation. viewer must be set, because it
			// is used here without a null check even though a later branch tests it.
			activityAE = (ActivityAE) viewer.getEditPartRegistry().get(parentFlowObject);
			// The palette command class is loaded by name and created with its no-argument
			// constructor. A missing or wrong class fails here, and the error goes to the plugin
			// handler.
			PaletteCreateComponentCommand command =
					(PaletteCreateComponentCommand)Class.forName(paletteItemCommandClass).newInstance();

			// Delegate creation to the configured PaletteCreateComponentCommand.
			createdObject = command.createComponent(
					parentFlowObject,
					getNextAvailableName(), 0,0);

			if (createdObject != null) {
				((BPDViewEvent) createdObject.getComponent()).setNameVisible(Boolean.FALSE);
				if (viewer != null) {
					// Select the newly-created object.
					EventAE eventEditPart = (EventAE) viewer.getEditPartRegistry().get(createdObject);
					StructuredSelection selection = new StructuredSelection(eventEditPart);
					viewer.setSelection(selection);
					EventAE eventAE = (EventAE) viewer.getEditPartRegistry().get(createdObject);
				}
				// positionId is applied after creation and selection, so the event is created
				// first and only then placed.
				createdObject.setPositionId(positionId);
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 *  Method is called when this command is redone.
	 */
	public void redo() {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: redo()");
		}
		try {
			PaletteCreateComponentCommand command =
					(PaletteCreateComponentCommand)Class.forName(paletteItemCommandClass).newInstance();
			// Delegate creation to the configured PaletteCreateComponentCommand.
			createdObject = command.createComponent(
					parentFlowObject,
					getNextAvailableName(), 0,0);
			if (createdObject != null) {
				((BPDViewEvent) createdObject.getComponent()).setNameVisible(Boolean.FALSE);
				createdObject.setPositionId(positionId);
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 *  Method is called when this command is undone.
	 */
	public void undo() {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: undo()");
		}
		try {
			// Nothing is removed if creation failed or returned null.
			if (createdObject != null) {
				createdObject.remove();
			}
		} catch (BpmnException e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	public void setPaletteItemCommandClass(String paletteItemCommandClass) {
		this.paletteItemCommandClass = paletteItemCommandClass;
	}

	/**
	 * Set the name of the palette item
	 * @param paletteItemName
	 */
	public void setPaletteItemName(String paletteItemName) {
		this.paletteItemName = paletteItemName;
	}

	/**
	 * @return Returns the viewer.
	 */
	public EditPartViewer getViewer() {
		return viewer;
	}

	/**
	 * @param viewer The viewer to set.
	 */
	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * @param parentFlowObject The parentFlowObject to set.
	 */
	public void setParentFlowObject(BPDViewFlowObject parentFlowObject) {
		this.parentFlowObject = parentFlowObject;
	}

	/**
	 * @param positionId The positionId to set.
	 */
	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	/**
	 * This code is used to create attached events only.
	 * @return the next available component name
	 */
	private String getNextAvailableName() {
		if (logger.isDebugEnabled()) {
			logger.debug("getNextAvailableName()");
		}
		// Names are tried as "Untitled1", "Untitled2" and so on until one is free. Example: if
		// "Untitled1" and "Untitled2" exist, the result is "Untitled3".
		int i = 1;
		while (!isUniqueName("Untitled" + i)) {
			++i;
		}
		return "Untitled" + i;
	}


	/**
	 * This code is used to create attached events only.
	 * @param newName the new name to check for uniqueness
	 * @return whether or not this name is unique
	 */
	private boolean isUniqueName(String newName) {
		// The viewer's contents must be a BPDEditPart whose model is a TWBPDAEModel.
		TWBPDAEModel model = (TWBPDAEModel) ((BPDEditPart) getViewer().getContents()).getModel();
		List allFlowObjects = model.getDiagram().getAllFlowObjects();
		List attachedEvents = new ArrayList();
		Iterator it = allFlowObjects.iterator();
		while(it.hasNext()){
			BPDViewFlowObject flowObject = (BPDViewFlowObject)it.next();
			if (flowObject.getAttachedEvents() != null){
				attachedEvents.addAll(flowObject.getAttachedEvents());
			}
		}
		// Attached events are appended to the list returned by getAllFlowObjects, so they are
		// checked for name clashes together with the top-level flow objects.
		allFlowObjects.addAll(attachedEvents);
		Iterator iter = allFlowObjects.iterator();
		while (iter.hasNext()) {
			BPDViewFlowObject flowObject = (BPDViewFlowObject) iter.next();
			if (newName.equals(flowObject.getName())) {
				return false;
			}
		}
		return true;
	}
}
