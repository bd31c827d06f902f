/*
 * Two tests build b around a fresh e and call its a overloads with localhost, checking the
 * returned record, the counter reached through a_5.g and what the e instance hands back.
 */
package com.alibaba.pdns.v;

import static org.junit.Assert.*;

import com.alibaba.pdns.r.e;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BTest {

    @Test
    public void resolvesStoresAndCountsHits() {
        e cache = new e();
        b s = new b(cache);
        com.alibaba.pdns.model.a r = s.a("localhost", "A", "", true, true);
        assertTrue(Arrays.asList(r.n).contains("127.0.0.1"));
        assertSame(r, cache.a("localhost", "A", "", true));
        assertEquals(0, r.a_5.g.get());
        // A repeat call is expected to return that same object and raise the counter from 0 to 1.
        assertSame(r, s.a("localhost", "A", "", true, true));
        assertEquals(1, r.a_5.g.get());
    }

    @Test
    public void missesInvalidRecordsAndNoCache() {
        e cache = new e();
        b s = new b(cache);
        assertNull(s.a("localhost", "A", "", true, false));
        com.alibaba.pdns.model.a bad = new com.alibaba.pdns.model.a();
        bad.a = "localhost";
        bad.b = "A";
        // A record with only a and b set is expected to count as absent, leaving its counter at 0.
        cache.b(bad);
        assertNull("invalid record is a miss", s.a("localhost", "A", "", true, false));
        assertEquals(0, bad.a_5.g.get());
        assertNotNull("refreshed", s.a("localhost", "A", "", true, true).n);
        // With null in place of e, every overload is expected to return null.
        b none = new b(null);
        assertNull(none.a("localhost", "A", "", true));
        assertNull(none.a("localhost", "A", "", true, true));
        assertNull(none.a("localhost", "A", "", true, false));
    }
}
