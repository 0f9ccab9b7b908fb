/*
 * Registers the AlraNo prototype collections and imported globals in a JavaScript object model.
 * Each collection is created once, stored in the shared ProtoCache under a fixed key, and reused
 * by later models. Two collections come from XML resources bundled with the plugin, and the rest
 * are created in code. Imported names such as "log" and "tw" are added as defined variables to the
 * model's import block, which is created on first use.
 */
package com.alvilin.client.ae.javascript;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.common.TWClassTreeElement;

import java.io.BufferedInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import org.eclipse.core.runtime.Path;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.mozilla.javascript.parser.model.Block;
import org.mozilla.javascript.parser.model.IBlock;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectProtoCollection;
import org.mozilla.javascript.parser.model.JSObjectModel;
import org.mozilla.javascript.parser.model.ProtoCache;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

/**
 * Helpers for registering the AlraNo prototype collections in a JavaScript object model.
 */
public final class JavaScriptProtoHelper {

	/**
	 * Single static slot shared by every caller; this class only stores and returns it.
	 */
	private static TWEditor activeBuildingEditor = null;
	
	/**
	 * Adds, in this order, the collections cached under "twclasses", "twgeneral", "twenvvars" and
	 * "twtoolkits". It then imports "log" as a TWLogger variable.
	 */
	public static void addBasicAlraNoProtos(JSObjectModel model) {
		IObjectProtoCollection coll = ProtoCache.getObjectProtoCollection("twclasses");
		if (coll==null) {
			coll = new TWClassProtoCollection();
			ProtoCache.setObjectProtoCollection("twclasses",coll);
		}
		model.addObjectPrototypeCollection(coll);
		coll = ProtoCache.getObjectProtoCollection("twgeneral");
		if (coll==null) {
			try {
				// If loading fails, the error is reported and coll stays null; the model gets no
				// collection for it, and the next call tries loading again because nothing was
				// cached.
				URL docFile = AEPlugin.getAEPlugin().find(new Path("/alrano_global.xml")); //$NON-NLS-1$
				Reader reader = new InputStreamReader(new BufferedInputStream(docFile.openStream()));
				SAXBuilder builder = new SAXBuilder(); 
				Document doc = builder.build(reader);		
				coll = JSObjectModel.generateModel(doc,"twgeneral");
				ProtoCache.setObjectProtoCollection("twgeneral",coll);
			} catch (Exception e){
				AEPlugin.getAEPlugin().handleException(e);
			}
		}
		if (coll != null)
			model.addObjectPrototypeCollection(coll);
		// Unlike the XML-based collection, this one and the next are built in code, so a cached
		// instance always exists after the first call.
		coll = ProtoCache.getObjectProtoCollection("twenvvars");
		if (coll==null) {
			coll = new TWEnvironmentProtoCollection();
			ProtoCache.setObjectProtoCollection("twenvvars",coll);
		}
		model.addObjectPrototypeCollection(coll);
		coll = ProtoCache.getObjectProtoCollection("twtoolkits");
		if (coll==null) {
			coll = new TWToolkitProtoCollection();
			ProtoCache.setObjectProtoCollection("twtoolkits",coll);
		}
		model.addObjectPrototypeCollection(coll);
		addToImportBlock(model,InternalModelBuilder.createDefinedVariable("log", "TWLogger")); //$NON-NLS-1$ //$NON-NLS-2$
		
	}
	
	/**
	 * Adds the basic protos and also binds "tw" to TWGlobalClass.
	 */
	public static void addBasicAndEnvAlraNoProtos(JSObjectModel model) {
		addBasicAlraNoProtos(model);
		addToImportBlock(model,InternalModelBuilder.createDefinedVariable("tw", "TWGlobalClass")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Registers the BPD namespace collection loaded from its own XML resource and binds "tw" to
	 * TWBPDClass.
	 */
	public static void addTWBPDModel(JSObjectModel model) {
		IObjectProtoCollection coll = ProtoCache.getObjectProtoCollection("twbpdnamespace");
		// A load failure is handled as in addBasicAlraNoProtos: reported, not cached, and no
		// collection added, but "tw" is still imported below.
		if (coll==null) {
			try {
				URL docFile = AEPlugin.getAEPlugin().find(new Path("/alrano_tw_bpd_ns.xml")); //$NON-NLS-1$
				Reader reader = new InputStreamReader(new BufferedInputStream(docFile.openStream()));
				SAXBuilder builder = new SAXBuilder(); 
				Document doc = builder.build(reader);		
				coll = JSObjectModel.generateModel(doc,"twbpdnamespace");
				ProtoCache.setObjectProtoCollection("twbpdnamespace",coll);
			} catch (Exception e){
				AEPlugin.getAEPlugin().handleException(e);
			}
		}
		if (coll != null)
			model.addObjectPrototypeCollection(coll);
		addToImportBlock(model,InternalModelBuilder.createDefinedVariable("tw", "TWBPDClass")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Creates an import block with a null parent the first time it is needed, so later variables
	 * go into the same block.
	 */
	public static void addToImportBlock(JSObjectModel model, IDefinedVariable variable) {
		IBlock bl = model.getImportedBlock();
		if (bl==null) {
			bl = new Block(null);
			model.setImportedBlock(bl);
		}
		bl.addMember(variable);
	}

	public static TWEditor getActiveBuildingEditor() {
		return activeBuildingEditor;
	}

	public static void setActiveBuildingEditor(TWEditor activeBuildingEditor) {
		JavaScriptProtoHelper.activeBuildingEditor = activeBuildingEditor;
	}
	
	/**
	 * Helper method to get the JS type for a TW Object type.
	 * 
	 * @param klass
	 * @param array
	 */
	public static String getJSTypeForAlraNoVariableType(TWClassTreeElement klass, boolean array) {
		String type;
		if (klass.getName().equals("Date") || klass.getName().equals("Time")) { 
			type = "TWDate"; 
		} else if (klass.getName().equals("Record"))  {
			type="TWObject";
		} else {
			type=klass.getName();
		}
		if (array) {
			type="TWObject*"+type;
		}
		return type;
	}
}
