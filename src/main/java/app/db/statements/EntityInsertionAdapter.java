package app.db.statements;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A {@link SharedSqlStatement} for entity insertion.
 *
 * @param <T> Entity type parameter.
 */
public abstract class EntityInsertionAdapter<T> extends SharedSqlStatement {

    /**
     * Creates an new, insert statement using the provided database.
     *
     * @param database {@link RoomDatabase} to use to create the statement.
     */
    public EntityInsertionAdapter(final RoomDatabase database) {
        super(database);
    }

    /**
     * Performs the statement logic to bind entity values to placeholder arguments and then runs the
     * statement to insert the row into the database containing those values.
     *
     * @param entity Entity to insert.
     */
    public final void insert(final T entity) {
        final SupportSQLiteStatement statement = acquire();
        // release runs in finally so that a throwing bind or insert still frees the cached
        // statement. Otherwise later calls would keep compiling new ones.
        try {
            bind(statement, entity);
            // The row id is discarded here; insertAndReturnId returns it.
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    /**
     * Performs the statement logic to bind entity values to placeholder arguments and then runs the
     * statement to insert the row into the database containing those values, and then returns the
     * id of that insertion row.
     *
     * @param entity Entity to insert
     * @return The row id of the newly inserted entity.
     */
    public final long insertAndReturnId(final T entity) {
        final SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, entity);
            // executeInsert yields the new row id, or -1 when no row was inserted.
            return statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    /**
     * Binds all the entity values to push into the database into a {@link SupportSQLiteStatement}.
     *
     * @param statement {@link SupportSQLiteStatement} to bind values in to push to the database statement.
     * @param entity Entity to bind
     */
    protected abstract void bind(SupportSQLiteStatement statement, T entity);
}
