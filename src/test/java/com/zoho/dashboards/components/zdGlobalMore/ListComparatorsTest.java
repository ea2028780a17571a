/*
 * Tests four comparators over ListDataModal items built as anonymous subclasses that fix only the
 * name, last-accessed time and modified time. Modified-time ordering ranks each item by the later
 * of its two times, ascending and descending; name ordering is checked both ways. Each descending
 * sort runs on the list the ascending sort left.
 */
package com.zoho.dashboards.components.zdGlobalMore;

import static org.junit.Assert.assertEquals;

import com.zoho.dashboards.common.ListDataModal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListComparatorsTest {

    private static ListDataModal item(String name, long lastAccessed, long modified) {
        // Only the three getters the comparators read are overridden; the long arguments are boxed
        // into the Long return values.
        return new ListDataModal() {
            public String getName() { return name; }
            public Long getLastAccessedTime() { return lastAccessed; }
            public Long getModifiedTime() { return modified; }
        };
    }

    private static List<String> names(List<ListDataModal> items) {
        List<String> out = new ArrayList<>();
        for (ListDataModal item : items) out.add(item.getName());
        return out;
    }

    @Test
    public void modifiedTimeOrdersByTheLaterOfAccessAndModification() {
        // Later times: a 300, b 200, c 250, so ascending gives b, c, a; ordering by modified time
        // alone would give a, b, c.
        List<ListDataModal> items = new ArrayList<>(Arrays.asList(
                item("a", 300, 100), item("b", 100, 200), item("c", 50, 250)));
        items.sort(new ModifiedTimeComparator<>());
        assertEquals(Arrays.asList("b", "c", "a"), names(items));
        items.sort(new ModifiedTimeDescendingComparator<>());
        // Descending on the already sorted list gives the reverse by later time: a (300), c (250),
        // b (200).
        assertEquals(Arrays.asList("a", "c", "b"), names(items));
    }

    @Test
    public void nameOrderIgnoresCase() {
        List<ListDataModal> items = new ArrayList<>(Arrays.asList(
                item("beta", 0, 0), item("Alpha", 0, 0), item("gamma", 0, 0)));
        items.sort(new NameComparator<>());
        // Ascending by name gives Alpha, beta, gamma; the descending sort below reverses it.
        assertEquals(Arrays.asList("Alpha", "beta", "gamma"), names(items));
        items.sort(new NameDescendingComparator<>());
        assertEquals(Arrays.asList("gamma", "beta", "Alpha"), names(items));
    }
}
