package com.alvilin.client.ae.library.model.qry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.filter.ChangedTodayFilter;
import com.alvilin.client.ae.library.model.qry.filter.FavoriteFilter;
import com.alvilin.client.ae.library.model.qry.filter.SmartFolderLibraryFilter;
import com.alvilin.client.ae.library.model.qry.grouper.NameGrouper;
import com.alvilin.client.ae.library.model.qry.grouper.TagGrouper;
import com.alvilin.client.ae.library.model.qry.sorter.NameSorter;
import com.alvilin.client.ae.library.views.browser.BrowserCanvas;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.SmartFolderFactory;
import com.alvilin.client.persistence.SmartFolderFilter;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * The library's queries (its categories and smart folders) decide which items the library shows;
 * groupers and sorters arrange them.
 */
public class LibraryQueryTest
{
    /**
     * Builds a BPD-style library item with a random ID. The path gives its depth: empty is the
     * app's own, length 1 a toolkit's, length 2 a toolkit's toolkit.
     */
    private static <T extends POType.WithUUID<T>> TWLibraryItem<T> item(T type, String name, DependencyPath path, Timestamp lastModified)
    {
        TWTreeElement<T> element = new TWTreeElement<T>(null, ID.get(type, UUID.randomUUID().toString()), null, null, null, name,
            null, null, Collections.<com.alvilin.client.persistence.common.ValidationError>emptySet(), lastModified, null);
        return new TWLibraryItem<T>(null, element, path, null);
    }

    /**
     * A local BPD with no modification time.
     */
    private static TWLibraryItem item(String name)
    {
        return item(POType.BPD, name, DependencyPath.EMPTY_PATH, null);
    }

    /**
     * A dependency path through length toolkits with random IDs.
     */
    private static DependencyPath path(int length)
    {
        List<ID<POType.ProjectDependency>> deps = new ArrayList<ID<POType.ProjectDependency>>();
        for (int i = 0; i < length; i++)
            deps.add(ID.get(POType.ProjectDependency, UUID.randomUUID().toString()));
        return new DependencyPath(deps);
    }

    @Test
    public void queryKeepsItsTypeAndDirectItemsAndOrsItsFilters()
    {
        // With no filters, the query passes every item of its type that is local or from a direct
        // toolkit.
        LibraryQuery all = new LibraryQuery(POType.BPD, Collections.<ILibraryFilter>emptyList(), "Processes");
        assertTrue(all.passFilter(item("Loan")));
        assertFalse(all.passFilter(item(POType.TWClass, "Customer", DependencyPath.EMPTY_PATH, null)));
        // an item of a toolkit shows, one of a toolkit's toolkit does not
        assertTrue(all.passFilter(item(POType.BPD, "Shared", path(1), null)));
        assertFalse(all.passFilter(item(POType.BPD, "Deep", path(2), null)));

        TWLibraryItem favorite = item("Favorite");
        favorite.setFavorite(true);
        TWLibraryItem today = item(POType.BPD, "Today", DependencyPath.EMPTY_PATH, new Timestamp(System.currentTimeMillis()));
        // 400L * 86400000L = 34,560,000,000 ms, about 400 days ago. Without the L this would
        // overflow an int.
        TWLibraryItem lastYear = item(POType.BPD, "Old", DependencyPath.EMPTY_PATH, new Timestamp(System.currentTimeMillis() - 400L * 86400000L));
        // The query's filters are OR-ed: an item passes as a favourite or as changed today.
        LibraryQuery recent = new LibraryQuery(POType.BPD, Arrays.<ILibraryFilter>asList(new FavoriteFilter(), new ChangedTodayFilter()), null);
        assertTrue(recent.passFilter(favorite));
        assertTrue(recent.passFilter(today));
        assertFalse(recent.passFilter(lastYear));
        // only local items count as changed today
        assertFalse(recent.passFilter(item(POType.BPD, "Shared", path(1), new Timestamp(System.currentTimeMillis()))));
    }

