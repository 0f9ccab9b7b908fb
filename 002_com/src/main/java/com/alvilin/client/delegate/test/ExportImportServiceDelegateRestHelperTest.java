/*
 * Passes each export-import service delegate signature to resolveDelegate, naming the delegate
 * class, the method and the fully qualified types of its parameters. Most signatures take a
 * VersioningContext first and a second value such as an import or export info, a POType or a List.
 * import60Model instead leads with BranchCreationDetails, and sendStatusReport takes a single
 * StatusObject. The calls run in sequence inside one try block, so the first throw stops the
 * sequence and is rethrown as a BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class ExportImportServiceDelegateRestHelperTest {

	@SuppressWarnings("nls")
	public void testDelegate() throws BusinessDelegateException {
		try {
				// Each block allocates a new array sized to that method's arity, one or two here,
				// before filling it.
				String[] parameterTypes;

				// Method : importModel(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.expimp.TWImportInfo)
				parameterTypes = new String[2];
				parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				parameterTypes[1] = "com.alvilin.expimp.TWImportInfo";
				EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ExportImportServiceDelegate","importModel", parameterTypes);

				// Method : import60Model(com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails, String)
				parameterTypes = new String[2];
				// The short String in the comment above is written out here as java.lang.String,
				// since every entry is a fully qualified name.
				parameterTypes[0] = "com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails";
				parameterTypes[1] = "java.lang.String";
				EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ExportImportServiceDelegate","import60Model", parameterTypes);

				// Method : export(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.expimp.ExportInfo)
				parameterTypes = new String[2];
				// export and findExportDependencies take the same VersioningContext and ExportInfo
				// pair, so only the method name separates them.
				parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				parameterTypes[1] = "com.alvilin.expimp.ExportInfo";
				EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ExportImportServiceDelegate","export", parameterTypes);

				// Method : findExportDependencies(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.expimp.ExportInfo)
				parameterTypes = new String[2];
				parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				parameterTypes[1] = "com.alvilin.expimp.ExportInfo";
				EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ExportImportServiceDelegate","findExportDependencies", parameterTypes);

				// Method : getNamesForType(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.POType)
				parameterTypes = new String[2];
				// getNamesForType and getExternalIdsForType likewise share one type list,
				// VersioningContext then POType.
				parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				parameterTypes[1] = "com.alvilin.client.persistence.common.POType";
				EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ExportImportServiceDelegate","getNamesForType", parameterTypes);

				// Method : getExternalIdsForType(com.alvilin.client.persistence.common.versioning.VersioningContext, com.alvilin.client.persistence.common.POType)
				parameterTypes = new String[2];
				parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				parameterTypes[1] = "com.alvilin.client.persistence.common.POType";
				EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ExportImportServiceDelegate","getExternalIdsForType", parameterTypes);

				// Method : basicReport(com.alvilin.client.persistence.common.versioning.VersioningContext, java.util.List)
				parameterTypes = new String[2];
				parameterTypes[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
				parameterTypes[1] = "java.util.List";
				EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ExportImportServiceDelegate","basicReport", parameterTypes);

				// Method : sendStatusReport(com.alvilin.expimp.status.StatusObject)
				parameterTypes = new String[1];
				// sendStatusReport is the only method in this sequence with just one parameter.
				parameterTypes[0] = "com.alvilin.expimp.status.StatusObject";
				EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ExportImportServiceDelegate","sendStatusReport", parameterTypes);

				/**
				 * Method : exportWithDependencies(
				 * 			com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor, java.util.Collection)
				*/
				parameterTypes = new String[2];
				// exportWithDependencies takes a PackageDescriptor and a Collection rather than a
				// VersioningContext, and the Collection is named by its interface, not as a List
				// or Set.
				parameterTypes[0] = "com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor";
				parameterTypes[1] = "java.util.Collection";
				EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.ExportImportServiceDelegate","exportWithDependencies", parameterTypes);

		} catch (Exception e) {
			// Any exception raised while resolving is passed to asBusinessDelegateException and
			// the result is thrown, so the method declares only BusinessDelegateException.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}
