package com.alibaba.pdns.v;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.r.e;

/**
 * 缓存策略：优先返回缓存中的解析结果，缓存无效时按需重新请求并写回缓存
 */
public class b implements a {

    private e cache;

    public b(e cache) {
        this.cache = cache;
    }


    /**
     * A missing record, or one whose n field is null, counts as invalid, which sends the caller
     * down the refresh branch.
     */
    private boolean isInvalid(com.alibaba.pdns.model.a pDnsData) {
        if (pDnsData == null || pDnsData.n == null) {
            return true;
        }
        return false;
    }


    /**
     * Delegates to the cache and returns null when no cache was supplied.
     */
    @Override
    public com.alibaba.pdns.model.a a(String hostname, String requestType, String syncFrom, boolean isSync) {
        if (cache != null) {
            return cache.a(hostname, requestType, syncFrom, isSync);
        }
        return null;
    }

    @Override
    public com.alibaba.pdns.model.a a(String hostname, String requestType, String syncFrom, boolean isSync,
                            boolean isUpdateCached) {
        try {
            com.alibaba.pdns.model.a pDnsData = a(hostname, requestType, syncFrom, isSync);
            if (!isInvalid(pDnsData)) {
                com.alibaba.pdns.model.b pDnsCacheInfo = pDnsData.a_5;
                if (pDnsCacheInfo != null) {
                    // A cache hit bumps the record's shared hit counter before it is returned; a
                    // valid record with a null a_5 is not returned and the method ends in null.
                    pDnsCacheInfo.g.incrementAndGet();
                    com.alibaba.pdns.u.a.a("命中缓存的次数" + pDnsCacheInfo.g.longValue());
                    return pDnsData;
                }
            } else if (isUpdateCached) {
                // 缓存中没有 或者 缓存中数据无效，需要进行更新
                pDnsData = DNSResolver.getInstance().getPDnsData(hostname, requestType);
                // The fresh result is written back and returned only when a cache exists; without
                // one the resolved data is dropped and null is returned.
                if (cache != null) {
                    cache.b(pDnsData);
                    return pDnsData;
                }
            }
        } catch (Exception | Error e) {
            // Exceptions and Errors both become a null result; the trace is printed only when the
            // logging flag is on.
            if (com.alibaba.pdns.u.a.a) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
