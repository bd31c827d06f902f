/* Stand-in for the DNS library around the cache strategy v.b: one resolved record; see README. */
package com.alibaba.pdns.model;

public class a {

    /**
     * Host name.
     */
    public String a;
    /**
     * Request type: "A" for IPv4, "AAAA" for IPv6.
     */
    public String b;
    /**
     * The resolved addresses; null when nothing was resolved.
     */
    public String[] n;
    /**
     * Cache information.
     */
    public com.alibaba.pdns.model.b a_5 = new com.alibaba.pdns.model.b();
}