    @Test
    public void smartFolderNeedsAllItsFilters()
    {
        // A smart folder ANDs its rules: name, favourite and tag must all hold.
        SmartFolderLibraryFilter folder = new SmartFolderLibraryFilter(Arrays.asList(
            new SmartFolderFilter(SmartFolderFilter.By.NAME, SmartFolderFilter.Op.CONTAINS, "loan"),
            new SmartFolderFilter(SmartFolderFilter.By.FAVORITE, SmartFolderFilter.Op.EQUALS, Boolean.TRUE),
            new SmartFolderFilter(SmartFolderFilter.By.TAG, SmartFolderFilter.Op.CONTAINS, Arrays.asList("Finance"))));
        TWLibraryItem loan = item("Car Loan Approval");
        loan.setFavorite(true);
        // The tag rule's "Finance" matches "finance" and "FINANCE", so the tag comparison ignores
        // case, as the name rule does for "loan".
        loan.getElement().addTag("finance");
        assertTrue(folder.match(loan));
        loan.getElement().removeTag("finance");
        assertFalse(folder.match(loan));
        loan.getElement().addTag("FINANCE");
        assertTrue(folder.match(loan));
        loan.setFavorite(false);
        assertFalse(folder.match(loan));
        TWLibraryItem other = item("Mortgage");
        other.setFavorite(true);
        other.getElement().addTag("finance");
        // Mortgage is a tagged favourite and fails only the name rule.
        assertFalse(folder.match(other));
        // Only a CURRENTLY_OPEN rule makes the folder need editor updates.
        assertFalse(folder.requiresEditorUpdates());
        assertTrue(new SmartFolderLibraryFilter(Collections.singletonList(
            new SmartFolderFilter(SmartFolderFilter.By.CURRENTLY_OPEN, SmartFolderFilter.Op.EQUALS, Boolean.TRUE))).requiresEditorUpdates());
    }

    @Test
    public void savedSmartFolderIsListedWithItsFilters()
    {
        SmartFolder edited = SmartFolderFactory.getInstance().create();
        edited.setName("Recent BPDs");
        edited.addFilter(new SmartFolderFilter(SmartFolderFilter.By.NAME, SmartFolderFilter.Op.CONTAINS, "loan"));
        edited.addFilter(new SmartFolderFilter(SmartFolderFilter.By.FAVORITE, SmartFolderFilter.Op.EQUALS, Boolean.TRUE));
        // the library lists the folder as the server gives it back: name and stored filters
        SmartFolder saved = SmartFolderFactory.getInstance().create();
        saved.setName(edited.getName());
        // The filters travel only as the folder's data string.
        saved.setData(edited.getData());

        LibraryQuery listed = BrowserCanvas.getInstance().getSmartFolderQuery(saved);
        assertEquals("Recent BPDs", listed.getName());
        TWLibraryItem loan = item("Loan Approval");
        loan.setFavorite(true);
        assertTrue(listed.passFilter(loan));
        // "Loan Review" fails only for not being a favourite, "Hiring" below only for its name.
        assertFalse(listed.passFilter(item("Loan Review")));
        TWLibraryItem hiring = item("Hiring");
        hiring.setFavorite(true);
        assertFalse(listed.passFilter(hiring));
    }

