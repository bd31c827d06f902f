/* Stand-in for the DNS library around the cache strategy v.b: resolves with the system resolver; see README. */
package com.alibaba.pdns;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DNSResolver {

    private static final DNSResolver INSTANCE = new DNSResolver();

    public static DNSResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the host for the request type ("AAAA" for IPv6, anything else IPv4). A host that
     * does not resolve gives a record whose n is null.
     */
    public com.alibaba.pdns.model.a getPDnsData(String hostname, String requestType) {
        com.alibaba.pdns.model.a record = new com.alibaba.pdns.model.a();
        record.a = hostname;
        record.b = requestType;
        try {
            boolean v6 = "AAAA".equals(requestType);
            List<String> ips = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                if ((address instanceof Inet6Address) == v6) {
                    ips.add(address.getHostAddress());
                }
            }
            record.n = ips.isEmpty() ? null : ips.toArray(new String[0]);
        } catch (UnknownHostException e) {
            com.alibaba.pdns.u.a.a("resolve " + hostname + " failed: " + e.getMessage());
        }
        return record;
    }
}
