/*
 * Keeps a message event action's parameter mappings in two linked forms: activity mappings held in
 * input and output arrays, and ParameterMapping entries owned by a BPDEventPO that is saved,
 * synced, exported and overlaid along with the diagram. Each activity mapping can point to its PO
 * mapping, and setBPDEventPO and overlay match the two sides by process parameter id. The attached
 * UCA reference decides which process supplies the parameters. The inner
 * MessageEventMappingAdapter resolves the UCA to its process and reconciles the mappings against
 * that process's inputs and outputs, dropping the unmatched ones and following the correlation
 * parameter id when a mapping's id changes. Validation walks the same UCA-to-process chain to
 * report unreachable references and a missing or unmatched correlation parameter.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.BPDEventPO;
import com.alvilin.client.persistence.BPDEventPOFactory;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.invokeuca.persistence.ProcessParameterMappingProvider;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.BPDParameterMappingAdapter;
import com.alvilin.core.callable.BPDParameterMappingParent;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableMappingAdapter;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWCallableParameter;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.jdom.Element;

/**
 * Besides the generated base, this type acts as the callable mapping and the parameter mapping
 * parent for the attached UCA's process, forwarding those calls to a lazily created adapter. It
 * also serves PO ParameterMappings by process parameter id through
 * ProcessParameterMappingProvider.
 */
