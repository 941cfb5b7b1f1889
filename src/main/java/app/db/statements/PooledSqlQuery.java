/*
 * Holds SQL text plus typed arguments in parallel arrays, so a query can be bound once and then
 * replayed into a SupportSQLiteProgram through bindTo. acquire hands out the smallest pooled
 * instance whose capacity covers the request, or builds a new one. release files the instance back
 * by capacity and trims the pool. The static pool is shared by all callers, and every access to it
 * synchronizes on the pool itself.
 */
package app.db.statements;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A query whose arguments are held in arrays. Released instances are pooled by their capacity
 * so that later queries with at most that many arguments can reuse them.
 */
public class PooledSqlQuery implements SupportSQLiteQuery, SupportSQLiteProgram {

    /**
     * Keyed by capacity with one instance per key, so releasing a second instance of the same
     * capacity replaces the first in the map.
     */
    static final TreeMap<Integer, PooledSqlQuery> pool = new TreeMap<>();
    private volatile String query;
    final int capacity;
    /**
     * Number of positions bindTo replays, set by init to the requested count, which can be smaller
     * than capacity.
     */
    int argCount;
    // argument types: 1 null, 2 long, 3 double, 4 string, 5 blob
    private final int[] argTypes;
    /**
     * Each value array is indexed by argument position, and only the array matching argTypes at
     * that index is read.
     */
    final long[] longArgs;
    final double[] doubleArgs;
    final String[] stringArgs;
    final byte[][] blobArgs;

    private PooledSqlQuery(int capacity) {
        this.capacity = capacity;

        // sqlite binds arguments from index 1, so argument size is size + 1
        int argCount = capacity + 1;

        this.argTypes = new int[argCount];
        this.longArgs = new long[argCount];
        this.doubleArgs = new double[argCount];
        this.stringArgs = new String[argCount];
        this.blobArgs = new byte[argCount][];
    }

    /**
     * ceilingEntry picks the smallest capacity at or above the request; e.g. with pooled
     * capacities 2 and 5 and a request for 3, the 5 entry is taken and removed so no other caller
     * gets it. With no fit, a fresh instance sized exactly to the request is built outside the
     * lock.
     */
    public static PooledSqlQuery acquire(String query, int capacity) {
        // find the ceiling argument entry
        synchronized (pool) {
            final Map.Entry<Integer, PooledSqlQuery> bucket = pool.ceilingEntry(capacity);
            if (bucket != null) {
                pool.remove(bucket.getKey());
                final PooledSqlQuery sqlQuery = bucket.getValue();
                sqlQuery.init(query, capacity);
                return sqlQuery;
            }
        }
        PooledSqlQuery newSqlQuery = new PooledSqlQuery(capacity);
        newSqlQuery.init(query, capacity);
        return newSqlQuery;
    }

    /**
     * Once the pool holds more than 15 entries, drops the largest ones until 10 are left.
     */
    private static void trimPool() {
        // Example: 16 entries give toBeRemoved 6, and the descending iterator removes the six
        // highest capacities, leaving 10.
        if (pool.size() > 15) {
            int toBeRemoved = pool.size() - 10;
            final Iterator<Integer> descendingIterator = pool.descendingKeySet().iterator();
            while (toBeRemoved-- > 0) {
                descendingIterator.next();
                descendingIterator.remove();
            }
        }
    }

    @Override
    public void bindBlob(int i, byte[] value) {
        argTypes[i] = 5;
        blobArgs[i] = value;
    }

    /**
     * Bindings are not cleared here, so earlier values stay in the arrays until they are
     * overwritten or clearBindings runs.
     */
    public void release() {
        synchronized (pool) {
            pool.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public void bindNull(int i) {
        argTypes[i] = 1;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // Walks positions 1 through argCount inclusive; a position whose type is 0 (never bound,
        // or cleared) matches no case and is skipped.
        for (int index = 1; index <= argCount; index++) {
            switch (argTypes[index]) {
                case 2:
                    program.bindLong(index, longArgs[index]);
                    break;
                case 3:
                    program.bindDouble(index, doubleArgs[index]);
                    break;
                case 4:
                    program.bindString(index, stringArgs[index]);
                    break;
                case 5:
                    program.bindBlob(index, blobArgs[index]);
                    break;
                case 1:
                    program.bindNull(index);
                    break;
            }
        }
    }

    @Override
    public void bindString(int i, String value) {
        argTypes[i] = 4;
        stringArgs[i] = value;
    }

    @Override
    public void bindDouble(int i, double value) {
        argTypes[i] = 3;
        doubleArgs[i] = value;
    }

    @Override
    public String getSql() {
        return query;
    }

    /**
     * argCount is the count requested by the caller, not this instance's capacity.
     */
    void init(String query, int argCount) {
        this.query = query;
        this.argCount = argCount;
    }

    @Override
    public void bindLong(int i, long value) {
        argTypes[i] = 2;
        longArgs[i] = value;
    }

    @Override
    public void close() {

    }

    @Override
    public int getArgCount() {
        return argCount;
    }

    @Override
    public void clearBindings() {
        // Resetting types makes bindTo skip every slot; string and blob references are dropped,
        // while long and double slots keep old values that are ignored while their type is 0.
        Arrays.fill(argTypes, 0);
        Arrays.fill(stringArgs, null);
        Arrays.fill(blobArgs, null);
    }
}
