/*
 * Builds a CMT object-definition model from the entries held in a generator context. For each
 * ObjectDefinitions container, the root entry (the one with no parent) only stamps the container
 * with a time and a generated uid. Every other entry gets a decorated uid, a "Modified"
 * descriptor, an EMF proxy reference to its target and a source element, and is then attached
 * under its parent's element. Source elements are cached per source object in po2SEs, so entries
 * that share a source reuse one element. A child links to its parent's source element only if the
 * parent was processed earlier in list order.
 */
package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.CMTGeneratorContext.Entry;
import com.ibm.wbit.bpm.map.base.BaseElement;
import com.ibm.wbit.bpm.map.base.BaseFactory;
import com.ibm.wbit.bpm.map.base.Descriptor;
import com.ibm.wbit.bpm.map.base.LiteralValue;
import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitionFactory;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This is a generator which creates all the CMT model by inspecting TWClass
 * properties.
 * 
 */
public class CMTModelGenerator {

	/**
	 * context
	 */
	private CMTGeneratorContext cmContext;

	/**
	 * PO to SE map
	 */
	private Map<Object, SourceElement> po2SEs;

	/**
	 * Constructor
	 * 
	 * @param cmtContext
	 * @throws AlraNoException
	 */
	public CMTModelGenerator(CMTGeneratorContext cmtContext)
			throws AlraNoException {
		this.cmContext = cmtContext;
		// Created once per generator and never cleared, so the cache spans every ObjectDefinitions
		// group and any repeated generate call.
		this.po2SEs = new HashMap();
	}

