/*
 * Generates an HTML page with an entry form for a process's output parameters by filling text
 * templates from HTMLTemplateFactory. run builds the page skeleton, then generateForm calls
 * traverseDataType for each output parameter; traverseDataType sends complex types to
 * generateComplexType, which recurses over their properties, and simple types to
 * generateSimpleType, which emits input fields. While recursing, instance maps track which complex
 * types are being visited and their parent links, so a property leading back to a type still on
 * the stack is cut off and the enclosing type becomes an expandable recursive template. Side maps
 * filled during traversal are turned into JavaScript functions and spliced in after the form.
 */
package com.alvilin.component.coach.formgen.html;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Used through one shared instance whose traversal maps are rebuilt at the start of every run and
 * nulled at its end, so they only hold meaningful data while a run is in progress.
 */
public class HTMLGenerator {

  private static final String className = HTMLGenerator.class.getName();
  private static final Logger logger = Logger.getLogger(className);

  /**
   * Upper bound, in characters, for the markup of any single variable and for the whole form
   * content; exceeding it aborts generation of the form body.
   */
  private static final int MAX_LENGTH = 1000000;

  /**
   * Thrown by the generate and traverse methods as soon as a piece of markup passes MAX_LENGTH; it
   * unwinds the whole recursion and is caught only in generateForm, which then shows a message
   * instead of the form.
   */
  @SuppressWarnings("serial")
  private static class MaxLengthExceededException extends AlraNoException {
    public MaxLengthExceededException() {
    }
  }

  //Single instance.
  private static HTMLGenerator instance = null;

  /**
   * Supplies every HTML and script template; each template carries {NAME} placeholders that the
   * methods below fill with replace.
   */
  private HTMLTemplateFactory factory = null;

  // Marked indicates the data type has been visited
  private HashMap<TWClass, Boolean> marked;

  // Assume there is only one cycle in one data type
  private LinkedHashMap<TWClass, Stack<String>> cycleHeadsToCycle = null;

  //onStack indicates whether the data type is on stack (currently visiting)
  private HashMap<TWClass, Boolean> onStack;

  // Record the edge
  private HashMap<TWClass, TWClass> edgeTo = null;

  /**
   * Private so that instances are only obtained through getHTMLGenerator.
   */
  private HTMLGenerator() {
    factory = new HTMLTemplateFactory();
  }

  /**
   * Returns the shared instance of HTMLGenerator.
   *
   * @return HTMLGenerator - instance of HTMLGenerator
   */
  public static HTMLGenerator getHTMLGenerator() {
    // Created lazily on first request; later calls return the same object, which is why run is
    // synchronized over the shared traversal maps.
    if (instance == null) {
      instance = new HTMLGenerator();
    }
    return instance;
  }

  private void assertTWProcessType(TWProcess twProcess) {
    // Takes effect only when the JVM runs with assertions enabled; otherwise processes of any type
    // pass through.
    assert twProcess.getProcessType().equals(TWProcess.ServiceType.SCA.getType());
  }

