package com.alvilin.component.coach.formgen.html;

import com.alvilin.client.persistence.TWClass;

/**
 * The HTML and JavaScript fragments the form generator assembles a service's form from. Each
 * fragment holds {PLACEHOLDER} marks the generator replaces: names and ids of the field
 * ({FULLYQUALIFIED_PARAMETERNAME}, its _UNDERSCORE and _POUNDSIGN forms, {PARAMETERNAME}), the
 * nested content ({PARAMETER_FIELDS}, {FORM_CONTENT}, ...), and array and recursion bookkeeping.
 */
public class HTMLTemplateFactory {

    /** The page: head, the form and the generated scripts. */
    public StringBuffer createBodyTemplate() {
        // {ADDITIONAL JAVASCRIPT} contains a space, unlike the other marks, so its replacement
        // must use exactly that spelling.
        return new StringBuffer(
            "<HTML>\n"
            + "{HEAD}\n"
            + "<BODY>\n"
            + "<H2>{SERVICENAME}</H2>\n"
            + "{FORM}\n"
            + "<SCRIPT type=\"text/javascript\">\n"
            + "{ARRAY_TEMPLATE_FUNCTIONS}\n"
            + "{RECURSIVE_TEMPLATE_FUNCTIONS}\n"
            + "{ADDITIONAL JAVASCRIPT}\n"
            + "</SCRIPT>\n"
            + "</BODY>\n"
            + "</HTML>\n");
    }

    /** The page head, with the helpers the array and recursion scripts use. */
    public StringBuffer createHeadTemplage() {
        // twFormGenNextIndex gives 0 when the table is absent. twFormGenDeleteRow climbs to the
        // nearest TR, so the whole entry row goes whatever wraps the button.
        return new StringBuffer(
            "<HEAD>\n"
            + "<TITLE>{SERVICENAME}</TITLE>\n"
            + "<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n"
            + "<SCRIPT type=\"text/javascript\">\n"
            + "function twFormGenNextIndex(tableId) {\n"
            + "  var table = document.getElementById(tableId);\n"
            + "  return table ? table.rows.length : 0;\n"
            + "}\n"
            + "function twFormGenDeleteRow(button) {\n"
            + "  var row = button.parentNode;\n"
            + "  while (row && row.tagName != 'TR') { row = row.parentNode; }\n"
            + "  if (row) { row.parentNode.removeChild(row); }\n"
            + "}\n"
            + "</SCRIPT>\n"
            + "</HEAD>");
    }

    /** The form around all fields. */
    public StringBuffer createFormTemplate() {
        return new StringBuffer(
            "<FORM name=\"twForm\" method=\"post\">\n"
            + "<TABLE class=\"twFormGen\">\n"
            + "{FORM_CONTENT}\n"
            + "</TABLE>\n"
            + "<INPUT type=\"submit\" name=\"ButtonSubmit\" value=\"Submit\">\n"
            + "</FORM>");
    }

    /** One entry of a complex (structured) value: a labelled, nested table of its fields. */
    public StringBuffer createComplexTypeTemplate() {
        return new StringBuffer(
            "<TR id=\"row_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}\"><TD valign=\"top\">{PARAMETERNAME}</TD><TD>\n"
            + "<TABLE class=\"twFormGenComplex\">\n"
            + "{PARAMETER_FIELDS}\n"
            + "</TABLE>\n"
            + "</TD></TR>\n");
    }

    /** A list of complex values, with a button adding an entry. */
    public StringBuffer createComplexArrayTemplate() {
        // Complex and simple lists share one template; they differ only in what fills
        // {PARAMETER_FIELDS}.
        return createArrayTemplate();
    }

    /** A list of simple values, with a button adding an entry. */
    public StringBuffer createSimpleArrayTemplate() {
        return createArrayTemplate();
    }