	/**
	 * @throws AlraNoException  
	 */
	public void generate() throws AlraNoException {
		// Each container is paired with its list of entries, and the entries are processed in list
		// order.
		Iterator<Map.Entry<ObjectDefinitions, List<Entry>>> it = cmContext
				.getEntries().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<ObjectDefinitions, List<Entry>> anEntry = it
					.next();
			Iterator<Entry> entries = anEntry.getValue()
					.iterator();
			ObjectDefinitions objDefs = anEntry.getKey();
			while (entries.hasNext()) {
				CMTGeneratorContext.Entry entry = entries
						.next();
				if (entry.parent == null) { // root
					// The timestamp is the current epoch milliseconds written as a decimal string.
					objDefs.setTimeStamp(System.currentTimeMillis() + "");
					objDefs
							.setUid(getContext().generateODUID(GeneratorConstants.CM_OD_ID_PREFIX,
									getAbstractPO(entry)));
				} else {
					// getId returns "" for source types it doesn't recognise, in which case the
					// element's uid is left as it was.
					String wleId = getId(entry.source);
					if ((wleId != null) && (wleId.length() > 0)) {
						String widId = getWidId(entry, wleId);
						entry.cmtElement.setUid(widId);
					}
					// needToAddDescriptor skips the pair when a "Modified" descriptor already
					// exists, so processing an element twice does not duplicate it.
					addDescriptors(
							entry.cmtElement,
							new String[][] { { GeneratorConstants.CM_DESCRIPTOR_MODIFIED,
									GeneratorConstants.CM_DESCRIPTOR_MODIFIER } });
					// addObjectReference casts cmtElement to ObjectDefinition, so every non-root
					// entry must carry an ObjectDefinition or a ClassCastException is thrown.
					addObjectReference(objDefs, entry);
					// This must run after the parent entry has been handled, because that is what
					// puts the parent's source into po2SEs for setParentID.
					addSourceElement(objDefs, entry);
					// When the parent element is neither kind, the child element is left
					// unattached.
					if (entry.parent.cmtElement instanceof ObjectDefinition) {
						((ObjectDefinition) entry.parent.cmtElement)
								.getObjectDefinition().add(entry.cmtElement);
					} else if (entry.parent.cmtElement instanceof ObjectDefinitions) {
						((ObjectDefinitions) entry.parent.cmtElement)
								.getObjectDefinition().add(entry.cmtElement);
					}

				}
			}
		}
	}

	/**
	 * Builds the id of the generated element from its WLE id, prefixed by
	 * the kind of target and suffixed by its sync/async role.
	 * 
	 * @param entry
	 * @param wleId
	 * @return the prefixed id
	 */
	private String getWidId(CMTGeneratorContext.Entry entry, String wleId) {
		// Targets of any other type return wleId unchanged, and a negative index adds no suffix.
		// For example, with wleId "X", a PortType at index 1 gives "PT_X_async", and a Message at
		// index 0 gives "MG_X_sync_req".
		String widId = wleId;
		if (entry.target instanceof org.eclipse.wst.wsdl.Definition) {
			widId = "DF_" + widId;

		}
		else if (entry.target instanceof org.eclipse.wst.wsdl.PortType) {
			widId = "PT_" + widId;
			if (entry.targetIndex >= 0) {
				widId = widId
						+ "_"
						+ ((entry.targetIndex == 0) ? "sync"
								: "async");
			}
		}
		else if (entry.target instanceof org.eclipse.wst.wsdl.Operation) {
			widId = "OP_" + widId;
			// An operation takes its sync/async role from its parent's index, not its own.
			if (entry.parent.targetIndex >= 0) {
				widId = widId
						+ "_"
						+ ((entry.parent.targetIndex == 0) ? "sync"
								: "async");
			}
		}
		else if (entry.target instanceof org.eclipse.wst.wsdl.Message) {
			widId = "MG_" + widId;
			if (entry.targetIndex >= 0) {
				// Indexes 0 and 1 give sync request and response, 2 and 3 give async, and anything
				// from 4 upward gives "_sync_fault". For example, index 3 yields
				// "MG_X_async_resp".
				if (entry.targetIndex <= 1) {
					widId = widId
							+ "_"
							+ "sync"
							+ ((entry.targetIndex % 2 == 0) ? "_req"
									: "_resp");
				} else if ((entry.targetIndex == 2)
						|| (entry.targetIndex == 3)) {
					widId = widId
							+ "_"
							+ "async"
							+ ((entry.targetIndex % 2 == 0) ? "_req"
									: "_resp");
				} else {
					widId = widId + "_" + "sync_fault";
				}
			}
		}
		else if (entry.target instanceof org.eclipse.xsd.XSDSchema) {
			widId = "XS_" + widId;

		}
		else if (entry.target instanceof org.eclipse.xsd.XSDElementDeclaration) {
			widId = "XE_" + widId;

			// wrapper elements directly under a definition get a wrapper
			// suffix derived from their own index
			if ((entry.parent != null)
					&& (entry.parent.target instanceof org.eclipse.wst.wsdl.Definition)
					&& (entry.targetIndex >= 0)) {
				if (entry.targetIndex <= 1) {
					widId = widId
							+ "_wrapper_"
							+ "sync"
							+ ((entry.targetIndex % 2 == 0) ? "_req"
									: "_resp");
				} else if ((entry.targetIndex == 2)
						|| (entry.targetIndex == 3)) {
					widId = widId
							+ "_wrapper_"
							+ "async"
							+ ((entry.targetIndex % 2 == 0) ? "_req"
									: "_resp");
				} else {
					widId = widId + "_wrapper_" + "sync_fault";
				}

			}

			// the wrap param name. 
			if((entry.source instanceof BpdParameterPO) || (entry.source instanceof TWProcessParameter)) {
				// The role comes from the parent's index: up to 1 is sync and higher is async,
				// while even is request and odd is response. A parent index of 2 yields
				// "_async_req". This suffix follows any wrapper suffix added above.
				if (entry.parent.targetIndex >= 0) {
					widId = widId
							+ "_"
							+ ((entry.parent.targetIndex <= 1) ? "sync"
									: "async")
							+ ((entry.parent.targetIndex % 2 == 0) ? "_req"
									: "_resp");
				}				
			}

		}
		else if (entry.target instanceof org.eclipse.xsd.XSDTypeDefinition) {
			if (entry.getIDSuffix() != null) {
				// The suffix is appended directly, with no separator.
				widId = "XT_" + widId+entry.getIDSuffix();
			}
			else {
				widId = "XT_" + widId;
			}
		}
		return widId;
	}
	
	protected void addSourceElement(ObjectDefinitions objDefs, Entry entry) {
    	// Entries without a source get no source element at all.
    	if(entry.source == null) return;
    	SourceElement srcElement = null;
    	if(!po2SEs.containsKey(entry.source)) {
    		srcElement = ObjectDefinitionFactory.eINSTANCE
			.createSourceElement();
    		srcElement.setUid(getContext().generateODUID(GeneratorConstants.CM_SE_ID_PREFIX, getAbstractPO(entry)));
        	// The parent id is set only when the parent's source is already cached; otherwise the
        	// new element keeps no parent id, even if the parent is processed later.
        	if(entry.parent != null && entry.parent.source != null &&po2SEs.containsKey(entry.parent.source)) {
        		SourceElement parentSE = po2SEs.get(entry.parent.source);
        		if(parentSE != null) srcElement.setParentID(parentSE.getUid());
        	}
    		po2SEs.put(entry.source, srcElement);
    	}
    	else {
    		srcElement = po2SEs.get(entry.source);
    	}
    	// The element is marked as not a source and linked to the shared source element.
    	if(entry.cmtElement instanceof ObjectDefinition) {
	    	((ObjectDefinition)entry.cmtElement).setSource(false);
	    	((ObjectDefinition)entry.cmtElement).getDirectSourceLink().add(srcElement);
    	}
    	// This runs on every call, including when the source element is reused from the cache.
    	objDefs.getSourceElement().add(srcElement);
    }
	
	private AbstractPO getAbstractPO(Entry entry) {
		Entry temp = entry;
		// For a class property, the owning class is used directly, cast to AbstractPO.
		if(temp != null && temp.source != null && temp.source instanceof TWClassProperty) {
			return (AbstractPO) ((TWClassProperty)temp.source).getDefinitionData().getTWClass();
		}
		
		// Climbs parents until an entry whose source is an AbstractPO; if the chain runs out, temp
		// becomes null and null is returned.
		while(temp != null && !(temp.source instanceof AbstractPO)) {
			temp = temp.parent;	
			if(temp != null && temp.source instanceof AbstractPO)
				return (AbstractPO) temp.source;
		}
		// When the entry's own source is already an AbstractPO, the loop is skipped and that
		// source is returned.
		return temp!=null ? (AbstractPO)temp.source : null;
	}
	
	protected void addObjectReference(ObjectDefinitions objDefs, Entry entry) {
    	// Two EMFRefs are built: the outer one is set as the object reference, and the inner one
    	// carries only the target's proxy URI, set through InternalEObject because EMFRef has no
    	// public setter for it.
    	ObjectDefinition objectDefinition = (ObjectDefinition) entry.cmtElement; 
    	objectDefinition.setType(entry.getTargetType());
    	EMFRef emfRef = ObjectDefinitionFactory.eINSTANCE.createEMFRef();
    	EMFRef eObject = ObjectDefinitionFactory.eINSTANCE.createEMFRef();
    	((org.eclipse.emf.ecore.InternalEObject)eObject).eSetProxyURI(entry.getTargetProxyURI());
    	emfRef.setEObject(eObject);
    	objectDefinition.setObjectReference(emfRef);
    	
    }
	
	public String getId(TWModelObject model) {
		String paramName;
		// The parameter checks come first because both types are also cast as AbstractPO; checked
		// later, they would lose the ".name" suffix.
		if (model instanceof BpdParameterPO) {
			paramName = ((BpdParameterPO) model).getName();
			return ID.toExternalString(((AbstractPO)model).getId())+"."+paramName;
		}
		else if (model instanceof TWProcessParameter) {
			paramName = ((TWProcessParameter) model).getName();
			return ID.toExternalString(((AbstractPO)model).getId())+"."+paramName;
		}
        if (model instanceof AbstractPO) return ID.toExternalString(((AbstractPO) model).getId());
        else if(model instanceof TWClassProperty) {
        	// Recurses on the owning class. For example, a class whose external id is "A" with a
        	// property "b" gives "A.b".
        	TWModelObject parent = (TWModelObject) ((TWClassProperty)model).getDefinitionData().getTWClass();
        	return getId(parent)+"."+((TWClassProperty)model).getName();
        }
        return "";
    }

	public CMTGeneratorContext getContext() {
		return this.cmContext;
	}
	
	protected void addDescriptors(BaseElement element,
			String[][] descNameValuePairs) {
		// Each pair is read as {name, value}; any further array slots are ignored.
		for (int i = 0; i < descNameValuePairs.length; i++) {
			String[] pair = descNameValuePairs[i];
			if (needToAddDescriptor(element, pair[0])) {
				Descriptor descriptor = BaseFactory.eINSTANCE
						.createDescriptor();
				LiteralValue value = BaseFactory.eINSTANCE
						.createLiteralValue();
				value.setValue(pair[1]);
				descriptor.setName(pair[0]);
				descriptor.setValue(value);
				element.getDescriptor().add(descriptor);
			}
		}

	}
	
	protected boolean needToAddDescriptor(BaseElement element,
			String descriptorName) {
		boolean result = true;
		// This is a linear, case-sensitive name match, and an element with no descriptors always
		// gets one added.
		for (int i = 0; i < element.getDescriptor().size(); i++) {
			Descriptor dcn = (Descriptor) element.getDescriptor().get(i);
			if (dcn.getName().equals(descriptorName)) {
				result = false;
				break;
			}
		}
		return result;
	}
	
	protected void addDescriptors(SourceElement element,
			String[][] descNameValuePairs) {
		// Unlike the BaseElement overload, this one adds every pair with no duplicate check. Java
		// picks it whenever the argument's static type is SourceElement.
		for (int i = 0; i < descNameValuePairs.length; i++) {
			String[] pair = descNameValuePairs[i];
			Descriptor descriptor = BaseFactory.eINSTANCE
					.createDescriptor();
			LiteralValue value = BaseFactory.eINSTANCE
					.createLiteralValue();
			value.setValue(pair[1]);
			descriptor.setName(pair[0]);
			descriptor.setValue(value);
			element.getDescriptor().add(descriptor);

		}
	}

}
