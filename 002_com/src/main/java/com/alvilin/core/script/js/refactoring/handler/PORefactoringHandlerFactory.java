/*
 * Lazily builds one shared registry that maps PO types to handler classes; only BPD and TWProcess
 * are registered. Callers can ask which types are handled. instantiateHandlers reflectively builds
 * one handler per registered type, sharing the given versioning context and refactorer. A
 * reflection or constructor failure surfaces as an AlraNoRuntimeException.
 */
package com.alvilin.core.script.js.refactoring.handler;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.script.js.refactoring.refactorer.JSRefactorer;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Singleton allowing the retrieval of the instances of the handlers of PO types that support JavaScript refactoring.
 */
public class PORefactoringHandlerFactory {
	private static PORefactoringHandlerFactory singleton;
	public static PORefactoringHandlerFactory getInstance() {
		// Registration runs only on the first call; every later call returns that same instance.
		if (singleton == null) {
			singleton = new PORefactoringHandlerFactory();
			singleton.register(POType.BPD, BPDRefactoringHandler.class);
			singleton.register(POType.TWProcess, TWProcessRefactoringHandler.class);
		}
		return singleton;
	}
	
	/**
	 * The keys are the POType constants passed to register, and each value is a handler class, not
	 * an instance.
	 */
	private final Map<POType, Class<? extends PORefactoringHandler>> map = new HashMap<POType, Class<? extends PORefactoringHandler>>();
	
	public Set<POType> getHandledTypes() {
		// This is the HashMap's key-set view, not a copy.
		return map.keySet();
	}
	
	public <T extends POType.WithUUID<T>> boolean isHandled(POType<T> type) {
		return map.containsKey(type);
	}
	
	public Map<POType, PORefactoringHandler> instantiateHandlers(VersioningContext vc, JSRefactorer refactorer) {
		// Each call builds a new map holding new handlers. Handlers keep per-run state such as the
		// PO stack, so separate calls never share it.
		Map<POType, PORefactoringHandler> handlers = new HashMap<POType, PORefactoringHandler>();
		
		for (Map.Entry<POType, Class<? extends PORefactoringHandler>> entry : map.entrySet())
			handlers.put(entry.getKey(), instantiateHandler(entry.getValue(), vc, refactorer));
		
		return handlers;
	}
	
	@SuppressWarnings("unchecked")
	private <T extends POType.WithUUID<T>, P extends AbstractLibraryPO<T>> void register(
			POType<T> type, 
			Class<? extends PORefactoringHandler<T, P>> handler) {
		map.put(type, handler);
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends POType.WithUUID<T>, P extends AbstractLibraryPO<T>, H extends PORefactoringHandler<T, P>> H instantiateHandler(
			Class<H> handlerClazz, 
			VersioningContext vc, 
			JSRefactorer refHandler) {
		H handler;
		
		try {
			// getConstructor finds only a public constructor taking exactly (VersioningContext,
			// JSRefactorer). Any failure here, including an exception thrown by that constructor,
			// is wrapped in a AlraNoRuntimeException.
			Constructor<H> handlerConstructor = handlerClazz.getConstructor(new Class<?>[] { VersioningContext.class, JSRefactorer.class });
			// The arguments go in the order the constructor was looked up with: versioning context
			// first, then refactorer.
			handler = handlerConstructor.newInstance(vc, refHandler);
		} catch (Throwable t) {
			throw new AlraNoRuntimeException(handlerClazz.getSimpleName() + " does not have a valid constructor.", t);
		}
		
		return handler;
	}
	
}
