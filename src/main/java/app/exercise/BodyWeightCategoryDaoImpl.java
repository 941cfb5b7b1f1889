/*
 * Implements the goal DAO over the body_weight_category table with three statement adapters built
 * once in the constructor, each binding the goal's id and nullable goal value into its
 * placeholders. insert and update each run their adapter inside a transaction that is marked
 * successful only if the statement returns without throwing. getAll wraps a single-row read in
 * LiveData that Room reruns whenever the table changes.
 */
package app.exercise;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.db.statements.EntityDeletionAdapter;
import app.db.statements.EntityInsertionAdapter;
import app.db.statements.PooledSqlQuery;

public final class BodyWeightCategoryDaoImpl implements BodyWeightCategoryDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<BodyWeightGoal> insertionAdapter;

    private final EntityDeletionAdapter<BodyWeightGoal> deletionAdapter;

    private final EntityDeletionAdapter<BodyWeightGoal> updateAdapter;

    public BodyWeightCategoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BodyWeightGoal>(database) {
            @Override
            public String createQuery() {
                // nullif sends NULL rather than 0 for the id column; a goal made by
                // BodyWeightGoal's constructor carries id 1, so that value is written as is.
                return "INSERT OR ABORT INTO `body_weight_category` (`id`,`goal`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BodyWeightGoal value) {
                stmt.bindLong(1, value.getId());
                // goal is a nullable Float: null is bound as SQL NULL, otherwise the float widens
                // to double for bindDouble.
                if (value.goal == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindDouble(2, value.goal);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionAdapter<BodyWeightGoal>(database) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone, and the goal value plays no part.
                return "DELETE FROM `body_weight_category` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BodyWeightGoal value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionAdapter<BodyWeightGoal>(database) {
            @Override
            public String createQuery() {
                // The id appears twice: placeholder 1 sets the new id and placeholder 3 selects
                // the row, and both come from the same getId, so this path keeps the id unchanged.
                return "UPDATE OR ABORT `body_weight_category` SET `id` = ?,`goal` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BodyWeightGoal value) {
                stmt.bindLong(1, value.getId());
                if (value.goal == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindDouble(2, value.goal);
                }
                stmt.bindLong(3, value.getId());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<BodyWeightGoal> getAll() {
        // Acquired with zero arguments, so bindTo binds nothing; the query lives as long as the
        // callback below and goes back to the pool from its finalize.
        final PooledSqlQuery _sql = PooledSqlQuery.acquire("SELECT * from body_weight_category", 0);
        // false means the callback runs outside a transaction; Room reruns it when
        // body_weight_category changes and delivers the result to observers.
        return database.getInvalidationTracker().createLiveData(new String[]{"body_weight_category"}, false, new Callable<BodyWeightGoal>() {
            @Override
            public BodyWeightGoal call() {
                final Cursor _cursorResult = DBUtil.query(database, _sql, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorResult, "id");
                    final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursorResult, "goal");
                    final BodyWeightGoal _result;
                    // Only the first row is read, and an empty table yields null.
                    if (_cursorResult.moveToFirst()) {
                        final Float _tmpGoal;
                        _result = new BodyWeightGoal();
                        final int _tmpId;
                        _tmpId = _cursorResult.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        // Checked first so that a NULL column becomes a null Float.
                        if (_cursorResult.isNull(_cursorIndexOfGoal)) {
                            _tmpGoal = null;
                        } else {
                            _tmpGoal = _cursorResult.getFloat(_cursorIndexOfGoal);
                        }
                        _result.goal = _tmpGoal;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursorResult.close();
                }
            }

            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }

    @Override
    public void insert(BodyWeightGoal category) {
        // Rejects calls made inside a suspending transaction; the insert then runs in its own
        // transaction, which is committed unless insert throws, in which case endTransaction ends
        // it without the success mark.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(category);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(BodyWeightGoal category) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Reuses the deletion adapter's delete, which only binds the values and runs
            // executeUpdateDelete; the returned row count is discarded.
            updateAdapter.delete(category);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
