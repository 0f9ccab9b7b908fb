/*
 * Server job that imports an InfoPath form. It downloads the form from its stored URL and gathers
 * the template version and every schema document. It marks which schema is the root, along with
 * that schema's root element name, and sends everything to the office services delegate, whose
 * result becomes the job's result. The downloaded file is deleted in the finally block whether the
 * import succeeds or fails. doUpdateUI does nothing.
 */
package com.alvilin.client.ae.office.infopath.jobs;

import com.alvilin.client.ae.office.infopath.InfoPathFormFile;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.OfficeServicesDelegateFactory;
import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.office.infopath.InfoPathFormData;

import java.net.URL;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;

public class ImportInfoPathFormJob extends TWServerJob<InfoPathForm> {
	private static final Category logger = Category.getInstance(ImportInfoPathFormJob.class);

	private InfoPathForm infoPathForm;

	public ImportInfoPathFormJob(InfoPathForm infoPathForm) {
		super("Import InfoPath Form");
		this.infoPathForm = infoPathForm;
	}

	protected InfoPathForm doServerOperation(IProgressMonitor monitor) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: doServerOperation()");
		}
		InfoPathFormFile ipff = null;
		try {
			// If the URL is malformed, the constructor throws before ipff is assigned, so the
			// finally block has nothing to delete.
			ipff = new InfoPathFormFile(infoPathForm.getName(), new URL(infoPathForm.getUrl()));
			ipff.download();
			
			InfoPathFormData ipfd = new InfoPathFormData();
			ipfd.setTemplateVersion(ipff.getSolutionVersion());
			
			InfoPathFormFile.DocumentSchema rootSchema = ipff.findRootDocumentSchema();
			InfoPathFormFile.DocumentSchema[] schemas = ipff.getDocumentSchemas();
			Document[] schemaDocs = new Document[schemas.length];
			for (int i = 0; i < schemas.length; i++) {
				schemaDocs[i] = schemas[i].getSchema();
				// Root matching compares references, and the index recorded is the position in the
				// array: a root at schemas[2] gives index 2. If no entry is the root object,
				// neither the root index nor the root element is set.
				if (schemas[i] == rootSchema) {
					InfoPathFormFile.PackageFile packageFile = ipff.findPackageFile(schemas[i].getPackageFileName());
					// The root element name comes from the "rootElement" property of the package
					// file that holds the root schema.
					String rootElement = packageFile.findFileProperty("rootElement").getValue();
					ipfd.setRootSchemaDocumentIndex(i);
					ipfd.setRootSchemaElement(rootElement);
				}
			}
			ipfd.setSchemas(schemaDocs);
	
			return OfficeServicesDelegateFactory.getInstance().newInstance().importInfoPathForm(infoPathForm, ipfd);
		} finally {
			if (ipff != null) {
				ipff.delete();
			}
		}
	}

	protected void doUpdateUI(InfoPathForm serverResult) {
	}

}
