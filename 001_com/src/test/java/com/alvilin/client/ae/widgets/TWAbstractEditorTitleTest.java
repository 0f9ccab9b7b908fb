/*
 * Drives a minimal TWAbstractEditor subclass over a Layout library item whose writability the test
 * switches through the writable field. The first test calls updateAEEditorModel(null) twice, once
 * with the item read-only and once writable, and checks the part name and read-only state after
 * each call. The second test gives the editor a proxy model whose getModelObject returns a Layout
 * with a known version id. It then calls reflectModifiedItemState(true) and then
 * reflectModifiedItemState(false), and checks that the version id is unchanged and the editor is
 * still read-only. Each test opens a Shell on the default Display and disposes it in a finally
 * block.
 */
package com.alvilin.client.ae.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeResourceElement;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.TWUUID;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.UUID;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * An editor given a new model of its item, as on leaving a snapshot for the tip, is titled by the
 * item's state: editable again, it is no longer titled read-only. An editor with an unresolved
 * save conflict stays read-only and keeps the version its model was loaded with.
 */
public class TWAbstractEditorTitleTest
{
    /**
     * The item's isWritable reads this field on every call, so flipping it changes the item's
     * answer without rebuilding the item or the editor. It starts false in each test, because
     * JUnit makes a new instance for every test.
     */
    private boolean writable;

    /**
     * An anonymous subclass made once per test instance: it answers isWritable from the field and
     * is never a ghost. Everything else comes from the tree element built by element().
     */
    private final TWLibraryItem<POType.Layout> item = new TWLibraryItem<POType.Layout>(null, element(), DependencyPath.EMPTY_PATH, null)
    {
        @Override
        public boolean isWritable()
        {
            return writable;
        }

        @Override
        public boolean isGhost()
        {
            return false;
        }
    };

    /**
     * Builds a TWTreeResourceElement with a new random Layout id and the name "Sales Chart", which
     * both tests expect to see in the part name.
     */
    private static TWTreeElement<POType.Layout> element()
    {
        return new TWTreeResourceElement(null, ID.get(POType.Layout, UUID.randomUUID().toString()),
            null, null, "Sales Chart", null, null, Collections.<ValidationError>emptySet(), null, null, null);
    }

    /**
     * Fills in only the editor members the tests touch: saving and focus do nothing, save-as is
     * refused, and the property view is a proxy.
     */
    private class Editor extends TWAbstractEditor
    {
        /**
         * Stays null unless a test assigns it. The first test runs with no model; the second
         * assigns a proxy.
         */
        private AEEditorModel model;

        /**
         * Sets the input before the parent, wrapping the test's item in a TWEditorInput with null
         * as its first argument.
         */
        Editor(Composite parent)
        {
            setInput(new TWEditorInput(null, item));
            setParent(parent);
        }

        public AEEditorModel getAEEditorModel()
        {
            return model;
        }

        @Override
        protected PropertyView getPropertyView()
        {
            // Every call on this proxy returns null. For a method with a primitive return type,
            // the proxy would throw NullPointerException when it unboxes that null.
            return (PropertyView) Proxy.newProxyInstance(PropertyView.class.getClassLoader(), new Class[] {PropertyView.class},
                new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        return null;
                    }
                });
        }

        @Override
        public void doSave(IProgressMonitor monitor)
        {
        }

        public boolean isSaveAsAllowed()
        {
            return false;
        }

        public void createPartControl(Composite parent)
        {
        }

        public void setFocus()
        {
        }
    }

    @Test
    public void editorEditableAgainIsNotTitledReadOnly()
    {
        AETestPlugin.install();
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try
        {
            Editor editor = new Editor(shell);
            // the item as of a snapshot
            editor.updateAEEditorModel(null);
            // While writable is false, the part name carries the read-only suffix.
            assertEquals("Sales Chart (Read-Only)", editor.getPartName());

            // the same item at the tip
            writable = true;
            // The same null update, now with the item writable, must drop both the suffix and the
            // read-only state.
            editor.updateAEEditorModel(null);
            assertFalse(editor.isReadOnly());
            assertEquals("Sales Chart", editor.getPartName());
        }
        finally
        {
            shell.dispose();
        }
    }

    @Test
    public void anUnresolvedSaveConflictKeepsTheVersionTheModelWasLoadedWith()
    {
        AETestPlugin.install();
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try
        {
            writable = true;
            final Layout layout = new Layout();
            // A new id that is compared with equals at the end; the editor must leave it on the
            // layout.
            TWUUID loaded = TWUUID.newUUID();
            layout.setVersionId(loaded);
            Editor editor = new Editor(shell);
            // Only getModelObject is answered, returning the layout; every other method on this
            // model returns null.
            editor.model = (AEEditorModel) Proxy.newProxyInstance(AEEditorModel.class.getClassLoader(), new Class[] {AEEditorModel.class},
                new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        return method.getName().equals("getModelObject") ? layout : null;
                    }
                });
            // another user saved the item while this editor held unsaved changes
            editor.reflectModifiedItemState(true);
            // a later library change reports no new conflict
            editor.reflectModifiedItemState(false);
            // The conflict report must not have replaced the loaded version id, and the later
            // false report must not have cleared read-only.
            assertEquals(loaded, layout.getVersionId());
            assertTrue(editor.isReadOnly());
        }
        finally
        {
            shell.dispose();
        }
    }
}
