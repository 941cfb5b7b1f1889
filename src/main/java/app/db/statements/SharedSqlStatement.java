package app.db.statements;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A reusable SQL statement. The statement defined via {@link #createQuery()} is cached and a new
 * statement is only created if the cached version happens to be in use.
 */
public abstract class SharedSqlStatement {
    private final RoomDatabase database;
    /**
     * This flag is set while the cached statement is handed out. Only the caller that flips it
     * from false to true gets the cached statement.
     */
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private volatile SupportSQLiteStatement cachedStatement;

    public SharedSqlStatement(final RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    /**
     * Compiles a new statement from the query of {@link #createQuery()}.
     */
    private SupportSQLiteStatement createStatement() {
        final String query = createQuery();
        return database.compileStatement(query);
    }

    /**
     * Returns a usable statement.
     *
     * @param canUseCached True if the cached statement can be used, false otherwise.
     * @return A usable statement.
     */
    private SupportSQLiteStatement obtain(final boolean canUseCached) {
        SupportSQLiteStatement stmt;
        if (canUseCached) {
            // Lazy creation needs no lock, because only the caller holding inUse reaches this
            // branch.
            if (cachedStatement == null) {
                cachedStatement = createStatement();
            }
            stmt = cachedStatement;
        } else {
            // cached statement in use, so generate a new one.
            stmt = createStatement();
        }
        return stmt;
    }

    /**
     * Call this method to get a statement that is ready to be used. After you are done, you
     * should call {@link #release(SupportSQLiteStatement)} to unlock it.
     * @return A {@link SupportSQLiteStatement} Statement ready to be bound with parameters.
     */
    public SupportSQLiteStatement acquire() {
        assertNotMainThread();
        // A caller that finds the cache busy gets a freshly compiled statement instead of waiting
        // for it.
        return obtain(inUse.compareAndSet(false, true));
    }

    protected void assertNotMainThread() {
        database.assertNotMainThread();
    }

    /**
     * Call this after you finished executing a statement acquired via {@link #acquire()}.
     *
     * @param statement The {@link SupportSQLiteStatement} you acquired.
     */
    public void release(final SupportSQLiteStatement statement) {
        // Only the cached statement clears the flag. Any other statement is left to the caller.
        if (statement == cachedStatement) {
            inUse.set(false);
        }
    }
}
