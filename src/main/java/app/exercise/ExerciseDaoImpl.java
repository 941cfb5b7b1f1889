/*
 * Maps Exercise objects to rows of `exercises` and exposes the whole table as observable LiveData.
 * The insert and update adapters share bindExercise for placeholders 1 to 3 (name, id, goal), and
 * the update adds the current id at index 4 for its WHERE clause. Each write runs its adapter's
 * statement in its own transaction and commits only when the statement returns without throwing.
 * getAll re-runs SELECT * whenever `exercises` changes.
 */
package app.exercise;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.db.statements.EntityDeletionAdapter;
import app.db.statements.EntityInsertionAdapter;
import app.db.statements.PooledSqlQuery;

public final class ExerciseDaoImpl implements ExerciseDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Exercise> insertionAdapter;

    private final EntityDeletionAdapter<Exercise> deletionAdapter;

    private final EntityDeletionAdapter<Exercise> updateAdapter;

    public ExerciseDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Exercise>(database) {
            @Override
            public String createQuery() {
                // nullif stores NULL instead of 0 for an exercise whose id is still 0, while a
                // nonzero id such as 3 is written as given.
                return "INSERT OR ABORT INTO `exercises` (`name`,`id`,`goal`) VALUES (?,nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Exercise value) {
                bindExercise(stmt, value);
            }
        };
        this.deletionAdapter = new EntityDeletionAdapter<Exercise>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `exercises` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Exercise value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionAdapter<Exercise>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `exercises` SET `name` = ?,`id` = ?,`goal` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Exercise value) {
                bindExercise(stmt, value);
                stmt.bindLong(4, value.getId());
            }
        };
    }

    /**
     * A null name or goal binds SQL NULL; goal is written as a double.
     */
    private static void bindExercise(SupportSQLiteStatement stmt, Exercise value) {
        if (value.name == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.name);
        }
        stmt.bindLong(2, value.getId());
        if (value.goal == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindDouble(3, value.goal);
        }
    }

    @Override
    public LiveData<List<Exercise>> getAll() {
        final PooledSqlQuery _sql = PooledSqlQuery.acquire("SELECT * FROM exercises", 0);
        // false: no transaction is opened, since one statement reads a single table.
        return database.getInvalidationTracker().createLiveData(new String[]{"exercises"}, false, new Callable<List<Exercise>>() {
            @Override
            public List<Exercise> call() {
                final Cursor _cursor = DBUtil.query(database, _sql, false, null);
                try {
                    // Columns are looked up by name because SELECT * does not fix their order; a
                    // missing column throws here.
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
                    // An empty table yields an empty list, never null.
                    final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Exercise _item = new Exercise(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.goal = _cursor.isNull(_cursorIndexOfGoal) ? null : _cursor.getFloat(_cursorIndexOfGoal);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query serves every re-run, so it is released only when the callable is
            // garbage-collected.
            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }

    @Override
    public long insert(Exercise exercise) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A constraint conflict under OR ABORT throws here, which skips
            // setTransactionSuccessful so endTransaction commits nothing.
            long _result = insertionAdapter.insertAndReturnId(exercise);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(Exercise exercise) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the UPDATE built by updateAdapter, matched by the exercise's id.
            updateAdapter.delete(exercise);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(Exercise exercise) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.delete(exercise);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
