package com.alvilin.core.script.js.refactoring.handler;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.AbstractLibraryPOFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.mixin.POWithBackingArtifacts;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.refactoring.JSContext;
import com.alvilin.core.script.js.refactoring.JSScope;
import com.alvilin.core.script.js.refactoring.change.ChangeSet;
import com.alvilin.core.script.js.refactoring.change.PropertyChange;
import com.alvilin.core.script.js.refactoring.refactorer.JSRefactorer;

import java.util.Collection;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

/**<p>
 * A {@code PORefactoringHandler} refactors the scripts found within a specific {@code POType}. Those scripts are
 * refactored using a {@code JSRefactorer}, which contains an in-memory representation of the content of a library
 * needed for the refactoring.
 * </p>
 * @see {@link JSRefactorer}
 * @see {@link PORefactoringHandlerFactory}.
 */
public abstract class PORefactoringHandler<T extends POType.WithUUID<T>, P extends AbstractLibraryPO<T>> implements JSScope {
	
	protected final String className = getClass().getName();
	protected final String methodName_handle = "handle";
	protected final String methodName_find = "find";
	protected final Logger log = Logger.getLogger(className);
	
	protected final T poType;
	protected final AbstractLibraryPOFactory<T, P> poFactory;
	/**
	 * This is the stack of POs currently inside doHandle, with the innermost on top. addLocals and
	 * the component error messages read the top entry.
	 */
	private final Stack<P> poStack;
	
	protected final JSRefactorer refactorer;
	protected final VersioningContext vc;
	
	protected final UnaryFunction<ID<T>, P, AlraNoException> defaultFindFunction;
	/**
	 * These fields are set by handleInMemory for the duration of one handling and are null outside
	 * it.
	 */
	protected UnaryFunction<ID<T>, P, AlraNoException> findFunction;
	protected Collection<P> dirtyPos;
	
	/**
	 * Creates an instance configured to refactor 'PO handledType' POs using the given {@code JSRefactorer}.
	 */
	protected PORefactoringHandler(T poType, AbstractLibraryPOFactory<T, P> poFactory, VersioningContext vc, JSRefactorer refHandler) {
		this.poType = poType;
		this.poFactory = poFactory;
		this.poStack = new Stack<P>();
		this.vc = vc;
		this.refactorer = refHandler;
		
		// The default lookup uses the factory with the versioning context given at construction.
		// Its result is cast to P without a check.
		this.defaultFindFunction = new UnaryFunction<ID<T>, P, AlraNoException>() {
			@SuppressWarnings({ "synthetic-access", "unchecked" })
			public P execute(ID<T> id) throws AlraNoException {
				return poFactory.findByPrimaryKey(vc, id);
			}
		};
	}
	
	/**
	 * Populates the given JavaScript context with the locals (properties) of the PO currently being refactored,
	 * as provided by {@link #addLocals(JSContext, AbstractLibraryPO)}.
	 */
	public void addLocals(JSContext context) {
		// When no PO is being handled, no locals are declared.
		if (!poStack.isEmpty())
			addLocals(context, poStack.peek());
	}
	
	/**<p>
	 * <b>WARNING: This is an in-memory refactoring only! It will <i>NOT</i> commit anything to the database.</b>
	 * </p><p>
	 * Every script within this object and its descendants is refactored using the specified JavaScript refactorer.
	 * The level of change in those refactored scripts is recorded in the {@link ChangeSet} object. 
	 * {@code po} is guaranteed to not move from memory to the database during the refactoring process. 
	 * </p><p>
	 * The {@link ChangeSet} object and the versioning context {@code vc} passed at {@code PORefactoringHandler} construction can be subsequently be 
	 * used to efficiently commit the refactoring changes to the database in a single transaction.
	 * </p><p>
	 * <b>WARNING: <i>NOT</i> thread-safe unless synchronized externally!</b><br>
	 * @param changes the {@link ChangeSet} into which to record the changes resulting from the refactoring operations.
	 * @param po the PO to refactor.
	 */
	public void handleInMemory(ChangeSet changes, P po) throws AlraNoException {
		// A null dirtyPos means modified POs are not collected.
		handleInMemory(changes, po, null, defaultFindFunction);
	}
	
