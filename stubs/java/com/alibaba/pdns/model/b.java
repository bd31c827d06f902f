/* Stand-in for the DNS library around the cache strategy v.b: a record's cache information; see README. */
package com.alibaba.pdns.model;

import java.util.concurrent.atomic.AtomicLong;

public class b {

    /**
     * Cache hits of the record.
     */
    public final AtomicLong g = new AtomicLong();
}
