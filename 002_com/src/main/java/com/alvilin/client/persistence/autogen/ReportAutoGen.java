/*
 * Abstract persistent model of a report: scalar fields (ids, a participant reference, a security
 * group, a name, a rich-text description, a guid, version and last-modified data) plus seven owned
 * child lists (datasources, pages, charts, variables, and three kinds of link). Almost every
 * tree-wide operation runs the inherited step first and then visits the child lists in one fixed
 * order: datasources, pages, charts, variables, TG links, Epv links, Rbg links. These operations
 * are validation, versioning context, dependency search and rewrite, modification tracking, save
 * preparation, record state, server sync, export and overlay, XML output and cloning. Each scalar
 * setter stores the new value and then calls firePropertyChange, which records the property name
 * in changedProperties. Children taken out with a remove method are parked in a matching removed_
 * list until syncWithServer marks them removed or an add method takes them back.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportEpvLink;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.ReportRbgLink;
import com.alvilin.client.persistence.ReportTGLink;
import com.alvilin.client.persistence.ReportVariable;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * The add methods and clonePO cast this to Report, so a concrete instance must be a Report; any
 * other subclass would throw ClassCastException when those methods run.
 */
public abstract class ReportAutoGen extends AbstractLibraryPO<POType.Report>
		implements Serializable,
				ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
 {

	/**
	 * The setters pass these property names to firePropertyChange, and overlay uses them as lookup
	 * names in an imported element. getPropertyValue, setPropertyValue and getPropertyNames repeat
	 * the same strings as literals, so renaming a property means changing both places.
	 */
	public static final String PROPERTY_REPORT_ID = "reportId";
	
	public static final String PROPERTY_DEFAULT_START_PAGE_ID = "defaultStartPageId";
	
	public static final String PROPERTY_PARTICIPANT_REF = "participantRef";
	
	public static final String PROPERTY_SECURITY_GROUP = "securityGroup";
	
	public static final String PROPERTY_NAME = "name";
	
	public static final String PROPERTY_DESCRIPTION = "description";
	
	public static final String PROPERTY_GUID = "guid";
	
	public static final String PROPERTY_VERSION_ID = "versionId";
	
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	
	/**
	 * Export writes the original last-modifying user under this tag and overlay reads it back from
	 * the same tag; it is the one scalar tag whose text differs from every property name.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

	/**
	 * Element names used by export. Each has the same text as its PROPERTY_ counterpart, which is
	 * why overlay can find the values with the PROPERTY_ constants.
	 */
	public static final String TAG_REPORT_ID = "reportId";
	
	public static final String TAG_DEFAULT_START_PAGE_ID = "defaultStartPageId";
	
	public static final String TAG_PARTICIPANT_REF = "participantRef";
	
	public static final String TAG_SECURITY_GROUP = "securityGroup";
	
	/**
	 * Export writes the name as an attribute of the report element rather than as a child element.
	 */
	public static final String ATTR_NAME = "name";
	
	public static final String TAG_NAME = "name";
	
	public static final String TAG_DESCRIPTION = "description";
	
	public static final String TAG_GUID = "guid";
	
	public static final String TAG_VERSION_ID = "versionId";
	
	public static final String TAG_LAST_MODIFIED = "lastModified";
	
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	
	/**
	 * Wrapper element names for child objects: export makes one element with this name per child,
	 * and overlay creates one new child for each element it finds with the same name.
	 */
	public static final String TAG_REPORT_DATASOURCE = "ReportDatasource";
	
	public static final String TAG_REPORT_PAGE = "ReportPage";
	
	public static final String TAG_REPORT_CHART = "ReportChart";
	
	public static final String TAG_REPORT_VARIABLE = "ReportVariable";
	
	public static final String TAG_REPORT_TG_LINK = "ReportTGLink";
	
	public static final String TAG_REPORT_EPV_LINK = "ReportEpvLink";
	
	public static final String TAG_REPORT_RBG_LINK = "ReportRbgLink";
	
	/**
	 * The original* fields hold values that overlay carries over from an imported element, and
	 * export writes them back out; their setters fire no change events.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * Validator fields are transient and filled lazily by getPropertyValidator, so after
	 * deserialization each one is rebuilt on its next request.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	/**
	 * Also serves as the object id through getId and setId, and is passed as the source id for
	 * every dependency getExternalDependencies reports.
	 */
	protected ID<POType.Report> reportId;
	protected transient BigDecimalPropertyValidator reportIdValidator;
	protected ID<POType.ReportPage> defaultStartPageId;
	protected transient BigDecimalPropertyValidator defaultStartPageIdValidator;
	/**
	 * The only scalar reference that internalFindDependencies reports and
	 * updateExternalDependencies rewrites in this class.
	 */
	protected Reference<POType.Participant> participantRef;
	protected String securityGroup;
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	/**
	 * Once the object is loaded, setDescription stores this in STORAGE format; getDescription and
	 * getRichDescription reformat it for reading.
	 */
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	/**
	 * Each new instance starts with a fresh UUID string, and clonePO assigns another new one
	 * rather than copying this value.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	//One-Many property member variables
	
	TWUUID versionSummaryId;
	/**
	 * Set by overlay from the imported versionId; getPropertyValue and setPropertyValue do not
	 * expose it.
	 */
	protected TWUUID originalVersionId;
	/**
	 * Child lists may stay null until first used; the getters and the add methods create an empty
	 * list on demand.
	 */
	protected List<ReportDatasource> reportDatasources;
	/**
	 * Children removed with a remove method (not an unlist method) wait here for syncWithServer,
	 * which marks them removed and drops the list; re-adding such a child with its add method
	 * takes it back out.
	 */
	protected List<ReportDatasource> removed_reportDatasources;
	protected List<ReportPage> reportPages;
	protected List<ReportPage> removed_reportPages;
	protected List<ReportChart> reportCharts;
	protected List<ReportChart> removed_reportCharts;
	protected List<ReportVariable> reportVariables;
	protected List<ReportVariable> removed_reportVariables;
	protected List<ReportTGLink> reportTGLinks;
	protected List<ReportTGLink> removed_reportTGLinks;
	protected List<ReportEpvLink> reportEpvLinks;
	protected List<ReportEpvLink> removed_reportEpvLinks;
	protected List<ReportRbgLink> reportRbgLinks;
	protected List<ReportRbgLink> removed_reportRbgLinks;
	/**
	 * Names of the properties changed since the last clearLocalModificationState; a null set
	 * counts as empty.
	 */
	protected Set<String> changedProperties;

	/**
	 * The report id and the object id are the same field, so this returns whatever setReportId
	 * last stored.
	 */
	public ID<POType.Report> getId()
	{
		return getReportId();
	}

	/**
	 * Delegates to setReportId, so the change is tracked under the name "reportId".
	 */
	public void setId(ID<POType.Report> newValue)
	{
		setReportId(newValue);
	}

	/**
	 * Runs the inherited checks first, then lets every child add its own errors to the same
	 * collection, so one call gathers the problems of the whole tree in child-list order.
	 */
	public void validate(java.util.Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
		// The getter creates an empty list on demand, so this check always passes; the same holds
		// for the checks in the other tree walks below.
		if (this.getReportDatasources() != null)
		{
			java.util.Iterator iterator = this.getReportDatasources().iterator();
			while (iterator.hasNext())
			{
				// Typed as TWModelObject, so the child's validate is called through that type.
				TWModelObject child = (ReportDatasource)iterator.next();
				child.validate(validationErrors);
			}
		}
		if (this.getReportPages() != null)
		{
			java.util.Iterator iterator = this.getReportPages().iterator();
			while (iterator.hasNext())
			{
				TWModelObject child = (ReportPage)iterator.next();
				child.validate(validationErrors);
			}
		}
		if (this.getReportCharts() != null)
		{
			java.util.Iterator iterator = this.getReportCharts().iterator();
			while (iterator.hasNext())
			{
				TWModelObject child = (ReportChart)iterator.next();
				child.validate(validationErrors);
			}
		}
		if (this.getReportVariables() != null)
		{
			java.util.Iterator iterator = this.getReportVariables().iterator();
			while (iterator.hasNext())
			{
				TWModelObject child = (ReportVariable)iterator.next();
				child.validate(validationErrors);
			}
		}
		if (this.getReportTGLinks() != null)
		{
			java.util.Iterator iterator = this.getReportTGLinks().iterator();
			while (iterator.hasNext())
			{
				TWModelObject child = (ReportTGLink)iterator.next();
				child.validate(validationErrors);
			}
		}
		if (this.getReportEpvLinks() != null)
		{
			java.util.Iterator iterator = this.getReportEpvLinks().iterator();
			while (iterator.hasNext())
			{
				TWModelObject child = (ReportEpvLink)iterator.next();
				child.validate(validationErrors);
			}
		}
		if (this.getReportRbgLinks() != null)
		{
			java.util.Iterator iterator = this.getReportRbgLinks().iterator();
			while (iterator.hasNext())
			{
				TWModelObject child = (ReportRbgLink)iterator.next();
				child.validate(validationErrors);
			}
		}
	}

	/**
	 * Passes one context to this object and every current child; a child added later gets the
	 * context only through the no-argument add methods, because the add methods that take an
	 * existing child do not set it.
	 */
	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);
		if (this.getReportDatasources() != null)
		{
			for (ReportDatasource child : this.getReportDatasources())
			{
				child.setVersioningContext(context);
			}
		}
		if (this.getReportPages() != null)
		{
			for (ReportPage child : this.getReportPages())
			{
				child.setVersioningContext(context);
			}
		}
		if (this.getReportCharts() != null)
		{
			for (ReportChart child : this.getReportCharts())
			{
				child.setVersioningContext(context);
			}
		}
		if (this.getReportVariables() != null)
		{
			for (ReportVariable child : this.getReportVariables())
			{
				child.setVersioningContext(context);
			}
		}
		if (this.getReportTGLinks() != null)
		{
			for (ReportTGLink child : this.getReportTGLinks())
			{
				child.setVersioningContext(context);
			}
		}
		if (this.getReportEpvLinks() != null)
		{
			for (ReportEpvLink child : this.getReportEpvLinks())
			{
				child.setVersioningContext(context);
			}
		}
		if (this.getReportRbgLinks() != null)
		{
			for (ReportRbgLink child : this.getReportRbgLinks())
			{
				child.setVersioningContext(context);
			}
		}
	}

	/**
	 ** Returns a list of {@link PODependency PODependency } objects
	 ** describing all external dependencies from this POType.
	 **/
	public java.util.List<PODependency> getExternalDependencies()
	{
		// Starts the walk with reportId as the source and an empty location prefix, so top-level
		// paths come out as "participantRef" and child paths as "reportPage:<ext>/..." where <ext>
		// is the child's external id string.
		java.util.List<PODependency> ret = CollectionsFactory.newArrayList();
		this.internalFindDependencies(this.reportId, "", ret);
		return ret;
	}
	
	/**
	 * Export uses this HTML rendering, while getDescription uses plain text; both format the
	 * stored description.
	 */
	public String getRichDescription()
	{
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	public String getDescription(RichTextFormatter formatter)
	{
		// The description field is formatted as stored, with no NLS lookup, unlike
		// getPropertyValue("description").
		return formatter.format(this.description);
	}

	/**
	 ** Returns the POType.
    **/
	final public POType getPOType(){
		return POType.Report;
	}

	final public TWUUID getVersionSummaryId()
	{
		return versionSummaryId;
	}

	/**
	 * Sets the version summary id.
	 * @param versionSummaryId a {@link TWUUID TWUUID } object
	 */
	final public void setVersionSummaryId(TWUUID versionSummaryId)
	{
		this.versionSummaryId = versionSummaryId;
	}

	public TWUUID getOriginalVersionId()
	{
		// These original* accessors read and assign fields directly without firePropertyChange, so
		// changes made through them never appear in changedProperties or isPropertyModified.
		return originalVersionId;
	}

	public void setOriginalVersionId(TWUUID originalVersionId)
	{
		this.originalVersionId = originalVersionId;
	}

	public String getOriginalLastModifiedByUser()
	{
		return originalLastModifiedByUser;
	}

	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
	{
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}

	public Timestamp getOriginalLastModified()
	{
		return originalLastModified;
	}

	public void setOriginalLastModified(Timestamp orignalLastModified)
	{
		this.originalLastModified = orignalLastModified;
	}

	/**
	 * Appends to l rather than returning a list. Each child is called with a location extended by
	 * its kind and id, so nested children build paths from the report down. For example, with
	 * location "" a chart whose id renders as <ext> receives "reportChart:<ext>/", and its own
	 * dependencies are added under that prefix.
	 */
	public void internalFindDependencies(ID sourceId, String location, java.util.List<PODependency> l)
	{
		if (this.getReportDatasources() != null)
		{
			for (ReportDatasource child : this.getReportDatasources())
			{
				String newlocation = location+"reportDatasource:"+ID.toExternalString(child.getId())+"/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}
		if (this.getReportPages() != null)
		{
			for (ReportPage child : this.getReportPages())
			{
				String newlocation = location+"reportPage:"+ID.toExternalString(child.getId())+"/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}
		if (this.getReportCharts() != null)
		{
			for (ReportChart child : this.getReportCharts())
			{
				String newlocation = location+"reportChart:"+ID.toExternalString(child.getId())+"/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}
		if (this.getReportVariables() != null)
		{
			for (ReportVariable child : this.getReportVariables())
			{
				String newlocation = location+"reportVariable:"+ID.toExternalString(child.getId())+"/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}
		if (this.getReportTGLinks() != null)
		{
			for (ReportTGLink child : this.getReportTGLinks())
			{
				String newlocation = location+"reportTGLink:"+ID.toExternalString(child.getId())+"/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}
		if (this.getReportEpvLinks() != null)
		{
			for (ReportEpvLink child : this.getReportEpvLinks())
			{
				String newlocation = location+"reportEpvLink:"+ID.toExternalString(child.getId())+"/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}
		if (this.getReportRbgLinks() != null)
		{
			for (ReportRbgLink child : this.getReportRbgLinks())
			{
				String newlocation = location+"reportRbgLink:"+ID.toExternalString(child.getId())+"/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}
		// The participant reference is recorded under the current location prefix, so at top level
		// the path is just "participantRef".
		if (this.participantRef != null)
		{
			PODependency dependency = new PODependency(sourceId, (location+"participantRef"), this.participantRef);
			l.add(dependency);
		}
		String temp = this.description;
		// Scans the description text for managed-asset attachments. The result maps each asset id
		// to a branch id, and the branch may be null.
		Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments=DescriptionDependencyResolver.resolve(temp);
		if (attachments != null && attachments.size()>0)
		{
			for (ID<POType.ManagedAsset> assetId : attachments.keySet())
			{
				ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;
				// A branch id pins the attachment to that branch; without one the reference names
				// only the asset.
				if (targetId != null)
				{
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				}
				else
				{
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				}
				// This path ignores the incoming location prefix, so an attachment always shows as
				// "managedAsset:<ext>/attachmentRef" however deep the walk started.
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/" + "attachmentRef";
				// Casting through Object lets the compiler accept the conversion to Reference; it
				// is checked only at run time.
				PODependency dependency = new PODependency(sourceId, newLocation, (Reference)(Object)reference);
				l.add(dependency);
			}
		}
	}
	
	/**
	 * Applies a map from old references to new ones across the whole tree. The result is true if
	 * any child, the participant reference or the description changed.
	 */
	public boolean updateExternalDependencies(java.util.Map<Reference,Reference> dependencyUpdates)
	{
		boolean rc = false;
		if (this.getReportDatasources() != null)
		{
			for (ReportDatasource child : this.getReportDatasources())
			{
				// |= rather than || so every child is visited even after an earlier one has
				// already reported a change.
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (this.getReportPages() != null)
		{
			for (ReportPage child : this.getReportPages())
			{
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (this.getReportCharts() != null)
		{
			for (ReportChart child : this.getReportCharts())
			{
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (this.getReportVariables() != null)
		{
			for (ReportVariable child : this.getReportVariables())
			{
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (this.getReportTGLinks() != null)
		{
			for (ReportTGLink child : this.getReportTGLinks())
			{
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (this.getReportEpvLinks() != null)
		{
			for (ReportEpvLink child : this.getReportEpvLinks())
			{
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (this.getReportRbgLinks() != null)
		{
			for (ReportRbgLink child : this.getReportRbgLinks())
			{
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (this.participantRef != null)
		{
			Reference key = this.participantRef;
			// Replaced whenever the key is present, and rc becomes true even if the mapped value
			// equals the current one.
			if (dependencyUpdates.containsKey(key))
			{
				// The setter fires a change event, so the replacement is tracked in
				// changedProperties.
				this.setParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
				rc = true;
			}
		}
		String temp = this.description;
		String updatedDoc = temp;
		Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = null;
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();

		//the following to separate out any dependencyUpdates that are managedAssets
		Set keys = dependencyUpdates.keySet();
		// Picks out the updates whose key is a managed-asset Reference. For example, {assetA ->
		// assetB, participantP -> participantQ} yields {assetA -> assetB}; non-Reference keys and
		// other types are skipped.
		for(Object thisKey : keys)
		{
			if((thisKey instanceof Reference) && (POType.ManagedAsset.equals(((Reference)thisKey).getType())))
			{
				// Compares object identity, not equals, so an entry is dropped only when the key
				// maps to the very same object.
				if(thisKey!=dependencyUpdates.get(thisKey))
				{
					managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
				}
			}
		}

		// Rewriting runs only when asset updates exist and the description actually contains
		// attachments, so descriptions without attachment links are not passed to the link
		// updater.
		if(managedFileDependencyUpdates!=null && !managedFileDependencyUpdates.isEmpty())
		{
			attachments=DescriptionDependencyResolver.resolve(temp);
			if(attachments!=null && !attachments.isEmpty())
			{
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}

		// Assigned straight to the field, skipping setDescription: no STORAGE reformatting, no
		// change event and no changedProperties entry, so only the returned true reports this
		// change.
		if ((updatedDoc != null) && !updatedDoc.equals(temp))
		{		
			this.description = updatedDoc;
			rc = true;
		}
		return rc;
	}
	
	protected String getServerSideValidatorClassName()
	{
		// Given as a string literal rather than a class reference, so the compiler does not check
		// that the name exists.
		return "com.alvilin.server.core.validator.ReportServerSideValidator";
	}

	/**
	 * Builds each validator on first request and caches it in its transient field, so later calls
	 * get the same instance. For example, the first request for "name" creates a string validator
	 * limited to 64, and the next request returns that object. A null name throws
	 * NullPointerException at the first equals call.
	 */
	public com.alvilin.client.persistence.common.validator.TWPropertyValidator getPropertyValidator(String propertyName) 
	{
		if (propertyName.equals("reportId"))
		{
			if (this.reportIdValidator == null)
			{
				this.reportIdValidator = new BigDecimalPropertyValidator();
				this.reportIdValidator.setPropertyName(propertyName);
				this.reportIdValidator.setModelObject(this);
			}
			return this.reportIdValidator;
		}
		if (propertyName.equals("defaultStartPageId"))
		{
			if (this.defaultStartPageIdValidator == null)
			{
				this.defaultStartPageIdValidator = new BigDecimalPropertyValidator();
				this.defaultStartPageIdValidator.setPropertyName(propertyName);
				this.defaultStartPageIdValidator.setModelObject(this);
			}
			return this.defaultStartPageIdValidator;
		}
		if (propertyName.equals("name"))
		{
			if (this.nameValidator == null)
			{
				this.nameValidator = new StringPropertyValidator();
				this.nameValidator.setPropertyName(propertyName);
				this.nameValidator.setModelObject(this);
				// String limits set here: name 64, description 4000, guid 128,
				// originalLastModifiedByUser 50.
				this.nameValidator.setLength(64);
			}
			return this.nameValidator;
		}
		if (propertyName.equals("description"))
		{
			if (this.descriptionValidator == null)
			{
				this.descriptionValidator = new StringPropertyValidator();
				this.descriptionValidator.setPropertyName(propertyName);
				this.descriptionValidator.setModelObject(this);
				this.descriptionValidator.setLength(4000);
			}
			return this.descriptionValidator;
		}
		if (propertyName.equals("guid"))
		{
			if (this.guidValidator == null)
			{
				this.guidValidator = new StringPropertyValidator();
				this.guidValidator.setPropertyName(propertyName);
				this.guidValidator.setModelObject(this);
				this.guidValidator.setLength(128);
			}
			return this.guidValidator;
		}
		if (propertyName.equals("lastModified"))
		{
			if (this.lastModifiedValidator == null)
			{
				this.lastModifiedValidator = new DatePropertyValidator();
				this.lastModifiedValidator.setPropertyName(propertyName);
				this.lastModifiedValidator.setModelObject(this);
			}
			return this.lastModifiedValidator;
		}
		if (propertyName.equals("lastModifiedByUserId"))
		{
			if (this.lastModifiedByUserIdValidator == null)
			{
				this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
				this.lastModifiedByUserIdValidator.setModelObject(this);
			}
			return this.lastModifiedByUserIdValidator;
		}
		if (propertyName.equals("originalLastModified"))
		{
			if (this.originalLastModifiedValidator == null)
			{
				this.originalLastModifiedValidator = new DatePropertyValidator();
				this.originalLastModifiedValidator.setPropertyName(propertyName);
				this.originalLastModifiedValidator.setModelObject(this);
			}
			return this.originalLastModifiedValidator;
		}
		if (propertyName.equals("originalLastModifiedByUser"))
		{
			if (this.originalLastModifiedByUserValidator == null)
			{
				this.originalLastModifiedByUserValidator = new StringPropertyValidator();
				this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
				this.originalLastModifiedByUserValidator.setModelObject(this);
				this.originalLastModifiedByUserValidator.setLength(50);
			}
			return this.originalLastModifiedByUserValidator;
		}
		// participantRef, securityGroup and versionId have no validator here and fall through to
		// the inherited lookup.
		return super.getPropertyValidator(propertyName);
	}
	
	public java.util.Collection<String> getPropertyNames()
	{
		// Adds this class's twelve names to the collection returned by the inherited method, which
		// therefore has to accept additions.
		Collection<String> result = super.getPropertyNames();
		result.add("reportId");
		result.add("defaultStartPageId");
		result.add("participantRef");
		result.add("securityGroup");
		result.add("name");
		result.add("description");
		result.add("guid");
		result.add("versionId");
		result.add("lastModified");
		result.add("lastModifiedByUserId");
		result.add("originalLastModified");
		result.add("originalLastModifiedByUser");
		return result;
	}
	
	/**
	 * Values are returned raw, except that description first tries the current user's locale. For
	 * example, if the NLS table has "<ext>.description" for that locale, that text is returned;
	 * otherwise the stored field is returned unformatted, unlike getDescription().
	 */
	public Object getPropertyValue(String propertyName)
	{
		if (propertyName.equals("reportId"))
		{
			return reportId;
		}
		if (propertyName.equals("defaultStartPageId"))
		{
			return defaultStartPageId;
		}
		if (propertyName.equals("participantRef"))
		{
			return participantRef;
		}
		if (propertyName.equals("securityGroup"))
		{
			return securityGroup;
		}
		if (propertyName.equals("name"))
		{
			return name;
		}
		if (propertyName.equals("description"))
		{
			// look up value in NLS first and then fall back to original value
			String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if (descriptionNL != null) {
				return descriptionNL;
			}
			return description;
		}
		if (propertyName.equals("guid"))
		{
			return guid;
		}
		if (propertyName.equals("versionId"))
		{
			return versionId;
		}
		if (propertyName.equals("lastModified"))
		{
			return lastModified;
		}
		if (propertyName.equals("lastModifiedByUserId"))
		{
			return lastModifiedByUserId;
		}
		if (propertyName.equals("originalLastModified"))
		{
			return originalLastModified;
		}
		if (propertyName.equals("originalLastModifiedByUser"))
		{
			return originalLastModifiedByUser;
		}
		return super.getPropertyValue(propertyName);
	}

	public String getPropertyValue(String propertyName, Locale locale)
	{
		if (propertyName.equals("description"))
		{
			// The NLS key is the report's external id string followed by ".description", so a
			// report whose id changes loses its translations under the old key.
			return LibraryNLS.getString(ID.toExternalString(this.getId())+".description", locale);
		}
		return super.getPropertyValue(propertyName, locale);
	}

	/**
	 * Routes each known name through its setter, so change events and description formatting
	 * apply. The casts are unchecked, so a wrongly typed value throws ClassCastException. A known
	 * name returns true whatever its value; only unknown names go to the inherited method.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) 
	{
		if (propertyName.equals("reportId"))
		{
			setReportId((ID<POType.Report>)propertyValue);
			return true;
		}
		if (propertyName.equals("defaultStartPageId"))
		{
			setDefaultStartPageId((ID<POType.ReportPage>)propertyValue);
			return true;
		}
		if (propertyName.equals("participantRef"))
		{
			setParticipantRef((Reference<POType.Participant>)propertyValue);
			return true;
		}
		if (propertyName.equals("securityGroup"))
		{
			setSecurityGroup((String)propertyValue);
			return true;
		}
		if (propertyName.equals("name"))
		{
			setName((String)propertyValue);
			return true;
		}
		if (propertyName.equals("description"))
		{
			setDescription((String)propertyValue);
			return true;
		}
		if (propertyName.equals("guid"))
		{
			setGuid((String)propertyValue);
			return true;
		}
		if (propertyName.equals("versionId"))
		{
			setVersionId((TWUUID)propertyValue);
			return true;
		}
		if (propertyName.equals("lastModified"))
		{
			setLastModified((Timestamp)propertyValue);
			return true;
		}
		if (propertyName.equals("lastModifiedByUserId"))
		{
			setLastModifiedByUserId((ID<POType.User>)propertyValue);
			return true;
		}
		if (propertyName.equals("originalLastModified"))
		{
			setOriginalLastModified((Timestamp)propertyValue);
			return true;
		}
		if (propertyName.equals("originalLastModifiedByUser"))
		{
			setOriginalLastModifiedByUser((String)propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	//The Any One-Many property check
	public boolean isLocallyModified() 
	{
		// Returns as soon as this object or any listed child reports a local change; children
		// parked in removed_ lists are not checked.
		if (super.isLocallyModified())
		{
			return true;
		}
		// Iterates the getter's list, which on first use creates an empty list.
		for(ReportDatasource current: this.getReportDatasources())
		{
			if (current.isLocallyModified())
			{
				return true;
			}
		}
		for(ReportPage current: this.getReportPages())
		{
			if (current.isLocallyModified())
			{
				return true;
			}
		}
		for(ReportChart current: this.getReportCharts())
		{
			if (current.isLocallyModified())
			{
				return true;
			}
		}
		for(ReportVariable current: this.getReportVariables())
		{
			if (current.isLocallyModified())
			{
				return true;
			}
		}
		for(ReportTGLink current: this.getReportTGLinks())
		{
			if (current.isLocallyModified())
			{
				return true;
			}
		}
		for(ReportEpvLink current: this.getReportEpvLinks())
		{
			if (current.isLocallyModified())
			{
				return true;
			}
		}
		for(ReportRbgLink current: this.getReportRbgLinks())
		{
			if (current.isLocallyModified())
			{
				return true;
			}
		}
		return false;
	}
	
	public void prepareSave()
	{
		// The report is prepared before its children, and only listed children are prepared;
		// removed ones are not.
		super.prepareSave();
		for(ReportDatasource current: this.getReportDatasources())
		{
			current.prepareSave();
		}
		for(ReportPage current: this.getReportPages())
		{
			current.prepareSave();
		}
		for(ReportChart current: this.getReportCharts())
		{
			current.prepareSave();
		}
		for(ReportVariable current: this.getReportVariables())
		{
			current.prepareSave();
		}
		for(ReportTGLink current: this.getReportTGLinks())
		{
			current.prepareSave();
		}
		for(ReportEpvLink current: this.getReportEpvLinks())
		{
			current.prepareSave();
		}
		for(ReportRbgLink current: this.getReportRbgLinks())
		{
			current.prepareSave();
		}
	}

	public void clearLocalModificationState() 
	{
		// Clears the children's state too. The removed_ lists are left alone, so pending deletions
		// survive until syncWithServer.
		super.clearLocalModificationState();
		for(ReportDatasource current: this.getReportDatasources())
		{
			current.clearLocalModificationState();
		}
		for(ReportPage current: this.getReportPages())
		{
			current.clearLocalModificationState();
		}
		for(ReportChart current: this.getReportCharts())
		{
			current.clearLocalModificationState();
		}
		for(ReportVariable current: this.getReportVariables())
		{
			current.clearLocalModificationState();
		}
		for(ReportTGLink current: this.getReportTGLinks())
		{
			current.clearLocalModificationState();
		}
		for(ReportEpvLink current: this.getReportEpvLinks())
		{
			current.clearLocalModificationState();
		}
		for(ReportRbgLink current: this.getReportRbgLinks())
		{
			current.clearLocalModificationState();
		}
		// Replaced with a new empty set rather than cleared, so a set obtained before this call
		// keeps its old contents.
		changedProperties = CollectionsFactory.newHashSet();
	}

	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		// Listeners are notified before the equality test, so they see calls that change nothing
		// as well.
		super.firePropertyChange(propName, oldValue, newValue);
		// Tracking is skipped only when both values are non-null and equal. For example, "a" to
		// "a" is not recorded, while "a" to null and null to null are both recorded.
		if(((oldValue != null) && (newValue != null)) && oldValue.equals(newValue))
		{
			return;
		}
		this.setPropertyModified(propName, true);
	}

	protected void setPropertyModified(String property, boolean modified)
	{
		// The set is created on first use, so objects that never change do not allocate one.
		if(this.changedProperties == null)
		{
			this.changedProperties = CollectionsFactory.newHashSet();
		}
		if(modified)
		{
			this.changedProperties.add(property);
		}
		else
		{
			this.changedProperties.remove(property);
		}
	}

	public boolean isPropertyModified(String property)
	{
		// With no set allocated yet, nothing counts as modified.
		return (this.changedProperties != null) && this.changedProperties.contains(property);
	}

	public void setRecordStateRecursively(int newState)
	{
		// Sets the state on this object and then on every listed child's subtree; children in
		// removed_ lists keep their own state.
		super.setRecordStateRecursively(newState);
		if (this.getReportDatasources() != null)
		{
			java.util.Iterator iterator = this.getReportDatasources().iterator();
			while (iterator.hasNext())
			{
				AbstractPO po = (AbstractPO)(ReportDatasource)iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}
		if (this.getReportPages() != null)
		{
			java.util.Iterator iterator = this.getReportPages().iterator();
			while (iterator.hasNext())
			{
				AbstractPO po = (AbstractPO)(ReportPage)iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}
		if (this.getReportCharts() != null)
		{
			java.util.Iterator iterator = this.getReportCharts().iterator();
			while (iterator.hasNext())
			{
				AbstractPO po = (AbstractPO)(ReportChart)iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}
		if (this.getReportVariables() != null)
		{
			java.util.Iterator iterator = this.getReportVariables().iterator();
			while (iterator.hasNext())
			{
				AbstractPO po = (AbstractPO)(ReportVariable)iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}
		if (this.getReportTGLinks() != null)
		{
			java.util.Iterator iterator = this.getReportTGLinks().iterator();
			while (iterator.hasNext())
			{
				AbstractPO po = (AbstractPO)(ReportTGLink)iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}
		if (this.getReportEpvLinks() != null)
		{
			java.util.Iterator iterator = this.getReportEpvLinks().iterator();
			while (iterator.hasNext())
			{
				AbstractPO po = (AbstractPO)(ReportEpvLink)iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}
		if (this.getReportRbgLinks() != null)
		{
			java.util.Iterator iterator = this.getReportRbgLinks().iterator();
			while (iterator.hasNext())
			{
				AbstractPO po = (AbstractPO)(ReportRbgLink)iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}
	}
	
	public void syncWithServer(java.util.Map updates)
	{
		// For each kind, current children sync with the server updates first, then the parked
		// removals are marked RECORD_STATE_REMOVED and their list is dropped. Removed children do
		// not get syncWithServer themselves.
		super.syncWithServer(updates);
		for(ReportDatasource current: this.getReportDatasources())
		{
			current.syncWithServer(updates);
		}
		if(removed_reportDatasources != null)
		{
			for(ReportDatasource current : removed_reportDatasources)
			{
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			// Setting the list to null finishes the pending removals, so a later add of such a
			// child sees RECORD_STATE_REMOVED and resets its subtree to new.
			removed_reportDatasources = null;
		}
		for(ReportPage current: this.getReportPages())
		{
			current.syncWithServer(updates);
		}
		if(removed_reportPages != null)
		{
			for(ReportPage current : removed_reportPages)
			{
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_reportPages = null;
		}
		for(ReportChart current: this.getReportCharts())
		{
			current.syncWithServer(updates);
		}
		if(removed_reportCharts != null)
		{
			for(ReportChart current : removed_reportCharts)
			{
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_reportCharts = null;
		}
		for(ReportVariable current: this.getReportVariables())
		{
			current.syncWithServer(updates);
		}
		if(removed_reportVariables != null)
		{
			for(ReportVariable current : removed_reportVariables)
			{
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_reportVariables = null;
		}
		for(ReportTGLink current: this.getReportTGLinks())
		{
			current.syncWithServer(updates);
		}
		if(removed_reportTGLinks != null)
		{
			for(ReportTGLink current : removed_reportTGLinks)
			{
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_reportTGLinks = null;
		}
		for(ReportEpvLink current: this.getReportEpvLinks())
		{
			current.syncWithServer(updates);
		}
		if(removed_reportEpvLinks != null)
		{
			for(ReportEpvLink current : removed_reportEpvLinks)
			{
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_reportEpvLinks = null;
		}
		for(ReportRbgLink current: this.getReportRbgLinks())
		{
			current.syncWithServer(updates);
		}
		if(removed_reportRbgLinks != null)
		{
			for(ReportRbgLink current : removed_reportRbgLinks)
			{
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_reportRbgLinks = null;
		}
	}

	public ID<POType.Report> getReportId()
	{
		return this.reportId;
	}
	
	public void setReportId(ID<POType.Report> newValue)
	{
		// Every scalar setter keeps the old value, assigns, and then fires, so listeners reading
		// the object see the new value.
		ID<POType.Report>  oldValue = this.reportId;
		this.reportId = newValue;
		firePropertyChange(PROPERTY_REPORT_ID, oldValue, newValue);
	}

	public ID<POType.ReportPage> getDefaultStartPageId()
	{
		return this.defaultStartPageId;
	}
	
	public void setDefaultStartPageId(ID<POType.ReportPage> newValue)
	{
		ID<POType.ReportPage>  oldValue = this.defaultStartPageId;
		this.defaultStartPageId = newValue;
		firePropertyChange(PROPERTY_DEFAULT_START_PAGE_ID, oldValue, newValue);
	}

	public Reference<POType.Participant> getParticipantRef()
	{
		return this.participantRef;
	}
	
	public void setParticipantRef(Reference<POType.Participant> newValue)
	{
		Reference<POType.Participant>  oldValue = this.participantRef;
		this.participantRef = newValue;
		firePropertyChange(PROPERTY_PARTICIPANT_REF, oldValue, newValue);
	}

	public String getSecurityGroup()
	{
		return this.securityGroup;
	}
	
	public void setSecurityGroup(String newValue)
	{
		String  oldValue = this.securityGroup;
		this.securityGroup = newValue;
		firePropertyChange(PROPERTY_SECURITY_GROUP, oldValue, newValue);
	}

	public String getName()
	{
		return this.name;
	}
	
	public void setName(String newValue)
	{
		// The inherited setName gets the value before this class's field changes; the change event
		// is fired with this class's field values.
		super.setName(newValue);
		String  oldValue = this.name;
		this.name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	/**
	 * Returns the description as formatted by the default formatter.
	 * @return String
	 */
	public String getDescription()
	{
		// The formatter used is PLAIN_TEXT; getRichDescription uses HTML.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}
	/**
	 * Sets the description. Once this object is loaded, the value is
	 * reformatted before it is stored.
	 * @param newValue the value to set the description to
	 **/
	public void setDescription(String newValue)
	{
		String oldValue = this.description;
		// loaded is an inherited flag. Before loading, values such as those read from storage are
		// kept as given; after loading, every new value is converted with the STORAGE formatter.
		if( loaded )
		{
			description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		}
		else
		{
			description = newValue;
		}
		// The event carries the stored, possibly reformatted text, so the equality test in
		// firePropertyChange compares formatted values.
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
	}

	public String getGuid()
	{
		return this.guid;
	}
	
	public void setGuid(String newValue)
	{
		String  oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	public TWUUID getVersionId()
	{
		return this.versionId;
	}
	
	public void setVersionId(TWUUID newValue)
	{
		TWUUID  oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	public Timestamp getLastModified()
	{
		return this.lastModified;
	}
	
	public void setLastModified(Timestamp newValue)
	{
		Timestamp  oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return this.lastModifiedByUserId;
	}
	
	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User>  oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	public java.util.List<ReportDatasource> getReportDatasources()
	{
		// Creates the list on first access, so callers and the tree walks always get a list, never
		// null.
		if(reportDatasources == null)
		{
			reportDatasources = CollectionsFactory.newArrayList();
		}
		return reportDatasources;
	}
	
	public List<ReportDatasource> getRemovedReportDatasources()
	{
		// Returns null when nothing has been removed since the last sync.
		return removed_reportDatasources;
	}

	public ReportDatasource addReportDatasource()
	{
		// The new child gets this report through its constructor and setParent, and takes the
		// report's current versioning context, unlike a child passed in to the other add method.
		ReportDatasource result = new ReportDatasource((Report)this);
		if(reportDatasources == null)
		{
			reportDatasources = CollectionsFactory.newArrayList();
		}
		reportDatasources.add(result);
		result.setParent((Report)this);
		result.setVersioningContext(((Report)this).getVersioningContext());
		this.fireObjectAdded(result);
		return result;
	}
	
	/**
	 * Re-attaches an existing child and updates its record state so it will be saved correctly.
	 */
	public ReportDatasource addReportDatasource(ReportDatasource result)
	{
		if(reportDatasources == null)
		{
			reportDatasources = CollectionsFactory.newArrayList();
		}
		// A child removed and re-added before sync is pulled out of the pending removals and
		// marked modified, so it will not be deleted.
		if((this.removed_reportDatasources != null) && this.removed_reportDatasources.remove(result))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		// A child whose removal was already synced is treated as new again, together with its
		// whole subtree.
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		// Nothing checks for duplicates, so adding a child that is already listed lists it twice.
		reportDatasources.add(result);
		result.setParent((Report)this);
		this.fireObjectAdded(result);
		return result;
	}
	
	public void unlistReportDatasource(ReportDatasource obj)
	{
		// Takes the child out of the list without recording it for deletion; the removal event
		// fires only when the list exists.
		if(this.reportDatasources != null)
		{
			this.reportDatasources.remove(obj);
			this.fireObjectRemoved(obj);
		}
	}
	
	/**
	 * Records the child for deletion at the next syncWithServer. The result of list.remove is
	 * ignored, so an object that was not listed is still recorded and the event still fires.
	 */
	public void removeReportDatasource(ReportDatasource obj)
	{
		if(this.reportDatasources != null)
		{
			this.reportDatasources.remove(obj);
			if(this.removed_reportDatasources == null)
			{
				this.removed_reportDatasources = new ArrayList<ReportDatasource>();
			}
			this.removed_reportDatasources.add(obj);
			this.fireObjectRemoved(obj);
		}
	}

	/**
	 * Pages follow the same lazy-list, add, re-add, unlist and remove rules as datasources.
	 */
	public java.util.List<ReportPage> getReportPages()
	{
		if(reportPages == null)
		{
			reportPages = CollectionsFactory.newArrayList();
		}
		return reportPages;
	}
	
	public List<ReportPage> getRemovedReportPages()
	{
		return removed_reportPages;
	}

	public ReportPage addReportPage()
	{
		ReportPage result = new ReportPage((Report)this);
		if(reportPages == null)
		{
			reportPages = CollectionsFactory.newArrayList();
		}
		reportPages.add(result);
		result.setParent((Report)this);
		result.setVersioningContext(((Report)this).getVersioningContext());
		this.fireObjectAdded(result);
		return result;
	}
	
	public ReportPage addReportPage(ReportPage result)
	{
		if(reportPages == null)
		{
			reportPages = CollectionsFactory.newArrayList();
		}
		if((this.removed_reportPages != null) && this.removed_reportPages.remove(result))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		reportPages.add(result);
		result.setParent((Report)this);
		this.fireObjectAdded(result);
		return result;
	}
	
	public void unlistReportPage(ReportPage obj)
	{
		if(this.reportPages != null)
		{
			this.reportPages.remove(obj);
			this.fireObjectRemoved(obj);
		}
	}
	
	public void removeReportPage(ReportPage obj)
	{
		if(this.reportPages != null)
		{
			this.reportPages.remove(obj);
			if(this.removed_reportPages == null)
			{
				this.removed_reportPages = new ArrayList<ReportPage>();
			}
			this.removed_reportPages.add(obj);
			this.fireObjectRemoved(obj);
		}
	}

	/**
	 * Charts follow the same lazy-list, add, re-add, unlist and remove rules as datasources.
	 */
	public java.util.List<ReportChart> getReportCharts()
	{
		if(reportCharts == null)
		{
			reportCharts = CollectionsFactory.newArrayList();
		}
		return reportCharts;
	}
	
	public List<ReportChart> getRemovedReportCharts()
	{
		return removed_reportCharts;
	}

	public ReportChart addReportChart()
	{
		ReportChart result = new ReportChart((Report)this);
		if(reportCharts == null)
		{
			reportCharts = CollectionsFactory.newArrayList();
		}
		reportCharts.add(result);
		result.setParent((Report)this);
		result.setVersioningContext(((Report)this).getVersioningContext());
		this.fireObjectAdded(result);
		return result;
	}
	
	public ReportChart addReportChart(ReportChart result)
	{
		if(reportCharts == null)
		{
			reportCharts = CollectionsFactory.newArrayList();
		}
		if((this.removed_reportCharts != null) && this.removed_reportCharts.remove(result))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		reportCharts.add(result);
		result.setParent((Report)this);
		this.fireObjectAdded(result);
		return result;
	}
	
	public void unlistReportChart(ReportChart obj)
	{
		if(this.reportCharts != null)
		{
			this.reportCharts.remove(obj);
			this.fireObjectRemoved(obj);
		}
	}
	
	public void removeReportChart(ReportChart obj)
	{
		if(this.reportCharts != null)
		{
			this.reportCharts.remove(obj);
			if(this.removed_reportCharts == null)
			{
				this.removed_reportCharts = new ArrayList<ReportChart>();
			}
			this.removed_reportCharts.add(obj);
			this.fireObjectRemoved(obj);
		}
	}

	/**
	 * Variables follow the same lazy-list, add, re-add, unlist and remove rules as datasources.
	 */
	public java.util.List<ReportVariable> getReportVariables()
	{
		if(reportVariables == null)
		{
			reportVariables = CollectionsFactory.newArrayList();
		}
		return reportVariables;
	}
	
	public List<ReportVariable> getRemovedReportVariables()
	{
		return removed_reportVariables;
	}

	public ReportVariable addReportVariable()
	{
		ReportVariable result = new ReportVariable((Report)this);
		if(reportVariables == null)
		{
			reportVariables = CollectionsFactory.newArrayList();
		}
		reportVariables.add(result);
		result.setParent((Report)this);
		result.setVersioningContext(((Report)this).getVersioningContext());
		this.fireObjectAdded(result);
		return result;
	}
	
	public ReportVariable addReportVariable(ReportVariable result)
	{
		if(reportVariables == null)
		{
			reportVariables = CollectionsFactory.newArrayList();
		}
		if((this.removed_reportVariables != null) && this.removed_reportVariables.remove(result))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		reportVariables.add(result);
		result.setParent((Report)this);
		this.fireObjectAdded(result);
		return result;
	}
	
	public void unlistReportVariable(ReportVariable obj)
	{
		if(this.reportVariables != null)
		{
			this.reportVariables.remove(obj);
			this.fireObjectRemoved(obj);
		}
	}
	
	public void removeReportVariable(ReportVariable obj)
	{
		if(this.reportVariables != null)
		{
			this.reportVariables.remove(obj);
			if(this.removed_reportVariables == null)
			{
				this.removed_reportVariables = new ArrayList<ReportVariable>();
			}
			this.removed_reportVariables.add(obj);
			this.fireObjectRemoved(obj);
		}
	}

	/**
	 * TG links follow the same lazy-list, add, re-add, unlist and remove rules as datasources.
	 */
	public java.util.List<ReportTGLink> getReportTGLinks()
	{
		if(reportTGLinks == null)
		{
			reportTGLinks = CollectionsFactory.newArrayList();
		}
		return reportTGLinks;
	}
	
	public List<ReportTGLink> getRemovedReportTGLinks()
	{
		return removed_reportTGLinks;
	}

	public ReportTGLink addReportTGLink()
	{
		ReportTGLink result = new ReportTGLink((Report)this);
		if(reportTGLinks == null)
		{
			reportTGLinks = CollectionsFactory.newArrayList();
		}
		reportTGLinks.add(result);
		result.setParent((Report)this);
		result.setVersioningContext(((Report)this).getVersioningContext());
		this.fireObjectAdded(result);
		return result;
	}
	
	public ReportTGLink addReportTGLink(ReportTGLink result)
	{
		if(reportTGLinks == null)
		{
			reportTGLinks = CollectionsFactory.newArrayList();
		}
		if((this.removed_reportTGLinks != null) && this.removed_reportTGLinks.remove(result))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		reportTGLinks.add(result);
		result.setParent((Report)this);
		this.fireObjectAdded(result);
		return result;
	}
	
	public void unlistReportTGLink(ReportTGLink obj)
	{
		if(this.reportTGLinks != null)
		{
			this.reportTGLinks.remove(obj);
			this.fireObjectRemoved(obj);
		}
	}
	
	public void removeReportTGLink(ReportTGLink obj)
	{
		if(this.reportTGLinks != null)
		{
			this.reportTGLinks.remove(obj);
			if(this.removed_reportTGLinks == null)
			{
				this.removed_reportTGLinks = new ArrayList<ReportTGLink>();
			}
			this.removed_reportTGLinks.add(obj);
			this.fireObjectRemoved(obj);
		}
	}

	/**
	 * Epv links follow the same lazy-list, add, re-add, unlist and remove rules as datasources.
	 */
	public java.util.List<ReportEpvLink> getReportEpvLinks()
	{
		if(reportEpvLinks == null)
		{
			reportEpvLinks = CollectionsFactory.newArrayList();
		}
		return reportEpvLinks;
	}
	
	public List<ReportEpvLink> getRemovedReportEpvLinks()
	{
		return removed_reportEpvLinks;
	}

	public ReportEpvLink addReportEpvLink()
	{
		ReportEpvLink result = new ReportEpvLink((Report)this);
		if(reportEpvLinks == null)
		{
			reportEpvLinks = CollectionsFactory.newArrayList();
		}
		reportEpvLinks.add(result);
		result.setParent((Report)this);
		result.setVersioningContext(((Report)this).getVersioningContext());
		this.fireObjectAdded(result);
		return result;
	}
	
	public ReportEpvLink addReportEpvLink(ReportEpvLink result)
	{
		if(reportEpvLinks == null)
		{
			reportEpvLinks = CollectionsFactory.newArrayList();
		}
		if((this.removed_reportEpvLinks != null) && this.removed_reportEpvLinks.remove(result))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		reportEpvLinks.add(result);
		result.setParent((Report)this);
		this.fireObjectAdded(result);
		return result;
	}
	
	public void unlistReportEpvLink(ReportEpvLink obj)
	{
		if(this.reportEpvLinks != null)
		{
			this.reportEpvLinks.remove(obj);
			this.fireObjectRemoved(obj);
		}
	}
	
	public void removeReportEpvLink(ReportEpvLink obj)
	{
		if(this.reportEpvLinks != null)
		{
			this.reportEpvLinks.remove(obj);
			if(this.removed_reportEpvLinks == null)
			{
				this.removed_reportEpvLinks = new ArrayList<ReportEpvLink>();
			}
			this.removed_reportEpvLinks.add(obj);
			this.fireObjectRemoved(obj);
		}
	}

	/**
	 * Rbg links follow the same lazy-list, add, re-add, unlist and remove rules as datasources.
	 */
	public java.util.List<ReportRbgLink> getReportRbgLinks()
	{
		if(reportRbgLinks == null)
		{
			reportRbgLinks = CollectionsFactory.newArrayList();
		}
		return reportRbgLinks;
	}
	
	public List<ReportRbgLink> getRemovedReportRbgLinks()
	{
		return removed_reportRbgLinks;
	}

	public ReportRbgLink addReportRbgLink()
	{
		ReportRbgLink result = new ReportRbgLink((Report)this);
		if(reportRbgLinks == null)
		{
			reportRbgLinks = CollectionsFactory.newArrayList();
		}
		reportRbgLinks.add(result);
		result.setParent((Report)this);
		result.setVersioningContext(((Report)this).getVersioningContext());
		this.fireObjectAdded(result);
		return result;
	}
	
	public ReportRbgLink addReportRbgLink(ReportRbgLink result)
	{
		if(reportRbgLinks == null)
		{
			reportRbgLinks = CollectionsFactory.newArrayList();
		}
		if((this.removed_reportRbgLinks != null) && this.removed_reportRbgLinks.remove(result))
		{
			result.setRecordState(RECORD_STATE_MODIFIED);
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		reportRbgLinks.add(result);
		result.setParent((Report)this);
		this.fireObjectAdded(result);
		return result;
	}
	
	public void unlistReportRbgLink(ReportRbgLink obj)
	{
		if(this.reportRbgLinks != null)
		{
			this.reportRbgLinks.remove(obj);
			this.fireObjectRemoved(obj);
		}
	}
	
	public void removeReportRbgLink(ReportRbgLink obj)
	{
		if(this.reportRbgLinks != null)
		{
			this.reportRbgLinks.remove(obj);
			if(this.removed_reportRbgLinks == null)
			{
				this.removed_reportRbgLinks = new ArrayList<ReportRbgLink>();
			}
			this.removed_reportRbgLinks.add(obj);
			this.fireObjectRemoved(obj);
		}
	}

	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		// Writes the scalar values, then one wrapped element per child in the standard child
		// order. Any exception, checked or not, comes out as an ExportImportException, leaving the
		// element partly filled.
		try
		{
			// The last-modified tags carry the original* values from a previous import, not the
			// lastModified and lastModifiedByUserId fields.
			element.addContent(ExportImportUtil.exportToElement(ReportAutoGen.TAG_LAST_MODIFIED,getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(ReportAutoGen.TAG_LAST_MODIFIED_BY_USER,getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(ReportAutoGen.TAG_REPORT_ID,this.getReportId()));
			element.addContent(ExportImportUtil.exportToElement(ReportAutoGen.TAG_DEFAULT_START_PAGE_ID,this.getDefaultStartPageId()));
			element.addContent(ExportImportUtil.exportToElement(ReportAutoGen.TAG_PARTICIPANT_REF,this.getParticipantRef()));
			element.addContent(ExportImportUtil.exportToElement(ReportAutoGen.TAG_SECURITY_GROUP,this.getSecurityGroup()));
			element.setAttribute(ReportAutoGen.ATTR_NAME,this.getName());
			// The description is exported as HTML, not in the stored format.
			element.addContent(ExportImportUtil.exportToElement(ReportAutoGen.TAG_DESCRIPTION,this.getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(ReportAutoGen.TAG_GUID,this.getGuid()));
			element.addContent(ExportImportUtil.exportToElement(ReportAutoGen.TAG_VERSION_ID,this.getVersionId()));
			for(ReportDatasource current: this.getReportDatasources())
			{
				Element newElement = new Element(ReportAutoGen.TAG_REPORT_DATASOURCE);
				// Each child fills its own wrapper element before the wrapper is attached to the
				// report element.
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}
			for(ReportPage current: this.getReportPages())
			{
				Element newElement = new Element(ReportAutoGen.TAG_REPORT_PAGE);
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}
			for(ReportChart current: this.getReportCharts())
			{
				Element newElement = new Element(ReportAutoGen.TAG_REPORT_CHART);
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}
			for(ReportVariable current: this.getReportVariables())
			{
				Element newElement = new Element(ReportAutoGen.TAG_REPORT_VARIABLE);
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}
			for(ReportTGLink current: this.getReportTGLinks())
			{
				Element newElement = new Element(ReportAutoGen.TAG_REPORT_TG_LINK);
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}
			for(ReportEpvLink current: this.getReportEpvLinks())
			{
				Element newElement = new Element(ReportAutoGen.TAG_REPORT_EPV_LINK);
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}
			for(ReportRbgLink current: this.getReportRbgLinks())
			{
				Element newElement = new Element(ReportAutoGen.TAG_REPORT_RBG_LINK);
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}
		}
		catch(Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException 
	{
		try
		{
			// The imported versionId, lastModified and lastModifiedBy values go into the original*
			// fields, so the current version data of this object is left unchanged.
			this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, PROPERTY_VERSION_ID));
			this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, PROPERTY_LAST_MODIFIED));
			this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			// reportId is not read, so the object keeps its current id; export writes the
			// reportId, but import does not restore it.
			this.setDefaultStartPageId(ExportImportUtil.getID(POType.ReportPage,element, PROPERTY_DEFAULT_START_PAGE_ID));
			this.setParticipantRef(ExportImportUtil.getReference(POType.Participant,element, PROPERTY_PARTICIPANT_REF));
			this.setSecurityGroup(ExportImportUtil.getString(element, PROPERTY_SECURITY_GROUP));
			this.setName(ExportImportUtil.getString(element, PROPERTY_NAME));
			// Goes through setDescription, so the text is converted to STORAGE format if this
			// object is already loaded.
			this.setDescription(ExportImportUtil.getString(element, PROPERTY_DESCRIPTION));
			this.setGuid(ExportImportUtil.getString(element, PROPERTY_GUID));
			for (Element currentElement : (java.util.List<Element>) element.getChildren(TAG_REPORT_DATASOURCE))
			{
				// Each element creates a fresh child that is appended, so overlaying onto a report
				// that already has children adds to them rather than replacing them.
				ReportDatasource current = this.addReportDatasource();
				current.overlay(currentElement, exportImportContext);
			}
			for (Element currentElement : (java.util.List<Element>) element.getChildren(TAG_REPORT_PAGE))
			{
				ReportPage current = this.addReportPage();
				current.overlay(currentElement, exportImportContext);
			}
			for (Element currentElement : (java.util.List<Element>) element.getChildren(TAG_REPORT_CHART))
			{
				ReportChart current = this.addReportChart();
				current.overlay(currentElement, exportImportContext);
			}
			for (Element currentElement : (java.util.List<Element>) element.getChildren(TAG_REPORT_VARIABLE))
			{
				ReportVariable current = this.addReportVariable();
				current.overlay(currentElement, exportImportContext);
			}
			for (Element currentElement : (java.util.List<Element>) element.getChildren(TAG_REPORT_TG_LINK))
			{
				ReportTGLink current = this.addReportTGLink();
				current.overlay(currentElement, exportImportContext);
			}
			for (Element currentElement : (java.util.List<Element>) element.getChildren(TAG_REPORT_EPV_LINK))
			{
				ReportEpvLink current = this.addReportEpvLink();
				current.overlay(currentElement, exportImportContext);
			}
			for (Element currentElement : (java.util.List<Element>) element.getChildren(TAG_REPORT_RBG_LINK))
			{
				ReportRbgLink current = this.addReportRbgLink();
				current.overlay(currentElement, exportImportContext);
			}
		}
		catch(Exception e)
		{
			// Setters and children applied before a failure stay in place; the object is not
			// rolled back.
			throw ExportImportException.asExportImportException(e);
		}
	}
	
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		// Each scalar is shown with its modified flag, for example "name(true) = Sales"; the
		// original* fields are left out and the description appears as stored.
		buf.append("reportId(" + this.isPropertyModified(PROPERTY_REPORT_ID) + ") = " + this.reportId);
		buf.append(", defaultStartPageId(" + this.isPropertyModified(PROPERTY_DEFAULT_START_PAGE_ID) + ") = " + this.defaultStartPageId);
		buf.append(", participantRef(" + this.isPropertyModified(PROPERTY_PARTICIPANT_REF) + ") = " + this.participantRef);
		buf.append(", securityGroup(" + this.isPropertyModified(PROPERTY_SECURITY_GROUP) + ") = " + this.securityGroup);
		buf.append(", name(" + this.isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
		buf.append(", description(" + this.isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);
		buf.append(", guid(" + this.isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
		buf.append(", versionId(" + this.isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
		buf.append(", lastModified(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
		buf.append(", lastModifiedByUserId(" + this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}
	
	public void toXML(Element root)
	{
		// Element names here are the lower-case property names and child names, unlike the export
		// tags, and no name attribute is written.
		root.addContent(createElementWithContent("reportId",reportId));
		root.addContent(createElementWithContent("defaultStartPageId",defaultStartPageId));
		root.addContent(createElementWithContent("participantRef",participantRef));
		root.addContent(createElementWithContent("securityGroup",securityGroup));
		root.addContent(createElementWithContent("name",name));
		root.addContent(createElementWithContent("description",description));
		root.addContent(createElementWithContent("guid",guid));
		root.addContent(createElementWithContent("versionId",versionId));
		root.addContent(createElementWithContent("lastModified",lastModified));
		root.addContent(createElementWithContent("lastModifiedByUserId",lastModifiedByUserId));
		for(ReportDatasource current : getReportDatasources())
		{
			Element newElement = new Element("reportDatasource");
			// The child element is attached to root before the child fills it.
			root.addContent(newElement);
			current.toXML(newElement);
		}
		for(ReportPage current : getReportPages())
		{
			Element newElement = new Element("reportPage");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		for(ReportChart current : getReportCharts())
		{
			Element newElement = new Element("reportChart");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		for(ReportVariable current : getReportVariables())
		{
			Element newElement = new Element("reportVariable");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		for(ReportTGLink current : getReportTGLinks())
		{
			Element newElement = new Element("reportTGLink");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		for(ReportEpvLink current : getReportEpvLinks())
		{
			Element newElement = new Element("reportEpvLink");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		for(ReportRbgLink current : getReportRbgLinks())
		{
			Element newElement = new Element("reportRbgLink");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		// Inherited content is appended after all of this class's elements.
		super.toXML(root);
	}

	public AbstractPO clonePO() throws AlraNoException
	{
		// Copies the scalars and deep-copies every child list into a new Report, then marks it
		// new. reportId is not copied, the guid is fresh, and the removed_ lists and original*
		// fields are not carried over.
		Report cloning = new Report();
		// The context is set before any children are attached, and the cloned children are not
		// given it here.
		cloning.setVersioningContext(this.getVersioningContext());
		// Each setter runs on the new object, whose fields start out null, so firePropertyChange
		// records nearly every copied property as modified on the clone.
		cloning.setDefaultStartPageId(this.defaultStartPageId);
		cloning.setParticipantRef(this.participantRef);
		cloning.setSecurityGroup(this.securityGroup);
		cloning.setName(this.name);
		// The raw stored text passes through setDescription, so whether it is reformatted depends
		// on the clone's own loaded flag.
		cloning.setDescription(this.description);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		// A new list replaces any lazily created one, so only the clones of this report's children
		// end up in it.
		cloning.reportDatasources = CollectionsFactory.newArrayList();
		for(ReportDatasource current : getReportDatasources())
		{
			ReportDatasource currentCloning = (ReportDatasource)current.clonePO();
			// The parent field is set directly, so neither setParent nor fireObjectAdded runs for
			// cloned children.
			currentCloning.parent = cloning;
			cloning.reportDatasources.add(currentCloning);
		}
		cloning.reportPages = CollectionsFactory.newArrayList();
		for(ReportPage current : getReportPages())
		{
			ReportPage currentCloning = (ReportPage)current.clonePO();
			currentCloning.parent = cloning;
			cloning.reportPages.add(currentCloning);
		}
		cloning.reportCharts = CollectionsFactory.newArrayList();
		for(ReportChart current : getReportCharts())
		{
			ReportChart currentCloning = (ReportChart)current.clonePO();
			currentCloning.parent = cloning;
			cloning.reportCharts.add(currentCloning);
		}
		cloning.reportVariables = CollectionsFactory.newArrayList();
		for(ReportVariable current : getReportVariables())
		{
			ReportVariable currentCloning = (ReportVariable)current.clonePO();
			currentCloning.parent = cloning;
			cloning.reportVariables.add(currentCloning);
		}
		cloning.reportTGLinks = CollectionsFactory.newArrayList();
		for(ReportTGLink current : getReportTGLinks())
		{
			ReportTGLink currentCloning = (ReportTGLink)current.clonePO();
			currentCloning.parent = cloning;
			cloning.reportTGLinks.add(currentCloning);
		}
		cloning.reportEpvLinks = CollectionsFactory.newArrayList();
		for(ReportEpvLink current : getReportEpvLinks())
		{
			ReportEpvLink currentCloning = (ReportEpvLink)current.clonePO();
			currentCloning.parent = cloning;
			cloning.reportEpvLinks.add(currentCloning);
		}
		cloning.reportRbgLinks = CollectionsFactory.newArrayList();
		for(ReportRbgLink current : getReportRbgLinks())
		{
			ReportRbgLink currentCloning = (ReportRbgLink)current.clonePO();
			currentCloning.parent = cloning;
			cloning.reportRbgLinks.add(currentCloning);
		}
		// Only the report itself is marked new here; each child's state is whatever its own
		// clonePO left.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

}
