/*
 * GEF command that binds a BPD activity to a service. execute either builds a new TWProcess from
 * the model, saves it and updates the activity once the save completes, or looks up an existing
 * service by reference and updates the activity at once. createProcess lays out a start point, an
 * end point and the chosen parameters, with one coach, script or rule step between them.
 * updateActivity turns the activity into a task whose input and output mappings point at tw.local
 * variables with the parameters' names, attaches the service and renames the activity. The command
 * cannot be undone.
 */
package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignCanvasView;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.DragableBindingImpl;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.util.DefaultValueUtils;
import com.alvilin.client.ae.wizards.bpdattachservice.BPDAttachServiceParametersPage.AttachServiceParameter;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.ParameterIface;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.common.EndState;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.RowDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.schema.coachdesigner.SectionTitleDocument;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;

public class BPDAttachServiceCommand extends Command
{
	private static final Logger logger = Logger.getLogger(BPDAttachServiceCommand.class);

	/**
	 * The create methods place the middle item at this same position, but they write 220 and 85 as
	 * literals.
	 */
	private static final int COMPONENT_Y = 85;
	private static final int COMPONENT_X = 220;
	/**
	 * The model carries the wizard's choices: the service type, names, parameters, activity and
	 * editor.
	 */
	BPDAttachServiceModel model;
	/**
	 * This field is assigned only on the new-service path of execute.
	 */
	private TWProcess service;

	public BPDAttachServiceCommand(BPDAttachServiceModel model)
	{
		this.model = model;
	}

	public TWProcess createProcess()
	{
		// The start point goes to (100, 100), the end point to (400, 100), and each create method
		// puts its step at (220, 85) between them.
		TWProcess service = TWProcessFactory.getInstance().createProcess();
		service.setName(model.getNewServiceName());
		try
		{
			TWProcessStartPoint startPoint = service.getStartPoint();
			startPoint.getLayoutData().setX(100);
			startPoint.getLayoutData().setY(100);

			TWProcessItem exitPoint = service.createProcessItemForTWComponent("ExitPoint", "End");
			exitPoint.getLayoutData().setX(400);
			exitPoint.getLayoutData().setY(100);

			// A parameter marked both input and output yields two process parameters with the same
			// name, one of each type; a parameter marked as neither yields none.
			for(Object o : model.getParameters())
			{
				AttachServiceParameter param = (AttachServiceParameter) o;
				if(param.isInput())
				{
					TWProcessParameter pp = service.addProcessParameter();
					pp.setParameterType(ParameterIface.PARAMETER_TYPE_INPUT);
					// Inputs are created with hasDefault true and outputs with false, so only
					// inputs are flagged as having a default.
					initializeParameter(pp, param, service, true);
				}
				if(param.isOutput())
				{
					TWProcessParameter pp = service.addProcessParameter();
					pp.setParameterType(ParameterIface.PARAMETER_TYPE_OUTPUT);
					initializeParameter(pp, param, service, false);
				}
			}
			// 0 = human service with a coach, 1 = background script, otherwise a rule
			if(model.getType().intValue() == 0)
			{
				service.setProcessType(TWProcess.ServiceType.HUMAN.getType());
				createCoach(service, startPoint, exitPoint);
			}
			else if(model.getType().intValue() == 1)
			{
				service.setProcessType(TWProcess.ServiceType.BACKGROUND.getType());
				createScript(service, startPoint, exitPoint);
			}
			else
			{
				service.setProcessType(TWProcess.ServiceType.RULE.getType());
				createRule(service, startPoint, exitPoint);
			}
		}
		catch(AlraNoException e)
		{
			// On failure the plugin reports the exception, and the service built so far is still
			// returned and later saved.
			ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
		}
		return service;
	}