    private StringBuffer createArrayTemplate() {
        // lastIndex holds the index of the last entry; the add script reads it, raises it and
        // checks it against maxOccurs. The add script finds this table by its class,
        // twFormGenArray, so the class must stay.
        return new StringBuffer(
            "<TR><TD valign=\"top\">{PARAMETERNAME}</TD><TD>\n"
            + "<TABLE id=\"array_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}\" class=\"twFormGenArray\""
            + " minOccurs=\"{MINOCCURS}\" maxOccurs=\"{MAXOCCURS}\" lastIndex=\"{ARRAYINDEX}\""
            + " typeName=\"{ARRAYTEMPLATE_TYPENAME}\">\n"
            + "{PARAMETER_FIELDS}\n"
            + "</TABLE>\n"
            + "<INPUT type=\"button\" value=\"Add\" {ADD_DISABLED} onclick=\"{NAME_FOR_ADD_FUNCTION}(this)\">\n"
            + "</TD></TR>\n");
    }

    /** One entry of a list, with a button deleting it. */
    public StringBuffer createArrayElementTemplate() {
        // Deleting an entry does not lower the table's lastIndex, so the indexes of deleted
        // entries are never reused.
        return new StringBuffer(
            "<TR id=\"entry_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}_{ARRAYINDEX}\"><TD>\n"
            + "<TABLE class=\"twFormGenArrayEntry\" typeName=\"{ARRAYTEMPLATE_TYPENAME}\">\n"
            + "{PARAMETER_FIELDS}\n"
            + "</TABLE>\n"
            + "</TD><TD><INPUT type=\"button\" value=\"Delete\" {DELETE_DISABLED} onclick=\"twFormGenDeleteRow(this)\"></TD></TR>\n");
    }

    /**
     * The script adding an entry to a list: it copies the entry template, numbering it with the
     * next free index.
     */
    public StringBuffer createArrayTemplateScript() {
        // The template sits inside a double-quoted script string, so its quotes and line breaks
        // must be escaped. The first twFormGenArray table in the button's cell is the list's own,
        // because nested tables follow it in document order. With lastIndex 1 and maxOccurs 3, a
        // click adds entry 2; the next click gives 3 >= 3 and adds nothing.
        return new StringBuffer(
            "function {NAME_FOR_ADD_FUNCTION}(button) {\n"
            + "  var template = \"{ARRAY_TEMPLATE}\";\n"
            + "  var tables = button.parentNode.getElementsByTagName('TABLE');\n"
            + "  for (var t = 0; t < tables.length; t++) {\n"
            + "    var table = tables[t];\n"
            + "    if (table.className == 'twFormGenArray') {\n"
            + "      var index = parseInt(table.getAttribute('lastIndex'), 10) + 1;\n"
            + "      var max = parseInt(table.getAttribute('maxOccurs'), 10);\n"
            + "      if (index >= max) { return; }\n"
            + "      table.setAttribute('lastIndex', index);\n"
            + "      var row = table.insertRow(-1);\n"
            + "      var cell = row.insertCell(-1);\n"
            + "      cell.innerHTML = template.replace(/\\{ARRAYINDEX\\}/g, index);\n"
            + "      return;\n"
            + "    }\n"
            + "  }\n"
            + "}\n");
    }

    /**
     * A structure that contains itself: the fields of one level, with a button opening the next
     * level.
     */
    public StringBuffer createRecursiveTemplate() {
        // The depth, head and nodes attributes carry the recursion state; the extend script reads
        // depth from this row.
        return new StringBuffer(
            "<TR id=\"recursive_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}\" depth=\"{RECURSIVE_DEPTH}\""
            + " head=\"{RECURSIVE_HEAD}\" nodes=\"{NODELIST}\"><TD valign=\"top\">{PARAMETERNAME}</TD><TD>\n"
            + "<TABLE class=\"twFormGenRecursive\">\n"
            + "{RECURSIVE_CONTENT}\n"
            + "</TABLE>\n"
            + "<INPUT type=\"button\" value=\"More\" onclick=\"extend_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}(this)\">\n"
            + "</TD></TR>\n");
    }