	/**<p>
	 * <b>WARNING: This is an in-memory refactoring only! It will <i>NOT</i> commit anything to the database.</b>
	 * </p><p>
	 * Every script within this object and its descendants is refactored using the specified JavaScript refactorer.
	 * The level of change in those refactored scripts is recorded in the {@link ChangeSet} object. 
	 * {@code po} is guaranteed to not move from memory to the database during the refactoring process. 
	 * </p><p>
	 * The {@link ChangeSet} object and the versioning context {@code vc} passed at {@code PORefactoringHandler} construction can be subsequently be 
	 * used to efficiently commit the refactoring changes to the database in a single transaction.
	 * </p><p>
	 * <b>WARNING: <i>NOT</i> thread-safe unless synchronized externally!</b><br> 
	 * @param changes the {@link ChangeSet} into which to record the changes resulting from the refactoring operations.
	 * @param po the PO to refactor.
	 * @param findFunction the function used to find POs references by the refactored POs.
	 */
	public void handleInMemory(ChangeSet changes, P po, UnaryFunction<ID<T>, P, AlraNoException> findFunction) throws AlraNoException {
		handleInMemory(changes, po, null, findFunction);
	}
	
	/**<p>
	 * <b>WARNING: This is an in-memory refactoring only! It will <i>NOT</i> commit anything to the database.</b>
	 * </p><p>
	 * Every script within this object and its descendants is refactored using the specified JavaScript refactorer.
	 * The level of change in those refactored scripts is recorded in the {@link ChangeSet} object. 
	 * {@code po} is guaranteed to not move from memory to the database during the refactoring process. 
	 * </p><p>
	 * The {@link ChangeSet} object and the versioning context {@code vc} passed at {@code PORefactoringHandler} construction can be subsequently be 
	 * used to efficiently commit the refactoring changes to the database in a single transaction.
	 * </p><p>
	 * <b>WARNING: <i>NOT</i> thread-safe unless synchronized externally!</b><br> 
	 * @param changes the {@link ChangeSet} into which to record the changes resulting from the refactoring operations.
	 * @param po the PO to refactor.
	 * @param dirtyPos a {@link Collection} which will contain the POs actually modified during this refactoring operation.
	 *                 Can be {@code null}.
	 * @param findFunction the function used to find POs references by the refactored POs.
	 */
	public void handleInMemory(ChangeSet changes, P po, Collection<P> dirtyPos, UnaryFunction<ID<T>, P, AlraNoException> findFunction) throws AlraNoException {
		// dirtyPos and findFunction are visible to doHandle and subclasses only for this call.
		// They are cleared when doHandle returns normally.
		this.dirtyPos = dirtyPos;
		this.findFunction = findFunction;
		doHandle(changes, po);
		this.dirtyPos = null;
		this.findFunction = null;
	}
	
	protected abstract void addLocals(JSContext context, P po);
	
	protected abstract void refactorComponents(ChangeSet changes, P po) throws AlraNoException;
	
	/**
	 * A null po fails here, before any stack, tracking or scope state is touched.
	 */
	protected void doHandle(ChangeSet changes, P po) throws AlraNoException {
		if (po == null)
			throw new NullPointerException();
		
		final ID<T> poId = po.getId();
		poStack.push(po);
		changes.startTracking(poId);
		// addLocals(JSContext) reads the top of poStack, so the push has to happen before this
		// handler is entered as the refactorer's scope.
		refactorer.enterScope(this);
		
		// Refactor the components of this PO
		refactorComponents(changes, po);
		
		// If changes occurred, there are two further operations to perform
		if (changes.hasChanges(poId)) {
			// If the PO has changes, backing artifacts are no longer valid, so they are marked obsolete
			if (po instanceof POWithBackingArtifacts)
				((POWithBackingArtifacts)po).setBackingArtifactsObsolete(true);
			// If dirtyPos has not been specified as null, add this PO to it 
			if (dirtyPos != null)
				dirtyPos.add(po);
		}
		
		// Teardown runs in the reverse order of setup: scope, then tracking, then the stack.
		refactorer.exitScope();
		changes.stopTracking(poId);
		poStack.pop();
	}
	