  /**
   * Builds the complete page; synchronized because the traversal maps are instance fields of the
   * shared generator and are reset and cleared here.
   */
  public synchronized String run(TWProcess twProcess) throws AlraNoException {
    final String methodName = "run";
    logger.logp(Level.FINE, className, methodName, ">>>>> Entering: twProcess=" + twProcess.getName());
    assertTWProcessType(twProcess);


    // Maps are keyed by the fully qualified variable name, so a second entry for the same name
    // replaces the first.
    Map<String, String> validationFns = new ConcurrentHashMap<String, String>(5);

    Map<String, String> additonalScripts = new ConcurrentHashMap<String, String>(5);
    Map<String, String> arrayTemplates = new HashMap<String, String>(5);
    Map<String, String> recursiveTemplates = new HashMap<String, String>(5);

    // Fresh traversal state for this run; generateComplexType relies on these being empty at the
    // start, or types from an earlier process would look already visited.
    marked = new HashMap<TWClass, Boolean>(5);
    cycleHeadsToCycle = new LinkedHashMap<TWClass, Stack<String>>();
    onStack = new HashMap<TWClass, Boolean>(5);
    edgeTo = new HashMap<TWClass, TWClass>(5);

    logger.logp(Level.FINE, className, methodName, "Create body skeleton");

    // Placeholders are filled in a fixed order: the head first, then the form, then the functions,
    // because the array, recursive and checkbox maps are only populated as a side effect of
    // generateForm.
    StringBuffer htmlpage = new StringBuffer(factory.createBodyTemplate().toString());
    htmlpage = replace(htmlpage, "{HEAD}", factory.createHeadTemplage().toString());

    logger.logp(Level.FINE, className, methodName, "Create form");

    htmlpage = replace(htmlpage, "{FORM}", generateForm(twProcess, htmlpage.toString(), validationFns, additonalScripts, arrayTemplates, recursiveTemplates));

    StringBuffer buffer = new StringBuffer();

    logger.logp(Level.FINE, className, methodName, "Create array template function");
    // One buffer is reused for three sections, so it is emptied before each one.
    buffer.setLength(0);
    Set<String> keys = arrayTemplates.keySet();
    for (String varName : keys) {
      // Each array variable gets one add-row function built from the row template stored for it
      // during traversal.
      generateArrayAddRowFunction(buffer, varName, arrayTemplates.get(varName));
    }
    htmlpage = replace(htmlpage, "{ARRAY_TEMPLATE_FUNCTIONS}", buffer.toString());

    logger.logp(Level.FINE, className, methodName, "Create recursive template function");
    buffer.setLength(0);
    keys = recursiveTemplates.keySet();
    for (String varName : keys) {
      // One extend-level function per recursive cycle head, built from the head's inner content.
      generateRecuriveTypeExtendLevelFunction(buffer, varName, recursiveTemplates.get(varName));
    }
    htmlpage = replace(htmlpage, "{RECURSIVE_TEMPLATE_FUNCTIONS}", buffer.toString());


    logger.logp(Level.FINE, className, methodName, "Create additional scripts");
    buffer.setLength(0);
    for (String addtionalScript : additonalScripts.values()) {
      buffer.append(addtionalScript);
      buffer.append("\n");
    }

    htmlpage = replace(htmlpage, "{ADDITIONAL JAVASCRIPT}", buffer.toString());

    logger.logp(Level.FINE, className, methodName, "Clean up");
    // Done last, so every occurrence of the service name placeholder anywhere in the assembled
    // page, including inside the inserted form and scripts, is filled.
    htmlpage = replace(htmlpage, "{SERVICENAME}", twProcess.getName());

    // Releases the per-run maps; the instance fields end as null, so traversal methods must not be
    // called outside run.
    validationFns.clear();
    validationFns = null;

    additonalScripts.clear();
    additonalScripts = null;

    arrayTemplates.clear();
    arrayTemplates = null;

    recursiveTemplates.clear();
    recursiveTemplates = null;

    marked.clear();
    marked = null;

    cycleHeadsToCycle.clear();
    cycleHeadsToCycle = null;

    onStack.clear();
    onStack = null;

    edgeTo.clear();
    edgeTo = null;


    logger.logp(Level.FINEST, className, methodName, "Result = " + htmlpage.toString());
    logger.logp(Level.FINE, className, methodName, "<<<<<< Exiting");

    return htmlpage.toString();
  }

  /**
   * Strips dots and brackets with no separator, e.g. tw.local.items becomes twlocalitems, which is
   * used as the name of the add-row function.
   */
  private String generateArrayAddFunctionName(String varName) {
    return convertName(varName, "");
  }

  /**
   * Turns a stored array row template into a script function; quotes are escaped and a closing
   * script tag is written as <\/SCRIPT> so the markup can sit inside a JavaScript string literal
   * in a script block without ending it.
   */
  private void generateArrayAddRowFunction(StringBuffer buffer, String varName, String arrayElementTemplate) throws AlraNoException {
    StringBuffer arrayAddRowFunction = new StringBuffer(factory.createArrayTemplateScript().toString());
    StringBuffer javaScriptString = new StringBuffer(arrayElementTemplate);
    javaScriptString = replace(javaScriptString, "\"", "\\\"");
    javaScriptString = replace(javaScriptString, "</SCRIPT>", "<\\/SCRIPT>");
    // Newlines and tabs are flattened first because a JavaScript string literal cannot span lines.
    arrayAddRowFunction = replace(arrayAddRowFunction, "{ARRAY_TEMPLATE}", convertJavaScriptString(javaScriptString.toString()));
    arrayAddRowFunction = replace(arrayAddRowFunction, "{NAME_FOR_ADD_FUNCTION}", generateArrayAddFunctionName(varName));
    buffer.append(arrayAddRowFunction);
  }

