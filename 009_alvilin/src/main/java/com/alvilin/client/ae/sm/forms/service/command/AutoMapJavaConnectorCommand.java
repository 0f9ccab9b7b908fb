/*
 * Fills in the empty arguments of Java parameter mappings with the service's local variables,
 * creating new variables when the user asks for them. execute first sorts unmapped entries into
 * those whose Java type cannot be mapped and those that have no matching variable. It then shows
 * an error dialog for the first group and a checkbox dialog for the second. The checked mappings
 * become new process variables, and a second pass writes "tw.local.<name>" into every mapping that
 * now has a matching variable. Type translation goes through a fixed table, then system data
 * names, then collection checks, and finally a fallback that depends on compatibleMode.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.sm.SMResources;
import com.alvilin.client.ae.widgets.TWListContentProvider;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.TWConstants;
import com.alvilin.server.eai.core.JavaParameterMapping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.Workbench;

public class AutoMapJavaConnectorCommand extends Command
{
   private static final Logger logger = Logger.getLogger(AutoMapServicePropertiesCommand.class);

   /**
    * Sentinel that getJavaScriptType returns for types it cannot map; execute tests for it with
    * equals.
    */
   private static String INCOMPATIBLE_TYPE_IDENTIFIER = "incompatible";

   public AutoMapJavaConnectorCommand(List<JavaParameterMapping> maps, TWProcess service, boolean compatibility)
   {
      this.maps = maps;
      this.service = service;
      this.compatibleMode = compatibility;
   }

   /**
    * Updated in place: execute calls setArgument on these entries.
    */
   List<JavaParameterMapping> maps;
   /**
    * Mappings the user ticked in the checkbox dialog; it is reset in execute before any dialog
    * opens.
    */
   List<JavaParameterMapping> varsCreated;
   
   /**
    * Keys are fully qualified class names, with any "[L...;" array wrapper already removed by the
    * caller; values are the system data type names that resolveReferenceByJavaType looks up. Long
    * maps to Decimal, not Integer.
    */
   private static final Map<String, String> javaTypesToJSTypes = new HashMap<String, String>();

   private TWProcess service;
   /**
    * When true, getJavaScriptType falls back to "XMLElement" on every path that would otherwise
    * return the sentinel, so no parameter is reported as incompatible.
    */
   private boolean compatibleMode = false;
   private static final Image bpmnPrivateVar = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

   static
   {
      javaTypesToJSTypes.put("java.lang.Boolean", "Boolean");
      javaTypesToJSTypes.put("java.lang.Byte", "Integer");
      javaTypesToJSTypes.put("java.lang.Short", "Integer");
      javaTypesToJSTypes.put("java.lang.Integer", "Integer");
      javaTypesToJSTypes.put("java.lang.Float", "Decimal");
      javaTypesToJSTypes.put("java.lang.Double", "Decimal");
      javaTypesToJSTypes.put("java.lang.Long", "Decimal");
      javaTypesToJSTypes.put("java.lang.Character", "String");
      javaTypesToJSTypes.put("java.lang.String", "String");
      javaTypesToJSTypes.put("java.util.Calendar", "Date");
      javaTypesToJSTypes.put("org.jdom.Document", "XMLDocument");
      javaTypesToJSTypes.put("org.jdom.Element", "XMLElement");
      javaTypesToJSTypes.put("com.alvilin.core.XMLNodeList", "XMLNodeList");
      javaTypesToJSTypes.put("com.alvilin.core.TWObject", "ANY");
      javaTypesToJSTypes.put("alrano.TWObject", "ANY");
      javaTypesToJSTypes.put("java.lang.Object", "ANY");
   }

   public void execute()
   {
      List<JavaParameterMapping> needsNewVar = CollectionsFactory.newArrayList();
      List<JavaParameterMapping> incompatibleParameters = CollectionsFactory.newArrayList();
      // Only mappings with a null or empty argument are examined; mappings that already have an
      // argument are left alone.
      for (JavaParameterMapping map : this.maps)
      {
         if (map.getArgument() == null || map.getArgument().length() == 0)
         {
            String type = map.getType();
            if (INCOMPATIBLE_TYPE_IDENTIFIER.equals(getJavaScriptType(type)))
               incompatibleParameters.add(map);
            else
            {
               // A variable matches only when its name, its class reference and its list flag all
               // agree with the mapping.
               TWProcessLocalVariable var = findMatchingVariable(getParameterName(map), type);
               if (var == null)
               {
                  needsNewVar.add(map);
               }
            }
         }
      }
      // Cleared here, so if the user ticks nothing, no variables are created.
      varsCreated = CollectionsFactory.newArrayList();
      if (incompatibleParameters.size() > 0)
      {
         // syncExec runs the dialog on the UI thread and blocks the caller until the dialog
         // closes, so the error is shown before variable creation starts.
         Display.getDefault().syncExec(new Runnable()
         {
            @UIThread
            public void run()
            {
               MessageDialog dialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), SMResources
                  .getString("JavaConnectorAutoMapDialog.Title"), null,
                  SMResources.getString("JavaConnectorAutoMapDialog.CanNotMapVarsMessage"), MessageDialog.ERROR,
                  new String[] { IDialogConstants.OK_LABEL }, 0)
               {

                  private TableViewer list;

                  protected Control createCustomArea(Composite parent)
                  {
                     list = new TableViewer(parent, SWT.BORDER | SWT.V_SCROLL);
                     list.setContentProvider(new TWListContentProvider());
                     list.setLabelProvider(new ITableLabelProvider()
                     {

                        public Image getColumnImage(Object element, int columnIndex)
                        {
                           return bpmnPrivateVar;
                        }

                        public String getColumnText(Object element, int columnIndex)
                        {
                           JavaParameterMapping map = (JavaParameterMapping) element;
                           return map.getParameter() + " (" + map.getType() + ")";
                        }

                        public void addListener(ILabelProviderListener listener)
                        {
                        }

                        public void dispose()
                        {
                        }

                        public boolean isLabelProperty(Object element, String property)
                        {
                           return false;
                        }

                        public void removeListener(ILabelProviderListener listener)
                        {
                        }
                     });
                     list.setInput(incompatibleParameters);
                     Control control = list.getControl();
                     GridData data = new GridData(GridData.FILL_HORIZONTAL);
                     data.widthHint = convertWidthInCharsToPixels(20);
                     data.heightHint = convertHeightInCharsToPixels(5);
                     control.setLayoutData(data);
                     applyDialogFont(control);
                     return control;
                  }

               };
               dialog.open();
            }
         });
      }
      if (needsNewVar.size() > 0)
      {
         Display.getDefault().syncExec(new Runnable()
         {
            @UIThread
            public void run()
            {
               MessageDialog dialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), SMResources
                  .getString("JavaConnectorAutoMapDialog.Title"), null,
                  SMResources.getString("JavaConnectorAutoMapDialog.DidNotFindVarsMessage"), MessageDialog.QUESTION,
                  new String[] { IDialogConstants.OK_LABEL }, 0)
               {

                  private TableViewer list;

                  protected Control createCustomArea(Composite parent)
                  {
                     // SWT.CHECK gives each row a checkbox; the selection listener below reads
                     // those checkboxes.
                     list = new TableViewer(parent, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
                     list.setContentProvider(new TWListContentProvider());

                     list.setLabelProvider(new ITableLabelProvider()
                     {

                        public Image getColumnImage(Object element, int columnIndex)
                        {
                           return bpmnPrivateVar;
                        }

                        public String getColumnText(Object element, int columnIndex)
                        {
                           JavaParameterMapping map = (JavaParameterMapping) element;
                           return getParameterName(map) + " (" + getJavaScriptType(map.getType()) + ")" + (isListVariable(map.getType()) ? " (List)" : "");
                        }

                        public void addListener(ILabelProviderListener listener)
                        {
                        }

                        public void dispose()
                        {
                        }

                        public boolean isLabelProperty(Object element, String property)
                        {
                           return false;
                        }

                        public void removeListener(ILabelProviderListener listener)
                        {
                        }
                     });
                     list.setInput(needsNewVar);
                     Control control = list.getControl();
                     GridData data = new GridData(GridData.FILL_HORIZONTAL);
                     data.widthHint = convertWidthInCharsToPixels(20);
                     data.heightHint = convertHeightInCharsToPixels(5);
                     control.setLayoutData(data);
                     applyDialogFont(control);

                     // The list is rebuilt from every checked row on each event, so unticking a
                     // row removes it. It relies on table row i showing needsNewVar entry i.
                     list.getTable().addSelectionListener(new SelectionListener()
                     {
                        public void widgetSelected(SelectionEvent e)
                        {
                           AutoMapJavaConnectorCommand.this.varsCreated = CollectionsFactory.newArrayList();
                           for (int i = 0; i < list.getTable().getItems().length; i++)
                              if (list.getTable().getItem(i).getChecked())
                                 varsCreated.add(needsNewVar.get(i));
                        }

                        public void widgetDefaultSelected(SelectionEvent e)
                        {
                        }
                     });
                     return control;
                  }
               };
               dialog.open();
            }
         });
         if (logger.isDebugEnabled())
         {
            logger.debug("Creating : " + varsCreated);
         }
         // The first exception stops creation of the remaining variables and is handed to the
         // plugin; variables created before it are kept.
         try
         {
            for (JavaParameterMapping map : varsCreated)
            {
               // Each new variable gets its name from getParameterName and its class from
               // resolveReferenceByJavaType, is set as a list when the Java type is a collection
               // or array, and is placed in the local namespace. The same rules are used by
               // findMatchingVariable, so the second pass can find it.
               TWProcessVariable var = service.addProcessVariable();
               var.setName(getParameterName(map));
               var.setClassId(resolveReferenceByJavaType(map.getType()));
               var.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessVariables()));
               var.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
               var.setIsArrayOf(isListVariable(map.getType()));
               var.setDescription("Auto generated variable for mapping of " + service.getName());
            }
         }
         catch (Exception e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
      }
      // This second pass matches the mappings that still have no argument and sets the argument
      // whenever a matching variable exists, including variables created just above.
      for (JavaParameterMapping map : this.maps)
      {
         // Runs after creation, so mappings that were already set keep their argument here too.
         if (map.getArgument() != null && map.getArgument().length() != 0)
            continue;
         String paramName = getParameterName(map);
         TWProcessLocalVariable var = findMatchingVariable(paramName, map.getType());
         if (var != null)
         {
            // For example, a variable named "orderId" gives the argument "tw.local.orderId".
            map.setArgument("tw.local." + var.getName());
         }
         else
         {
            // Reached for incompatible types and for rows the user left unticked.
            logger.warn("Still not find var " + paramName + " " + map.getType());
         }

      }
   }

   /**
    * A name that Class.forName cannot load counts as a single value. A loadable List or Set
    * subtype counts as a list. Otherwise, only array names, such as "[Ljava.lang.String;", which
    * contain "[", count as lists.
    */
   private boolean isListVariable(String type)
   {
      Class clazz = null;
      try
      {
         clazz = Class.forName(type);
      }
      catch (ClassNotFoundException e)
      {
         return false; // doesnt matter
      }
      if (List.class.isAssignableFrom(clazz))
         return true;
      if (Set.class.isAssignableFrom(clazz))
         return true;
      return type.contains("[");
   }

   /**
    * The description is preferred when present, otherwise the parameter name is used.
    * Non-alphanumeric characters and leading digits are removed; the first letter is lowercased
    * unless the second is uppercase; the result is cut to 64 characters. For example, "Customer
    * Name" gives "customerName", while "URLPath" stays "URLPath".
    */
   private String getParameterName(JavaParameterMapping map)
   {
      String result;
      if (map.getDescription() == null || map.getDescription().equals(""))
      {
         result = map.getParameter().replaceAll("([^a-zA-Z0-9])", "");
      }
      else
      {
         result = map.getDescription().replaceAll("([^a-zA-Z0-9])", "");
      }
      // Only digits at the very start are removed: "2ndItem" becomes "ndItem", and "item2" is
      // unchanged.
      result = result.replaceAll("(^[0-9]+)", "");
      boolean secondLetterIsLowercase = true;
      // A one-letter result counts as having a lowercase second letter. An empty result is
      // returned as it is.
      if (result.length() > 1)
         secondLetterIsLowercase = Character.isLowerCase(result.charAt(1));
      if(secondLetterIsLowercase && result.length() > 0)
      {
         result = ("" + result.charAt(0)).toLowerCase() + result.substring(1);
      }
      if (result.length() > 64)
      {
         result = result.substring(0, 64);
      }
      return result;
   }

   private String getJavaScriptType(String type)
   {
      RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();

      // For an array descriptor such as "[Ljava.lang.String;", this drops the leading "[L" and the
      // trailing ";", giving "java.lang.String". Only names starting with "[L" are stripped, so
      // primitive array descriptors such as "[B" are left as they are.
      String plainType = type.startsWith("[L")?type.substring(2,type.length()-1):type;
      // The first match wins: table entries take priority over the system data and class checks
      // below.
      String matchedType = javaTypesToJSTypes.get(plainType);
      if (matchedType != null)
         return matchedType;
      // The short name is taken from the full type string, not plainType. For example,
      // "[Lcom.x.Customer;" gives "Customer;" after the last dot, and then "Customer" once the
      // semicolon is removed.
      String shortType = type;
      int dotPosition = type.lastIndexOf(".");
      if(dotPosition != -1)
         shortType = type.substring(dotPosition+1); 
      shortType = shortType.replace(";", "");
      // Any system data type whose name equals the short class name is treated as compatible, and
      // that name is returned.
      Reference<POType.TWClass> ref = ReferenceHelper.findSystemDataByName(rsn.getLibraryVersioningContext(), POType.TWClass, shortType);
      if (ref != null)
      {
         // a system data type with this name exists
         return shortType;
      }
      Class clazz = null;
      try
      {
         // The class is loaded from the full type string. A Map becomes "Map", while a List or Set
         // becomes "ANY"; every other loadable class, or any name that cannot be loaded, falls
         // back to "XMLElement" or the sentinel, depending on compatibleMode.
         clazz = Class.forName(type);
      }
      catch (ClassNotFoundException e)
      {
         if (compatibleMode)
            return "XMLElement";
         else
            return INCOMPATIBLE_TYPE_IDENTIFIER;
      }
      if (Map.class.isAssignableFrom(clazz))
         return "Map";
      if (List.class.isAssignableFrom(clazz))
         return "ANY";
      if (Set.class.isAssignableFrom(clazz))
         return "ANY";
      if (compatibleMode)
         return "XMLElement";
      else
         return INCOMPATIBLE_TYPE_IDENTIFIER;
   }

   /**
    * Looks up the system data class by the name that getJavaScriptType produces, so variable
    * creation and variable matching use the same type reference.
    */
   private Reference<POType.TWClass> resolveReferenceByJavaType(String type)
   {
      RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
      return ReferenceHelper.findSystemDataByName(rsn.getLibraryVersioningContext(), POType.TWClass, getJavaScriptType(type));
   }

   /**
    * Process variables are searched before parameters, so a variable wins over a parameter with
    * the same name, class and list flag. The first match in each list is returned, and null means
    * no match.
    */
   private TWProcessLocalVariable findMatchingVariable(String paramName, String type)
   {
      for (TWProcessVariable var : service.getProcessVariables())
      {
         if (var.getName().equals(paramName))
            if (var.getClassId().equals(resolveReferenceByJavaType(type)))
               if ((var.getIsArrayOf()) == (isListVariable(type)))
                  return var;
      }
      for (TWProcessParameter var : service.getProcessParameters())
      {
         if (var.getName().equals(paramName))
            if (var.getClassId().equals(resolveReferenceByJavaType(type)))
               if ((var.getIsArrayOf()) == (isListVariable(type)))
                  return var;
      }
      return null;
   }
}
