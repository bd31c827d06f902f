/* Stand-in for the DNS library around the cache strategy v.b: the record cache; see README. */
package com.alibaba.pdns.r;

import java.util.concurrent.ConcurrentHashMap;

public class e {

    private final ConcurrentHashMap<String, com.alibaba.pdns.model.a> records = new ConcurrentHashMap<>();

    /**
     * The cached record of the host and request type, or null.
     */
    public com.alibaba.pdns.model.a a(String hostname, String requestType, String syncFrom, boolean isSync) {
        return records.get(hostname + "|" + requestType);
    }

    /**
     * Keeps a record; null is ignored.
     */
    public void b(com.alibaba.pdns.model.a record) {
        if (record != null) {
            records.put(record.a + "|" + record.b, record);
        }
    }
}
