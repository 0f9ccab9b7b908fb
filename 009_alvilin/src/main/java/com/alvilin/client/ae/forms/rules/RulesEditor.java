/*
 * Hosts the rules page of a multi-page service editor: init builds a RulesModel and installs a
 * selection provider on the site, createPartControl hands that model to a RulesView, and
 * setMPServiceEditor links the page to its parent, which then handles save, save-as and dirty
 * state. setModel passes a new service model into the RulesModel, whose selectedRule events make
 * the page clear the property sheet selection. Before each save of the parent's service editor,
 * every current rule is prepared for saving.
 */
package com.alvilin.client.ae.forms.rules;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.rules.model.RuleData;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.pages.IServiceEditorPage;
import com.alvilin.client.ae.util.SaveObjectEvent;
import com.alvilin.client.ae.util.SaveObjectEventListener;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.EditorPart;

import alrano.ae.product.Activator;

/**
 * Editor to display a list of rules for a service, along with rule details.
 */
public class RulesEditor extends EditorPart implements IServiceEditorPage,
		PropertyChangeListener, TWPropertyTextAction, IAdaptable
{
	private final static Logger logger = Logger.getLogger(RulesEditor.class);

	/**
	 * Set only by setMPServiceEditor; doSave, doSaveAs, isSaveAsAllowed, setDirty and getTabId all
	 * dereference it, so that call must come before them.
	 */
	private MPServiceEditor mpServiceEditor;
	/**
	 * Created in setMPServiceEditor with this page's tab id; the action and active-field methods
	 * at the end of the class delegate to it.
	 */
	private TWPropertyTextAction actionSupport;
	private RulesModel rulesModel;
	private RulesView view;

	public void doSave(IProgressMonitor monitor)
	{
		mpServiceEditor.doSave(monitor);
	}

	public void doSaveAs()
	{
		mpServiceEditor.doSaveAs();
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		// Site and input are stored first because the selection provider is installed on the site,
		// and RulesModel later pushes selections through the site's provider when it resets the
		// selected rule.
		setSite(site);
		setInput(input);

		getSite().setSelectionProvider(new RuleScriptSelectionProvider());

		rulesModel = new RulesModel(getEditorSite());
		rulesModel.addPropertyChangeListener(this);
	}

	/**
	 * Minimal selection provider for the editor site: it keeps the last selection and broadcasts
	 * every setSelection call to all registered listeners, even when the selection is unchanged.
	 */
	public class RuleScriptSelectionProvider implements ISelectionProvider
	{
		private ISelection sel = StructuredSelection.EMPTY;
		/**
		 * A HashSet, so adding the same listener twice keeps one entry, and listeners are notified
		 * in no set order.
		 */
		private Set selectionListeners = new HashSet();

		public void addSelectionChangedListener(ISelectionChangedListener listener)
		{
			selectionListeners.add(listener);
		}

		public ISelection getSelection()
		{
			return sel;
		}

		public void removeSelectionChangedListener(ISelectionChangedListener listener)
		{
			selectionListeners.remove(listener);
		}

		public void setSelection(ISelection selection)
		{
			if (RulesEditor.logger.isDebugEnabled())
			{
				RulesEditor.logger.debug("setSelection(...)");
			}
			sel = selection;

			SelectionChangedEvent evt = new SelectionChangedEvent(this, sel);

			for (Iterator iterator = selectionListeners.iterator(); iterator.hasNext();)
			{
				ISelectionChangedListener iSelectionChangedListener = (ISelectionChangedListener) iterator
						.next();
				if (RulesEditor.logger.isDebugEnabled())
				{
					RulesEditor.logger.debug("sending selection to listener "
							+ iSelectionChangedListener);
				}
				iSelectionChangedListener.selectionChanged(evt);
			}
		}
	}

	public void setModel(Object newModel)
	{
		TWServiceModel serviceModel = (TWServiceModel) newModel;
		((TWEditorInput) getEditorInput()).setModel(serviceModel);

		// The property sheet ignores selections while the service model is swapped, because
		// rebuilding the rule list can push a new selection through the site's selection provider;
		// the finally block re-enables it even if setServiceModel throws.
		getMPServiceEditor().getPropertySheet().ignoreSelection(true);
		try
		{
			rulesModel.setServiceModel(serviceModel);
		}
		finally
		{
			getMPServiceEditor().getPropertySheet().ignoreSelection(false);
		}
	}

	public void setReadOnly(boolean readOnly)
	{
	}

	public void dispose()
	{
		super.dispose();
		// RulesModel.dispose detaches its listeners from the service; clearing the field makes a
		// second dispose call do nothing.
		if (rulesModel != null)
		{
			rulesModel.dispose();
			rulesModel = null;
		}
	}

	public boolean isDirty()
	{
		return false;
	}

	public boolean isSaveAsAllowed()
	{
		return mpServiceEditor.isSaveAsAllowed();
	}

	public void createPartControl(Composite parent)
	{
		view = new RulesView(new TWToolkit(new FormToolkit(Activator.getDefault()
				.getFormColors()), parent.getDisplay()));
		// rulesModel comes from init, so init must have run before the part control is built.
		view.createControl(parent, rulesModel, this);
	}

	public void setFocus()
	{
		view.setFocus();
	}

	public void setDirty(boolean dirty)
	{
		mpServiceEditor.setDirty(dirty);
	}

	public void setMPServiceEditor(MPServiceEditor editor)
	{
		mpServiceEditor = editor;
		mpServiceEditor.getServiceEditor().addSaveObjectEventListener(
				new SaveObjectEventListener()
				{
					public void afterSave(SaveObjectEvent event)
					{
					}

					// Runs before the service editor saves, calling prepareForSave on every rule
					// in the model's current list.
					public void beforeSave(SaveObjectEvent event)
					{
						Iterator it = rulesModel.getRules().iterator();
						while (it.hasNext())
						{
							RuleData ruleData = (RuleData)it.next();
							ruleData.prepareForSave();
						}
					}
				});

		actionSupport = new PropertyTextActionSupport(editor.getMultiPageActionHelper(),
				editor.getTabId(this));
	}

	public MPServiceEditor getMPServiceEditor()
	{
		return mpServiceEditor;
	}

	public String getTabId()
	{
		return getMPServiceEditor().getTabId(this);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// When the model's selected rule changes, the property sheet selection is forced to null;
		// other model events such as rules are ignored here.
		if (RulesModel.PROPERTY_SELECTED_RULE.equals(evt.getPropertyName()))
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("selected rule is " + evt.getNewValue());
			}
			getMPServiceEditor().getPropertySheet().forceSelectionTo(null);
		}
	}

	public void setSelectedRule(ServiceItemAE selectedRule)
	{
		rulesModel.setSelectedRule(selectedRule);
	}

	public RuleData getSelectedRule()
	{
		return rulesModel.getSelectedRule();
	}

	public boolean isRule(ServiceItemAE item)
	{
		// The item's model is cast to TWProcessItem, so a ServiceItemAE wrapping any other model
		// type throws ClassCastException.
		return isRule((TWProcessItem) item.getModel());
	}

	public boolean isRule(TWProcessItem item)
	{
		return rulesModel.isRule(item);
	}

	public IAction getAction(int operation)
	{
		return actionSupport.getAction(operation);
	}

	public Object getAdapter(Class adapter)
	{
		// Lookups for the text action interface resolve to this editor and lookups for TWEditor to
		// the multi-page service editor; anything else falls back to EditorPart.
		if (adapter == TWPropertyTextAction.class)
		{
			return this;
		}
		else if (adapter == TWEditor.class)
		{
			return mpServiceEditor;
		}
		return super.getAdapter(adapter);
	}

	public Object getActiveField()
	{
		return actionSupport.getActiveField();
	}

	public void setActiveField(Object activeField)
	{
		actionSupport.setActiveField(activeField);
	}

	public void updateEnablement()
	{
		actionSupport.updateEnablement();
	}
}
