/*
 * Supplies the outline tree's labels, icons, fonts and children for process variables and exposed
 * process value references, and expands each variable into a tree of its class's properties. A
 * root variable's children come from looking up its class in the repository library node. Each
 * property becomes a ComplexVariableProperty, which expands further on demand in the same way and
 * carries its parent node and a dotted access path such as tw.local.order[].items[]. Array-typed
 * nodes also get a synthetic listSelected child. The path is compared with the diagram's instance
 * name expression to choose a bold font, and tracking data adds a [Tracked] label suffix.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDEpvReferenceImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util.TrackedFieldHelper;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.delegate.common.TWClassTreeElement.TWClassProperty;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class VariableAdapter extends AbstractBPDWorkbenchAdapter implements
		IFontProvider {
	/**
	 * Each variable icon has an error-decorated twin, which getBaseImageDescriptor returns when
	 * the variable has validation errors.
	 */
	private static final ImageDescriptor bpmnPrivateVar = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
	private static final ImageDescriptor bpmnPrivateVarError = ValidatorUtils.getErrorDecorationImageDescriptor(bpmnPrivateVar);
	
	private static final ImageDescriptor bpmnInputVar = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
	private static final ImageDescriptor bpmnInputVarError = ValidatorUtils.getErrorDecorationImageDescriptor(bpmnInputVar);
	
	private static final ImageDescriptor bpmnOutputVar = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);
	private static final ImageDescriptor bpmnOutputVarError = ValidatorUtils.getErrorDecorationImageDescriptor(bpmnOutputVar);
	
	private static final ImageDescriptor bpmnPrivateVarParam = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_PARAM_16x16);
	private static final ImageDescriptor bpmnPrivateVarParamError = ValidatorUtils.getErrorDecorationImageDescriptor(bpmnPrivateVarParam);
	
	private static final ImageDescriptor epvVar = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_EXPOSED_PROCESS_VALUE_ELEMENT);
	
    /**
     * Tree node for one property reached from a root variable; the root variable, the chain of
     * parent nodes and the accumulated path string together identify it.
     */
    public class ComplexVariableProperty extends AbstractBPDWorkbenchAdapter implements IAdaptable, IFontProvider, IActionFilter {
    	/**
    	 * Versioning context of the library item that declared this property, used to resolve the
    	 * property's class and to look up its label.
    	 */
    	protected VersioningContext context;
    	
        public ComplexVariableProperty getParent() {
            return parent;
        }
        
        public TWClassProperty getProperty() {
            return property;
        }

        public BPDLocalVariable getVariable() {
            return variable;
        }
        
        public String getReplacement() {
        	return replacement;
        }
        public VersioningContext getVersioningContext() {
        	return context;
        }

        protected BPDLocalVariable variable;
        protected TWClassProperty property;
        protected ComplexVariableProperty parent;
        /**
         * Dotted path from tw.local down to this property, with [] after each array segment but
         * never after a listSelected segment.
         */
        protected String replacement;
        protected ResolvedID<POType.TWClass> resolvedClassId;
        /**
         * Lazily resolves and caches the property's class; when resolution yields null nothing is
         * cached, so later calls try again.
         */
        public ResolvedID<POType.TWClass> getResolvedClassId() {
        	if (resolvedClassId == null) {
        		resolvedClassId = Reference.resolveQuietly(context, property.getPropertyClassRef());
        	}
        	return resolvedClassId;
        }
        
        public ComplexVariableProperty(VersioningContext context, BPDLocalVariable variable, TWClassProperty property, ComplexVariableProperty parent, String replacement) {
			this.context = context;
            this.property = property;
            this.variable = variable;
            this.parent = parent;
            this.replacement = replacement;
        }
        
        /**
         * Expands this property into one child per property of its class, each with this node as
         * parent and the path extended by the child's name. Returns nothing when an ancestor
         * already has this class, when the class is the root variable's own class, when the class
         * cannot be resolved or found, or when it has no property list.
         */
        public Object[] getChildren(Object o) {
            ArrayList ret = new ArrayList();
        	// Only ancestors are checked, not this node: for a class Node with a property next of
        	// type Node, the next node expands once, but its own next child finds Node on its
        	// parent and stays empty.
        	if (!this.isInParentHierarchy(parent, getResolvedClassId())) {
        		// a property of the root variable's own type would nest without end,
    	        // e.g. var.reference.reference.next.next.next...
    	        if (!variable.getClassId().equals(property.getPropertyClassRef())) {
    	    		if (getResolvedClassId() == null) {
    	    			// the property's class could not be resolved
    	    			return new Object[0];
    	    		}
    	    	    // The lookup uses the context in which the class was resolved, not the
    	    	    // diagram's context.
    	    	    TWLibraryItem<POType.TWClass> klass = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getResolvedClassId().getVersioningContext(),getResolvedClassId().getId());
    	            if (klass != null) {
        	        	List l = ((TWClassTreeElement) klass.getElement()).getProperties();
        	        	if (l != null) {
        	        		for (Iterator iter = l.iterator(); iter.hasNext();) {
        	        			TWClassProperty prop = (TWClassProperty) iter.next();
        	        			// Children inherit the found library item's context, so deeper
        	        			// lookups follow the project that owns this class.
        	        			ret.add(new VariableAdapter.ComplexVariableProperty(klass.getVersioningContext(), variable, prop, this, replacement + "." + prop.getPropertyName() + (prop.isArray() ? "[]" : "")));
        	        		}
            	            // List properties also get listSelected, typed as a local reference to
            	            // the element class and marked non-array so it expands like a single
            	            // value; a node with path tw.local.x.items[] gains
            	            // tw.local.x.items[].listSelected.
            	            if (property.isArray()) {
        		            	Reference<POType.TWClass> typeLocalRef = Reference.getLocalReference(Reference.getTargetId(property.getPropertyClassRef()));
        		            	ret.add(new VariableAdapter.ComplexVariableProperty(klass.getVersioningContext(), variable, new TWClassTreeElement.TWClassProperty("listSelected", typeLocalRef, false), this, replacement + ".listSelected"));
        		            }
        		            return ret.toArray();        	        		
        	        	}
    	            }
    	            return new Object[0];
    	        } else {
    	    		return new Object[0];
    	    	}
        	} else {
        		return ret.toArray();  // don't get children for types already in the parent hierarchy of this class.
    		}
    	}
        
        /**
         * Recurses upward through getParent, comparing each node's resolved class id with classId;
         * a null node, or reaching the top without a match, gives false.
         */
        private boolean isInParentHierarchy(VariableAdapter.ComplexVariableProperty node, ResolvedID<POType.TWClass>classId) {
        	if (node == null) return false;
        	if (node.getResolvedClassId().equals(classId)) return true;
        	if (node.getParent() == null) return false; //we walked all the way up and didn't find it.
        	return isInParentHierarchy(node.getParent(), classId);
        }
        
        /**
         * Every nested property shares one icon regardless of its type or errors.
         */
        public ImageDescriptor getImageDescriptor(Object object) {
            return bpmnPrivateVarParam;
        }

        /**
         * Builds the name, then the class's display name in parentheses when the lookup succeeds,
         * then (List) for arrays and [Tracked] when tracking data exists for the node passed in,
         * e.g. items (Item) (List) [Tracked].
         */
        public String getLabel(Object o) {
            TWLibraryItem<POType.TWClass> el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), property.getPropertyClassRef());
            VariableAdapter.ComplexVariableProperty var = (VariableAdapter.ComplexVariableProperty) o;
            String ret = property.getPropertyName() + (el!=null?" (" + el.getDisplayName() + ")":"");
            if (property.isArray()) {
            	ret += " (List)";
            }
            if (TrackedFieldHelper.hasTracking(var.getVariable().getParent(), var) != null) {
            	ret += " [Tracked]";
            }
            return ret;
        }

        /**
         * Top-level properties report the root variable as their parent, deeper ones the enclosing
         * property node.
         */
        public Object getParent(Object o) {
            if (parent != null) {
                return parent;
            }
            return variable;
        }
        
        /**
         * Bold when this node's path equals the diagram's instance name expression, otherwise null
         * for the default font; the tracked and untracked branches give the same result.
         */
        public Font getFont(Object element) {
        	if (element instanceof ComplexVariableProperty) {
                VariableAdapter.ComplexVariableProperty var = (VariableAdapter.ComplexVariableProperty) element;
    			if (TrackedFieldHelper.hasTracking(var.getVariable().getParent(), var) != null) {
    				String vn = var.getReplacement();
    				String expr = ((BPDBusinessProcessDiagramImpl) var.getVariable().getParent().getDiagram()).getInstanceNameExpression();
    				if ( expr != null && expr.equals((vn))) {
    					System.out.println("Returning bothFont for " + element);
    					return selectedFont;
    				} else {
    					System.out.println("Returning trackingFont for " + element);
    					return null;
    				}
    			}
    			String vn = var.getReplacement();
        		String expr = ((BPDBusinessProcessDiagramImpl) var.getVariable().getParent().getDiagram()).getInstanceNameExpression();
        		if ( expr != null && expr.equals((vn))) {
        			System.out.println("Returning bothFont for " + element);
        			return selectedFont;
        		}
        	}
        	return null;
        }
        
        public Object getAdapter(Class adapter) {
            if (adapter == IWorkbenchAdapter.class) {
                return this;
            } else {
                return null;
            }
        }
        
        /**
         * Two nodes count as equivalent when they share the root variable's BPMN id and the path,
         * whether or not they are the same object.
         */
        public Object getEquivalenceObject(Object o) {
			return new Pair(variable.getBpmnId(), replacement);
		}
        
        public boolean testAttribute(Object target, String name, String value) {
			return AbstractBPDWorkbenchAdapter.testWritableAttribute(target, name, value);
		}
    }
    
    /**
     * Shared bold font, created by the first constructor call and then reused by every adapter and
     * nested node.
     */
    public static Font selectedFont = null;
    public VariableAdapter() {
    	if (selectedFont == null) {
    		// Copies the first FontData of the JFace default font and switches its style to bold.
    		FontData fd = JFaceResources.getDefaultFont().getFontData()[0];
			fd.setStyle(SWT.BOLD);		
			selectedFont = new Font(null, fd);
    	}
    }
    
    /**
     * For a local variable with a class id, returns one node per property of that class, with
     * paths starting tw.local.<name> and [] after the name when the variable is a list, plus
     * listSelected for lists. Any other object, or a variable without a class id, has no children.
     */
    public Object[] getChildren(Object object) {
        if (object instanceof BPDLocalVariable) {
        	BPDLocalVariableImpl locVar = (BPDLocalVariableImpl)object;
        	if (locVar.getClassId() != null) {
        	    VersioningContext rootContext = ((BPDBusinessProcessDiagram)locVar.getDiagram()).getVersioningContext();
        	    TWLibraryItem<POType.TWClass> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(rootContext, locVar.getClassId());
	            TWClassTreeElement klass = item != null ? (TWClassTreeElement)item.getElement() : null;
	            List<ComplexVariableProperty> properties = new ArrayList<ComplexVariableProperty>();
	            // A ghost library item contributes no properties, though a list variable still
	            // gets listSelected.
	            if (klass != null && klass.getProperties() != null && !item.isGhost()) {
		        	Iterator iter = klass.getProperties().iterator();
		        	while (iter.hasNext()) {
		        		TWClassProperty prop = (TWClassProperty) iter.next();
		        		properties.add(new ComplexVariableProperty(klass.getVersioningContext(), locVar, prop, null, "tw.local." + locVar.getName() + (locVar.getArrayOf() ? "[]" : "") + "." + prop.getPropertyName() + (prop.isArray() ? "[]" : "")));
		        	}
	            }
	            // When the variable is a list but the class lookup failed, klass is null and the
	            // diagram's context is used instead.
	            if (locVar.getArrayOf())  {
	            	// The listSelected path omits [] after the variable name: a list variable
	            	// order gives tw.local.order.listSelected, but tw.local.order[].id for a
	            	// property.
	            	Reference<POType.TWClass> typeLocalRef = Reference.getLocalReference(Reference.getTargetId(locVar.getClassId()));
	            	properties.add(new ComplexVariableProperty(klass != null ? klass.getVersioningContext() : rootContext, locVar, new TWClassTreeElement.TWClassProperty("listSelected", typeLocalRef, false), null, "tw.local." + locVar.getName() + ".listSelected"));
	            }
	            return properties.toArray();
        	}
        }
        
        return new Object[0];
    }

    /**
     * Picks the icon by which pool list holds the variable: private variables first, then input
     * parameters, otherwise output. Each icon is returned in its error-decorated form when
     * ValidatorUtils reports errors. Exposed process value references get their own icon, and
     * other objects get none.
     */
    public ImageDescriptor getBaseImageDescriptor(Object object) {
        if (object instanceof BPDLocalVariable) {
        	BPDLocalVariableImpl locVar = (BPDLocalVariableImpl)object;
        	BPDPoolImpl pool = locVar.getParent();
            if (pool.getPrivateVariables().indexOf(locVar) >= 0) {
            	if (ValidatorUtils.hasErrors(locVar)) {
                	return bpmnPrivateVarError;
            	} else {
                	return bpmnPrivateVar;
            	}
            } else if (pool.getInputParameters().indexOf(locVar) >= 0) {
            	if (ValidatorUtils.hasErrors(locVar)) {
                	return bpmnInputVarError;
            	} else {
                	return bpmnInputVar;
            	}
            } else {
            	if (ValidatorUtils.hasErrors(locVar)) {
                	return bpmnOutputVarError;
            	} else {
                	return bpmnOutputVar;
            	}
            }
        } else if (object instanceof BPDEpvReferenceImpl) {
            return epvVar;
        } else {
            return null;
        }
    }

    public ImageDescriptor getImageDescriptor(Object object) {
    	return getBaseImageDescriptor(object);
    }

    /**
     * Local variables show their name, the class name in parentheses when found, (List) and
     * [Tracked]. Exposed process value references show the referenced item's name, or an empty
     * string when it is not found. Anything else shows its class name.
     */
    public String getLabel(Object o) {
    	if (o instanceof BPDLocalVariable) {
    	    BPDLocalVariable var = (BPDLocalVariable) o;
    		TWLibraryItem el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(((BPDBusinessProcessDiagram)var.getParent().getDiagram()).getVersioningContext(), var.getClassId());
    		String ret = ((BPDLocalVariable) o).getName() + (el!=null?" (" + el.getName() + ")":"");
    		if (((BPDLocalVariable) o).getArrayOf()) {
    			ret += " (List)";
    		}
    		if (TrackedFieldHelper.hasTracking(var.getParent(), (BPDViewLocalVariable) var) != null) {
				ret += " [Tracked]";
			}
    		return ret;
    	} else if (o instanceof BPDEpvReferenceImpl) {
    		BPDEpvReferenceImpl epvReference = (BPDEpvReferenceImpl) o;
            Reference<POType.Epv> ref = epvReference.getEpvId();
            TWLibraryItem<POType.Epv> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(((BPDBusinessProcessDiagram)epvReference.getDiagram()).getVersioningContext(), ref);
            return item != null ? item.getName() : "";
    	} else {
    		return o.getClass().getName();
    	}
    }

    /**
     * Variables sit at the top of this adapter's tree, so they have no parent here.
     */
    public Object getParent(Object o) {
        return null;
    }
    
    /**
     * Same rule as the nested node's font, with the path tw.local.<name> built without [] even for
     * list variables.
     */
    public Font getFont(Object element) {
    	if (element instanceof BPDLocalVariable) {
            BPDLocalVariable var = (BPDLocalVariable) element;
			if (TrackedFieldHelper.hasTracking(var.getParent(), (BPDViewLocalVariable) var) != null) {
				String vn = "tw.local." + ((BPDViewLocalVariable) var).getName();
				String expr = ((BPDBusinessProcessDiagramImpl) ((BPDViewLocalVariable) var).getParent().getDiagram()).getInstanceNameExpression();
				if ( expr != null && expr.equals((vn))) {
					return selectedFont;
				} else {
					return null;
				}
			}
    		String vn = "tw.local." + ((BPDViewLocalVariable) var).getName();
    		String expr = ((BPDBusinessProcessDiagramImpl) ((BPDViewLocalVariable) var).getParent().getDiagram()).getInstanceNameExpression();
    		if ( expr != null && expr.equals((vn))) {
    			return selectedFont;
    		}
    	}
    	return null;
    }
}
