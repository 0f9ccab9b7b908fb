/*
 * Holds the fixed names, query vocabulary and operation catalogue that the case and ECM code looks
 * values up in. ECMOperationParameter describes one named, typed argument or result.
 * ECMOutboundOperation pairs each operation name with the parameters it takes in and the ones it
 * gives back. Two sets filled in static initializers choose which operations are offered for
 * general ECM use and which for BPM documents, and a third set lists lowercase CMIS query
 * keywords. The remaining enums map display text to constants for query operators, property types,
 * cardinality, updatability and case states; their toString returns that text, not the constant
 * name.
 */
package com.alvilin.data.acm;

import com.alvilin.core.AlraNoException;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ACMConstants {

/**
 * Constants used throughout the ACM server
 */
	public static final String ICM_SIMPLE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	/**
	 * Both date patterns quote the trailing Z, so it is printed as a literal whatever time zone
	 * the formatter uses, and the text is only correct when the formatter is set to UTC. In the
	 * detailed pattern the dot and the zeros are not pattern letters, so the output always carries
	 * ".000" and never the real milliseconds.
	 */
	public static final String ICM_DETAILED_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.000'Z'";
	public static final String CASE_TYPE_NAME_SUFFIX = "Case";
	public static final String CASE_PROP_NAME_SUFFIX = "CaseProperties";
	/**
	 * These are camelCase parameter names, such as "caseFolderId"; the JSON keys further down
	 * spell the same ideas in PascalCase, such as "CaseFolderId", so the two groups are not
	 * interchangeable.
	 */
	public static final String CASE_PROPERTIES_PARAM_NAME = "caseProperties";
	public static final String CASE_REFERENCE_PARAM_NAME = "caseReference";
	public static final String CASE_REFERENCES_PARAM_NAME = "caseReferences";
	public static final String CASE_REFERENCE_CLASS_NAME = "CaseReference";
	public static final String CASE_CMISQUERY_PARAM_NAME = "cmisStatement";
	public static final String CASE_CASE_PARAM_NAME = "caseInstance";
	public static final String CASE_RETURN_CODE_PARAM_NAME = "returnCode";
	public static final String CASE_RESPONSE_MSG_PARAM_NAME = "responseMsg";
	public static final String CASE_REFERENCE_CASEID_PARAM_NAME = "caseId";
	public static final String CASE_REFERENCE_CASEFOLDERID_PARAM_NAME = "caseFolderId";
	public static final String CASE_REFERENCE_CASETITLE_PARAM_NAME = "caseTitle";
	/**
	 * The two CmAcm names are used as they stand; the four "cmis:" names are standard CMIS base
	 * property ids, usable directly in CMIS query select lists and ORDER BY clauses.
	 */
	public static final String CMIS_CASE_ID = "CmAcmCaseIdentifier";
	public static final String CMIS_CASE_STATE = "CmAcmCaseState";
	public static final String CMIS_CASE_LAST_MODIFICATION_DATE = "cmis:lastModificationDate";
	public static final String CMIS_CASE_CREATION_DATE = "cmis:creationDate";
	public static final String CMIS_CASE_CREATED_BY = "cmis:createdBy";
	public static final String CMIS_CASE_LAST_MODIFIED_BY = "cmis:lastModifiedBy";
	/**
	 * This is uppercase, while the reserved-word set below holds "asc" in lowercase, so comparing
	 * one against the other needs a case change.
	 */
	public static final String ASC = "ASC";
	
	/**
	 * These keys address fields inside a JSON case payload: the "Properties" array holds entries
	 * keyed by "SymbolicName" and "Value", and "CaseReference" groups the folder id, identifier
	 * and title keys.
	 */
	public static final String CASE_PROPERTIES_JSON_PARAM = "Properties";
	public static final String CASE_PROPERTIES_SYMBOLIC_NAME_PARAM = "SymbolicName";
	public static final String CASE_PROPERTIES_VALUE_PARAM = "Value";
	public static final String CASE_TYPE_JSON_PARAM = "CaseType";
	public static final String TARGET_OBJECT_STORE_JSON_PARAM = "TargetObjectStore";
	public static final String CASE_REFERENCE_JSON_PARAM = "CaseReference";
	public static final String CASE_REFERENCE_CASEFOLDERID_JSON_PARAM = "CaseFolderId";
	public static final String CASE_REFERENCE_CASEIDENTIFIER_JSON_PARAM = "CaseIdentifier";
	public static final String CASE_REFERENCE_CASETITLE_JSON_PARAM = "CaseTitle";
	
	/**
	 * Typed as CharSequence rather than String, so it fits String.replace(CharSequence,
	 * CharSequence) and String.contains directly.
	 */
	public final static CharSequence PREFIX_FOR_JS_EDITOR = "prefixforjseditor";

	/**
	 * Each constant carries a wire name, a type name, a list flag, an optional set of allowed
	 * values and an optional default. isList true means the parameter carries a collection of the
	 * named type; for example, FOLDERS is a list of ECMFolder, while FOLDER is a single one.
	 */
	public enum ECMOperationParameter {
		SERVER_NAME("serverName", "String", false),
		SERVERS("servers", "ECMServer", true),
		SERVER("server", "ECMServer", false),
		SERVER_DETAILS("serverDetails", "ECMServerDetails", false),
		FILTER("filter", "String", false),
		CHANGE_LOG_TOKEN("changeLogToken", "String", false),
		MAX_ITEMS("maxItems", "Integer", false),
		CHANGE_EVENTS("changeEvents", "ECMChangeEvent", true),
		/**
		 * The default is stored as literal source text, so string defaults keep their double
		 * quotes (the stored value includes the quote characters), while MAJOR's boolean default
		 * is the bare word true.
		 */
		OBJECT_TYPE_ID("objectTypeId", "ECMID", false, new String[0], "\"IBM_BPM_Document\""),
		DEPTH("depth", "Integer", false),
		INCLUDE_PROPERTY_DEFINITIONS("includePropertyDefinitions", "Boolean", false),
		TYPE_DEFINITIONS("typeDefinitions", "ECMObjectTypeDefinition", true),
		TYPE_DEFINITION("typeDefinition", "ECMObjectTypeDefinition", false),
		PARENT_FOLDER_ID("parentFolderId", "ECMID", false),
		NAME("name", "String", false),
		PROPERTIES("properties", "ECMProperty", true),
		PROPERTY("property", "ECMProperty", false),
		FOLDER_ID("folderId", "ECMID", false, new String[0], "\"/\""),
		FOLDERS("folders", "ECMFolder", true),
		DOCUMENTS("documents", "ECMDocument", true),
		FOLDER("folder", "ECMFolder", false),
		PATH("path", "String", false),
		TARGET_FOLDER_ID("targetFolderId", "ECMID", false),
		SOURCE_FOLDER_ID("sourceFolderId", "ECMID", false),
		/**
		 * This is the only constant with allowed values: exactly four strings, with "major" as its
		 * default. Every other constant has an empty array.
		 */
		VERSIONING_STATE("versioningState", "String", false, new String[] {"none", "checkedout", "major", "minor"}, "\"major\""),
		CONTENT_STREAM("contentStream", "ECMContentStream", false),
		DOCUMENT_ID("documentId", "ECMID", false),
		DOCUMENT("document", "ECMDocument", false),
		FOLDER_IDS("folderIds", "ECMID", true),
		ALL_VERSIONS("allVersions", "Boolean", false),
		PWC_DOCUMENT_ID("pwcDocumentId", "ECMID", false),
		MAJOR("major", "Boolean", false, new String[0], "true"),
		CMIS_QUERY("cmisQuery", "String", false),
		RETURN_TYPE("returnType", "String", false),
		SEARCH_ALL_VERSIONS("searchAllVersions", "Boolean", false),
		SKIP_COUNT("skipCount", "Integer", false),
		SEARCH_RESULT("searchResult", "ECMSearchResult", false),
		RETURN_CODE("returnCode", "String", false),
		RESPONSE_MSG("responseMsg", "String", false),
		CHECKIN_COMMENT("checkinComment", "String", false),
		VERSION_SERIES_ID("versionSeriesId", "ECMID", false)
		;

		/**
		 * getName returns this camelCase name, which differs from Enum.name(); for example,
		 * CHANGE_LOG_TOKEN.getName() is "changeLogToken", while name() is "CHANGE_LOG_TOKEN".
		 */
		private String name;
		private String type;
		private boolean isList;
		private String[] values;
		/**
		 * Null unless the five-argument constructor supplied a default; only OBJECT_TYPE_ID,
		 * FOLDER_ID, VERSIONING_STATE and MAJOR have one.
		 */
		private String bpmDocDefault;

		/**
		 * The other constructors chain down to this one, so every constant starts with an empty
		 * values array and a null default before the longer forms overwrite them.
		 */
		private ECMOperationParameter(String name, String type, boolean isList) {
			this.name = name;
			this.type = type;
			this.isList = isList;
			this.values = new String[0];
			this.bpmDocDefault = null;
		}

		private ECMOperationParameter(String name, String type, boolean isList, String[] values) {
			this(name, type, isList);
			this.values = values;
			this.bpmDocDefault = null;
		}

		/**
		 * The call chain runs five-argument, then four-argument, then three-argument, and this
		 * assignment runs last. That is why the four-argument constructor's reset to null does not
		 * erase the default passed here.
		 */
		private ECMOperationParameter(String name, String type, boolean isList, String[] values, String bpmDocDefault) {
			this(name, type, isList, values);
			this.bpmDocDefault = bpmDocDefault;
		}

		public String getName() {
			return this.name;
		}

		public String getType() {
			return this.type;
		}

		public boolean isList() {
			return this.isList;
		}

		/**
		 * Returns the enum's own array, not a copy, so every caller sees the same instance;
		 * writing into it would change the allowed values for all users of the constant.
		 */
		public String[] getPossibleValues() {
			return this.values;
		}

		public String getBPMDocDefault() {
			return this.bpmDocDefault;
		}
	}

	/**
	 * Each set is public, static and mutable, and is filled once in the static block below when
	 * the class loads. A TreeSet of enum constants orders them by declaration order, not by
	 * insertion order, so iteration starts with NONE, then SERVER_OP_GET_TYPE_DESCENDANTS, and
	 * ends with SEARCH_OP.
	 */
	public static Set<ECMOutboundOperation> supportedECMOperations = new TreeSet<ECMOutboundOperation>();
	/**
	 * A subset of the ECM set: it has no copy, move, add-to-folder or remove-from-folder document
	 * operations, and none of the FOLDER_OP operations. That leaves 14 entries against 25.
	 */
	public static Set<ECMOutboundOperation> supportedBPMDocOperations = new TreeSet<ECMOutboundOperation>();
	
	static {
		supportedECMOperations.add(ECMOutboundOperation.NONE);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_CREATE_DOCUMENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_DELETE_DOCUMENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_GET_DOCUMENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_GET_DOCUMENT_CONTENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_GET_ALL_DOCUMENT_VERSIONS);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_COPY_DOCUMENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_MOVE_DOCUMENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_CHECK_OUT_DOCUMENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_CHECK_IN_DOCUMENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_CANCEL_CHECK_OUT_DOCUMENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_SET_DOCUMENT_CONTENT);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_UPDATE_DOCUMENT_PROPERTIES);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_REMOVE_DOCUMENT_FROM_FOLDER);
		supportedECMOperations.add(ECMOutboundOperation.DOC_OP_ADD_DOCUMENT_TO_FOLDER);
		supportedECMOperations.add(ECMOutboundOperation.FOLDER_OP_CREATE_FOLDER);
		supportedECMOperations.add(ECMOutboundOperation.FOLDER_OP_DELETE_FOLDER);
		supportedECMOperations.add(ECMOutboundOperation.FOLDER_OP_GET_FOLDER);
		supportedECMOperations.add(ECMOutboundOperation.FOLDER_OP_GET_FOLDER_BY_PATH);
		supportedECMOperations.add(ECMOutboundOperation.FOLDER_OP_GET_FOLDER_TREE);
		supportedECMOperations.add(ECMOutboundOperation.FOLDER_OP_GET_DOCS_IN_FOLDER);
		supportedECMOperations.add(ECMOutboundOperation.FOLDER_OP_MOVE_FOLDER);
		supportedECMOperations.add(ECMOutboundOperation.SEARCH_OP);
		supportedECMOperations.add(ECMOutboundOperation.SERVER_OP_GET_TYPE_DEFINITION);
		supportedECMOperations.add(ECMOutboundOperation.SERVER_OP_GET_TYPE_DESCENDANTS);
		
		supportedBPMDocOperations.add(ECMOutboundOperation.NONE);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_CREATE_DOCUMENT);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_DELETE_DOCUMENT);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_GET_DOCUMENT);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_GET_DOCUMENT_CONTENT);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_GET_ALL_DOCUMENT_VERSIONS);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_CHECK_OUT_DOCUMENT);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_CHECK_IN_DOCUMENT);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_CANCEL_CHECK_OUT_DOCUMENT);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_SET_DOCUMENT_CONTENT);
		supportedBPMDocOperations.add(ECMOutboundOperation.DOC_OP_UPDATE_DOCUMENT_PROPERTIES);
		supportedBPMDocOperations.add(ECMOutboundOperation.SEARCH_OP);
		supportedBPMDocOperations.add(ECMOutboundOperation.SERVER_OP_GET_TYPE_DEFINITION);
		supportedBPMDocOperations.add(ECMOutboundOperation.SERVER_OP_GET_TYPE_DESCENDANTS);
	}
	
	/**
	 * All 27 words are lowercase, and a TreeSet of String compares case-sensitively, so a word
	 * must be lowercased before lookup; "SELECT" is not contained, while "select" is.
	 */
	public static Set<String> reserverCMISQueryWords = new TreeSet<String>();

	static{
		reserverCMISQueryWords.add("select");
		reserverCMISQueryWords.add("as");
		reserverCMISQueryWords.add("score");
		reserverCMISQueryWords.add("from");
		reserverCMISQueryWords.add("inner");
		reserverCMISQueryWords.add("left");
		reserverCMISQueryWords.add("outer");
		reserverCMISQueryWords.add("on");
		reserverCMISQueryWords.add("where");
		reserverCMISQueryWords.add("or");
		reserverCMISQueryWords.add("and");
		reserverCMISQueryWords.add("not");
		reserverCMISQueryWords.add("in");
		reserverCMISQueryWords.add("like");
		reserverCMISQueryWords.add("is");
		reserverCMISQueryWords.add("null");
		reserverCMISQueryWords.add("any");
		reserverCMISQueryWords.add("contains");
		reserverCMISQueryWords.add("in_folder");
		reserverCMISQueryWords.add("in_tree");
		reserverCMISQueryWords.add("order");
		reserverCMISQueryWords.add("by");
		reserverCMISQueryWords.add("asc");
		reserverCMISQueryWords.add("desc");
		reserverCMISQueryWords.add("timestamp");
		reserverCMISQueryWords.add("true");
		reserverCMISQueryWords.add("false");
	}
	
	/**
	 * Every operation's input list ends with SERVER_NAME, except NONE, whose input and output
	 * lists are both empty. Operations with an empty output list, such as deleteFolder or
	 * moveDocument, return no named result.
	 */
	public enum ECMOutboundOperation {
		NONE("none",
			new ECMOperationParameter[] {
			},
			new ECMOperationParameter[] {
			}),
		/**
		 * This operation is defined but is not added to either supported set, so iterating those
		 * sets never yields it.
		 */
		SERVER_OP_GET_CONTENT_CHANGES("getContentChanges",
			new ECMOperationParameter[] {
				ECMOperationParameter.FILTER,
				ECMOperationParameter.CHANGE_LOG_TOKEN,
				ECMOperationParameter.MAX_ITEMS,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.CHANGE_EVENTS
			}),
		SERVER_OP_GET_TYPE_DESCENDANTS("getTypeDescendants",
			new ECMOperationParameter[] {
				ECMOperationParameter.OBJECT_TYPE_ID,
				ECMOperationParameter.DEPTH,
				ECMOperationParameter.INCLUDE_PROPERTY_DEFINITIONS,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.TYPE_DEFINITIONS
			}),
		SERVER_OP_GET_TYPE_DEFINITION("getTypeDefinition",
			new ECMOperationParameter[] {
				ECMOperationParameter.OBJECT_TYPE_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.TYPE_DEFINITION
			}),
		/**
		 * FOLDER_ID is an input for most folder and document operations but is the output here, so
		 * the id returned by createFolder can feed straight into getFolder or createDocument.
		 */
		FOLDER_OP_CREATE_FOLDER("createFolder",
			new ECMOperationParameter[] {
				ECMOperationParameter.OBJECT_TYPE_ID,
				ECMOperationParameter.PARENT_FOLDER_ID,
				ECMOperationParameter.NAME,
				ECMOperationParameter.PROPERTIES,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.FOLDER_ID
			}),
		FOLDER_OP_GET_FOLDER_TREE("getFolderTree",
			new ECMOperationParameter[] {
				ECMOperationParameter.FOLDER_ID,
				ECMOperationParameter.DEPTH,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.FOLDERS
			}),
		FOLDER_OP_GET_DOCS_IN_FOLDER("getDocsInFolder",
			new ECMOperationParameter[] {
				ECMOperationParameter.FOLDER_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENTS
			}),
		FOLDER_OP_GET_FOLDER("getFolder",
			new ECMOperationParameter[] {
				ECMOperationParameter.FOLDER_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.FOLDER
			}),
		FOLDER_OP_GET_FOLDER_BY_PATH("getFolderByPath",
			new ECMOperationParameter[] {
				ECMOperationParameter.PATH,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.FOLDER
			}),
		FOLDER_OP_DELETE_FOLDER("deleteFolder",
			new ECMOperationParameter[] {
				ECMOperationParameter.FOLDER_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
			}),
		FOLDER_OP_MOVE_FOLDER("moveFolder",
			new ECMOperationParameter[] {
				ECMOperationParameter.FOLDER_ID,
				ECMOperationParameter.TARGET_FOLDER_ID,
				ECMOperationParameter.SOURCE_FOLDER_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
			}),
		DOC_OP_CREATE_DOCUMENT("createDocument",
			new ECMOperationParameter[] {
				ECMOperationParameter.OBJECT_TYPE_ID,
				ECMOperationParameter.FOLDER_ID,
				ECMOperationParameter.NAME,
				ECMOperationParameter.VERSIONING_STATE,
				ECMOperationParameter.CONTENT_STREAM,
				ECMOperationParameter.PROPERTIES,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID
			}),
		DOC_OP_GET_DOCUMENT("getDocument",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT
			}),
		DOC_OP_GET_DOCUMENT_CONTENT("getDocumentContent",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.CONTENT_STREAM
			}),
		DOC_OP_SET_DOCUMENT_CONTENT("setDocumentContent",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.CONTENT_STREAM,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID
			}),
		DOC_OP_UPDATE_DOCUMENT_PROPERTIES("updateDocumentProperties",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.NAME,
				ECMOperationParameter.PROPERTIES,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID
			}),
		DOC_OP_ADD_DOCUMENT_TO_FOLDER("addDocumentToFolder",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.PARENT_FOLDER_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
			}),
		DOC_OP_REMOVE_DOCUMENT_FROM_FOLDER("removeDocumentFromFolder",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.PARENT_FOLDER_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
			}),
		DOC_OP_DELETE_DOCUMENT("deleteDocument",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.ALL_VERSIONS,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
			}),
		DOC_OP_COPY_DOCUMENT("copyDocument",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.PARENT_FOLDER_ID,
				ECMOperationParameter.NAME,
				ECMOperationParameter.VERSIONING_STATE,
				ECMOperationParameter.PROPERTIES,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID
			}),
		DOC_OP_MOVE_DOCUMENT("moveDocument",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.TARGET_FOLDER_ID,
				ECMOperationParameter.SOURCE_FOLDER_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
			}),
		DOC_OP_GET_ALL_DOCUMENT_VERSIONS("getAllDocumentVersions",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENTS
			}),
		/**
		 * The output PWC_DOCUMENT_ID is the same parameter that checkInDocument and
		 * cancelCheckoutDocument take as input. This ties the order of calls: check out first,
		 * then either check in or cancel with the returned id.
		 */
		DOC_OP_CHECK_OUT_DOCUMENT("checkoutDocument",
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.PWC_DOCUMENT_ID
			}),
		DOC_OP_CANCEL_CHECK_OUT_DOCUMENT("cancelCheckoutDocument",
			new ECMOperationParameter[] {
				ECMOperationParameter.PWC_DOCUMENT_ID,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
			}),
		DOC_OP_CHECK_IN_DOCUMENT("checkInDocument",
			new ECMOperationParameter[] {
				ECMOperationParameter.PWC_DOCUMENT_ID,
				ECMOperationParameter.MAJOR,
				ECMOperationParameter.CONTENT_STREAM,
				ECMOperationParameter.CHECKIN_COMMENT,
				ECMOperationParameter.PROPERTIES,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.DOCUMENT_ID
			}),
		/**
		 * MAX_ITEMS and SKIP_COUNT together page through the results, and SEARCH_RESULT is a
		 * single value rather than a list.
		 */
		SEARCH_OP("searchOperation",
			new ECMOperationParameter[] {
				ECMOperationParameter.CMIS_QUERY,
				ECMOperationParameter.RETURN_TYPE,
				ECMOperationParameter.SEARCH_ALL_VERSIONS,
				ECMOperationParameter.MAX_ITEMS,
				ECMOperationParameter.SKIP_COUNT,
				ECMOperationParameter.SERVER_NAME
			},
			new ECMOperationParameter[] {
				ECMOperationParameter.SEARCH_RESULT
			})
		;

		private String opName;
		private List<ECMOperationParameter> input;
		private List<ECMOperationParameter> output;

		private ECMOutboundOperation(String opName,
			ECMOperationParameter[] input,
			ECMOperationParameter[] output)
		{
			this.opName = opName;
			// Arrays.asList wraps the constructor's array in a fixed-size list, so getInput and
			// getOutput return lists on which add or remove throws UnsupportedOperationException.
			this.input = Arrays.asList(input);
			this.output = Arrays.asList(output);
		}

		public String getOpName() {
			return this.opName;
		}

		public List<ECMOperationParameter> getInput() {
			return this.input;
		}

		public List<ECMOperationParameter> getOutput() {
			return this.output;
		}
	}

	/**
	 * toString gives the display text, such as "Working", while getState gives the integer stored
	 * with it; the two do not depend on ordinal().
	 */
	public enum CMISCaseStates{
		WORKING("Working", 2),
		COMPLETE("Complete", 3),
		FAILED("Failed", 4);
		
		private String value;
		private int state;
		
		CMISCaseStates(String value, int state){
			this.value = value;
			this.state = state;
		}
		public String toString(){
			return value;
		}
		public int getState() {
			return state;
		}
	}

	public enum CMISQueryOperator {
		INCLUDES("includes"),
		NOT_INCLUDES("does not include"),
		STARTS_WITH("starts with"),
		ENDS_WITH("ends with"),
		CONTAINS("contains"),
		EQUAL_TO("is equal to"),
		NOT_EQUAL_TO("is not equal to"),
		GREATER_THAN("is greater than"),
		LESS_THAN("is less than"),
		GREATER_THAN_OR_EQUAL_TO("is greather than or equal to"),
		LESS_THAN_OR_EQUAL_TO("is less than or equal to"),
		IS_EMPTY("is empty"),
		IS_NOT_EMPTY("is not empty"),
		LIKE("like"),
		NOT_LIKE("not like");
		
		private String descriptor;
		
		CMISQueryOperator(String descriptor) {
			this.descriptor = descriptor;
		}
		
		public String toString() {
			return this.descriptor;
		}

		/**
		 * String.replace changes every space, so "does not include" becomes "does_not_include" and
		 * "is less than or equal to" becomes "is_less_than_or_equal_to". The result is lowercase
		 * and differs from name().
		 */
		public String getName() {
			return this.descriptor.replace(" ", "_");
		}
		
		/**
		 * The match is exact and case-sensitive, against the descriptor text and not name(). An
		 * unknown text, or null, ends the loop without a match and throws AlraNoException; it
		 * never returns null.
		 */
		public static CMISQueryOperator getOperatorFromString(String operatorText)
			throws AlraNoException
		{
			for (CMISQueryOperator op : CMISQueryOperator.values()) {
				if (op.toString().equals(operatorText)) {
					return op;
				}
			}
			
			throw new AlraNoException(operatorText + " is not a recognized operator for this query.");
		}
	}

	/**
	 * Lists the same display texts as CMISQueryOperator for the operators it shares, but has no
	 * NOT_INCLUDES, LIKE or NOT_LIKE, and no getName. Text for those three operators makes
	 * getOperatorFromString throw here.
	 */
	public enum ICMQueryOperator {
		INCLUDES("includes"),
		STARTS_WITH("starts with"),
		ENDS_WITH("ends with"),
		CONTAINS("contains"),
		EQUAL_TO("is equal to"),
		NOT_EQUAL_TO("is not equal to"),
		GREATER_THAN("is greater than"),
		LESS_THAN("is less than"),
		GREATER_THAN_OR_EQUAL_TO("is greather than or equal to"),
		LESS_THAN_OR_EQUAL_TO("is less than or equal to"),
		IS_EMPTY("is empty"),
		IS_NOT_EMPTY("is not empty");
		
		private String descriptor;
		
		ICMQueryOperator(String descriptor) {
			this.descriptor = descriptor;
		}
		
		public String toString() {
			return this.descriptor;
		}

		/**
		 * The matching rules are the same as in CMISQueryOperator: exact descriptor text, and a
		 * AlraNoException for unknown or null input.
		 */
		public static ICMQueryOperator getOperatorFromString(String operatorText)
			throws AlraNoException
		{
			for (ICMQueryOperator op : ICMQueryOperator.values()) {
				if (op.toString().equals(operatorText)) {
					return op;
				}
			}
			
			throw new AlraNoException(operatorText + " is not a recognized operator for this query.");
		}
	}
	
	public enum ICMPropertyType {
		INTEGER("integer"),
		FLOAT("float"),
		BOOLEAN("boolean"),
		STRING("string"),
		DATETIME("datetime");

		private String value;
		
		ICMPropertyType(String value){
			this.value = value;
		}
		
		public String toString() {
			return this.value;
		}
		
		/**
		 * The match is exact and case-sensitive against the lowercase text, and unlike the
		 * operator lookups it never throws. Unknown text, a different case such as "Integer", or
		 * null (equals(null) is false) all fall through to STRING.
		 */
		public static ICMPropertyType getTypeFromString(String typeName) {
			for (ICMPropertyType type : ICMPropertyType.values()) {
				if (type.toString().equals(typeName)) {
					return type;
				}
			}
			
			// default to string
			return ICMPropertyType.STRING;
		}
	}
	
	/**
	 * Differs from ICMPropertyType by having DECIMAL instead of FLOAT, plus URI and ID, so the
	 * same text can resolve differently; for example, "float" gives FLOAT there but falls back to
	 * STRING here.
	 */
	public enum CMISPropertyType {
		DECIMAL("decimal"),
		INTEGER("integer"),
		BOOLEAN("boolean"),
		STRING("string"),
		DATETIME("datetime"),
		URI("uri"),
		ID("id");

		private String value;
		
		CMISPropertyType(String value){
			this.value = value;
		}
		
		public String toString() {
			return this.value;
		}
		
		/**
		 * Same lookup rule as ICMPropertyType: exact lowercase match, otherwise STRING, including
		 * for null.
		 */
		public static CMISPropertyType getTypeFromString(String typeName) {
			for (CMISPropertyType type : CMISPropertyType.values()) {
				if (type.toString().equals(typeName)) {
					return type;
				}
			}
			
			// default to string
			return CMISPropertyType.STRING;
		}
	}

	/**
	 * toString returns the lowercase text; this enum has no reverse lookup, so turning text back
	 * into a constant means comparing against each value's toString.
	 */
	public enum CMISPropertyCardinality {
		SINGLE("single"),
		MULTI("multi");

		private String value;
		
		CMISPropertyCardinality(String value){
			this.value = value;
		}
		
		public String toString() {
			return this.value;
		}
	}

	/**
	 * As with cardinality, only toString maps a constant to its lowercase text, for example
	 * WHENCHECKEDOUT to "whencheckedout"; there is no lookup from text back to a constant.
	 */
	public enum CMISPropertyUpdatability {
		READWRITE("readwrite"),
		READONLY("readonly"),
		ONCREATE("oncreate"),
		WHENCHECKEDOUT("whencheckedout");

		private String value;
		
		CMISPropertyUpdatability(String value){
			this.value = value;
		}
		
		public String toString() {
			return this.value;
		}
	}

}
