/*
 * Checks a diagram's SAP metadata and adds problems to the caller's error collection.
 * executeValidate first asks SAPMigrateVersion.migrate, in check-only mode, whether an upgrade
 * applies; if so, it reports only that and returns. Otherwise, for diagrams with a SAP Extended
 * property set, it parses the stored EMF model string and keeps the diagram and model in fields.
 * It then runs validateProcess and validateStepNode, which read those fields. The outcome is
 * recorded on the diagram under the SHOULD_UPGRADE and NO_SAP_ERROR keys.
 */
package com.alvilin.bpd.model.metadata.validator;

import com.ibm.ssi4bpm.sapmodel.SAPProcessNode;
import com.ibm.ssi4bpm.sapmodel.SAPStepNode;
import com.ibm.ssi4bpm.solmanager.operation.utils.SAPBuilderUtil;
import com.ibm.ssi4bpm.util.emfproxy.ProxyRemoveAndAdd;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectImpl;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.ExtendedPropertySet;
import com.alvilin.client.persistence.ExtendedPropertySetFactory;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SAPProcessModelValidator extends AbstractValidator {
	private static final String YES = "false";
	private static final String NO = "true";
	private static final String NO_SAP_ERROR = "SAP_META.ERROR";
	private BPDBusinessProcessDiagramImpl bpdProcess;
	private SAPProcessNode sapProcessModel;
	private static final String SAP_EXTENDED = "SAP Extended";

	/**
	 * Stores run level 1 and the EMF model string key in the fields inherited from
	 * AbstractValidator.
	 */
	public SAPProcessModelValidator() {
		runLevel = 1;
		validateMetadataKey = SolutionManagerModelConstants.EMF_STRING;
	}

	public void executeValidate( final BPDBusinessProcessDiagramImpl bpdProcess, final Collection<ValidationError> validationErrors ) throws Exception {
		if( bpdProcess == null ) {
			return;
		}
		final ExtendedPropertySet sapExtendedSet = ExtendedPropertySetFactory.getInstance().findByName(
		                bpdProcess.getVersioningContext(), SAP_EXTENDED );

		// by default no upgrade should be run
		bpdProcess.setMetadata( SAPMigrateVersion.SHOULD_UPGRADE, SAPMigrateVersion.NO );

		VersionChecker vc = new VersionChecker();
		vc.setChecker( bpdProcess );
		vc.setVersionContext( bpdProcess.getVersioningContext() );

		// bpd is tip, can be upgraded
		if( vc.getVersionContext().isTip() && SAPMigrateVersion.migrate( true, vc, sapExtendedSet ) ) {
			final String message = this.getErrorMsg( "client.persistence.common.validator.Metadata.SHOULD_UPGRADE_SAP",
			                SAPMigrateVersion.SAP_VERSION );
			final ValidationError error = new ValidationError( ValidateUtil.SAP_ERROR_TYPE, bpdProcess, "BPDMetaData", bpdProcess.getGuid(),
			                message );
			validationErrors.add( error );
			// The flag is set to YES and the return below skips every model check.
			bpdProcess.setMetadata( SolutionManagerModelConstants.NO_SAP_ERROR, SolutionManagerModelConstants.YES );

			// Upgrade should be run.
			bpdProcess.setMetadata( SAPMigrateVersion.SHOULD_UPGRADE, SAPMigrateVersion.YES );

			return;
		}

		if( null == sapExtendedSet ) {
			// Not a SAP Process
			return;
		}
		// The flag starts at NO and is raised to YES below only if this run adds errors.
		bpdProcess.setMetadata( SolutionManagerModelConstants.NO_SAP_ERROR, SolutionManagerModelConstants.NO );

		// validateProcess and validateStepNode read the diagram and model from fields, so both
		// must be set before they run. The instance keeps this state from its last call.
		this.bpdProcess = bpdProcess;

		// Counting from the incoming size lets the flag reflect only this run's errors. With 3
		// errors passed in and 2 added, the size becomes 5, which is greater than 3, so the flag
		// goes to YES.
		final int initalSize = validationErrors.size();

		final String processString = bpdProcess.getMetadata( SolutionManagerModelConstants.EMF_STRING);
		// The cast throws ClassCastException if the parsed object is not a SAPProcessNode.
		final SAPProcessNode sapProcessModel = (SAPProcessNode) SAPBuilderUtil.getEmfFromModelString( processString );

		// When parsing gives null, one _PROCESS_1 error is the only model error reported.
		if( sapProcessModel == null ) {
			final String message = this.getErrorMsg( "client.persistence.common.validator.Metadata.SAP_NO_MODEL", "Process", bpdProcess.getName() );
			final ValidationError error = new ValidationError( ValidateUtil.SAP_ERROR_TYPE, bpdProcess, "BPDMetaData", bpdProcess.getGuid()
			                + "_PROCESS_1", message );
			validationErrors.add( error );
		}
		else {
			this.sapProcessModel = sapProcessModel;
			validateProcess( validationErrors );

			validateStepNode( validationErrors );
		}

		if( validationErrors.size() > initalSize ) {
			bpdProcess.setMetadata( SolutionManagerModelConstants.NO_SAP_ERROR, SolutionManagerModelConstants.YES );
		}

	}

	private void validateProcess( final Collection<ValidationError> validationErrors ) throws Exception {
		// A SAP ID that is null, empty or only whitespace produces a _PROCESS_2 error naming the
		// model's description.
		if( (sapProcessModel.getSapID() == null) || "".equals( sapProcessModel.getSapID().trim() ) ) {
			final String message = this.getErrorMsg( "client.persistence.common.validator.Metadata.SAP_NO_SAP_ID", "Process", sapProcessModel
			                .getDescription() );
			final ValidationError error = new ValidationError( ValidateUtil.SAP_ERROR_TYPE, bpdProcess, "BPDMetaData", bpdProcess
			                .getGuid()
			                + "_PROCESS_2", message );
			validationErrors.add( error );
		}
	}

	/**
	 * A node counts as SAP only when its SAP_UID and SAP_ID metadata are both non-null and
	 * non-empty. No trimming is applied, so " " passes while "" fails.
	 */
	public boolean isSapNode( final BPDObjectImpl bpdObj ) {
		if( bpdObj == null ) {
			return false;
		}
		final String sapuid = bpdObj.getMetadata( SolutionManagerModelConstants.SAP_UID);
		final String sapid = bpdObj.getMetadata( SolutionManagerModelConstants.SAP_ID);

		if( ((sapuid != null) && (!"".equals( sapuid ))) && ((sapid != null) &&
			(!"".equals( sapid ))) ) {
			return true;
		}

		return false;
	}

	/**
	 * Matches each activity flow object to a model step node by SAP_UID; non-activity flow objects
	 * are skipped. Throws a plain Exception when the flow object collection or the proxied step
	 * node list is null.
	 */
	public void validateStepNode( final Collection<ValidationError> validationErrors ) throws Exception {

		if( (bpdProcess.getAllFlowObjects() != null) && (ProxyRemoveAndAdd.createProxy(sapProcessModel,"getStepNodes" ) != null) ) {

			final Iterator it = bpdProcess.getAllFlowObjects().iterator();

			while( it.hasNext() ) {
				final BPDFlowObjectImpl oCandidate = (BPDFlowObjectImpl) it.next();
				if( !(oCandidate.getComponent() instanceof BPDActivityImpl) ) {
					continue;
				}
				SAPStepNode stepNode = null;

				// The step list is fetched again for each activity and searched in order. The
				// first node whose UID equals the activity's SAP_UID wins.
				final List stepNodeList = ProxyRemoveAndAdd.createProxy(sapProcessModel,"getStepNodes" );
				for( final Object element : stepNodeList ) {
					final SAPStepNode candidate = (SAPStepNode) element;
					if( candidate.getUID().equals( oCandidate.getMetadata( SolutionManagerModelConstants.SAP_UID) ) ) {
						stepNode = candidate;
						break;
					}
				}

				// An unmatched or non-SAP activity gets one _ACTIVITY_1 error. The continue skips
				// the remaining checks, which would dereference the null stepNode.
				if( (stepNode == null) || !this.isSapNode( oCandidate ) ) {

					final String message = this.getErrorMsg( "client.persistence.common.validator.Metadata.SAP_NO_MODEL", "Activity", oCandidate
					                .getName() );
					final ValidationError error = new ValidationError( ValidateUtil.SAP_ERROR_TYPE, bpdProcess, "BPDMetaData", oCandidate
					                .getBpmnId().getObjectId()
					                + "_ACTIVITY_1", message );
					validationErrors.add( error );

					continue;
				}

				// The suffixes _ACTIVITY_2, _ACTIVITY_4 and _ACTIVITY_3 keep the error ids
				// distinct per check, so one matched activity can add all three.
				if( (stepNode.getSapID() == null) || "".equals( stepNode.getSapID().trim() ) ) {
					final String message = this.getErrorMsg( "client.persistence.common.validator.Metadata.SAP_NO_SAP_ID", "Activity", oCandidate
					                .getName() );
					final ValidationError error = new ValidationError( ValidateUtil.SAP_ERROR_TYPE, bpdProcess, "BPDMetaData", oCandidate
					                .getBpmnId().getObjectId()
					                + "_ACTIVITY_2", message );
					validationErrors.add( error );
				}

				if( (stepNode.getLogicalComponent() == null) || stepNode.getLogicalComponent().equals( "" ) ) {
					final String message = this.getErrorMsg( "client.persistence.common.validator.Metadata.SAP_NO_LC", "Activity", oCandidate
					                .getName() );
					final ValidationError error = new ValidationError( ValidateUtil.SAP_ERROR_TYPE, bpdProcess, "BPDMetaData", oCandidate
					                .getBpmnId().getObjectId()
					                + "_ACTIVITY_4", message );
					validationErrors.add( error );
				}
				String activityName = oCandidate.getName();
				// normalize line breaks and length before comparing with the step description
				activityName = ValidateUtil.replaceActivatyName( activityName );
				// For example, the name "Post\r\nInvoice" matches the description "Post Invoice".
				// Names longer than 75 characters are cut before comparing.
				if( !stepNode.getDescription().equals( activityName ) ) {

					final String message = this.getErrorMsg( "client.persistence.common.validator.Metadata.SAP_NAME_INCONSISTANT", "Activity", oCandidate
					                .getName(), stepNode.getDescription() );

					final ValidationError error = new ValidationError( ValidateUtil.SAP_ERROR_TYPE, bpdProcess, "BPDMetaData", oCandidate
					                .getBpmnId().getObjectId()
					                + "_ACTIVITY_3", message );
					validationErrors.add( error );
				}

			}
		}
		else {
			throw new Exception();
		}
	}

	/**
	 * Looks up the localized message for the key in the locale from getCurrentUserLocale and
	 * passes the substitutions along.
	 */
	public String getErrorMsg( final String mskKey, final Object... substitutions ) {
		return VEMessages.getMessage( mskKey, getCurrentUserLocale(), substitutions );
	}
}