    @Test
    public void smartFolderListsTheItemsOfToolkitsOnlyWhenItIncludesThem() throws Exception
    {
        final TWLibraryItem own = item("Loan");
        final TWLibraryItem shared = item(POType.BPD, "Shared Loan", path(1), null);
        // Restored to null in the finally block.
        Field node = AlraNoLibraryModel.class.getDeclaredField("repositoryServerNode");
        node.setAccessible(true);
        // the library of a process app with one item of its own and one of a toolkit
        node.set(null, Proxy.newProxyInstance(RepositoryServerNode.class.getClassLoader(), new Class[] {RepositoryServerNode.class},
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    if (method.getName().equals("getAllLibraryItems"))
                        return Arrays.asList(own, shared);
                    // Only the app's own path answers own items alone. Any other call throws, so
                    // the test also shows which server calls each query makes.
                    if (method.getName().equals("getLibraryItems") && DependencyPath.EMPTY_PATH.equals(args[0]))
                        return Arrays.asList(own);
                    throw new UnsupportedOperationException(method.getName());
                }
            }));
        try
        {
            SmartFolder folder = SmartFolderFactory.getInstance().create();
            folder.setName("Loans");
            folder.addFilter(new SmartFolderFilter(SmartFolderFilter.By.NAME, SmartFolderFilter.Op.CONTAINS, "loan"));
            LibraryQuery query = BrowserCanvas.getInstance().getSmartFolderQuery(folder);
            // refresh() loads the matches that getMatches() returns.
            query.refresh();
            assertEquals(Collections.singleton(own), query.getMatches());

            folder.setIncludeTk(true);
            // The query is fetched again after the folder changes.
            query = BrowserCanvas.getInstance().getSmartFolderQuery(folder);
            query.refresh();
            assertEquals(new HashSet<TWLibraryItem>(Arrays.asList(own, shared)), query.getMatches());
        }
        finally
        {
            node.set(null, null);
        }
    }

    @Test
    public void ruleEditedInPlaceIsSavedWithTheFolder() throws Exception
    {
        SmartFolder folder = SmartFolderFactory.getInstance().create();
        folder.setName("Recent BPDs");
        // The rule is added first and then changed in place. The saved folder must carry the
        // changed rule, not its state when it was added.
        SmartFolderFilter rule = new SmartFolderFilter(SmartFolderFilter.By.NAME, SmartFolderFilter.Op.EQUALS, "");
        folder.addFilter(rule);
        // the folder's editor changes its new rule in place, as the user picks it
        rule.setFilterBy(SmartFolderFilter.By.FAVORITE);
        rule.setFilterVal(Boolean.TRUE);
        // saving sends the folder to the server
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(folder);
        out.close();
        // A serialisation round trip stands for sending the folder to the server.
        SmartFolder saved = (SmartFolder) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(Collections.singletonList(rule), saved.getFilters());
    }

    @Test
    public void rulesThatCannotBeReadAreKeptWhenTheFolderIsSaved() throws Exception
    {
        SmartFolder folder = SmartFolderFactory.getInstance().create();
        // a rule of a kind that this version does not know
        String data = "<filters><filter by=\"OWNER\" op=\"EQUALS\" val=\"author\" /></filters>";
        // getFilters() throws a RuntimeException for the unknown "by" value. The data string must
        // still survive serialisation unchanged.
        folder.setData(data);
        try {
            folder.getFilters();
            fail("the rule is not known");
        } catch (RuntimeException expected) {
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(folder);
        out.close();
        SmartFolder saved = (SmartFolder) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(data, saved.getData());
    }

    @Test
    public void dateRuleWithoutADateIsReadBack()
    {
        SmartFolder folder = SmartFolderFactory.getInstance().create();
        // picking Last Modified Date for a rule clears its value until a date is chosen
        SmartFolderFilter rule = new SmartFolderFilter(SmartFolderFilter.By.LAST_MODIFIED_DATE, SmartFolderFilter.Op.LESS_THAN, null);
        folder.addFilter(rule);
        SmartFolder read = SmartFolderFactory.getInstance().create();
        read.setData(folder.getData());

        assertEquals(Collections.singletonList(rule), read.getFilters());
    }

    @Test
    public void groupersAndSorterArrangeTheItems()
    {
        TWLibraryItem tagged = item("approval");
        tagged.getElement().addTag("Finance");
        tagged.getElement().addTag("HR");
        // Tags group in the order they were added; an untagged item goes under "Untagged".
        assertEquals(Arrays.asList("Finance", "HR"), new TagGrouper().groupItem(tagged));
        assertEquals(Collections.singletonList("Untagged"), new TagGrouper().groupItem(item("x")));
        assertEquals(Collections.singletonList("A"), new NameGrouper().groupItem(tagged));
        // Names group by their upper-cased first letter; a name starting with a digit goes under
        // "#".
        assertEquals(Collections.singletonList("#"), new NameGrouper().groupItem(item("2nd try")));

        List<TWLibraryItem> items = new ArrayList<TWLibraryItem>(Arrays.asList(item("Gamma"), item("beta"), item(null), item("Alpha")));
        final NameSorter sorter = new NameSorter();
        // The lambda adapts the raw-typed sorter. A null name sorts first and case is ignored,
        // which puts "beta" between "Alpha" and "Gamma".
        Collections.sort(items, (a, b) -> sorter.compare(a, b));
        assertEquals(null, items.get(0).getName());
        assertEquals("Alpha", items.get(1).getName());
        assertEquals("beta", items.get(2).getName());
        assertEquals("Gamma", items.get(3).getName());
    }
}
