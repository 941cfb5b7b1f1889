package app.db.statements;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A {@link SharedSqlStatement} for entity deletion and update.
 *
 * @param <T> Entity type parameter.
 */
public abstract class EntityDeletionAdapter<T> extends SharedSqlStatement {
    /**
     * Creates a new, update/delete statement using the provided database.
     *
     * @param database {@link RoomDatabase} to use to create the statement.
     */
    public EntityDeletionAdapter(final RoomDatabase database) {
        super(database);
    }

    /**
     * Performs the statement logic to bind entity values to placeholder arguments and then runs the
     * statement to delete or update the row from the database containing those values.
     *
     * @param entity Entity to use to determine the update/delete row and the new values to set.
     * @return Number of modified rows in the database.
     */
    public final int delete(final T entity) {
        final SupportSQLiteStatement statement = acquire();
        // release runs in finally so that a throwing bind or execute still frees the cached
        // statement. Otherwise every later call would compile a new statement.
        try {
            bind(statement, entity);
            // This returns the number of changed rows, and 0 when no row matches the bound key.
            // Subclasses also use it to run UPDATE statements.
            return statement.executeUpdateDelete();
        } finally {
            release(statement);
        }
    }

    /**
     * Binds all the entity values to push into the database into a {@link SupportSQLiteStatement}.
     *
     * @param statement {@link SupportSQLiteStatement} to bind values in to push to the database statement.
     * @param entity    Entity to bind
     */
    protected abstract void bind(SupportSQLiteStatement statement, T entity);
}