  /**
   * Same escaping as for array rows, applied to the content of a recursive cycle head; the
   * function is named from the underscored variable name, e.g. tw_local_node.
   */
  private void generateRecuriveTypeExtendLevelFunction(StringBuffer buffer, String varName, String recursiveElementTemplate) throws AlraNoException {
    String varName_underscore = convertName(varName, "_");
    StringBuffer addRowFunction = new StringBuffer(factory.createRecursiveTemplateScript().toString());
    StringBuffer javaScriptString = new StringBuffer(recursiveElementTemplate);
    javaScriptString = replace(javaScriptString, "\"", "\\\"");
    javaScriptString = replace(javaScriptString, "</SCRIPT>", "<\\/SCRIPT>");

    addRowFunction = replace(addRowFunction, "{RECURSIVE_TEMPLATE}", convertJavaScriptString(javaScriptString.toString()));
    addRowFunction = replace(addRowFunction, "{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
    buffer.append(addRowFunction);
  }

  //if the string contains more than one newline or tab char,
  //strip them out to avoid the big indents in html out
  private String convertJavaScriptString(String oldString) {
    // Splits on every single newline, carriage return or tab, so a\n\tb yields a, empty, b and
    // becomes a, two spaces, b; trailing empty pieces are dropped by split.
    String[] stringArray = oldString.split("[\n\r\t]");
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < stringArray.length; i++) {
      // Joins the pieces with one space, leaving no space after the last piece.
      if(i != stringArray.length - 1){
       buf.append(stringArray[i]+ " ");
      }else {
        buf.append(stringArray[i]);
      }
    }
    return buf.toString();
  }

  /**
   * Builds the form from the output parameters of the process.
   *
   * @return form tag
   */
  private String generateForm(TWProcess twProcess, String htmlpage,
                              Map<String, String> validationFns,
                              Map<String, String> additionalScripts,
                              Map<String, String> arrayTemplates,
                              Map<String, String> recursiveTemplate) throws AlraNoException {
    // Builds the form from the output parameters of the process, keeping any array, recursive and
    // checkbox data that traversal adds to the maps passed in.
    final String methodName = "generateForm";
    logger.logp(Level.FINE, className, methodName, ">>>>> Entering: twProcess=" + twProcess.getName());
    StringBuffer formContent = new StringBuffer();
    boolean maxLengthExceeded = false;
    StringBuffer form = new StringBuffer(factory.createFormTemplate().toString());
    try {
      //For every parameter
      for (TWProcessParameter tp : twProcess.getProcessParameters()) {
        // Input-only parameters are skipped; each output parameter is rooted at tw.local.<name>. A
        // list parameter starts with minOccurs 0 and unbounded maxOccurs, a single one with
        // exactly 1 and 1.
        if (tp.isOutputParameter()) {
          formContent.append(traverseDataType(twProcess.getVersioningContext(),
            tp.getClassId(), "tw.local." + tp.getName(), tp.isList(), 0, validationFns,
            additionalScripts, arrayTemplates, recursiveTemplate,
            tp.isList() ? 0 : 1, tp.isList() ? Integer.MAX_VALUE : 1));
        }
      }
    }
    catch (MaxLengthExceededException e) {
      // Any content gathered before the overflow is discarded below, since maxLengthExceeded now
      // selects the message branch.
      maxLengthExceeded = true;
    }

    // Per-variable checks bound each parameter on its own; this checks their total.
    if (formContent.toString().length() > MAX_LENGTH) {
      logger.logp(Level.FINE, className, methodName, "formContentLength= " + formContent.toString().length());
      maxLengthExceeded = true;
    }

    if (maxLengthExceeded) {
      // On overflow the form body is a single row carrying the localized message.
      String msg = UIMessages.getMessage("HTMLGenerator_UnableToGenerate", LocaleUtils.getCurrentUserLocale(), new Object[0]);
      form = replace(form, "{FORM_CONTENT}",
        "<TR><TD><p style=\"font-size:12pt;margin-left:20px\">" + msg + "</p></TD></TR>");
      // Clearing these maps makes run emit no array, recursive or checkbox scripts that would
      // refer to fields no longer on the page.
      arrayTemplates.clear();
      recursiveTemplate.clear();
      additionalScripts.clear();
    }
    else {
      form = replace(form, "{FORM_CONTENT}", formContent.toString());
    }

    logger.logp(Level.FINEST, className, methodName, "Result = " + form.toString());
    logger.logp(Level.FINE, className, methodName, "<<<<<< Exiting");
    return form.toString();
  }

