/*
 * Refactors the JavaScript held by CoachView POs. Binding types are declared as typed variables
 * under "tw.businessData." and config options under "tw.options.". Six function properties on the
 * view are then rewritten, and so is the "scriptBlock" of each inline script typed "JS". One
 * ObjectChange per object is recorded in the ChangeSet. The overridden four-argument
 * handleInMemory only logs, and the shorter base overloads dispatch to it, so no handleInMemory
 * call reaches doHandle.
 */
package com.alvilin.core.script.js.refactoring.handler;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewBindingType;
import com.alvilin.client.persistence.CoachViewConfigOption;
import com.alvilin.client.persistence.CoachViewFactory;
import com.alvilin.client.persistence.CoachViewInlineScript;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.refactoring.JSContext;
import com.alvilin.core.script.js.refactoring.JSType;
import com.alvilin.core.script.js.refactoring.change.ChangeSet;
import com.alvilin.core.script.js.refactoring.change.ObjectChange;
import com.alvilin.core.script.js.refactoring.refactorer.JSRefactorer;

import java.util.Collection;
import java.util.logging.Level;

/**
 * Handler for refactoring the scripts of CoachViews.
 */
public class CoachViewRefactoringHandler extends PORefactoringHandler<POType.CoachView, CoachView> {
	
	/**
	 * The public (VersioningContext, JSRefactorer) signature is the one the factory's reflective
	 * lookup requires.
	 */
	public CoachViewRefactoringHandler(VersioningContext vc, JSRefactorer refHandler) {
		super(POType.CoachView, CoachViewFactory.getInstance(), vc, refHandler);
	}
	
	@Override
	public void handleInMemory(ChangeSet changes, CoachView po, Collection<CoachView> dirtyPos, UnaryFunction<ID<POType.CoachView>, CoachView, AlraNoException> findFunction)
			throws AlraNoException {
		// Because this replaces the base version, dirtyPos and findFunction are never stored and
		// changes stays untouched.
		if (log.isLoggable(Level.FINE))
			log.logp(Level.FINE, className, methodName_handle, "Skipping CoachView - not yet supported.");
	}
	
	@Override
	protected void addLocals(JSContext context, CoachView po) {
		for (CoachViewBindingType bindingType : po.getBindingTypes()) {
			// The JSType is built from the binding's class target id and its list flag, so a list
			// binding is typed as a list.
			context.declareVariable("tw.businessData.", bindingType.getName(), new JSType(bindingType.getClassId().getTargetId(), bindingType.getIsList()));
		}
		for (CoachViewConfigOption option : po.getConfigOptions()) {
			context.declareVariable("tw.options.", option.getName(), new JSType(option.getClassId().getTargetId(), option.getIsList()));
		}
	}
	
	@Override
	protected void refactorComponents(ChangeSet changes, CoachView po) throws AlraNoException {
		// View functions run before inline scripts. Each component goes through
		// ComponentHandler.refactor, which skips nulls and rethrows an AlraNoException after
		// logging it at WARNING.
		functionHandler.refactor(changes, po);
		inlineScriptHandler.refactorAll(changes, po.getInlineScripts());
	}
	
	/**
	 * The view itself is the component, so all six properties feed one ObjectChange for the view.
	 */
	private final ComponentHandler<CoachView> functionHandler = new ComponentHandler<CoachView>() {
		@Override
		public void doRefactor(ChangeSet changes, CoachView po) {
			ObjectChange poChange = new ObjectChange(po);
			
			// The base refactor writes the new text back into the PO only when it differs. In that
			// case it returns a PropertyChange, otherwise null.
			poChange.consider(CoachViewRefactoringHandler.this.refactor(po, "loadJsFunction"));
			poChange.consider(CoachViewRefactoringHandler.this.refactor(po, "unloadJsFunction"));
			poChange.consider(CoachViewRefactoringHandler.this.refactor(po, "viewJsFunction"));
			poChange.consider(CoachViewRefactoringHandler.this.refactor(po, "changeJsFunction"));
			poChange.consider(CoachViewRefactoringHandler.this.refactor(po, "collaborationJsFunction"));
			poChange.consider(CoachViewRefactoringHandler.this.refactor(po, "validateJsFunction"));
			
			changes.consider(poChange);
		}
	};
	
	private final ComponentHandler<CoachViewInlineScript> inlineScriptHandler = new ComponentHandler<CoachViewInlineScript>() {
		private static final String SCRIPT_TYPE_JS = "JS";
		
		@Override
		public void doRefactor(ChangeSet changes, CoachViewInlineScript po) {
			ObjectChange poChange = new ObjectChange(po);
			
			// Scripts of any other type still yield an ObjectChange, but with nothing considered.
			if (po.getScriptType().equals(SCRIPT_TYPE_JS)) {
				poChange.consider(CoachViewRefactoringHandler.this.refactor(po, "scriptBlock"));
			}
			
			changes.consider(poChange);
		}
	};
	
}