public class BPDMessageEventActionImpl extends BPDMessageEventActionImplAG implements BPDEventActionInterface, Cloneable, Serializable,
		BPDParameterMappingParent<POType.ProcessParameter>,
		TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>, ProcessParameterMappingProvider
{
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	/**
	 * Passed as the source class to every logp call, so the FINE trace lines of all methods carry
	 * the same class name.
	 */
	private static final String CLASS_NAME = BPDMessageEventActionImpl.class.getName();

	/**
	 * Name of the child element under which export writes the BPDEventPO and its parameter
	 * mappings, and which overlay reads back.
	 */
	public static final String TAG_BPD_EVENT = "bpdEvent";
	public static final String TAG_BPD_PARAMETER_MAPPING = "bpdParameterMapping";

	public static final String PROPERTY_MESSAGE_CONDITION = "messageCondition";
	public static final String PROPERTY_INPUT_ACTIVITY_PARAMETER_MAPPING = "inputActivityParameterMapping";
	public static final String PROPERTY_OUTPUT_ACTIVITY_PARAMETER_MAPPING = "outputActivityParameterMapping";
	/**
	 * Property name fired by all three UCA setters, whether or not the reference actually changed.
	 */
	public static final String PROPERTY_ATTACHED_UCA_ID = "attachedUcaId";
	public static final String PROPERTY_ATTACHED_PROCESS_DETAILS = "attachedProcessDetails";

	/**
	 * Validation message id for the warning raised when the correlation parameter is not among the
	 * attached process's input or output parameters.
	 */
	private static final String MESSAGE_ID_INVALID_CORRELATION_PARAMETER_ID =
			BPDMessageEventActionImpl.class.getName() + ".MESSAGE_ID_INVALID_CORRELATION_PARAMETER_ID";
	/**
	 * Validation message id for the fatal error raised when a UCA is attached but no correlation
	 * parameter is set.
	 */
	private static final String MESSAGE_ID_NULL_CORRELATION_PARAMETER_ID =
			BPDMessageEventActionImpl.class.getName() + ".MESSAGE_ID_NULL_CORRELATION_PARAMETER_ID";

	/**
	 * Holds the activity mappings created while restoring from XML, and the clone's copies of
	 * them. Lookup and removal by bpmn id search only this list. Mappings made by
	 * createInputParameterMapping and createOutputParameterMapping are held only in the arrays.
	 */
	private List<BPDActivityParameterMappingImpl> bpdParameterMappings = CollectionsFactory.newArrayList();
	/**
	 * Null until getParameterMappingByProcessParameterId first needs it. setBPDEventPO rebuilds
	 * it, so it matches the links of the current PO.
	 */
	private Map<ID<POType.ProcessParameter>, ParameterMapping> parameterMappingByProcessParameterId;
	/**
	 * Created eagerly, so a new action always has a PO that mappings can be attached to before
	 * setBPDEventPO or overlay replaces it.
	 */
	private BPDEventPO bpdEventPO = BPDEventPOFactory.getInstance().createBPDEventPO();

	/**
	 * All state beyond the three fields above is set up by the generated base from the id and the
	 * owning action.
	 */
	public BPDMessageEventActionImpl(BPDObjectIdImpl id, BPDEventActionImpl action)
	{
		super(id, action);
	}

	/**
	 * The diagram is reached through the owning action and cast to the implementation class. A
	 * diagram of another type would fail here with ClassCastException.
	 */
	public VersioningContext getVersioningContext()
	{
		return ((BPDBusinessProcessDiagramImpl) getDiagram()).getVersioningContext();
	}

	/**
	 * Counts as a change when either side is null or the two differ. Null to null therefore still
	 * clears the correlation parameter, while setting an equal non-null reference does not. On a
	 * change, the PO's UCA reference is updated as well.
	 */
	public void setAttachedUcaId(Reference<POType.UCA> attachedUcaId)
	{
		Reference<POType.UCA> oldValue = getAttachedUcaId();
		this.attachedUcaId = attachedUcaId;
		if (oldValue == null || attachedUcaId == null || !oldValue.equals(attachedUcaId))
		{
			attachedUcaIdChanged = true;
			setCorrelationParameterId(null);
			bpdEventPO.setUcaRef(attachedUcaId);
		}
		firePropertyChange(PROPERTY_ATTACHED_UCA_ID, oldValue, getAttachedUcaId());
	}

	/**
	 * Same change test as setAttachedUcaId, but the correlation parameter id is left alone.
	 * Callers that have already refreshed the mappings against the new UCA's process, and so have
	 * remapped the correlation id, use this version.
	 */
	public void setAttachedUcaIdKeepCorrelation(Reference<POType.UCA> attachedUcaId)
	{
		Reference<POType.UCA> oldValue = getAttachedUcaId();
		this.attachedUcaId = attachedUcaId;
		if (oldValue == null || attachedUcaId == null || !oldValue.equals(attachedUcaId))
		{
			attachedUcaIdChanged = true;
			bpdEventPO.setUcaRef(attachedUcaId);
		}
		firePropertyChange(PROPERTY_ATTACHED_UCA_ID, oldValue, getAttachedUcaId());
	}

	/**
	 * Used while adopting a PO, which already holds this UCA reference, so the PO is not written
	 * back to. The correlation id is still cleared on a change, and setBPDEventPO restores it
	 * afterwards.
	 */
	private void internalSetAttachedUcaId(Reference<POType.UCA> attachedUcaId) throws BpmnException
	{
		Reference<POType.UCA> oldValue = getAttachedUcaId();
		this.attachedUcaId = attachedUcaId;
		if (oldValue == null || attachedUcaId == null || !oldValue.equals(attachedUcaId))
		{
			attachedUcaIdChanged = true;
			setCorrelationParameterId(null);
		}
		firePropertyChange(PROPERTY_ATTACHED_UCA_ID, oldValue, getAttachedUcaId());
	}

	/**
	 * Copies the process parameter's id, list flag and name, plus the given class reference, onto
	 * the diagram-side mapping. The PO-side overload below copies the same four values.
	 */
	private void updateParameterMapping(BPDActivityParameterMapping parameterMapping,
			TWCallableParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
	{
		parameterMapping.setParameterId(parameter.getId());
		parameterMapping.setArray(parameter.isList());
		parameterMapping.setName(parameter.getName());
		parameterMapping.setClassId(classRef);
	}

	/**
	 * PO-side counterpart: the list flag goes to setList and the class to setClassRef. The adapter
	 * calls both overloads so that the linked pair of mappings starts out identical.
	 */
	private void updateParameterMapping(ParameterMapping parameterMapping,
			TWCallableParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
	{
		parameterMapping.setParameterId(parameter.getId());
		parameterMapping.setList(parameter.isList());
		parameterMapping.setName(parameter.getName());
		parameterMapping.setClassRef(classRef);
	}

	/**
	 * Overridden with an empty body, so the UCA-changed flag adds nothing to the activity XML.
	 */
	@Override
	protected void attachedUcaIdChangedToXML(Element activityElement)
	{}

	/**
	 * Restored mappings are owned by the action from getAction(), not by this object as in
	 * createInputParameterMapping. For example, restoring three input mappings rebuilds the array
	 * three times, ending with all three in list order.
	 */
	@Override
	protected BPDVisitorHost createForRestoreInputActivityParameterMapping(BPDObjectIdImpl id, Element element) throws BpmnException
	{
		BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(id, getAction());
		mapping.setInput(true);
		bpdParameterMappings.add(mapping);
		// Each restored input mapping is added to the shared list and the array is rebuilt from
		// the input mappings in that list.
		inputActivityParameterMapping = restoredParameterMappings(true);
		return mapping;
	}

	/**
	 * Filters the restore list by the input flag, keeping list order. When nothing matches it
	 * returns a new empty array, never null.
	 */
	private BPDActivityParameterMapping[] restoredParameterMappings(boolean input)
	{
		List<BPDActivityParameterMapping> result = CollectionsFactory.newArrayList();
		for (BPDActivityParameterMappingImpl mapping : bpdParameterMappings)
			if (mapping.isInput() == input)
				result.add(mapping);
		return result.toArray(new BPDActivityParameterMapping[result.size()]);
	}

	/**
	 * Appends a new output mapping with a fresh diagram id, owned by this object, by copying the
	 * current array into a list and storing the longer array through the setter. The array must be
	 * non-null, because Arrays.asList of a null array throws NullPointerException. The new mapping
	 * is not added to bpdParameterMappings.
	 */
	private BPDActivityParameterMapping createOutputParameterMapping()
	{
		BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance()
				.getNextId(), this);
		List<BPDActivityParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(outputActivityParameterMapping));
		existing.add(parameterMapping);
		setOutputActivityParameterMapping(existing.toArray(new BPDActivityParameterMapping[existing.size()]));
		return parameterMapping;
	}

	/**
	 * Input counterpart of createOutputParameterMapping. The only differences are the input flag,
	 * set before the mapping is appended, and the array it grows.
	 */
	private BPDActivityParameterMapping createInputParameterMapping()
	{
		BPDActivityParameterMapping parameterMapping = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance()
				.getNextId(), this);
		parameterMapping.setInput(true);
		List<BPDActivityParameterMapping> existing = CollectionsFactory.newArrayList(Arrays.asList(inputActivityParameterMapping));
		existing.add(parameterMapping);
		setInputActivityParameterMapping(existing.toArray(new BPDActivityParameterMapping[existing.size()]));
		return parameterMapping;
	}

	/**
	 * Both this override and the output one search the same mixed list, so either of them can
	 * return a mapping of the other direction that has this bpmn id.
	 */
	@Override
	protected BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId id)
	{
		return getParameterMapping(id);
	}

	/**
	 * Linear search by bpmn id that returns the first match, or null when none of the list's
	 * mappings carries the id.
	 */
	private BPDActivityParameterMapping getParameterMapping(BpmnObjectId id)
	{
		for (BPDActivityParameterMappingImpl bpdActivityParameterMapping : bpdParameterMappings)
		{
			if (bpdActivityParameterMapping.getBpmnId().equals(id))
				return bpdActivityParameterMapping;
		}
		return null;
	}

	/**
	 * Removes the mapping only from the restore list. The input array keeps it until the array is
	 * next replaced.
	 */
	@Override
	protected void removeInputActivityParameterMapping(BpmnObjectId id)
	{
		removeParameterMapping(id);
	}

	/**
	 * Removes at most the first mapping whose bpmn id matches, then returns. When no id matches,
	 * the list is unchanged.
	 */
	private void removeParameterMapping(BpmnObjectId id)
	{
		for (int i = 0; i < bpdParameterMappings.size(); i++)
		{
			BPDActivityParameterMappingImpl bpdActivityParameterMapping = bpdParameterMappings.get(i);
			if (bpdActivityParameterMapping.getBpmnId().equals(id))
			{
				bpdParameterMappings.remove(i);
				return;
			}
		}
	}

	/**
	 * Replaces the map and fills it from the input array, then the output array. When an input and
	 * an output mapping share a process parameter id, the output one overwrites the input one in
	 * the map. It is synchronized on this, the same monitor as the lazy getter.
	 */
	private synchronized void populateParameterMappingsMap()
	{
		parameterMappingByProcessParameterId = CollectionsFactory.newHashMap();
		BPDActivityParameterMapping[] inputMappings = getInputActivityParameterMapping();
		BPDActivityParameterMapping[] ouputMappings = getOutputActivityParameterMapping();

		for (BPDActivityParameterMapping bpdActivityParameterMapping : inputMappings)
		{
			ParameterMapping parameterMapping = getOrCreateParameterMapping(bpdActivityParameterMapping);
			parameterMappingByProcessParameterId.put(parameterMapping.getParameterId(), parameterMapping);
		}
		for (BPDActivityParameterMapping bpdActivityParameterMapping : ouputMappings)
		{
			ParameterMapping parameterMapping = getOrCreateParameterMapping(bpdActivityParameterMapping);
			parameterMappingByProcessParameterId.put(parameterMapping.getParameterId(), parameterMapping);
		}
	}

	/**
	 * Returns the PO mapping already linked to the activity mapping. Otherwise it builds a new one
	 * on bpdEventPO, copied from the activity mapping's fields and given a fresh version UUID. The
	 * new mapping is not linked back, so a later call for the same unlinked activity mapping
	 * builds another one.
	 */
	private ParameterMapping getOrCreateParameterMapping(BPDActivityParameterMapping bpdActivityParameterMapping)
	{
		ParameterMapping parameterMapping = ((BPDActivityParameterMappingImpl) bpdActivityParameterMapping).getParameterMapping();
		if (parameterMapping == null)
		{
			parameterMapping = new ParameterMapping(bpdEventPO);
			parameterMapping.setProcessParameterId(bpdActivityParameterMapping.getParameterId());
			parameterMapping.setUseDefault(bpdActivityParameterMapping.isUseDefault());
			parameterMapping.setValue(bpdActivityParameterMapping.getValue());
			parameterMapping.setClassRef(bpdActivityParameterMapping.getClassId());
			parameterMapping.setList(bpdActivityParameterMapping.isArray());
			parameterMapping.setIsInput(bpdActivityParameterMapping.isInput());
			parameterMapping.setName(bpdActivityParameterMapping.getName());
			parameterMapping.setVersionId(TWUUID.newUUID());
		}
		return parameterMapping;
	}

	/**
	 * The map is built on first use and not again until setBPDEventPO rebuilds it. Returns null
	 * for an id that no input or output mapping carries.
	 */
	@Override
	public synchronized ParameterMapping getParameterMappingByProcessParameterId(ID<POType.ProcessParameter> processParameterId)
	{
		if (parameterMappingByProcessParameterId == null)
			populateParameterMappingsMap();
		return parameterMappingByProcessParameterId.get(processParameterId);
	}

	/**
	 * Output counterpart of createForRestoreInputActivityParameterMapping: it marks the mapping as
	 * output, appends it to the shared list and rebuilds the output array from that list.
	 */
	@Override
	protected BPDVisitorHost createForRestoreOutputActivityParameterMapping(BPDObjectIdImpl id, Element element) throws BpmnException
	{
		BPDActivityParameterMappingImpl mapping = new BPDActivityParameterMappingImpl(id, getAction());
		mapping.setInput(false);
		bpdParameterMappings.add(mapping);
		outputActivityParameterMapping = restoredParameterMappings(false);
		return mapping;
	}

	@Override
	protected BPDActivityParameterMapping getOutputActivityParameterMapping(BpmnObjectId id)
	{
		return getParameterMapping(id);
	}

	@Override
	protected void removeOutputActivityParameterMapping(BpmnObjectId id)
	{
		removeParameterMapping(id);
	}

	/**
	 * Matches entries whose parameter id is the very same object as id, and drops each match from
	 * both the restore list and the output array. Reassigning the array inside the loop is
	 * possible because an enhanced for over an array evaluates the array expression once. The loop
	 * therefore still walks the original array.
	 */
	protected void removeOutputActivityParameterMapping(ID<POType.ProcessParameter> id)
	{

		for (BPDActivityParameterMapping bpdM : outputActivityParameterMapping)
		{
			if (bpdM.getParameterId() == id)
			{
				removeParameterMapping(bpdM.getBpmnId());
				// ArrayUtils.removeElement returns a new array of the same component type without
				// the first occurrence of bpdM, which is why the cast back to the mapping array
				// works.
				outputActivityParameterMapping = (BPDActivityParameterMapping[]) ArrayUtils.removeElement(outputActivityParameterMapping, bpdM);
			}
		}
	}

	public BPDEventPO getBPDEventPO()
	{
		return bpdEventPO;
	}

	/**
	 * The order of these steps matters. internalSetAttachedUcaId clears the correlation id
	 * whenever the UCA changes, so the correlation id has to be copied from the PO after it. The
	 * links to the activity mappings are made next, and the lookup map is rebuilt last so that it
	 * reflects them.
	 */
	public void setBPDEventPO(BPDEventPO bpdEventPO) throws BpmnException
	{
		final String METHOD_NAME = "setBPDEventPO";
		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setBPDEventPO(...)");

		this.bpdEventPO = bpdEventPO;
		setBpdEventId(bpdEventPO.getBpdEventId());
		internalSetAttachedUcaId(bpdEventPO.getUcaRef());
		setCorrelationParameterId(bpdEventPO.getCorrelationParameterId());

		// This builds a lookup map from the new PO's side before linking, so every activity
		// mapping whose process parameter id has a match gets that PO's ParameterMapping.
		Map<ID<POType.ProcessParameter>, ParameterMapping> poMappingsById = CollectionsFactory.newHashMap();
		// If two PO mappings share a process parameter id, the later one in the PO's list wins.
		// Activity mappings with no match keep whatever link they already had.
		for (ParameterMapping poMapping : bpdEventPO.getParameterMappings())
			poMappingsById.put(poMapping.getParameterId(), poMapping);
		for (BPDActivityParameterMappingImpl bpdActivityParameterMapping : bpdParameterMappings)
		{
			ParameterMapping parameterMapping = poMappingsById.get(
					bpdActivityParameterMapping.getParameterId());
			if (parameterMapping != null)
			{
				if (logger.isLoggable(Level.FINE))
					logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
							"setBPDEventPO(...) linking bpdParameterMapping for processParameterId "
									+ bpdActivityParameterMapping.getParameterId());
				bpdActivityParameterMapping.setParameterMapping(parameterMapping);
			}
		}
		populateParameterMappingsMap();
	}

	/**
	 * Only the PO needs preparing. The activity mappings carry nothing of their own to save here.
	 */
	@Override
	public void prepareSave()
	{
		final String METHOD_NAME = "prepareSave";
		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "prepareSave()");

		bpdEventPO.prepareSave();
	}

	/**
	 * Does nothing while no UCA is attached. After the PO syncs, its event id is copied back so
	 * the action and the PO carry the same id.
	 */
	@Override
	public void syncWithServer(Map updates)
	{
		final String METHOD_NAME = "syncWithServer";
		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "syncWithServer(...)");

		if (getAttachedUcaId() != null)
		{
			bpdEventPO.syncWithServer(updates);
			setBpdEventId(bpdEventPO.getBpdEventId());
		}
	}

	/**
	 * Writes the bpdEvent element only when a UCA is attached. It holds the PO followed by one
	 * parameterMapping child per activity mapping, outputs first and then inputs. Each array entry
	 * is cast to BPDActivityParameterMappingImpl, and both arrays must be non-null for
	 * Arrays.asList.
	 */
	@Override
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		super.export(element, exportImportContext);
		if (getAttachedUcaId() != null)
		{
			Element bpdEventElement = new Element(TAG_BPD_EVENT);
			element.addContent(bpdEventElement);
			bpdEventPO.export(bpdEventElement, exportImportContext);
			List<BPDActivityParameterMapping> outputParams = Arrays.asList(outputActivityParameterMapping);
			List<BPDActivityParameterMapping> inputParams = Arrays.asList(inputActivityParameterMapping);
			List<BPDActivityParameterMappingImpl> allParameterMappings = CollectionsFactory.newArrayList();
			for (BPDActivityParameterMapping param : outputParams)
				allParameterMappings.add((BPDActivityParameterMappingImpl) param);
			for (BPDActivityParameterMapping param : inputParams)
				allParameterMappings.add((BPDActivityParameterMappingImpl) param);
			for (BPDActivityParameterMappingImpl bpdActivityParameterMapping : allParameterMappings)
			{
				ParameterMapping parameterMapping = bpdActivityParameterMapping.getParameterMapping();
				// An unlinked activity mapping is exported through a PO mapping built on the spot,
				// the same way getOrCreateParameterMapping builds one. It gets a new version UUID
				// on every export and is not linked back.
				if (parameterMapping == null)
				{
					parameterMapping = new ParameterMapping(bpdEventPO);
					parameterMapping.setProcessParameterId(bpdActivityParameterMapping.getParameterId());
					parameterMapping.setUseDefault(bpdActivityParameterMapping.isUseDefault());
					parameterMapping.setValue(bpdActivityParameterMapping.getValue());
					parameterMapping.setClassRef(bpdActivityParameterMapping.getClassId());
					parameterMapping.setList(bpdActivityParameterMapping.isArray());
					parameterMapping.setIsInput(bpdActivityParameterMapping.isInput());
					parameterMapping.setName(bpdActivityParameterMapping.getName());
					parameterMapping.setVersionId(TWUUID.newUUID());
				}
				Element parameterMappingElement = new Element("parameterMapping");
				parameterMapping.export(parameterMappingElement, exportImportContext);
				bpdEventElement.addContent(parameterMappingElement);
			}
		}
	}

	/**
	 * The base class overlays first. Then the PO is overlaid from the bpdEvent child, if there is
	 * one, and its mappings are merged into the activity mappings. Last, when a UCA is attached,
	 * the mappings are refreshed against the UCA's process as resolved in the import context.
	 */
	@Override
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		super.overlay(element, exportImportContext);

		final String METHOD_NAME = "overlay";
		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "overlay(...)");

		Element bpdEventElement = element.getChild(TAG_BPD_EVENT);
		if (bpdEventElement != null)
		{
			try
			{
				if (bpdEventPO == null)
					bpdEventPO = BPDEventPOFactory.getInstance().createBPDEventPO();

				bpdEventPO.overlay(bpdEventElement, exportImportContext);
				List<ParameterMapping> parameterMappings = bpdEventPO.getParameterMappings();
				// The index is built only from the restore list, keyed by process parameter id. If
				// ids are duplicated, the later mapping wins.
				Map<ID<POType.ProcessParameter>, BPDActivityParameterMappingImpl> parameterMappingsByProcessParameterId =
						CollectionsFactory.newHashMap(parameterMappings.size());
				for (BPDActivityParameterMappingImpl bpdParameterMapping : bpdParameterMappings)
					parameterMappingsByProcessParameterId.put(bpdParameterMapping.getParameterId(), bpdParameterMapping);
				for (ParameterMapping parameterMapping : parameterMappings)
				{
					BPDActivityParameterMappingImpl activityParameterMapping = parameterMappingsByProcessParameterId
							.get(parameterMapping.getParameterId());
					if (activityParameterMapping != null)
					{
						if (logger.isLoggable(Level.FINE))
							logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
									"setBPDEventPO(...) linking bpdParameterMapping for processParameterId "
											+ activityParameterMapping.getParameterId());
						copyParameterMapping(activityParameterMapping, parameterMapping);
					}
					else
					{
						// A PO mapping with no matching activity mapping gets a new one. A throw
						// action gets an input mapping and a catch action gets an output mapping.
						// For any other action type the PO mapping stays without a partner.
						if (getAction().getActionType().intValue() == BpmnEventAction.MESSAGE_EVENT_THROW_ACTION_TYPE)
						{
							activityParameterMapping = (BPDActivityParameterMappingImpl) createInputParameterMapping();
							// The parameter id is set first, because copyParameterMapping does not
							// copy the id.
							activityParameterMapping.setParameterId(parameterMapping.getParameterId());
							copyParameterMapping(activityParameterMapping, parameterMapping);
							activityParameterMapping.setParameterMapping(parameterMapping);
						}
						else if (getAction().getActionType().intValue() == BpmnEventAction.MESSAGE_EVENT_ACTION_TYPE)
						{
							activityParameterMapping = (BPDActivityParameterMappingImpl) createOutputParameterMapping();
							activityParameterMapping.setParameterId(parameterMapping.getParameterId());
							copyParameterMapping(activityParameterMapping, parameterMapping);
							activityParameterMapping.setParameterMapping(parameterMapping);
						}
					}
				}
			}
			catch (AlraNoException e)
			{
				// AlraNoException from the PO is rethrown as the ExportImportException that this
				// method declares.
				throw ExportImportException.asExportImportException(e);
			}
		}

		// Each step of the UCA-to-process chain resolves quietly or is looked up, and the refresh
		// is skipped without error as soon as one step yields null.
		if (getAttachedUcaId() != null)
		{
			VersioningContext exportImportVC = exportImportContext.getVersioningContext();
			ResolvedID<POType.UCA> rid = Reference.resolveQuietly(exportImportVC, getAttachedUcaId());
			if (rid != null)
			{
				UCATreeElement ucaElement =
						(UCATreeElement) getTreeElementLookup().lookup(rid.getVersioningContext(), rid.getId());
				if (ucaElement != null)
				{
					ResolvedID<POType.TWProcess> processRid = Reference.resolveQuietly(ucaElement.getVersioningContext(),
							ucaElement.getProcessRef());
					if (processRid != null)
					{
						TWTreeProcessElement processElement = (TWTreeProcessElement) getTreeElementLookup().lookup(
								processRid.getVersioningContext(), processRid.getId());
						if (processElement != null)
						{
							// The UCA's process reference is prefixed with the attached
							// reference's dependency path, so that it resolves from this diagram's
							// context and not the UCA's.
							Reference<POType.TWProcess> processRef = Reference.prepend(getAttachedUcaId().getDependencyPath(),
									ucaElement.getProcessRef());
							getCallableMapping().refreshMappings(processElement, exportImportVC, processRef);
						}
					}
				}
			}
		}
	}

	/**
	 * Links the PO mapping and copies its value, name, class and list flag onto the activity
	 * mapping. The parameter id and the input flag are not copied, so the caller must already have
	 * set them.
	 */
	private void copyParameterMapping(BPDActivityParameterMappingImpl bpdActivityParameterMapping, ParameterMapping parameterMapping)
	{
		bpdActivityParameterMapping.setParameterMapping(parameterMapping);
		bpdActivityParameterMapping.setValue(parameterMapping.getValue());
		bpdActivityParameterMapping.setName(parameterMapping.getName());
		bpdActivityParameterMapping.setClassId(parameterMapping.getClassRef());
		bpdActivityParameterMapping.setArray(parameterMapping.isList());
	}

	/**
	 * Each action belongs to one diagram, reached through the owning action and not stored here.
	 */
	@Override
	public BpmnBusinessProcessDiagram getDiagram()
	{
		return getAction().getDiagram();
	}

	public Boolean getDoConsumeMessage()
	{
		return isConsumeMessage();
	}

	public void setDoConsumeMessage(Boolean consume) throws BpmnException
	{
		setConsumeMessage(consume);
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		final String METHOD_NAME = "clone";
		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "clone()");

		// super.clone gives the clone new arrays holding copies of the mappings. The copies are
		// pointed at the clone here, and the restored ones go into the clone's own list.
		BPDMessageEventActionImpl clone = (BPDMessageEventActionImpl) super.clone();
		// A fresh list is needed, because the shallow copy from super.clone would otherwise share
		// the original's list.
		clone.bpdParameterMappings = CollectionsFactory.newArrayList();
		for (int i = 0; i < clone.inputActivityParameterMapping.length; i++)
		{
			((BPDActivityParameterMappingImpl) clone.inputActivityParameterMapping[i]).setActivity(clone);
			// The clone's arrays are index-aligned with the original's. An entry goes into the
			// clone's list only when the original entry at that index was in the original's list,
			// that is, when it had been restored.
			if (bpdParameterMappings.contains(inputActivityParameterMapping[i]))
				clone.bpdParameterMappings.add((BPDActivityParameterMappingImpl) clone.inputActivityParameterMapping[i]);
		}
		for (int i = 0; i < clone.outputActivityParameterMapping.length; i++)
		{
			((BPDActivityParameterMappingImpl) clone.outputActivityParameterMapping[i]).setActivity(clone);
			if (bpdParameterMappings.contains(outputActivityParameterMapping[i]))
				clone.bpdParameterMappings.add((BPDActivityParameterMappingImpl) clone.outputActivityParameterMapping[i]);
		}
		// The adapter is an inner class bound to the object that created it. Nulling it makes the
		// clone lazily build its own adapter on first use, instead of sharing the original's.
		clone.callableMapping = null;
		try
		{
			// The PO is cloned so that the clone and the original never share it. clone() can only
			// throw CloneNotSupportedException, so the checked AlraNoException is wrapped.
			clone.bpdEventPO = (BPDEventPO) bpdEventPO.clonePO();
			return clone;
		}
		catch (AlraNoException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns false when the new reference equals the current one. Otherwise the mappings are
	 * refreshed against the new UCA's process when it can be resolved, and the reference is set
	 * keeping the correlation id, which the refresh has already remapped. It returns true even
	 * when the refresh was skipped.
	 */
	@Override
	protected boolean updateDependencyAttachedUcaId(Reference<POType.UCA> ref)
	{
		if (ref != null && ref.equals(getAttachedUcaId()))
			return false;

		Reference<POType.UCA> ucaRef = POType.UCA.cast(ref);
		// With a null reference or no versioning context, only the UCA reference changes and the
		// mappings are left as they are.
		if (ucaRef != null && getVersioningContext() != null)
		{
			// reestablish the parameter mappings against the process of the new UCA
			TWTreeProcessElement processElement = null;
			Reference<POType.TWProcess> processRef = null;
			ResolvedID<POType.UCA> rid = Reference.resolveQuietly(getVersioningContext(), ucaRef);
			if (rid != null)
			{
				UCATreeElement ucaElement =
						(UCATreeElement) getTreeElementLookup().lookup(rid.getVersioningContext(), rid.getId());
				if (ucaElement != null)
				{
					processRef = ucaElement.getProcessRef();
					ResolvedID<POType.TWProcess> processRid = Reference.resolveQuietly(ucaElement.getVersioningContext(),
							ucaElement.getProcessRef());
					if (processRid != null)
					{
						processElement = (TWTreeProcessElement) getTreeElementLookup().lookup(processRid.getVersioningContext(),
								processRid.getId());
					}
				}
			}
			// processRef can already be set while processElement stays null, but it is only used
			// once the process element has been found.
			if (processElement != null)
			{
				getCallableMapping().refreshMappings(processElement, getVersioningContext(),
						Reference.prepend(ucaRef.getDependencyPath(), processRef));
			}
		}
		setAttachedUcaIdKeepCorrelation(ucaRef);
		return true;
	}

	/**
	 * The non-short-circuit OR makes every part run, so all input and output mappings, the base
	 * class and the PO receive the updates even after an earlier part has reported a change. The
	 * result is true if any part changed.
	 */
	@Override
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		BPDActivityParameterMapping[] parameterMappings = getInputActivityParameterMapping();
		boolean result = updateMappingExternalDependencies(dependencyUpdates, parameterMappings);

		parameterMappings = getOutputActivityParameterMapping();
		result = result | updateMappingExternalDependencies(dependencyUpdates, parameterMappings);
		result = result | super.updateExternalDependencies(dependencyUpdates);
		result = result | getBPDEventPO().updateExternalDependencies(dependencyUpdates);

		return result;
	}

	/**
	 * A null array counts as no change.
	 */
	private boolean updateMappingExternalDependencies(Map<Reference, Reference> dependencyUpdates,
			BPDActivityParameterMapping[] parameterMappings)
	{
		boolean result = false;
		if (parameterMappings != null)
		{
			for (BPDActivityParameterMapping mapping : parameterMappings)
				result = result | mapping.updateExternalDependencies(dependencyUpdates);
		}
		return result;
	}

	@Override
	public void removeBPDParameterMapping(BPDParameterMappingAdapter.Input<POType.ProcessParameter> mapping)
	{}

	/**
	 * Removes the mapping only from the restore list, found by bpmn id. The output array is not
	 * touched here.
	 */
	@Override
	public void removeBPDParameterMapping(BPDParameterMappingAdapter.Output<POType.ProcessParameter> mapping)
	{
		removeParameterMapping(mapping.getBpmnId());
	}

	/**
	 * The callable reference is always derived from the attached UCA in getCallableRef, so it
	 * cannot be set directly. The adapter's setCallableRef forwards here and throws as well.
	 */
	@Override
	public void setCallableRef(Reference<POType.TWProcess> callableRef)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Transient, so it is not serialized. After deserialization the null check in
	 * getCallableMapping builds a new adapter.
	 */
	private transient MessageEventMappingAdapter callableMapping;

	private MessageEventMappingAdapter getCallableMapping()
	{
		if (callableMapping == null)
			callableMapping = new MessageEventMappingAdapter();
		return callableMapping;
	}

	/**
	 * This and the following callable mapping methods forward to the adapter, which builds the
	 * paired activity and PO mappings and keeps the adapted mapping lists.
	 */
	@Override
	public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings()
	{
		return getCallableMapping().getInputParameterMappings();
	}

	@Override
	public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ProcessParameter>> inputParameterMappings)
	{
		getCallableMapping().setInputParameterMappings(inputParameterMappings);
	}

	@Override
	public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings()
	{
		return getCallableMapping().getOutputParameterMappings();
	}

	@Override
	public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ProcessParameter>> outputParameterMappings)
	{
		getCallableMapping().setOutputParameterMappings(outputParameterMappings);
	}

	@Override
	public TWCallableInputParameterMapping<POType.ProcessParameter> findInputParameterMapping(
			TWCallableInputParameter<POType.ProcessParameter> parameter)
	{
		return getCallableMapping().findInputParameterMapping(parameter);
	}

	@Override
	public TWCallableOutputParameterMapping<POType.ProcessParameter> findOutputParameterMapping(
			TWCallableOutputParameter<POType.ProcessParameter> parameter)
	{
		return getCallableMapping().findOutputParameterMapping(parameter);
	}

	@Override
	public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(
			TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
	{
		return getCallableMapping().createInputParameterMapping(parameter, classRef);
	}

	@Override
	public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(
			TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
	{
		return getCallableMapping().createOutputParameterMapping(parameter, classRef);
	}

	@Override
	public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
	{
		getCallableMapping().reflectCurrentState(callableElement);
	}

	/**
	 * Yields null when no UCA is attached. Otherwise getUcaTreeElement resolves the UCA strictly,
	 * so a broken reference surfaces here as an exception, not as null.
	 */
	@Override
	public Reference<POType.TWProcess> getCallableRef()
	{
		// the attached UCA's process ref, prefixed with the UCA's dependency path
		return getAttachedUcaId() != null
				? Reference.prepend(getAttachedUcaId().getDependencyPath(), getUcaTreeElement().getProcessRef())
				: null;
	}

	/**
	 * Uses Reference.resolve, not resolveQuietly. The lookup result is returned as it is, so it
	 * can be null.
	 */
	private UCATreeElement getUcaTreeElement()
	{
		ResolvedID<POType.UCA> rid = Reference.resolve(getVersioningContext(), getAttachedUcaId());
		return (UCATreeElement) getTreeElementLookup().lookup(rid.getVersioningContext(), rid.getId());
	}

	/**
	 * The lookup is fetched from the registry on every call and cast to the context-and-type
	 * lookup that the rest of the class needs.
	 */
	private ContextAndTypeTreeElementsLookup getTreeElementLookup()
	{
		return (ContextAndTypeTreeElementsLookup) Registry.getInstance()
				.getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
	}

	/**
	 * Skipped when there is no versioning context. It walks UCA to process, adding a standard
	 * error at the first step that fails. Only when the process element is found does it bring the
	 * adapter's mappings up to date with it. The two lookups here use a context-and-type Pair that
	 * returns a map from id to element.
	 */
	private void reflectCurrentState(Collection<ValidationError> validationErrors)
	{
		if (getVersioningContext() != null)
		{
			// Verify that the attached UCA exists and its corresponding Service
			ResolvedID<POType.UCA> rid = null;
			try
			{
				// A broken reference leaves rid null, so after the error is recorded the rest of
				// the check is skipped.
				rid = Reference.resolve(getVersioningContext(), getAttachedUcaId());
			}
			catch (BrokenReferenceException e)
			{
				ValidationError.addStandardError(validationErrors, this, "", "Attached UCA is unreachable", VEMessages
						.getMessage("com.alvilin.bpd.component.flowcomponent.event.model.UCA.unreachable"));
			}
			if (rid != null)
			{
				Map<ID, TWTreeElement> ucaElements = (Map<ID, TWTreeElement>) getTreeElementLookup().lookup(
						new Pair(rid.getVersioningContext(), POType.UCA));
				UCATreeElement ucaElement = (UCATreeElement) ucaElements.get(rid.getId());
				if (ucaElement != null)
				{
					ResolvedID<POType.TWProcess> processRid = null;
					try
					{
						processRid = Reference.resolve(ucaElement.getVersioningContext(), ucaElement.getProcessRef());
					}
					catch (BrokenReferenceException e)
					{
						ValidationError.addStandardError(validationErrors, this, "", "Attached Service of attached UCA is unreachable",
								VEMessages.getMessage(
										"com.alvilin.bpd.component.flowcomponent.event.model.UCA.service.unreachable"));
					}
					if (processRid != null)
					{
						Map<ID, TWTreeElement> processElements = (Map<ID, TWTreeElement>) getTreeElementLookup().lookup(
								new Pair(processRid.getVersioningContext(), POType.TWProcess));
						TWTreeProcessElement processElement = (TWTreeProcessElement) processElements.get(processRid.getId());
						if (processElement != null)
						{
							getCallableMapping().reflectCurrentState(processElement);
						}
						else
						{
							ValidationError.addStandardError(validationErrors, this, "", "Attached Service of attached UCA is unreachable",
									VEMessages.getMessage(
											"com.alvilin.bpd.component.flowcomponent.event.model.UCA.service.unreachable"));
						}
					}
				}
				else
				{
					ValidationError.addStandardError(validationErrors, this, "", "Attached UCA is unreachable", VEMessages
							.getMessage("com.alvilin.bpd.component.flowcomponent.event.model.UCA.unreachable"));
				}
			}
		}
	}

	/**
	 * The base class validates first. A UCA with no correlation parameter is a fatal error. The
	 * UCA-to-process chain is then checked again, and when the process is found, the correlation
	 * id must match one of its output or input parameter ids.
	 */
	@Override
	public void validate(Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
		if (getAttachedUcaId() != null && getCorrelationParameterId() == null)
			ValidationError.addFatalError(validationErrors, this, "correlationParameterId",
					MESSAGE_ID_NULL_CORRELATION_PARAMETER_ID, VEMessages
							.getMessage("com.alvilin.bpd.component.flowcomponent.event.model.correlation.not.null"));

		if (getAttachedUcaId() != null)
		{
			// Checks for unreachable UCA/Service
			reflectCurrentState(validationErrors);
			ResolvedID<POType.UCA> ucaRid = null;
			try
			{
				ucaRid = Reference.resolve(getVersioningContext(), getAttachedUcaId());
			}
			catch (BrokenReferenceException e)
			{
				ValidationError.addStandardError(validationErrors, this, "", "Attached UCA is unreachable", VEMessages
						.getMessage("com.alvilin.bpd.component.flowcomponent.event.model.UCA.unreachable"));
			}
			if (ucaRid != null)
			{
				Map<ID, TWTreeElement> ucaElements = (Map<ID, TWTreeElement>) getTreeElementLookup().lookup(
						new Pair(ucaRid.getVersioningContext(), POType.UCA));
				UCATreeElement ucaElement = (UCATreeElement) ucaElements.get(ucaRid.getId());
				if (ucaElement != null)
				{
					ResolvedID<POType.TWProcess> processRid = null;
					try
					{
						processRid = Reference.resolve(ucaElement.getVersioningContext(), ucaElement.getProcessRef());
					}
					catch (BrokenReferenceException e)
					{
						ValidationError.addStandardError(validationErrors, this, "", "Attached Service of attached UCA is unreachable",
								VEMessages.getMessage(
										"com.alvilin.bpd.component.flowcomponent.event.model.UCA.service.unreachable"));
					}
					if (processRid != null)
					{
						Map<ID, TWTreeElement> processElements = (Map<ID, TWTreeElement>) getTreeElementLookup().lookup(
								new Pair(processRid.getVersioningContext(), POType.TWProcess));
						TWTreeProcessElement processElement = (TWTreeProcessElement) processElements.get(processRid.getId());
						if (processElement != null)
						{
							// Checks for valid parameter that is selected for correlation
							boolean validCorrelationParameterId = false;
							// Output parameters are checked first, then input parameters. For
							// example, if the correlation id is null, no parameter id equals it,
							// so besides the fatal error above a mismatch warning is added too.
							for (TWCallableOutputParameter<POType.ProcessParameter> parameter : processElement.getOutputParameters())
								if (parameter.getId().equals(getCorrelationParameterId()))
								{
									validCorrelationParameterId = true;
									break;
								}
							for (TWCallableInputParameter<POType.ProcessParameter> parameter : processElement.getInputParameters())
								if (parameter.getId().equals(getCorrelationParameterId()))
								{
									validCorrelationParameterId = true;
									break;
								}
							if (!validCorrelationParameterId)
								ValidationError.addWarning(validationErrors, this, "correlationParameterId",
										MESSAGE_ID_INVALID_CORRELATION_PARAMETER_ID, VEMessages
												.getMessage(
														"com.alvilin.bpd.component.flowcomponent.event.model.correlation.not.match"));
						}
						//If there is no callable, we have already reported the error
					}
					//If there is no process ref, we have already reported the error
				}
				//If there is no uca, we have already reported the error
			}
		}
	}

	/**
	 * Forwards to the adapter's single-argument refresh, defined by the base adapter class.
	 */
	@Override
	public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
	{
		getCallableMapping().refreshMappings(callableElement);
	}

	@Override
	public void setCallableRefByUser(Reference<POType.TWProcess> callableRef,
			TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> newElement)
	{}

	/**
	 * Changes the attached UCA to the one selected by the user and refreshes the parameter mappings
	 * against the given process.
	 */
	public void setUcaRefByUser(Reference<POType.UCA> ucaRef, TWTreeProcessElement newElement, Reference<POType.TWProcess> processRef)
			throws AlraNoException
	{
		// The adapter refreshes against newElement before changing the UCA, so the correlation id
		// it remaps survives the change.
		getCallableMapping().setUcaRefByUser(ucaRef, newElement, processRef);
	}

	/**
	 * Re-resolves the attached UCA to its process and refreshes the mappings from it. If any step
	 * fails to resolve, nothing changes.
	 */
	@Override
	public void refreshMappings()
	{
		getCallableMapping().refreshMappings();
	}

	/**
	 * This class is responsible for mapping between BPDActivityParameterMappings and the parameters of the
	 * attached UCA's process.
	 */
	private class MessageEventMappingAdapter extends
			TWCallableMappingAdapter<POType.TWProcess, POType.ProcessParameter>
	{

		/**
		 * Holds no state of its own beyond what the base adapter class provides. It reads and
		 * writes the outer action's arrays and PO.
		 */
		public MessageEventMappingAdapter()
		{
			super();
		}

		/**
		 * This method is a no-op for this flow type.
		 */
		@Override
		public void populateParameterMappingsMaps()
		{}

		/**
		 * The versioning context and the callable reference both come from the outer action, so
		 * the adapter always follows its current UCA.
		 */
		@Override
		public VersioningContext getVersioningContext()
		{
			return BPDMessageEventActionImpl.this.getVersioningContext();
		}

		@Override
		public Reference<POType.TWProcess> getCallableRef()
		{
			return BPDMessageEventActionImpl.this.getCallableRef();
		}

		/**
		 * Forwards to the outer action, which always throws UnsupportedOperationException.
		 */
		@Override
		public void setCallableRef(Reference<POType.TWProcess> callableRef)
		{
			BPDMessageEventActionImpl.this.setCallableRef(callableRef);
		}

		/**
		 * Builds a linked pair of mappings: an activity mapping appended to the input array and a
		 * PO mapping marked as input, both filled from the parameter. The first mapping created
		 * while no correlation id is set becomes the correlation parameter. For example, creating
		 * A and then B from an empty state leaves A's id as the correlation id. The adapted
		 * mapping is appended to the inherited input list.
		 */
		@Override
		public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(
				TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
		{
			BPDActivityParameterMappingImpl activityParameterMapping =
					(BPDActivityParameterMappingImpl) BPDMessageEventActionImpl.this.createInputParameterMapping();
			BPDMessageEventActionImpl.this.updateParameterMapping(activityParameterMapping, parameter, classRef);

			ParameterMapping eventPOMapping = bpdEventPO.addParameterMapping();
			eventPOMapping.setIsInput(true);
			BPDMessageEventActionImpl.this.updateParameterMapping(eventPOMapping, parameter, classRef);
			activityParameterMapping.setParameterMapping(eventPOMapping);
			if (BPDMessageEventActionImpl.this.getCorrelationParameterId() == null)
				BPDMessageEventActionImpl.this.setCorrelationParameterId(activityParameterMapping.getParameterId());

			TWCallableInputParameterMapping<POType.ProcessParameter> adaptedMapping =
					BPDParameterMappingAdapter.createInputParameterMapping(activityParameterMapping, parameter,
							BPDMessageEventActionImpl.this);
			inputParameterMappings.add(adaptedMapping);
			return adaptedMapping;
		}

		/**
		 * Output counterpart of createInputParameterMapping. The PO mapping's input flag is not
		 * set here, and the adapted mapping goes to the inherited output list.
		 */
		@Override
		public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(
				TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
		{
			BPDActivityParameterMappingImpl activityParameterMapping =
					(BPDActivityParameterMappingImpl) BPDMessageEventActionImpl.this.createOutputParameterMapping();
			BPDMessageEventActionImpl.this.updateParameterMapping(activityParameterMapping, parameter, classRef);

			ParameterMapping eventPOMapping = bpdEventPO.addParameterMapping();
			BPDMessageEventActionImpl.this.updateParameterMapping(eventPOMapping, parameter, classRef);
			activityParameterMapping.setParameterMapping(eventPOMapping);
			if (BPDMessageEventActionImpl.this.getCorrelationParameterId() == null)
				BPDMessageEventActionImpl.this.setCorrelationParameterId(activityParameterMapping.getParameterId());
			TWCallableOutputParameterMapping<POType.ProcessParameter> adaptedMapping =
					BPDParameterMappingAdapter.createOutputParameterMapping(activityParameterMapping, parameter,
							BPDMessageEventActionImpl.this);
			outputParameterMappings.add(adaptedMapping);
			return adaptedMapping;
		}

		/**
		 * The order of these two steps matters. The refresh remaps the correlation id onto the new
		 * process's parameters, and the UCA is then changed with the variant that does not clear
		 * that id.
		 */
		private void setUcaRefByUser(Reference<POType.UCA> ucaRef, TWTreeProcessElement newElement,
				Reference<POType.TWProcess> processRef) throws AlraNoException
		{
			// First refresh the mappings against the new process
			refreshMappings(newElement, getVersioningContext(), processRef);
			// Then update the UCA ref, keeping the correlation parameter
			BPDMessageEventActionImpl.this.setAttachedUcaIdKeepCorrelation(ucaRef);
		}

		/**
		 * Reconciles the existing mappings with the process's parameters. A null process acts as
		 * one with no parameters, so every mapping is removed. Each parameter claims at most one
		 * remaining mapping. Mappings that are matched are fixed up and kept, and the rest are
		 * removed. The kept lists replace the adapter's mapping lists at the end.
		 */
		@Override
		public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement,
				VersioningContext context, Reference<POType.TWProcess> callableRef)
		{
			this.callableElement = callableElement;
			List<TWCallableOutputParameter<POType.ProcessParameter>> outputParameters =
					callableElement != null
							? com.gartaro.langutil.collections.CollectionsFactory
									.newArrayList(callableElement.getOutputParameters())
							: Collections.<TWCallableOutputParameter<POType.ProcessParameter>> emptyList();
			List<TWCallableInputParameter<POType.ProcessParameter>> inputParameters =
					callableElement != null
							? com.gartaro.langutil.collections.CollectionsFactory
									.newArrayList(callableElement.getInputParameters())
							: Collections.<TWCallableInputParameter<POType.ProcessParameter>> emptyList();

			List<TWCallableOutputParameterMapping<POType.ProcessParameter>> matchedOutputMappings =
					CollectionsFactory.newArrayList(outputParameters.size());

			Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> outputMappings =
					CollectionsFactory.newHashMap(getOutputMappingsMap());
			for (TWCallableOutputParameter<POType.ProcessParameter> parameter : outputParameters)
			{
				TWCallableOutputParameterMapping<POType.ProcessParameter> mapping = findParameterMapping(context, parameter,
						outputMappings.values());
				if (mapping != null)
				{
					// The id is taken before fixupMapping, which may give the mapping the new
					// parameter's id. The pool entry is removed under the old key, and the
					// correlation id follows the change. For example, a correlation id equal to
					// the old id is rewritten to the mapping's new id.
					ID<POType.ProcessParameter> originalId = mapping.getParameterId();
					outputMappings.remove(originalId);
					fixupMapping(parameter, mapping, callableRef);
					// The correlation field is written directly, not through
					// setCorrelationParameterId.
					if (originalId.equals(BPDMessageEventActionImpl.this.correlationParameterId))
						BPDMessageEventActionImpl.this.correlationParameterId = mapping.getParameterId();
					matchedOutputMappings.add(mapping);
				}
			}

			List<TWCallableInputParameterMapping<POType.ProcessParameter>> matchedInputMappings =
					CollectionsFactory.newArrayList(outputParameters.size());

			Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> inputMappings =
					CollectionsFactory.newHashMap(getInputMappingsMap());
			for (TWCallableInputParameter<POType.ProcessParameter> parameter : inputParameters)
			{
				TWCallableInputParameterMapping<POType.ProcessParameter> mapping = findParameterMapping(context, parameter,
						inputMappings.values());
				if (mapping != null)
				{
					ID<POType.ProcessParameter> originalId = mapping.getParameterId();
					inputMappings.remove(originalId);
					fixupMapping(parameter, mapping, callableRef);
					if (originalId.equals(BPDMessageEventActionImpl.this.correlationParameterId))
						BPDMessageEventActionImpl.this.correlationParameterId = mapping.getParameterId();
					matchedInputMappings.add(mapping);
				}
			}

			// all entries left have no matching parameter and are removed
			for (TWCallableOutputParameterMapping<POType.ProcessParameter> parameterMapping : outputMappings.values())
			{
				parameterMapping.remove();
			}
			// The pool map itself was not changed by the remove calls above, so its keys are still
			// the ids of the unmatched output mappings.
			for (ID<POType.ProcessParameter> id : outputMappings.keySet())
			{
				BPDMessageEventActionImpl.this.removeOutputActivityParameterMapping(id);
			}
			for (TWCallableInputParameterMapping<POType.ProcessParameter> parameterMapping : inputMappings.values())
			{
				parameterMapping.remove();
			}

			setOutputParameterMappings(matchedOutputMappings);
			setInputParameterMappings(matchedInputMappings);
		}

		/**
		 * Wraps each output activity mapping in a new adapter, keyed by process parameter id. If
		 * ids are duplicated, the later array entry wins. A null array gives an empty map.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public Map<ID<POType.ProcessParameter>, ? extends TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputMappingsMap()
		{
			Map<ID<POType.ProcessParameter>, TWCallableOutputParameterMapping<POType.ProcessParameter>> map = CollectionsFactory.newHashMap();
			if (BPDMessageEventActionImpl.this.getOutputActivityParameterMapping() != null)
				for (BPDActivityParameterMapping parameterMapping : BPDMessageEventActionImpl.this.getOutputActivityParameterMapping())
					map.put(parameterMapping.getParameterId(),
							BPDParameterMappingAdapter.adaptOutputParameterMapping(parameterMapping, BPDMessageEventActionImpl.this));
			return map;
		}

		/**
		 * Input counterpart of getOutputMappingsMap, built from the input array with the same rule
		 * for duplicates and null.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public Map<ID<POType.ProcessParameter>, ? extends TWCallableInputParameterMapping<POType.ProcessParameter>> getInputMappingsMap()
		{
			Map<ID<POType.ProcessParameter>, TWCallableInputParameterMapping<POType.ProcessParameter>> map = CollectionsFactory.newHashMap();
			if (BPDMessageEventActionImpl.this.getInputActivityParameterMapping() != null)
				for (BPDActivityParameterMapping parameterMapping : BPDMessageEventActionImpl.this.getInputActivityParameterMapping())
					map.put(parameterMapping.getParameterId(),
							BPDParameterMappingAdapter.adaptInputParameterMapping(parameterMapping, BPDMessageEventActionImpl.this));
			return map;
		}

		/**
		 * Refreshes the parameter mappings from the process of the attached UCA.
		 */
		@Override
		public void refreshMappings()
		{
			// Without a versioning context there is nothing to resolve against, so the mappings
			// stay as they are.
			if (getVersioningContext() != null)
			{
				ResolvedID<POType.UCA> rid =
						Reference.resolveQuietly(getVersioningContext(), BPDMessageEventActionImpl.this.getAttachedUcaId());
				if (rid != null)
				{
					UCATreeElement ucaElement =
							(UCATreeElement) BPDMessageEventActionImpl.this.getTreeElementLookup().lookup(rid.getVersioningContext(), rid.getId());
					if (ucaElement != null)
					{
						ResolvedID<POType.TWProcess> processRid = Reference.resolveQuietly(ucaElement.getVersioningContext(),
								ucaElement.getProcessRef());
						if (processRid != null)
						{
							TWTreeProcessElement processElement = (TWTreeProcessElement) BPDMessageEventActionImpl.this.getTreeElementLookup()
									.lookup(processRid.getVersioningContext(), processRid.getId());
							if (processElement != null)
							{
								// Only the single-argument refresh of the base adapter is called
								// here. The context and the dependency-prefixed reference that
								// setUcaRefByUser and overlay pass are not supplied.
								this.refreshMappings(processElement);
							}
						}
					}
				}
			}
		}
	}

}