  /**
   * Generates the markup for one variable, descending into complex types.
   *
   * @return markup for the variable
   * @throws AlraNoException
   */
  private String traverseDataType(VersioningContext vc,
                                  Reference<POType.TWClass> varId,
                                  String varName, boolean isArray,
                                  int level, Map<String, String> validationFns,
                                  Map<String, String> addtionalScripts,
                                  Map<String, String> arrayTemplates,
                                  Map<String, String> recursiveTemplates,
                                  int minOccurs, int maxOccurs) throws AlraNoException {
    final String methodName = "traverseDataType";
    logger.logp(Level.FINE, className, methodName, ">>>>> Entering: varname=" + varName + " isArray=" + isArray +
      " level=" + level + " minOccurs=" + minOccurs + " maxOccurs=" + maxOccurs);
    StringBuffer result = new StringBuffer();

    // The class is looked up by reference in the process's versioning context.
    TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(vc, varId);
    logger.logp(Level.FINE, className, methodName, "traverseDataType_twClass = " + twClass.getName());

    if (twClass.getType().equals(TWClass.COMPLEX_TYPE)) {

      logger.logp(Level.FINE, className, methodName, "adding to mark and onstack = " + twClass.getName());
      // Marked and put on the stack before recursing, so any property below that refers back to
      // this type is recognised in generateComplexType as a cycle.
      marked.put(twClass, true);
      onStack.put(twClass, true);

      String complex = generateComplexType(vc, twClass, varName, isArray, level, validationFns,
        addtionalScripts, arrayTemplates, recursiveTemplates, minOccurs, maxOccurs);
      // If some descendant closed a cycle on this type, its generated content is wrapped in a
      // recursive template; arrays are left as they are. The entry is removed afterwards so a
      // later occurrence of the same type is not wrapped with this cycle.
      if (cycleHeadsToCycle.size() > 0 && cycleHeadsToCycle.keySet().contains(twClass) && !isArray) {
        //we don't consider whether minOccrs is 0 or not, the template is just as follows.
        complex = generateRecursiveTemplate(twClass, varName, complex, recursiveTemplates,
          validationFns, cycleHeadsToCycle.get(twClass));
        cycleHeadsToCycle.remove(twClass);
      }
      result.append(complex);
    }
    else {
      result.append(generateSimpleType(twClass, varName, isArray, arrayTemplates, minOccurs, maxOccurs, validationFns));
      // Only boolean types produce an additional script; other types leave the map unchanged.
      generateAddtionalScripts(addtionalScripts, twClass, varName);
    }

    // Checked per variable, so a huge nested structure stops as soon as one subtree is too large
    // instead of after the whole form is built.
    if (result.toString().length() > MAX_LENGTH) {
      logger.logp(Level.FINE, className, methodName, "resultLength= " + result.toString().length());
      throw new MaxLengthExceededException();
    }

    logger.logp(Level.FINEST, className, methodName, "Result = " + result.toString());
    logger.logp(Level.FINE, className, methodName, "<<<<<< Exiting");

    return result.toString();
  }

  /**
   * Pops the whole stack and joins the names with dots; because the cycle was pushed from the
   * closing property back towards the head, popping yields head-to-tail order, e.g. pushes next
   * then b give b.next. The stack is empty afterwards.
   */
  private String generateNodeList(Stack<String> cycle) {
    String nodeList = cycle.pop();
    while (!cycle.isEmpty()) {
      nodeList = nodeList + "." + cycle.pop();
    }
    return nodeList;
  }