	private void initializeParameter(TWProcessParameter pp, AttachServiceParameter param,
			TWProcess service, boolean hasDefault)
	{
		pp.setClassId(param.getVariable().getClassId());
		pp.setIsArrayOf(param.getVariable().getArrayOf());
		pp.setName(param.getVariable().getName());
		// The sequence number comes from the service's current parameter list, so parameters are
		// numbered in the order this loop adds them.
		pp.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessParameters()));
		pp.setHasDefault(hasDefault);
		VersioningContext vc = pp.getVersioningContext();
		// If the parameter has no versioning context yet, the editor's library item context is
		// used so that a default value can still be built.
		vc = vc == null ? model.getEditor().getEditorLibraryItem().getVersioningContext() : vc;
		// The default value depends only on the array flag, the class and the context; no extra
		// options are passed.
		pp.setDefaultValue(DefaultValueUtils.createDefaultValue(pp.getIsArrayOf(), vc, pp
				.getClassId(), Collections.EMPTY_MAP));
	}

	private void createScript(TWProcess process, TWProcessStartPoint startPoint,
			TWProcessItem exitPoint) throws AlraNoException
	{
		// A script step is wired between start and end: the start link enters it on the left, and
		// a link named "to end" with its name and end state hidden runs to the exit point.
		TWProcessItem pi = process.createProcessItemForTWComponent("Script", "Script");
		pi.getLayoutData().setX(220);
		pi.getLayoutData().setY(85);

		Script script = (Script) pi.getTWComponentPO();
		script.setScript("// Script\n");
		script.setScriptTypeId(BigDecimal.valueOf(2));

		process.setStartProcessItem(pi);
		process.getStartLink().getToItemPort().setLocationId("leftCenter");
		TWProcessLink link = process.createProcessLink(pi, exitPoint);
		link.setName("to end");
		link.getLayoutData().setShowEndState(false);
		link.getLayoutData().setShowName(false);
		link.setDescription("");
		link.getToItemPort().setLocationId("leftCenter");

		try
		{
			// The link takes the script's first end state. A failure here is only logged, and the
			// link is left without an end state.
			link.setEndStateId(script.getEndStates().get(0)
					.getId());
		}
		catch(AlraNoException e)
		{
			logger.error("Exception in ${METHOD_NAME}", e);
		}

	}

	private void createRule(TWProcess process, TWProcessStartPoint startPoint,
			TWProcessItem exitPoint) throws AlraNoException
	{
		// This is the same wiring as createScript, but the step is named "Rule", is flagged with
		// setIsRule and gets no script text.
		TWProcessItem pi = process.createProcessItemForTWComponent("Script", "Rule");
		pi.getLayoutData().setX(220);
		pi.getLayoutData().setY(85);

		Script script = (Script) pi.getTWComponentPO();
		script.setScriptTypeId(BigDecimal.valueOf(2));
		script.setIsRule(true);
		
		process.setStartProcessItem(pi);
		process.getStartLink().getToItemPort().setLocationId("leftCenter");
		TWProcessLink link = process.createProcessLink(pi, exitPoint);
		link.setName("to end");
		link.getLayoutData().setShowEndState(false);
		link.getLayoutData().setShowName(false);
		link.setDescription("");
		link.getToItemPort().setLocationId("leftCenter");

		try
		{
			link.setEndStateId(script.getEndStates().get(0)
					.getId());
		}
		catch(AlraNoException e)
		{
			logger.error("Exception in ${METHOD_NAME}", e);
		}


	}

	@SuppressWarnings("unchecked")
	private void createCoach(TWProcess process, TWProcessStartPoint startPoint,
			TWProcessItem exitPoint) throws AlraNoException
	{
		// A coach step is wired from the start point, and a generated form holds a control for
		// each chosen variable plus an Ok button.
		TWProcessItem pi = process.createProcessItemForTWComponent("Coach", "Coach");
		pi.getLayoutData().setX(220);
		pi.getLayoutData().setY(85);

		process.setStartProcessItem(pi);
		process.getStartLink().getToItemPort().setLocationId("leftCenter");

		Coach coach = (Coach) pi.getTWComponentPO();

		// The layout is looked up by name among system data; if none is found, the coach keeps no
		// layout reference.
		TWLibraryItem cdlayout = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(
				(POType) POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME);

		if(cdlayout != null)
			coach.setLayoutRef(cdlayout.getReferenceFromRoot());

		coach.setTitle(pi.getName());

		CoachFormData cfd = new CoachFormData(pi);
		// A minimal form that carries only a title is parsed and then extended with a
		// single-column section.
		String xml = "<tw:Form " +
				"xsi:schemaLocation=\"http://alvilin.com/schema/forms Form.xsd\" " +
				"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
				"xmlns:tw=\"http://alvilin.com/schema/coachdesigner\">\n" +
				"<tw:FormTitle>Lombardi Coach</tw:FormTitle>\n" +
				"</tw:Form>\n";
		try
		{
			FormDocument form = FormDocument.Factory.parse(xml);
			LayoutDocument.Layout layout = form.getForm().addNewLayout();
			SectionDocument.Section section = layout.addNewSection();
			section.setColumns(1);
			RowDocument.Row row = section.addNewRow();
			ColumnDocument.Column col = row.addNewColumn();

			SectionTitleDocument.SectionTitle title = section.addNewSectionTitle();
			title.setStringValue(model.getActivityName());
			title.setVisible(true);

			// count is the insert position, so controls appear in parameter order, all ahead of
			// the button group added after the loop.
			int count = 0;
			for(Object o : model.getParameters())
			{
				AttachServiceParameter ap = (AttachServiceParameter) o;
				// Parameters that are neither input nor output get no control, just as
				// createProcess gives them no parameter.
				if(!ap.isInput() && !ap.isOutput())
					continue;
				BPDLocalVariable var = ap.getVariable();

				DragableBindingImpl db = new DragableBindingImpl();
				// For an array variable named orders the binding is "tw.local.orders[]"; for a
				// single one named total it is "tw.local.total".
				db.setBinding("tw.local." + var.getName() + (var.getArrayOf() ? "[]" : ""));
				db.setArrayOf(var.getArrayOf());
				// The variable's class is resolved in the versioning context of the variable's
				// diagram, and the lookup is expected to find it there.
				db.setTWClass((TWClassTreeElement) AlraNoLibraryModel.getRepositoryServerNode()
						.findLibraryItem(
								((BPDBusinessProcessDiagram) var.getParent().getDiagram())
										.getVersioningContext(), var.getClassId()).getElement());
				db.setName(var.getName());

				ControlDocument.Control ctrl = CoachDesignCanvasView.createObject(db);
				// Each control's ids are made unique against the whole form before the control is
				// inserted.
				XmlObjectHelper.ensureUniqueIds(form.getForm(), ctrl);

				col.insertNewControl(count);
				col.setControlArray(count, ctrl);
				count++;
			}

			// The button group is appended after every variable control and holds one Ok button
			// marked as a decision point.
			ControlDocument.Control btnctontrol = col.addNewControl();
			btnctontrol.setId("bg0");

			ButtonGroupDocument.ButtonGroup buttongroup = btnctontrol.addNewButtonGroup();
			ButtonDocument.Button button = buttongroup.addNewButton();
			button.setId("ok");
			button.setDecisionPoint(true);
			button.addNewLabel().setStringValue("Ok");

			// The XML must be set before convertXmlToHtml, which works from the stored form data.
			cfd.setXml(form.toString());

			cfd.convertXmlToHtml();

		}
		catch(Exception e)
		{
			// Any parse or build failure is wrapped so callers only handle AlraNoException.
			throw new AlraNoException("Caught exception trying to create coach", e);
		}

		// Unlike the script and rule links, this link leaves the coach on its right side and shows
		// its end state.
		TWProcessLink link = process.createProcessLink(pi, exitPoint);
		link.setName("ok");
		link.getFromItemPort().setLocationId("rightCenter");
		link.getToItemPort().setLocationId("leftCenter");
		link.getLayoutData().setShowEndState(true);
		link.getLayoutData().setShowName(false);
		link.setDescription("");

		try
		{
			// The link takes the coach's first end state; a failure here is only logged.
			link.setEndStateId(coach.getEndStates().get(0)
					.getId());
		}
		catch(AlraNoException e)
		{
			logger.error("Exception in ${METHOD_NAME}", e);
		}
	}

	/**
	 * A service type of 0 creates a new service; any other value attaches an existing one.
	 */
	public void execute()
	{
		// 0 = create a new service
		if(model.getServiceType().intValue() == 0)
		{

			service = createProcess();
			// updateActivity runs in postSave, after the save completes, so the activity is given
			// the saved library item.
			AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem((AbstractLibraryPO) service)
			{
				protected void postSave(TWLibraryItem item)
				{
					super.postSave(item);
					BPDAttachServiceCommand.this.updateActivity(item);
				}
			});
		}
		else
		{
			// need to attach to an existing service
			Reference<POType.TWProcess> reference = model.getOldServiceId();
			// The existing service is looked up in the editor's own versioning context.
			VersioningContext context = model.getEditor().getEditorLibraryItem()
					.getVersioningContext();
			TWLibraryItem<POType.TWProcess> item = AlraNoLibraryModel.getRepositoryServerNode()
					.findLibraryItem(context, reference);
			updateActivity(item);
		}
	}

	@SuppressWarnings("unchecked")
	private void updateActivity(TWLibraryItem<POType.TWProcess> item)
	{
		BPDActivityImpl act = (BPDActivityImpl) model.getActivity().getBPMNModel();
		// The task implementation is created first so that getImplementation returns an object
		// that can be cast to BPDTaskActivityImpl.
		act.createTaskActivityImplementation();
		BPDTaskActivityImpl taskact = (BPDTaskActivityImpl) act.getImplementation();

		TWTreeElement element = item.getTreeElement();
		// If the item is not a process element, nothing on the activity changes, including its
		// name.
		if(element instanceof TWTreeProcessElement)
		{
			TWTreeProcessElement processElement = (TWTreeProcessElement) element;

			List<TWCallableInputParameter<POType.ProcessParameter>> inputList = processElement
					.getInputParameters();
			for(TWCallableInputParameter<POType.ProcessParameter> parameter : inputList)
			{
				TWLibraryItem<POType.TWClass> twClass = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
						processElement.getVersioningContext(), parameter.getClassRef());
				// Each input is mapped to the local variable with the same name; a parameter named
				// customer maps to "tw.local.customer".
				TWCallableInputParameterMapping<POType.ProcessParameter> mapping = taskact
						.createInputParameterMapping(parameter, twClass.getReferenceFromRoot());
				mapping.setValue("tw.local." + parameter.getName());
			}

			List<TWCallableOutputParameter<POType.ProcessParameter>> outputList = processElement
					.getOutputParameters();

			for(TWCallableOutputParameter<POType.ProcessParameter> parameter : outputList)
			{
				TWLibraryItem<POType.TWClass> twClass = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
						processElement.getVersioningContext(), parameter.getClassRef());
				// Outputs are mapped the same way, with each class resolved in the process
				// element's versioning context.
				TWCallableOutputParameterMapping<POType.ProcessParameter> mapping = taskact
						.createOutputParameterMapping(parameter, twClass.getReferenceFromRoot());
				mapping.setValue("tw.local." + parameter.getName());
			}
			// The subject uses the activity's current name, so an activity named Review gets
			// "Task: Review", and the narrative copies it.
			taskact.setSubject("Task: " + act.getFlowObject().getName());
			taskact.setNarrative(taskact.getSubject());
			taskact.setAttachedProcess(item.getReferenceFromRoot());
			try
			{
				taskact.setPriority(PriorityFactory.getInstance().getDefault());
			}
			catch(AlraNoException e)
			{
				// A failure to set the priority is reported, and the remaining updates still run.
				AEPlugin.getAEPlugin().handleException(e);
			}

			// The rename comes last, so the subject built above keeps the activity's earlier name.
			act.getFlowObject().setName(model.getActivityName());

		}
	}

	/**
	 * Undo is disabled because execute saves library objects, and undo throws if it is called
	 * anyway.
	 */
	public boolean canUndo()
	{
		return false;
	}

	public void undo()
	{
		throw new RuntimeException(
				"Activity Service cannot be undone as it creates objects outside of the scope.");
	}

}