	/**
	 * The property value is cast to String and passed through the refactorer. When the result
	 * differs, it is written back to obj before the change is returned. The method returns null
	 * for a null obj, a null value, or an unchanged value.
	 */
	protected PropertyChange refactor(TWModelObject obj, String propName) {
		if (obj != null) {
			Object val = obj.getPropertyValue(propName);
			if (val != null) {
				String oldVal = (String)val;
				String newVal = refactorer.refactor(oldVal);
				
				if (PropertyChange.hasChanged(oldVal, newVal)) {
					obj.setPropertyValue(propName, newVal);
					return new PropertyChange(propName, oldVal, newVal);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * This is the base for per-component refactoring. Null components are skipped. A
	 * AlraNoException is logged at WARNING with the component, the current PO's name (empty
	 * when no PO is in progress) and the PO type, and is then rethrown.
	 */
	protected abstract class ComponentHandler<C> {
		
		protected final String className = getClass().getName();
		protected final String methodName_doRefactor = "doRefactor";
		protected final Logger log = Logger.getLogger(className);
		
		protected abstract void doRefactor(ChangeSet changes, C component) throws AlraNoException;

		/**
		 * The handler's refactor(obj, propName), made visible inside component handlers: their own
		 * refactor(changes, component) would hide it from unqualified calls otherwise.
		 */
		protected PropertyChange refactor(TWModelObject obj, String propName) {
			return PORefactoringHandler.this.refactor(obj, propName);
		}
		
		public void refactor(ChangeSet changes, C component) throws AlraNoException {
			if (component != null) {
				try {
					doRefactor(changes, component);
				} catch (AlraNoException e) {
					String msg = String.format(
							"Error refactoring component '%s' of '%s' [%s].", 
							component, 
							poStack.isEmpty() ? "" : poStack.peek().getName(),
							poType
					);
					log.logp(Level.WARNING, className, methodName_doRefactor, msg, e);
					throw e;
				}
			}
		}
		
		/**
		 * A null array or collection does nothing. Null elements inside it are skipped by
		 * refactor.
		 */
		public void refactorAll(ChangeSet changes, C... components) throws AlraNoException {
			if (components != null) {
				for (C component : components)
					refactor(changes, component);
			}
		}
		
		public void refactorAll(ChangeSet changes, Collection<C> components) throws AlraNoException {
			if (components != null) {
				for (C component : components)
					refactor(changes, component);
			}
		}
		
	}

	/**
	 * This variant accepts arbitrary objects. It refactors only instances of the class given at
	 * construction, and skips all others with a FINE log entry.
	 */
	protected abstract class UncheckedComponentHandler<C> extends ComponentHandler<C> {
		
		protected final String methodName_tryRefactor = "tryRefactor";
		
		private final Class<? extends C> componentClazz;
		
		public UncheckedComponentHandler(Class<? extends C> clazz) {
			this.componentClazz = clazz;
		}
		
		public void tryRefactor(ChangeSet changes, Object component) throws AlraNoException {
			if (component != null) {
				if (componentClazz.isInstance(component)) {
					refactor(changes, componentClazz.cast(component));
				} else {
					if (log.isLoggable(Level.FINE)) { 
						log.logp(
								Level.FINE, 
								className, methodName_tryRefactor, 
								"Skipped refactoring of component '{0}' [{1}] as it is not an compatible with the {2} component type.", 
								new Object[] { component, component.getClass().getName(), componentClazz.getName() }
						);
					}
				}
			}
		}
		
		public <O> void tryRefactorAll(ChangeSet changes, O... components) throws AlraNoException {
			if (components != null) {
				for (Object component : components)
					tryRefactor(changes, component);
			}
		}
		
		public void tryRefactorAll(ChangeSet changes, Collection<?> components) throws AlraNoException {
			if (components != null) {
				for (Object component : components)
					tryRefactor(changes, component);
			}
		}
	}
}