  /**
   * Wraps the content of a cycle head in the recursive template at depth 1 and stores that same
   * content under the head's variable name, so run can build the function that adds another level.
   */
  private String generateRecursiveTemplate(TWClass cycleHead, String varName, String parameters,
                                           Map<String, String> recursiveTemplates,
                                           Map<String, String> validationFns, Stack<String> cycle) throws AlraNoException {
    final String methodName = "generateRecursiveTemplate";
    logger.logp(Level.FINE, className, methodName, ">>>>> Entering: cycleHead=" +
      cycleHead.getName() + " varname=" + varName + " parameters=" + parameters + " cycle=" + cycle);
    String varName_underscore = convertName(varName, "_");
    String varName_poundsign = convertName(varName, "#");
    StringBuffer complex = new StringBuffer(factory.createRecursiveTemplate().toString());

    // The raw inner content is stored, not the wrapped template, so each added level repeats the
    // head's fields rather than nesting a wrapper.
    recursiveTemplates.put(varName, parameters);
    complex = replace(complex, "{RECURSIVE_CONTENT}", parameters);
    complex = replace(complex, "{RECURSIVE_DEPTH}", String.valueOf(1));
    complex = replace(complex, "{NODELIST}", generateNodeList(cycle));
    complex = replace(complex, "{RECURSIVE_HEAD}", varName);
    complex = replace(complex, "{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
    complex = replace(complex, "{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign);
    complex = replace(complex, "{FULLYQUALIFIED_PARAMETERNAME}", varName);
    // The short parameter name is the part after the last dot, e.g. next from tw.local.node.next.
    complex = replace(complex, "{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.') + 1));

    logger.logp(Level.FINE, className, methodName, "<<<<<< Exiting");
    return complex.toString();
  }

  /**
   * Adds an entry only for boolean types: a script that, when the variable has a value, emits a
   * selectValue call for the checkbox whose id is checkbox_ plus the underscored name. Errors are
   * swallowed inside the script itself.
   */
  private void generateAddtionalScripts(Map<String, String> additionalScripts, TWClass twClass, String varName) {
    String varName_underscore = convertName(varName, "_");
    if (twClass.isBaseTypeBoolean()) {
      StringBuffer additionalScript = new StringBuffer("<#  try {var selectedValue = {FULLYQUALIFIED_PARAMETERNAME};" +
        "  if (selectedValue != undefined) { var id = \"checkbox_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}\";" +
        " buff.append('selectValue(document.getElementById(\\'' + id + '\\'), \\'');buff.append(selectedValue);buff.append('\\');');} }" +
        " catch(err) { }#>");

      additionalScript = replace(additionalScript, "{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
      additionalScript = replace(additionalScript, "{FULLYQUALIFIED_PARAMETERNAME}", varName);
      additionalScript = replace(additionalScript, "{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.') + 1));

      additionalScripts.put(varName, additionalScript.toString());
    }
  }


  /**
   * Emits markup for each entry of a complex variable by recursing over its properties; for arrays
   * it also stores a row template and wraps the entries in the array container.
   */
  private String generateComplexType(VersioningContext vc, TWClass twClass, String varName, Boolean isArray,
                                     int level, Map<String, String> validationFns,
                                     Map<String, String> additionalScripts,
                                     Map<String, String> arrayTemplates,
                                     Map<String, String> recursiveTemplates,
                                     int minOccurs, int maxOccurs) throws AlraNoException {
    final String methodName = "generateComplexType";
    logger.logp(Level.FINE, className, methodName, ">>>>> Entering: twClass=" + twClass.getName() + " varname=" + varName +
      " isArray=" + isArray + " level=" + level + " minOccurs=" + minOccurs + " maxOccurs=" + maxOccurs);
    String varName_underscore = convertName(varName, "_");
    String varName_poundsign = convertName(varName, "#");

    // minOccurs decides how many entries are rendered; Integer.MAX_VALUE would mean an endless
    // loop, so it is rendered as one entry.
    int actualMinOccurs = minOccurs;
    StringBuffer parameters = new StringBuffer();

    //If the minOccurs is set to UNBOUNDED treat is as 1 to avoid endless loop
    if (minOccurs == Integer.MAX_VALUE) {
      actualMinOccurs = 1;
    }
    // Depth of nesting, passed down to the properties and only used for logging.
    level = level + 1;
    if (maxOccurs > 0) {
      // At least one entry is rendered even when minOccurs is 0, and none when maxOccurs is 0. For
      // example minOccurs 2 and maxOccurs 5 render entries 0 and 1.
      for (int i = 0; i < Math.max(actualMinOccurs, 1); i++) {
        String curEntry = factory.createComplexTypeTemplate().toString();
        StringBuffer oneEntry = new StringBuffer();
        logger.logp(Level.FINE, className, methodName, "MaxOccurs loop index=" + i);
        for (TWClassProperty prop : twClass.getDefinition().getProperties()) {
          TWClass newTWClass = TWClassFactory.getInstance().findByPrimaryKey(
            twClass.getVersioningContext(), prop.getClassRef());
          logger.logp(Level.FINE, className, methodName, "Property / TWClass=" + prop.getName() +
            " / " + newTWClass.getName());

          // Every marked type also has an onStack entry, so this holds only for a type marked and
          // still on the stack, meaning the property points back to an ancestor being traversed;
          // such a property is skipped. Types already finished are traversed again.
          if (marked.containsKey(newTWClass) &&
            (!marked.containsKey(newTWClass) || !onStack.containsKey(newTWClass) || onStack.get(newTWClass))) {

            if (marked.containsKey(newTWClass) && marked.get(newTWClass) &&
              onStack.containsKey(newTWClass) && onStack.get(newTWClass)) {

              logger.logp(Level.FINE, className, methodName, "Marked and on stack=" + newTWClass.getName());
              String curParaName = prop.getName();
              Stack<String> oneCycle = new Stack<String>();
              oneCycle.push(curParaName);

              // Walks from the current type up through edgeTo, pushing the matching segment of the
              // variable path. Example: in tw.local.a.b whose property next has the type of a, the
              // stack gets next then b and stops at the head type.
              String[] path = varName.split("\\.");

              TWClass startNode = twClass;
              int pathLevel = path.length - 1;
              while (startNode != newTWClass) {
                oneCycle.push(path[pathLevel]);
                startNode = edgeTo.get(startNode);
                pathLevel--;
              }
              // Keyed by the head type; a later cycle to the same head overwrites this path.
              cycleHeadsToCycle.put(newTWClass, oneCycle);

            }

            continue;
          }
          else {
            logger.logp(Level.FINE, className, methodName, "Not marked or on stack=" + newTWClass.getName());
            if (newTWClass.getType().equals(TWClass.COMPLEX_TYPE)) {
              logger.logp(Level.FINE, className, methodName, "Edge (TWClass/parent) =" + newTWClass.getName() +
                " / " + twClass.getName());
              // Records the parent type through which a complex child was reached, used by the
              // cycle walk above; a type reached through several parents keeps the latest one.
              edgeTo.put(newTWClass, twClass);
            }
          }
          int propMinOccurs = 1; //default for minOccurs
          int propMaxOccurs = 1; //default for maxOccurs

          //Get the min/max occurences
          XMLFieldAnnotation xfa = null;
          xfa = (XMLFieldAnnotation) prop.getAnnotationByType(XMLFieldAnnotation.ANNOTATION_TYPE);

          // Plain properties stay at exactly one occurrence; array properties take their bounds
          // from the XML field annotation, defaulting to 0 and unbounded when a bound is missing.
          if (prop.isArrayProperty()) {
            propMinOccurs = xfa.getMinOccurs() != null ? xfa.getMinOccurs().intValue() : 0;
            propMaxOccurs = xfa.getMaxOccurs() != null ? xfa.getMaxOccurs().intValue() : Integer.MAX_VALUE;
          }

          // Inside an array entry the property path carries the entry index, e.g.
          // tw.local.items[1].name, so every rendered field has its own name.
          oneEntry.append(traverseDataType(twClass.getVersioningContext(), prop.getClassRef(),
            isArray ? varName + "[" + i + "]" + "." + prop.getName() : varName + "." + prop.getName(),
            prop.isArrayProperty(), level, validationFns, additionalScripts,
            arrayTemplates, recursiveTemplates, propMinOccurs, propMaxOccurs));
        }
        curEntry = curEntry.replace("{PARAMETER_FIELDS}", oneEntry.toString());

        //The first entry of an array is kept as the template for new rows.
        if (i == 0 && isArray)
        {
          // Entry 0, with no type name, delete enabled and index 0, is stored as the template the
          // add-row function copies.
          arrayTemplates.put(varName, generateArrayTemplate(varName, curEntry, arrayTemplates, "", false, 0));
        }

        if (isArray) {
          // The delete button is disabled whenever minOccurs is at least 1, since then minOccurs
          // equals max(minOccurs, 1); with minOccurs 0 it stays enabled.
          parameters.append(generateArrayTemplate(varName, curEntry, arrayTemplates, twClass.getName(), minOccurs >= Math.max(minOccurs, 1), i));
        }
        else {
          parameters.append(curEntry);
        }
      }
    }

    StringBuffer complex = null;

    if (isArray) {
      complex = new StringBuffer(factory.createComplexArrayTemplate().toString());
      complex = replace(complex, "{MINOCCURS}", String.valueOf(minOccurs));
      complex = replace(complex, "{MAXOCCURS}", String.valueOf(maxOccurs));
      // The index of the last rendered entry, e.g. 1 when two entries are shown.
      complex = replace(complex, "{ARRAYINDEX}", String.valueOf(Math.max(actualMinOccurs, 1) - 1));
      // Adding is disabled when the rendered count already reaches maxOccurs, e.g. minOccurs 1 and
      // maxOccurs 1.
      complex = replace(complex, "{ADD_DISABLED}", maxOccurs <= Math.max(minOccurs, 1) ? "disabled" : "");
      complex = replace(complex, "{PARAMETER_FIELDS}", parameters.toString());
      complex = replace(complex, "{ARRAYTEMPLATE_TYPENAME}", varName);
      complex = replace(complex, "{NAME_FOR_ADD_FUNCTION}", generateArrayAddFunctionName(varName));
    }
    else {
      complex = new StringBuffer(parameters.toString());
    }

    complex = replace(complex, "{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
    complex = replace(complex, "{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign);
    complex = replace(complex, "{FULLYQUALIFIED_PARAMETERNAME}", varName);
    complex = replace(complex, "{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.') + 1));

    logger.logp(Level.FINE, className, methodName, "Remove from stack = " + twClass.getName());
    // Leaving the stack ends this type's visit, so later properties of this type are treated as
    // ordinary, not as cycles.
    onStack.put(twClass, false);

    // Checked here so an oversized array container aborts before traverseDataType wraps it
    // further.
    if (complex.toString().length() > MAX_LENGTH) {
      logger.logp(Level.FINE, className, methodName, "resultLength= " + complex.toString().length());
      throw new MaxLengthExceededException();
    }

    logger.logp(Level.FINEST, className, methodName, "Result = " + complex.toString());
    logger.logp(Level.FINE, className, methodName, "<<<<<< Exiting");
    return complex.toString();
  }

  /**
   * Fills one array row: the row's fields, naming placeholders in three forms, the type name, the
   * row index and whether its delete control is disabled.
   */
  private String generateArrayTemplate(String varName, String parameters, Map<String, String> arrayTemplates, String typeName, boolean disableDelete,
                                       int arrayIndex) throws AlraNoException {
    final String methodName = "generateArrayTemplate";
    logger.logp(Level.FINE, className, methodName, ">>>>> Entering: varname=" + varName +
      " parameters=" + parameters + " typeName=" + typeName + " disableDelete=" + disableDelete + " arrayIndex=" + arrayIndex);
    String varName_underscore = convertName(varName, "_");
    String varName_poundsign = convertName(varName, "#");
    StringBuffer arrayTemplate = new StringBuffer(factory.createArrayElementTemplate().toString());
    arrayTemplate = replace(arrayTemplate, "{PARAMETER_FIELDS}", parameters);
    arrayTemplate = replace(arrayTemplate, "{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
    arrayTemplate = replace(arrayTemplate, "{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign);
    arrayTemplate = replace(arrayTemplate, "{FULLYQUALIFIED_PARAMETERNAME}", varName);
    arrayTemplate = replace(arrayTemplate, "{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.') + 1));
    arrayTemplate = replace(arrayTemplate, "{ARRAYTEMPLATE_TYPENAME}", typeName);
    arrayTemplate = replace(arrayTemplate, "{ARRAYINDEX}", String.valueOf(arrayIndex));
    arrayTemplate = replace(arrayTemplate, "{DELETE_DISABLED}", disableDelete ? "disabled" : "");

    logger.logp(Level.FINEST, className, methodName, "Result = " + arrayTemplate.toString());
    logger.logp(Level.FINE, className, methodName, "<<<<<< Exiting");

    return arrayTemplate.toString();
  }

  private String convertName(String name, String replace) {
    // Removes closing brackets and turns opening brackets and dots into the separator, e.g.
    // tw.local.items[2].name with _ gives tw_local_items_2_name and with # gives
    // tw#local#items#2#name.
    return name.replace("]", "").replace("[", replace).replace(".", replace);
  }

  /**
   * Renders input fields for a simple variable, one per entry for arrays, and records the array
   * row template and a validation function for the first entry.
   */
  private String generateSimpleType(TWClass twClass, String varName, Boolean isArray, Map<String, String> arrayTemplates,
                                    int minOccurs, int maxOccurs, Map<String, String> validationFns) throws AlraNoException {
    final String methodName = "generateSimpleType";
    logger.logp(Level.FINE, className, methodName, ">>>>> Entering: twClass=" + twClass.getName() + " varname=" + varName +
      " isArray=" + isArray + " minOccurs=" + minOccurs + " maxOccurs=" + maxOccurs);
    String varName_underscore = convertName(varName, "_");
    String varName_poundsign = convertName(varName, "#");
    StringBuffer simpleBuffer = new StringBuffer();
    int actualMinOccurs = minOccurs;
    // The type string from the factory fills every {TYPE} placeholder, including the one in the
    // stored row template.
    String type = factory.checkType(twClass);

    //If the minOccurs is set to UNBOUNDED treat is as 1 to avoid endless loop
    if (minOccurs == Integer.MAX_VALUE) {
      actualMinOccurs = 1;
    }

    StringBuffer simple = new StringBuffer();
    if (maxOccurs > 0) {
      for (int i = 0; i < Math.max(actualMinOccurs, 1); i++) {
        simple = new StringBuffer(factory.createSimpleTypeTemplate(twClass).toString());

        // Boolean fields use the bare type template; dates get the date scripts; every other type
        // gets a text input whose id is filed_ plus the short name, with [i] added for arrays.
        if (!twClass.isBaseTypeBoolean()) {
          if (twClass.isBaseTypeDate()) {
            simple = replace(simple, "{SCRIPTS_FOR_DATE}", factory.createScriptForDate().toString());
            simple = replace(simple, "{SCRIPTS_FOR_INPUTFIELD}", factory.createScriptForInputField().toString());
          } else {
            simple = replace(simple, "{INPUTFIELD}", factory.createInputFieldTemplate().toString());
            simple = replace(simple, "{SCRIPTS_FOR_INPUTFIELD}", factory.createScriptForInputField().toString());
            simple = replace(simple, "{FIELDID}", "filed_" + (isArray ? varName.substring(varName.lastIndexOf('.') + 1) + "[" + i + "]" : varName.substring(varName.lastIndexOf('.') + 1)));
          }
        }
        if (isArray) {
          // Array entries are named per index at once, e.g. tw.local.tags entry 1 becomes
          // tw_local_tags_1, tw#local#tags#1 and tw.local.tags[1], before the shared replacements
          // below run.
          simple = replace(simple, "{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore + "_" + i);
          simple = replace(simple, "{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign + "#" + i);
          simple = replace(simple, "{FULLYQUALIFIED_PARAMETERNAME}", varName + "[" + i + "]");
          simple = replace(simple, "{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.') + 1));
        }

        if (i == 0) {
          // Only entry 0 becomes the row template and gets a validation function; further entries
          // reuse the same field shape.
          String templateForArrayEntry = simple.toString();

          if (isArray) {
            StringBuffer arrayTemplate = new StringBuffer(generateArrayTemplate(varName, templateForArrayEntry, arrayTemplates, "", false, 0));
            // {TYPE} is filled now because this stored copy never passes through the final
            // replacements below.
            arrayTemplate = replace(arrayTemplate, "{TYPE}", type);

            arrayTemplates.put(varName, arrayTemplate.toString());
          }
          //Validation for single element
          generateValidationFunction(validationFns, isArray ? varName + "[" + i + "]" : varName);
        }

        if (isArray) {
          // Same rule as for complex arrays: deleting is disabled whenever minOccurs is at least
          // 1.
          simpleBuffer.append(generateArrayTemplate(varName, simple.toString(), arrayTemplates, "", minOccurs >= Math.max(minOccurs, 1), i));
        }
        else {
          simpleBuffer.append(simple);
        }
      }
    }

    // For a non-array, simple still holds the single entry built in the loop, or an empty buffer
    // when maxOccurs is 0.
    if (isArray) {
      simple = new StringBuffer(factory.createSimpleArrayTemplate().toString());
      simple = replace(simple, "{MINOCCURS}", String.valueOf(minOccurs));
      simple = replace(simple, "{MAXOCCURS}", String.valueOf(maxOccurs));
      simple = replace(simple, "{ARRAYINDEX}", String.valueOf(Math.max(actualMinOccurs, 1) - 1));
      simple = replace(simple, "{ADD_DISABLED}", maxOccurs <= Math.max(minOccurs, 1) ? "disabled" : "");
      simple = replace(simple, "{PARAMETER_FIELDS}", simpleBuffer.toString());
      simple = replace(simple, "{ARRAYTEMPLATE_TYPENAME}", varName);
      simple = replace(simple, "{NAME_FOR_ADD_FUNCTION}", generateArrayAddFunctionName(varName));
    }

    // Fills whatever placeholders remain, those in the array container or in a non-array field.
    simple = replace(simple, "{TYPE}", type);
    simple = replace(simple, "{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
    simple = replace(simple, "{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign);
    simple = replace(simple, "{FULLYQUALIFIED_PARAMETERNAME}", varName);
    simple = replace(simple, "{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.') + 1));

    if (simple.toString().length() > MAX_LENGTH) {
      logger.logp(Level.FINE, className, methodName, "resultLength= " + simple.toString().length());
      throw new MaxLengthExceededException();
    }

    logger.logp(Level.FINEST, className, methodName, "Result = " + simple.toString());
    logger.logp(Level.FINE, className, methodName, "<<<<<< Exiting");

    return simple.toString();
  }

  /**
   * Stores a function chkFld_<underscored name>(field) that returns the validation script for the
   * variable, or true when the script is empty or its lookup throws.
   */
  private void generateValidationFunction(Map<String, String> validationFns, String varName) {
    String varName_underscore = convertName(varName, "_");
    String varName_poundsign = convertName(varName, "#");

    StringBuffer validationFunction = new StringBuffer("function chkFld_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}(field) { <# " +
      "buff.append(\"return ( \"); #><# try { " +
      "var tmp = tw.system.validationScriptFor('{FULLYQUALIFIED_PARAMETERNAME}'); " +
      "if (tmp != '') { buff.append(tmp); } else { buff.append('true');}  " +
      "} catch(err) { buff.append('true'); } #> <# buff.append(\")\") #>; }");
    validationFunction = replace(validationFunction, "{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
    validationFunction = replace(validationFunction, "{FULLYQUALIFIED_PARAMETERNAME}", varName);

    validationFns.put(varName, validationFunction.toString());
  }

  /**
   * Replaces every occurrence of match. The search resumes after the inserted text, so a
   * replacement that itself contains match, such as escaping " as \", cannot be matched again.
   */
  private StringBuffer replace(StringBuffer buffer, String match, String replacement) {
    int i = buffer.indexOf(match);
    while (i > -1) {
      // StringBuffer.replace edits in place and returns the same buffer, so callers may keep using
      // either reference.
      buffer = buffer.replace(i, i + match.length(), replacement);
      i = buffer.indexOf(match, i + replacement.length());
    }
    return buffer;
  }

}
