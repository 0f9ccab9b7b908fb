/*
 * Builds a group in memory with a default locale whose language is empty and a French locale, then
 * drives ResourceBundleGroupKeysValuesTableModel through an RBGEditorStateModel. The selected item
 * is either a bundle or a key, and the value mode ("allKeys", "definedKeys", "undefinedKeys")
 * picks the rows. For a bundle the rows are keys, and for a key the rows are bundles. The last
 * test runs a value change through execute, undo and redo.
 */
package com.alvilin.client.ae.forms.rbg.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alvilin.client.ae.forms.rbg.RBGEditorStateModel;
import com.alvilin.client.ae.forms.rbg.operations.ChangeKeyValueOperation;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import org.junit.Before;
import org.junit.Test;

/**
 * The resource bundle group editor's values table: for the selected locale, all keys of the
 * default locale, only those it defines, or those it lacks, with the value it falls back to; for
 * the selected key, the locales by the same modes.
 */
public class ResourceBundleGroupValuesTest
{
    private TWResourceBundleGroup group;
    private TWResourceBundle root;
    private TWResourceBundle french;
    private TWResourceBundleKey hello;
    private TWResourceBundleKey bye;
    private TWResourceBundleKey helloFr;
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh state and table, and
     * setUp connects them.
     */
    private final RBGEditorStateModel state = new RBGEditorStateModel();
    private final ResourceBundleGroupKeysValuesTableModel table = new ResourceBundleGroupKeysValuesTableModel();

    private static TWResourceBundleKey key(TWResourceBundle bundle, String name, String value)
    {
        TWResourceBundleKey key = bundle.addResourceBundleKey();
        key.setKey(name);
        key.setValue(value);
        return key;
    }

    @Before
    public void setUp()
    {
        // The group is built without the factory or a server, so these tests need no repository.
        group = new TWResourceBundleGroup();
        root = group.addResourceBundle();
        root.setLocaleLanguage("");
        french = group.addResourceBundle();
        french.setLocaleLanguage("fr");
        group.setRootBundle(root);
        // The tree built here is what French follows to the root when it has no value of its own.
        group.buildResourceBundleTree();
        hello = key(root, "hello", "Hello");
        // The newline shows that the table puts a value on one line: "Good\nbye" is shown as "Good
        // bye".
        bye = key(root, "bye", "Good\nbye");
        helloFr = key(french, "hello", "Bonjour");
        table.setStateModel(state);
    }

    @Test
    public void aLocaleShowsTheKeysOfTheModeWithFallbackValues()
    {
        state.setSelectedItem(french);
        state.setValueMode("allKeys");
        assertArrayEquals(new Object[] {hello, bye}, table.getTableItems());
        // Column 1 holds the value, and for hello French has its own value, Bonjour.
        assertEquals("Bonjour", table.getText(hello, 1));
        // not defined in French: the default locale's value, on one line, marked as undefined
        assertEquals("Good bye", table.getText(bye, 1));
        assertNull(table.getLocalValue(bye));
        assertNotNull(table.getForeground(bye, 1));
        assertNull(table.getForeground(hello, 1));
        // Rows follow the root's order, hello then bye, and the next object after the last row is
        // null rather than wrapping round.
        assertEquals(bye, table.getNextObject(hello));
        assertNull(table.getNextObject(bye));

        state.setValueMode("definedKeys");
        // In definedKeys mode the row is French's own key object helloFr, not the root's hello.
        assertArrayEquals(new Object[] {helloFr}, table.getTableItems());
        state.setValueMode("undefinedKeys");
        assertArrayEquals(new Object[] {bye}, table.getTableItems());
    }

    @Test
    public void aKeyShowsTheLocalesOfTheMode()
    {
        state.setSelectedItem(bye);
        state.setValueMode("allKeys");
        // The root defines bye and French does not, so definedKeys yields the root and
        // undefinedKeys yields French.
        assertArrayEquals(new Object[] {root, french}, table.getTableItems());
        // French shows the root's value, again joined onto one line.
        assertEquals("Good bye", table.getText(french, 1));
        state.setValueMode("definedKeys");
        assertArrayEquals(new Object[] {root}, table.getTableItems());
        state.setValueMode("undefinedKeys");
        assertArrayEquals(new Object[] {french}, table.getTableItems());

        // With nothing selected the table is empty and has no next row, even for a bundle of the
        // group.
        state.setSelectedItem(null);
        assertEquals(0, table.getTableItems().length);
        assertNull(table.getNextObject(root));
    }

    @Test
    public void valueChangeUndoes() throws Exception
    {
        // The operation holds the new value and the key; undo puts back Bonjour and redo sets
        // Salut again.
        ChangeKeyValueOperation change = new ChangeKeyValueOperation("Salut", helloFr);
        change.execute(null, null);
        assertEquals("Salut", french.getMessage("hello"));
        change.undo(null, null);
        assertEquals("Bonjour", french.getMessage("hello"));
        change.redo(null, null);
        // Locale.FRANCE (fr_FR) has no bundle of its own, so the group's lookup reaches the French
        // bundle, which holds only the language.
        assertEquals("Salut", group.getMessage(java.util.Locale.FRANCE, "hello"));
    }
}
