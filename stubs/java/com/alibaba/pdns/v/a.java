/* Stand-in for the DNS library around the cache strategy v.b: its strategy interface; see README. */
package com.alibaba.pdns.v;

public interface a {

    com.alibaba.pdns.model.a a(String hostname, String requestType, String syncFrom, boolean isSync);

    com.alibaba.pdns.model.a a(String hostname, String requestType, String syncFrom, boolean isSync,
                               boolean isUpdateCached);
}
