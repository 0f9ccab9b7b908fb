/*
 * Adapts a JFace selection to Java iteration and answers type questions about it. Only an
 * IStructuredSelection yields elements; any other selection, including null, acts as empty. The
 * static helpers all start from the instance iterator, which is either wrapped for casting or
 * filtered through a predicate before counting.
 */
package com.alvilin.client.ae.util;

import com.gartaro.langutil.collections.CastingIterator;
import com.gartaro.langutil.collections.ConditionalIterator;
import com.gartaro.langutil.collections.Counter;
import com.gartaro.langutil.predicates.InstanceOfPredicate;
import com.gartaro.langutil.templates.UnaryPredicate;

import java.util.Collections;
import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SelectionWrapper implements Iterable {

    private ISelection sel;

    public SelectionWrapper(ISelection sel) {
        this.sel = sel;
    }

    /**
     * A null or non-structured selection gets an empty iterator, because instanceof is false for
     * both, so callers need no null check.
     */
    public Iterator<Object> iterator() {
        if (sel instanceof IStructuredSelection) {
            return ((IStructuredSelection)sel).iterator();
        }

        return Collections.<Object>emptyList().iterator();
    }

    public static <T> Iterator<T> wrapSelection(ISelection sel, Class<T> expectedClass, boolean strict) {
        Iterator<Object> it = new SelectionWrapper(sel).iterator();
        return CastingIterator.wrapIterator(it, expectedClass, strict);
    }

    // selection is a single element selection whose element is of the expected class (or subclass thereof)
    // return the element of the selection if this is true; otherwise null
    public static <T> T getSingleSelectedObject(ISelection sel, Class<T> expectedClass) {
        // Returns null unless the selection is structured, holds exactly one element, and that
        // element is an instance of the class. For example, a two-element selection gives null
        // even if both elements match, and a null element fails isInstance.
        if (sel instanceof IStructuredSelection) {
            IStructuredSelection ss = (IStructuredSelection) sel;
            if (ss.size() == 1) {
                Object o = ss.iterator().next();
                if (expectedClass.isInstance(o)) {
                    return expectedClass.cast(o);
                }
            }
        }
        return null;
    }

    public static <T> boolean containsOnly(ISelection sel, Class<T> expectedClass) {
        // An empty or non-structured selection has no elements, so the loop never runs and the
        // result is true.
        Iterator<Object> objs = wrapSelection(sel, Object.class,false);
        while (objs.hasNext()) {
            if (!expectedClass.isInstance(objs.next())) {
                return false;
            }
        }

        return true;
    }


    public static <T> int countContainedElements(ISelection sel, Class<T> expectedClass) {
        // Turns the class into an instance-of predicate and delegates to the predicate overload.
        return countContainedElements(sel, (UnaryPredicate) new InstanceOfPredicate(expectedClass));
    }

    public static int countContainedElements(ISelection sel, UnaryPredicate<Object> predicate) {
        Iterator<Object> selectedObjs = SelectionWrapper.wrapSelection(sel, Object.class,false);
        Iterator<Object> filtered = ConditionalIterator.wrapIterator(selectedObjs, predicate);
        return Counter.countIterator(filtered);
    }

}
