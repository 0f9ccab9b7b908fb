/*
 * Extends the generated participant persistence object with three alternative ways of defining
 * membership, picked by the numeric definition type: an organization expression, a list of
 * standard members, or a team assignment that maps inputs for a team retrieval service. loadXML
 * and saveXML read and write only the payload that matches the current definition type. export and
 * overlay instead handle every non-null payload under fixed child tags. Validation and the static
 * mapping check resolve the referenced service and its parameter classes through factories, using
 * the relevant versioning context.
 */
package com.alvilin.client.persistence;

import com.ibm.ffdc.Manager;
import com.alvilin.bpd.component.flowcomponent.common.model.TeamAssignmentImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.TeamServiceParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.ParticipantAutoGen;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class Participant extends ParticipantAutoGen
{
   /**
    * Used by the constructor and also by overlay when the imported element has no cost child, so
    * both a fresh participant and one imported without a cost start at 10.
    */
   private static final BigDecimal DEFAULT_COST = BigDecimal.valueOf(10);

   /**
    * Passed as the class argument when lookup failures are logged through FFDC in
    * hasIncompleteRetrievalServiceMappings.
    */
   private static final String CLASS_NAME = Participant.class.getName();

   /**
    * getPropertyNames reports these names and getPropertyValue resolves them. The first three also
    * name the change events fired by their setters; the team-using-service value is derived from
    * the definition type rather than stored.
    */
   public static final String PROPERTY_ORGANIZATION_EXPRESSION = "organizationExpression";
   public static final String PROPERTY_STANDARD_MEMBERS = "standardMembers";
   public static final String PROPERTY_TEAM_ASSIGNMENT = "teamAssignments";
   public static final String PROPERTY_TEAM_USING_SERVICE= "specifyTeamUsingService";

   /**
    * Expected parameter names and class names for the services. validate requires a retrieval
    * input of this name whose class is named String and an output named team whose class is named
    * Team. The mapping check exempts that same input from needing a user mapping.
    */
   public static final String TEAM_RETRIEVAL_SERVICE_TEMPLATE_INPUT_PARAMETER_NAME = "name";
   public static final String TEAM_RETRIEVAL_SERVICE_TEMPLATE_INPUT_PARAMETER_TYPE_NAME = "String";
   public static final String TEAM_RETRIEVAL_SERVICE_TEMPLATE_OUTPUT_PARAMETER_NAME = "team";
   public static final String TEAM_RETRIEVAL_SERVICE_TEMPLATE_OUTPUT_PARAMETER_TYPE_NAME = "Team";
   public static final String TEAM_FILTER_SERVICE_TEMPLATE_INPUT_PARAMETER_NAME = "originalTeam";
   public static final String TEAM_FILTER_SERVICE_TEMPLATE_INPUT_PARAMETER_TYPE_NAME = "Team";
   public static final String TEAM_FILTER_SERVICE_TEMPLATE_OUTPUT_PARAMETER_NAME = "filteredTeam";
   public static final String TEAM_FILTER_SERVICE_TEMPLATE_OUTPUT_PARAMETER_TYPE_NAME = "Team";

   /**
    * validate compares a process type's toString form against this text to decide whether the
    * process is an integration service.
    */
   public static final String INTEGRATION_SERVICE_TYPE = TWProcess.ServiceType.INTEGRATION.getType().toString();

   /**
    * Values held in the definition type. Users (0) and group (1) have no payload handled here, and
    * a null definition type is read as users.
    */
   public static final int PARTICIPANT_TYPE_USERS = 0;
   public static final int PARTICIPANT_TYPE_GROUP = 1;
   public static final int PARTICIPANT_TYPE_ORGANIZATION_EXPRESSION = 2;
   public static final int PARTICIPANT_TYPE_STANDARD_MEMBERS = 3;
   public static final int PARTICIPANT_TYPE_SYSTEM = 4;
   public static final int PARTICIPANT_TYPE_TEAM_BY_SERVICE = 5;

   /**
    * Capacity type values; overlay fills in estimated (1) when nothing else has set one.
    */
   public static final int SIMULATION_CAPACITY_TYPE_ESTIMATED = 1;
   public static final int SIMULATION_CAPACITY_TYPE_PROVIDER = 2;

   /**
    * Child element tags used by export and overlay. The team assignment tag has the same text as
    * PROPERTY_TEAM_ASSIGNMENT.
    */
   private static final String TAG_ORGANIZATION_EXPRESSION = "organizationExpression";
   private static final String TAG_STANDARD_MEMBERS = "standardMembers";
   private static final String TAG_STANDARD_MEMBER = "standardMember";
   private static final String TAG_SYSTEM = "system";
   public static final String TAG_TEAM_BY_SERVICE = "teamByService";
   private static final String TAG_INPUT_MAPS = "teamAssignments";

   /**
    * Maps a definition type to the tag naming its payload. Users, group and any value without a
    * case all yield the initial "deprecated". Example: 3 gives "standardMembers", and 1 gives
    * "deprecated".
    */
   public static String getDefinitionTypeAsString(int type)
   {
      String type_s = "deprecated";
      
      switch(type)
      {
         case PARTICIPANT_TYPE_ORGANIZATION_EXPRESSION:
            type_s =  TAG_ORGANIZATION_EXPRESSION;
            break;
         case PARTICIPANT_TYPE_STANDARD_MEMBERS:
            type_s =  TAG_STANDARD_MEMBERS;
            break;
         case PARTICIPANT_TYPE_SYSTEM:
            type_s =  TAG_SYSTEM;
            break;
         case PARTICIPANT_TYPE_TEAM_BY_SERVICE:
            type_s =  TAG_TEAM_BY_SERVICE;
            break;
      }
      
      return type_s;
   }
   
   /**
    * Payloads for the three definition types. Only the team assignment is created eagerly; the
    * other two stay null until they are set or overlaid.
    */
   private OrganizationExpression organizationExpression;
   private List<ParticipantMember> standardMembers;
   /**
    * Built with this participant as its owner; loadXML and overlay replace it with a fresh owned
    * instance before reading.
    */
   private TeamAssignmentImpl teamAssignmentUsingService = new TeamAssignmentImpl(this);

   /**
    * Assigns the inherited cost field directly instead of going through setCost.
    */
   public Participant()
   {
       // default to 10
       cost = DEFAULT_COST;
   }


   /**
    * Reads only the payload for the current definition type, so the type must be set before this
    * is called. For an organization expression, a null or attribute-less element clears the
    * expression rather than creating an empty one. Standard members replace the list through the
    * setter, which fires an event. The team assignment field is replaced directly, with no event.
    */
   public void loadXML(Element data) throws ExportImportException
   {
      // A null definition type counts as users, which has no case below, so nothing is loaded.
      int type = getDefinitionType() != null ? getDefinitionType().intValue() : PARTICIPANT_TYPE_USERS;
      switch(type)
      {
         case PARTICIPANT_TYPE_ORGANIZATION_EXPRESSION:
            if(data != null && ! data.getAttributes().isEmpty())
            {
               OrganizationExpression expr = new OrganizationExpression();
               expr.overlay(null, data);
               setOrganizationExpression(expr);
            }
            else
            {
               setOrganizationExpression(null);
            }
            break;
         case PARTICIPANT_TYPE_STANDARD_MEMBERS:
            // Each standardMember child of data becomes one member, kept in document order.
            List<ParticipantMember> members = new ArrayList<ParticipantMember>();
            List<Element> elements = data.getChildren(TAG_STANDARD_MEMBER);
            for (Element element : elements)
            {
               ParticipantMember member = new ParticipantMember();
               member.overlay(null, element);
               members.add(member);
            }
            setStandardMembers(members);
            break;
         case PARTICIPANT_TYPE_TEAM_BY_SERVICE:
            // A new assignment is created first so mappings from an earlier load do not carry
            // over; every teamAssignments child is then overlaid onto that one object in turn.
            teamAssignmentUsingService = new TeamAssignmentImpl(this);
            elements = data.getChildren(TAG_INPUT_MAPS);
            for (Element element : elements)
            {
               try
               {
                  teamAssignmentUsingService.overlay(element,null);
               }
               catch(BpmnException e)
               {
                  // Wrapped so callers only have to handle ExportImportException.
                  throw ExportImportException.asExportImportException(e);
               }
            }
            break;
      }
   }

   
   /**
    * Mirror of loadXML: writes only the payload for the current definition type into data. The
    * expression exports straight onto data, each member goes into its own standardMember child,
    * and the assignment goes into a single teamAssignments child. A null payload writes nothing.
    */
   public void saveXML(Element data) throws ExportImportException
   {
      int type = getDefinitionType() != null ? getDefinitionType().intValue() : PARTICIPANT_TYPE_USERS;
      switch(type)
      {
         case PARTICIPANT_TYPE_ORGANIZATION_EXPRESSION:
            OrganizationExpression expr = getOrganizationExpression();
            if (expr != null)
            {
               expr.export(null, data);
            }
            break;
         case PARTICIPANT_TYPE_STANDARD_MEMBERS:
            List<ParticipantMember> members = getStandardMembers();
            if (members != null)
            {
               for (ParticipantMember member : members)
               {
                  Element memElement = new Element(TAG_STANDARD_MEMBER);
                  member.export(null, memElement);
                  data.addContent(memElement);
               }
            }
            break;
         case PARTICIPANT_TYPE_TEAM_BY_SERVICE:
            if (teamAssignmentUsingService != null)
            {
               Element mapMemElement = new Element(TAG_INPUT_MAPS);
               teamAssignmentUsingService.export(mapMemElement,null);
               data.addContent(mapMemElement);
            }
            break;
      }
   }
   

   /**
    * Appends the four participant properties to the collection the parent returns, so that
    * collection must accept additions.
    */
   public Collection<String> getPropertyNames()
   {
      Collection<String> result = super.getPropertyNames();
      result.add(PROPERTY_ORGANIZATION_EXPRESSION);
      result.add(PROPERTY_STANDARD_MEMBERS);
      result.add(PROPERTY_TEAM_ASSIGNMENT);
      result.add(PROPERTY_TEAM_USING_SERVICE);
      return result;
   }

   
   /**
    * equals is called on propertyName, so it must be non-null. Names not matched here fall through
    * to the parent.
    */
   public Object getPropertyValue(String propertyName)
   {
      if(propertyName.equals(PROPERTY_ORGANIZATION_EXPRESSION))
      {
         return organizationExpression;
      }
      if(propertyName.equals(PROPERTY_STANDARD_MEMBERS))
      {
         return standardMembers;
      }
      if(propertyName.equals(PROPERTY_TEAM_ASSIGNMENT))
      {
         return teamAssignmentUsingService;
      }
      if(propertyName.equals(PROPERTY_TEAM_USING_SERVICE))
      {
         return getSpecifyTeamUsingService();
      }
      return super.getPropertyValue(propertyName);
   }
   

   /**
    * Unlike saveXML, writes every non-null payload whatever the definition type, each under its
    * own child tag after the parent's content. The team assignment exists from construction, so an
    * export normally contains a teamAssignments child unless it was set to null.
    */
   public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      super.export(element, exportImportContext);
      if (organizationExpression != null)
      {
         Element orgExprElement = new Element(TAG_ORGANIZATION_EXPRESSION);
         element.addContent(orgExprElement);
         organizationExpression.export(exportImportContext, orgExprElement);
      }
      if (standardMembers != null)
      {
         Element stdMemElement = new Element(TAG_STANDARD_MEMBERS);
         element.addContent(stdMemElement);
         for (ParticipantMember member : standardMembers)
         {
            Element memElement = new Element(TAG_STANDARD_MEMBER);
            member.export(exportImportContext, memElement);
            stdMemElement.addContent(memElement);
         }
      }
      if(teamAssignmentUsingService != null)
      {
         Element mapMemElement = new Element(TAG_INPUT_MAPS);
         element.addContent(mapMemElement);
         teamAssignmentUsingService.export(mapMemElement, exportImportContext);         
      }
   }

   /**
    * Reads the parent's fields first. A missing cost child resets cost to 10 rather than keeping
    * the current value. Each payload is rebuilt only when its tag is present; an absent tag leaves
    * the current field as it was. Payload fields are assigned directly, so no change events fire,
    * and element must be non-null.
    */
   public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
   {
      super.overlay(element, exportImportContext);
      if (element.getChild("cost") != null)
      {
         setCost(ExportImportUtil.getBigDecimal(ExportImportUtil.getChildElement(element, "cost")));
      }
      else
      {
         setCost(DEFAULT_COST);
      }
      // Checked after super.overlay so that a capacity type read by the parent is kept and only a
      // missing one is defaulted.
      if(getCapacityType() == null)
      {
         setCapacityType(SIMULATION_CAPACITY_TYPE_ESTIMATED); 
      }
      Element orgExprElement = element.getChild(TAG_ORGANIZATION_EXPRESSION);
      if(orgExprElement != null)
      {
         organizationExpression = new OrganizationExpression();
         organizationExpression.overlay(exportImportContext, orgExprElement);
      }
      
      Element stdMemElement = element.getChild(TAG_STANDARD_MEMBERS);
      if(stdMemElement != null)
      {
         standardMembers = new ArrayList<ParticipantMember>();
         // Members are rebuilt from the standardMember children in order; an empty standardMembers
         // element yields an empty list, not null.
         List<Element> elements = stdMemElement.getChildren(TAG_STANDARD_MEMBER);
         for (Element memElement : elements)
         {
            ParticipantMember member = new ParticipantMember();
            member.overlay(exportImportContext, memElement);
            standardMembers.add(member);
         }
      }
      
      Element mapMemElement = element.getChild(TAG_INPUT_MAPS);
      if(mapMemElement != null)
      {
         // A fresh owned assignment is created so that only the mappings in this element remain.
         teamAssignmentUsingService = new TeamAssignmentImpl(this);
         try
         {
            teamAssignmentUsingService.overlay(mapMemElement, exportImportContext);
         }
         catch (BpmnException e)
         {
            throw ExportImportException.asExportImportException(e);
         }
      }
   }

   /**
    * Adds the organization expression's dependencies after the parent's, extending the location
    * with "expression/". Example: a location of "x/" yields "x/expression/" for the expression's
    * entries.
    */
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
   {
      super.internalFindDependencies(sourceId, location, l);
      if (organizationExpression != null)
      {
         organizationExpression.internalFindDependencies(sourceId, location + "expression/", l);
      }        
   }


   /**
    * Returns false and changes nothing when ref already equals the stored service reference.
    * Otherwise it casts ref to a process reference, stores it and returns true. A null ref skips
    * the comparison and is stored.
    */
   protected boolean updateDependencyServiceMembersRef(Map<Reference, Reference> dependencyUpdates, Reference ref)
   {
      if (ref != null && ref.equals(getServiceMembersRef()))
         return false;

      Reference<POType.TWProcess> serviceRef = POType.TWProcess.cast(ref);
      setServiceMembersRef(serviceRef);
      return true;
   }
   
   /**
    * Uses |= rather than ||, so the expression is always asked to update even when the parent
    * already reported a change. The result is true if either one changed.
    */
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      boolean rc = super.updateExternalDependencies(dependencyUpdates);
      if (organizationExpression != null)
         rc |= organizationExpression.updateExternalDependencies(dependencyUpdates);
      return rc;
   }



        public OrganizationExpression getOrganizationExpression()
        {
                return organizationExpression;
        }

        /**
         * Fires a change event carrying the old and new expression; either may be null.
         */
        public void setOrganizationExpression(OrganizationExpression complexDefinition)
        {
                OrganizationExpression oldValue = this.organizationExpression;
                this.organizationExpression = complexDefinition;
                firePropertyChange(PROPERTY_ORGANIZATION_EXPRESSION, oldValue, complexDefinition);
        }

       public List<ParticipantMember> getStandardMembers()
       {
               return standardMembers;
       }

        /**
         * Replaces the list reference itself and fires an event, so later edits to the passed list
         * are shared with this participant.
         */
        public void setStandardMembers(List<ParticipantMember> standardMembers)
        {
                List<ParticipantMember> oldValue = this.standardMembers;
                this.standardMembers =  standardMembers;
                firePropertyChange(PROPERTY_STANDARD_MEMBERS, oldValue, standardMembers);
        }

       public TeamAssignmentImpl getTeamAssignment()
       {
               return teamAssignmentUsingService;
       }

        /**
         * Accepts null, after which export and saveXML skip the team assignment.
         */
        public void setTeamAssignment(TeamAssignmentImpl teamAssigmnent)
        {
           TeamAssignmentImpl oldValue = this.teamAssignmentUsingService;
           this.teamAssignmentUsingService =  teamAssigmnent;
           firePropertyChange(PROPERTY_TEAM_ASSIGNMENT, oldValue, teamAssigmnent);
        }

       
        /**
         * Stores the int as a BigDecimal; a null newValue throws NullPointerException on unboxing.
         */
        public void setCapacityType(Integer newValue)
        {
           super.setCapacityType(BigDecimal.valueOf(newValue.intValue()));
        }

        
        /**
         * Same conversion as setCapacityType; setSpecifyTeamUsingService changes the type through
         * here.
         */
        public void setDefinitionType(Integer newValue)
        {
           super.setDefinitionType(BigDecimal.valueOf(newValue.intValue()));
        }

       
        /**
         * True only when the type is organization expression (2) and an expression is actually
         * set.
         */
        public boolean isDefinedAsOrganizationExpression()
        {
                if (getDefinitionType() == null || getDefinitionType().intValue() != PARTICIPANT_TYPE_ORGANIZATION_EXPRESSION)
                        return false;

                if (getOrganizationExpression() != null)
                {
                        return true;
                }
                return false;
        }
        
        
        /**
         * Appends without firing a change event, creating the list on first use; clonePO fills the
         * clone's member list through this.
         */
        private boolean addMember(ParticipantMember member)
        {
                if (standardMembers == null)
                {
                        standardMembers = new ArrayList<ParticipantMember>();
                }
                return standardMembers.add(member);
        }
        
        /**
         * Checks the type alone; the member list may still be null.
         */
        public boolean isDefinedAsStandardMembers()
        {
                if (getDefinitionType() == null 
                    || getDefinitionType().intValue() != PARTICIPANT_TYPE_STANDARD_MEMBERS)
                        return false;

                return true;
        }


       public boolean isDefinedAsSystem()
       {
               if (getDefinitionType() == null 
                   || getDefinitionType().intValue() != PARTICIPANT_TYPE_SYSTEM)
                       return false;

               return true;
       }
        

       public boolean isDefinedAsTeamByService()
       {
               if (getDefinitionType() == null 
                   || getDefinitionType().intValue() != PARTICIPANT_TYPE_TEAM_BY_SERVICE)
                       return false;

               return true;
       }

        /**
         * Derived view: true exactly when the definition type is team by service (5).
         */
        public boolean getSpecifyTeamUsingService()
        {
                return isDefinedAsTeamByService();
        }
        

        /**
         * Setting true switches the type to team by service; setting false switches it to standard
         * members, not to whatever type was there before. Nothing happens when the value already
         * matches, so false on an organization-expression participant leaves its type unchanged.
         */
        public void setSpecifyTeamUsingService(boolean newValue)
        {
           if(getSpecifyTeamUsingService() != newValue)
           {
              setDefinitionType(new Integer(newValue ? PARTICIPANT_TYPE_TEAM_BY_SERVICE
                    : PARTICIPANT_TYPE_STANDARD_MEMBERS));
           }
        }


        /**
         * Deep-copies each part that is non-null: standard members, organization expression and
         * team assignment, whatever the definition type.
         */
        public AbstractPO clonePO() throws AlraNoException
        {
           // The cast relies on the parent returning a Participant.
           Participant clone = (Participant) super.clonePO();

           if(getStandardMembers() != null)
           {
              for(ParticipantMember member : getStandardMembers())
              {
                 ParticipantMember cloneMember;
                 try
                 {
                    // A member that refuses cloning has its trace printed and is rethrown
                    // unchecked, which ends the whole copy.
                    cloneMember = (ParticipantMember) member.clone();
                    clone.addMember(cloneMember);
                 }
                 catch (CloneNotSupportedException e)
                 {
                    e.printStackTrace();
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                 }
              }
           }
           if(getOrganizationExpression() != null)
           {
              // Goes through the setter, so the clone fires an organization-expression change
              // event.
              clone.setOrganizationExpression((OrganizationExpression) getOrganizationExpression().clone());
           }
           if(getTeamAssignment() != null)
           {
              try
              {
                 // Guarded by the getter but reads the field; both refer to the same assignment.
                 clone.setTeamAssignment((TeamAssignmentImpl) teamAssignmentUsingService.clone());
              }
              catch(CloneNotSupportedException e)
              {
                 e.printStackTrace();
                 throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
              }
           }

           return clone;
        }
        
        /**
         * After the parent's checks, validates the service members reference whatever the
         * definition type is. If lookup fails or finds nothing, no warning is added. A found
         * process that is not an integration service gets both warnings, because both flags start
         * false. Findings are added as warnings keyed on serviceMembersRef.
         */
        public void validate(Collection<ValidationError> validationErrors)
        {
           super.validate(validationErrors);

           Reference<POType.TWProcess> serviceMembersRef = getServiceMembersRef();
           if (serviceMembersRef != null)
           {
              boolean serviceInputParamValid = false;
              boolean serviceOutputParamValid = false;
              
              TWProcess process = null;
              try
              {
                 // Resolved in this participant's own versioning context.
                 process  = TWProcessFactory.getInstance().findByPrimaryKey(getVersioningContext(), serviceMembersRef);
              } 
              catch (AlraNoException e)
              {
                 // ignored; the service is then not validated
              }
              
              if(process != null)
              {
                 BigDecimal processType = process.getProcessType();
                 
                 // Locate the parameters
                 if(processType != null && processType.toString().equals(INTEGRATION_SERVICE_TYPE)){
                    //      process is an integration service
                    if(containsInputParameter(process,TEAM_RETRIEVAL_SERVICE_TEMPLATE_INPUT_PARAMETER_NAME,TEAM_RETRIEVAL_SERVICE_TEMPLATE_INPUT_PARAMETER_TYPE_NAME))
                       serviceInputParamValid = true;
                    
                    if(containsOutputParameter(process,TEAM_RETRIEVAL_SERVICE_TEMPLATE_OUTPUT_PARAMETER_NAME,TEAM_RETRIEVAL_SERVICE_TEMPLATE_OUTPUT_PARAMETER_TYPE_NAME))
                       serviceOutputParamValid = true;
                 }
                 
                 // Report on the parameters
                 if(!serviceInputParamValid)
                 {
                    // The message is parameterized with the process name.
                    ValidationError.addWarning(validationErrors, this, "serviceMembersRef",
                          "serviceMembersRef",
                          VEMessages
                                .getMessage(
                                      "com.alvilin.client.persistence.participant.serviceRef.no.name.input_mapping.found",
                                      new Object[]
                                      { process.getName() }));
                 }
                 if(!serviceOutputParamValid)
                 {
                    ValidationError.addWarning(validationErrors, this, "serviceMembersRef",
                          "serviceMembersRef",
                          VEMessages
                                .getMessage(
                                      "com.alvilin.client.persistence.participant.serviceRef.no.team.output_mapping.found",
                                      new Object[]
                                      { process.getName() }));
                 }
                 
              }
           }
        }


   /**
    * Returns a two-element list. Index 0 holds the participant's name once a team-by-service
    * participant is found; otherwise it keeps its placeholder. Index 1 is a Boolean that is true
    * when the service's inputs lack required mappings. Lookup failures are logged and leave the
    * defaults. Example: a team-by-service participant P whose service has an unmapped input region
    * with no default gives [P, true].
    */
   public static List<Object> hasIncompleteRetrievalServiceMappings(VersioningContext vc,
          Reference<POType.Participant> participantRef)
   {
      List<Object> result = new ArrayList<Object>();
      result.add("");
      result.add(false);
      
      if(vc != null && participantRef != null)
      {
         Participant participant = null;
         try
         {
            participant  = ParticipantFactory.getInstance().findByPrimaryKey(vc,participantRef);
         } 
         catch (AlraNoException e)
         {
            Manager.Ffdc.log(e, CLASS_NAME, "hasIncompleteRetrievalServiceMappings", "492");
         }
         
         // Participants of any other type keep both defaults.
         if(participant != null && participant.isDefinedAsTeamByService())
         {
            result.set(0, participant.getName());
         
            TWProcess teamRetrievalService = null;
            try
            {
               teamRetrievalService  = TWProcessFactory.getInstance().findByPrimaryKey(participant.getVersioningContext(), participant.getServiceMembersRef());
            } 
            catch (AlraNoException e)
            {
               Manager.Ffdc.log(e, CLASS_NAME, "hasIncompleteRetrievalServiceMappings", "500");
            }
            if(teamRetrievalService != null)
            {
               // The participant's team assignment must be non-null here, since its input mappings
               // are read without a check.
               result.set(1, hasIncompleteRetrievalServiceMappings(
                     teamRetrievalService.getAllInputParameters(),
                     participant.getTeamAssignment().getInputParameterMapping()));
            }
         }
      }
      return result;
   }

   
   /**
    * Returns true at the first service input that needs a user mapping but lacks a usable one,
    * otherwise false. The name input of class String is exempt, and inputs with a default need
    * nothing. Example: inputs name:String, region with no default, and limit with a default. A
    * mapping region=" " gives true; region="EU" gives false.
    */
   private static boolean hasIncompleteRetrievalServiceMappings(List<TWProcessParameter> retrievalServiceDefinitionMappings,
         TeamServiceParameterMapping[] retrievalServiceUserDefinedMappings)
   {
      boolean result = false;

      /*
       * ensure there are user mappings for process input parameters without internal defaults 
       */
      boolean matchingParamFound;
      for(TWProcessParameter param :retrievalServiceDefinitionMappings)
      {
         // We need not have a "name" mapping for the service input
         if(param.getName().equals(TEAM_RETRIEVAL_SERVICE_TEMPLATE_INPUT_PARAMETER_NAME)
               && isParameterType(param.getVersioningContext(), param.getClassRef(),
                     TEAM_RETRIEVAL_SERVICE_TEMPLATE_INPUT_PARAMETER_TYPE_NAME))
         {
            continue;
         }
         matchingParamFound = false;
         
         // Parameter without a default value needs a mapping
         if(! param.isHasDefault())
         {
            // Only the first mapping with a matching name counts: a non-blank value accepts the
            // input and a null or blank one fails at once. Later duplicates are never looked at.
            for(TeamServiceParameterMapping userParam: retrievalServiceUserDefinedMappings)
            {
               if(userParam.getName().equals(param.getName()))
               {
                  matchingParamFound = true;
                  if(userParam.getValue() != null && !userParam.getValue().trim().equals(""))
                  {
                     break;
                  }
                  else
                  {
                     return true;
                  }
               }
            }
            if(!matchingParamFound)
            {
               return true;
            }
         }
      }

      return result;
   }
  
   /**
    * True if any input parameter has this name and its class resolves, in the process's versioning
    * context, to a class named typeName. An empty parameter list gives false.
    */
   private static boolean containsInputParameter(TWProcess item,String parameterName, String typeName)
   {     
      List<TWProcessParameter> parameters = item.getAllInputParameters();
      
      if(parameters.size() != 0)
      {
         VersioningContext vc = item.getVersioningContext();
         for (TWProcessParameter pp : parameters)
         {
            if(pp.getName().equals(parameterName) && isParameterType(vc, pp.getClassRef(),typeName))
            {
               return true;
            }
         }
      }
      return false;
   }
   
   /**
    * Same test as containsInputParameter, applied to the output parameters.
    */
   private static boolean containsOutputParameter(TWProcess item,String parameterName, String typeName)
   {
      List<TWProcessParameter> parameters = item.getAllOutputParameters();
      
      if(parameters.size() != 0)
      {
         VersioningContext vc = item.getVersioningContext();
         for (TWProcessParameter pp : parameters)
         {
            if(pp.getName().equals(parameterName))
            {
               if(isParameterType(vc, pp.getClassRef(),typeName))
               {
                  return true;
               }
            }
         }
      }
      return false;
   }

   /**
    * Resolves the class reference and compares its name exactly with typeName. A lookup failure or
    * a missing class gives false, so an unresolvable type counts as a mismatch.
    */
   private static boolean isParameterType(VersioningContext vc, Reference<POType.TWClass> classRef, String typeName)
   {
      try
      {
         TWClass twClass  = TWClassFactory.getInstance().findByPrimaryKey(vc,classRef);
         if(twClass != null && typeName.equals(twClass.getName()))
         {
            return true;
         }
      } 
      catch (AlraNoException e){
         // handled by returning false!
      }
      return false;
   }
}
