/*
 * Represents one service variable as a GEF palette entry that carries the dotted binding path for
 * that variable. The main constructor builds the binding from the parent binding and the name,
 * picks the icon from the variable kind, and resolves the variable's class through the library
 * model. The two convenience constructors fill it from a process parameter or a process variable
 * at indent zero. For array variables, getListSelected builds a nested tool, one indent deeper,
 * bound to the array's selected item.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.sm.forms.service.palette.VariableEntryEditPart;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.ParameterIface;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.gef.palette.ToolEntry;

public class VariableTool
    extends ToolEntry
    implements DragableBinding
{
    private String name;
    private String binding;
    /**
     * Class tree element of the variable's type; it stays null when the library lookup in the
     * constructor finds no item.
     */
    private TWClassTreeElement klass;
    private boolean isArrayOf;
    /**
     * Expected to hold one of the TYPE_ constants; other values are stored but leave the icon as
     * it was.
     */
    private int type;
    /**
     * The context and class reference are kept so that getListSelected can hand them to the nested
     * tool.
     */
    private VersioningContext context;
    private Reference<POType.TWClass> ref;

    public static final int TYPE_INPUT = 0;
    public static final int TYPE_OUTPUT = 1;
    public static final int TYPE_PRIVATE = 2;

    private static final String LIST_SELECTED_BINDING = "listSelected";
    private static final String LIST_SELECTED_DESCRIPTION = "Selected item from this list";

    /**
     * Nesting depth in the palette: 0 for parameters and variables, and the parent's depth plus
     * one for listSelected entries.
     */
    private int indentLevel;

    private VariableEntryEditPart editPart;

    public VariableTool(String name, String description,
                        int type, boolean isArray,
                        String parentBinding,
                        VersioningContext context,
                        Reference<POType.TWClass> ref,
                        int indentLevel)
    {
        // The input icon is the default, and the switch below replaces it for the output and
        // private kinds.
        super(name, description,
              ServiceManagerDrawerPalette.inputIcon,
              ServiceManagerDrawerPalette.inputIcon);

        this.name = name;

        this.type = type;

        this.isArrayOf = isArray;

        // Example: parent binding "tw.local" and name "items" give "tw.local.items", and an array
        // turns this into "tw.local.items[]".
        this.binding = parentBinding + "." + name;

        this.context = context;

        this.ref = ref;

        this.indentLevel = indentLevel;

        if (this.isArrayOf)
        {
            this.binding += "[]";
        }

        switch (type)
        {
        case TYPE_INPUT:
            break;
        case TYPE_OUTPUT:
            setLargeIcon(ServiceManagerDrawerPalette.outputIcon);
            setSmallIcon(ServiceManagerDrawerPalette.outputIcon);
            break;
        case TYPE_PRIVATE:
            setLargeIcon(ServiceManagerDrawerPalette.variableIcon);
            setSmallIcon(ServiceManagerDrawerPalette.variableIcon);
            break;
            default:
                break;
        }

        // The lookup uses the versioning context and the class reference; a null result leaves
        // klass null instead of failing.
        TWLibraryItem<POType.TWClass> libraryItem =
            AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, ref);

        if (libraryItem != null)
        {
            this.klass = (TWClassTreeElement) libraryItem.getElement();
        }
    }

    /**
     * Any parameter type other than PARAMETER_TYPE_INPUT, including null, maps to TYPE_OUTPUT,
     * because equals is called on the constant.
     */
    public VariableTool(TWProcessParameter param, String parentBinding)
    {
        this(param.getName(), param.getDescription(),
             ParameterIface.PARAMETER_TYPE_INPUT.equals(param.getParameterType()) ?
             TYPE_INPUT : TYPE_OUTPUT,
             param.getIsArrayOf(),
             parentBinding,
             param.getVersioningContext(),
             param.getClassId(),
             0);
    }

    /**
     * Process variables are always private and start at indent level zero.
     */
    public VariableTool(TWProcessVariable var, String parentBinding)
    {
        this(var.getName(), var.getDescription(),
             TYPE_PRIVATE,
             var.getIsArrayOf(),
             parentBinding,
             var.getVersioningContext(),
             var.getClassId(),
             0);
    }

    public int getIndentLevel()
    {
        return indentLevel;
    }

    public String getBinding()
    {
        return binding;
    }

    public VariableEntryEditPart getEditPart()
    {
        return editPart;
    }

    public void setEditPart(VariableEntryEditPart part)
    {
        this.editPart = part;
    }

    public String getName()
    {
        return name;
    }

    public TWClassTreeElement getTWClass()
    {
        return klass;
    }

    public boolean isArrayOf()
    {
        return isArrayOf;
    }

    public int getVariableType()
    {
        return type;
    }

    /**
     * Unlike the constructor, this sets the input icon too, because an earlier type may have
     * replaced it; an unknown type keeps the current icons.
     */
    public void setVariableType(int type)
    {
        this.type = type;

        switch (type)
        {
            case TYPE_INPUT:
                setLargeIcon(ServiceManagerDrawerPalette.inputIcon);
                setSmallIcon(ServiceManagerDrawerPalette.inputIcon);
                break;
            case TYPE_OUTPUT:
                setLargeIcon(ServiceManagerDrawerPalette.outputIcon);
                setSmallIcon(ServiceManagerDrawerPalette.outputIcon);
                break;
            case TYPE_PRIVATE:
                setLargeIcon(ServiceManagerDrawerPalette.variableIcon);
                setSmallIcon(ServiceManagerDrawerPalette.variableIcon);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the entry for the selected element of this array. The child is not an array and keeps
     * this tool's type, context and class reference.
     */
    public VariableTool getListSelected()
    {
        if (!isArrayOf)
        {
            throw new IllegalStateException("Cannot get listSelected from a non-array variable");
        }

        // The [] suffix is removed so that the child binding becomes, for example,
        // "tw.local.items.listSelected", with no brackets in the middle of the path.
        String parentBinding = this.getBinding();
        if (parentBinding.endsWith("[]"))
        {
            parentBinding = parentBinding.substring(0, parentBinding.length()-2);
        }

        return new VariableTool(LIST_SELECTED_BINDING, LIST_SELECTED_DESCRIPTION,
                                type, false,
                                parentBinding,
                                this.context, this.ref,
                                this.indentLevel + 1);
    }
}
