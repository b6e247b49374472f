// Stand-in for the host server's framework (not part of this project's code): named counters that
// hand out unique ids, kept in memory.
package com.syncsort.dp.xsb.persistence.dao;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

public class UniqueIdDAO {

    private final ConcurrentMap<String, AtomicLong> counters = new ConcurrentHashMap<String, AtomicLong>();

    /** The next id of the counter named key: 1, 2, 3, ... */
    public Long createUniqueId(String key) {
        return counters.computeIfAbsent(key, k -> new AtomicLong()).incrementAndGet();
    }
}