    /** The script opening the next level of a recursive structure. */
    public StringBuffer createRecursiveTemplateScript() {
        // The template is escaped as in the array script. Depth 2 on the row gives the new level
        // depth 3. The wrapping TABLE lets the template's TR rows parse as rows, and disabling the
        // button opens each level only once.
        return new StringBuffer(
            "function extend_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}(button) {\n"
            + "  var template = \"{RECURSIVE_TEMPLATE}\";\n"
            + "  var row = button.parentNode;\n"
            + "  while (row && row.tagName != 'TR') { row = row.parentNode; }\n"
            + "  var depth = parseInt(row.getAttribute('depth'), 10) + 1;\n"
            + "  var cell = button.parentNode;\n"
            + "  var holder = document.createElement('DIV');\n"
            + "  holder.innerHTML = '<TABLE>' + template.replace(/\\{RECURSIVE_DEPTH\\}/g, depth) + '</TABLE>';\n"
            + "  cell.appendChild(holder);\n"
            + "  button.disabled = true;\n"
            + "}\n");
    }

    /**
     * One simple value. A truth value is a check box; a date gets its date script; other values
     * get an input field and its script.
     */
    public StringBuffer createSimpleTypeTemplate(TWClass twClass) {
        // A check box submits "true" only when checked, so a missing field means false. A date
        // field carries its own id, which the date script looks up.
        StringBuffer buffer = new StringBuffer(
            "<TR><TD>{PARAMETERNAME}</TD><TD>");
        if (twClass.isBaseTypeBoolean()) {
            buffer.append("<INPUT type=\"checkbox\" name=\"{FULLYQUALIFIED_PARAMETERNAME}\""
                + " id=\"{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}\" value=\"true\">");
        } else if (twClass.isBaseTypeDate()) {
            buffer.append("<INPUT type=\"text\" name=\"{FULLYQUALIFIED_PARAMETERNAME}\""
                + " id=\"{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}\" twType=\"{TYPE}\">"
                + "{SCRIPTS_FOR_DATE}{SCRIPTS_FOR_INPUTFIELD}");
        } else {
            buffer.append("{INPUTFIELD}{SCRIPTS_FOR_INPUTFIELD}");
        }
        buffer.append("</TD></TR>\n");
        return buffer;
    }

    /** The input field of a simple value. */
    public StringBuffer createInputFieldTemplate() {
        // onchange returns the check function's result. That function must exist by the time the
        // field changes.
        return new StringBuffer(
            "<INPUT type=\"text\" name=\"{FULLYQUALIFIED_PARAMETERNAME}\" id=\"{FIELDID}\" twType=\"{TYPE}\""
            + " onchange=\"return chkFld_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}(this)\">");
    }

    /** The script checking an input field's value when it changes. */
    public StringBuffer createScriptForInputField() {
        // The accept-all check is defined only if none exists yet, so a check defined earlier is
        // kept. The assignment without var makes the function global.
        return new StringBuffer(
            "<SCRIPT type=\"text/javascript\">"
            + "if (typeof chkFld_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE} != 'function') {"
            + " chkFld_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE} = function(field) { return true; };"
            + " }"
            + "</SCRIPT>");
    }

    /** The script helping to enter a date. */
    public StringBuffer createScriptForDate() {
        // The script runs where it stands, so it must follow the field it looks up; the date
        // template places it right after the input.
        return new StringBuffer(
            "<SCRIPT type=\"text/javascript\">"
            + "document.getElementById('{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}').title = 'MM/DD/YYYY';"
            + "</SCRIPT>");
    }

    /** The name of the value's type as the form fields carry it (twType). */
    public String checkType(TWClass twClass) {
        // The first matching test wins. Any type that matches none of them becomes "String".
        if (twClass.isBaseTypeBoolean()) {
            return "Boolean";
        } else if (twClass.isBaseTypeDate()) {
            return "Date";
        } else if (twClass.isBaseTypeTime()) {
            return "Time";
        } else if (twClass.isBaseTypeInteger()) {
            return "Integer";
        } else if (twClass.isBaseTypeDecimal()) {
            return "Decimal";
        } else if (twClass.isBaseTypeSelection()) {
            return "Selection";
        }
        return "String";
    }
}
