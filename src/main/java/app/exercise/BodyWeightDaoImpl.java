/*
 * Maps BodyWeight objects to rows of `body_weights` and reads the body weight log back as one
 * BodyWeightHistory. Each write method runs one prepared statement from its adapter inside a
 * transaction. The insert and update statements share bindBodyWeight, so their placeholder numbers
 * must keep the same column order. getHistory builds a LiveData that re-runs its query whenever
 * `body_weights` or `body_weight_category` changes. It reads the first goal row and then calls
 * loadBodyWeights for the weights whose exercise_id equals that goal's id.
 */
package app.exercise;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.db.statements.EntityDeletionAdapter;
import app.db.statements.EntityInsertionAdapter;
import app.db.statements.PooledSqlQuery;

public final class BodyWeightDaoImpl implements BodyWeightDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<BodyWeight> insertionAdapter;

    private final EntityDeletionAdapter<BodyWeight> deletionAdapter;

    private final EntityDeletionAdapter<BodyWeight> updateAdapter;

    public BodyWeightDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<BodyWeight>(database) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a BodyWeight that was never saved
                // inserts NULL in `id` instead of 0, while id 7 is written as 7. Under OR ABORT a
                // constraint conflict fails the statement, which throws out of insertBodyWeight
                // before the transaction is marked successful.
                return "INSERT OR ABORT INTO `body_weights` (`weight`,`target`,`id`,`date`,`notes`,`exercise_id`) VALUES (?,?,nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BodyWeight value) {
                bindBodyWeight(stmt, value);
            }
        };
        this.deletionAdapter = new EntityDeletionAdapter<BodyWeight>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `body_weights` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BodyWeight value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionAdapter<BodyWeight>(database) {
            @Override
            public String createQuery() {
                // Seven placeholders: the six columns in the order bindBodyWeight fills them, then
                // the current id for the WHERE clause at index 7.
                return "UPDATE OR ABORT `body_weights` SET `weight` = ?,`target` = ?,`id` = ?,`date` = ?,`notes` = ?,`exercise_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BodyWeight value) {
                bindBodyWeight(stmt, value);
                stmt.bindLong(7, value.getId());
            }
        };
    }

    /**
     * Fills placeholders 1 to 6 as weight, target, id, date, notes, exercise_id, the column order
     * of both the INSERT and the UPDATE. A null target, date or notes binds SQL NULL, and the date
     * is stored as epoch milliseconds through DateConverter.
     */
    private static void bindBodyWeight(SupportSQLiteStatement stmt, BodyWeight value) {
        stmt.bindDouble(1, value.getWeightValue());
        if (value.getTarget() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindDouble(2, value.getTarget());
        }
        stmt.bindLong(3, value.getId());
        final Long _tmp = DateConverter.toTimestamp(value.getDate());
        if (_tmp == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, _tmp);
        }
        if (value.getNotes() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getNotes());
        }
        stmt.bindLong(6, value.exerciseId);
    }

    @Override
    public long insertBodyWeight(BodyWeight bodyWeight) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If the insert throws, finally ends the transaction without setTransactionSuccessful,
            // so nothing is committed.
            long _result = insertionAdapter.insertAndReturnId(bodyWeight);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateBodyWeight(BodyWeight bodyWeight) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.delete(bodyWeight);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteBodyWeight(BodyWeight bodyWeight) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.delete(bodyWeight);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The first goal row with the body weights filed under its id, or null while there is no goal
     * row yet.
     */
    @Override
    public LiveData<BodyWeightHistory> getHistory() {
        final PooledSqlQuery _sql = PooledSqlQuery.acquire("SELECT * FROM body_weight_category", 0);
        // The true argument runs the callable inside a transaction, and the two table names make
        // the LiveData query again after any write to either table.
        return database.getInvalidationTracker().createLiveData(new String[]{"body_weights", "body_weight_category"}, true, new Callable<BodyWeightHistory>() {
            @Override
            public BodyWeightHistory call() {
                // One transaction spans both queries, so the goal row and its weight list come
                // from the same database state.
                database.beginTransaction();
                try {
                    final BodyWeightHistory _result;
                    final Cursor _cursorResult = DBUtil.query(database, _sql, false, null);
                    try {
                        // With no goal row the LiveData emits null; when there are several rows,
                        // only the first is used.
                        if (!_cursorResult.moveToFirst()) {
                            return null;
                        }
                        final BodyWeightGoal _tmpCategory = new BodyWeightGoal();
                        _tmpCategory.setId(_cursorResult.getInt(CursorUtil.getColumnIndexOrThrow(_cursorResult, "id")));
                        final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursorResult, "goal");
                        _tmpCategory.goal = _cursorResult.isNull(_cursorIndexOfGoal) ? null : _cursorResult.getFloat(_cursorIndexOfGoal);
                        _result = new BodyWeightHistory();
                        _result.category = _tmpCategory;
                        // Weights are matched by exercise_id against the goal id: goal id 1 loads
                        // every weight row whose exercise_id is 1.
                        _result.records = loadBodyWeights(_tmpCategory.getId());
                    } finally {
                        _cursorResult.close();
                    }
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }

            // The pooled query is shared by every run of call, so it is released only when this
            // callable is garbage-collected, not after each query.
            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }

    private ArrayList<BodyWeight> loadBodyWeights(int categoryId) {
        // The rows are read by fixed indices 0 to 5 below, so this SELECT's column order and the
        // cursor getters must change together.
        final PooledSqlQuery _stmt = PooledSqlQuery.acquire("SELECT `weight`,`target`,`id`,`date`,`notes`,`exercise_id` FROM `body_weights` WHERE `exercise_id` = ?", 1);
        _stmt.bindLong(1, categoryId);
        final ArrayList<BodyWeight> _list = new ArrayList<BodyWeight>();
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            while (_cursor.moveToNext()) {
                // A NULL target becomes a null Float, not 0.
                final BodyWeight _item = new BodyWeight(_cursor.getFloat(0), _cursor.isNull(1) ? null : _cursor.getFloat(1));
                _item.setId(_cursor.getInt(2));
                _item.setDate(DateConverter.fromTimestamp(_cursor.isNull(3) ? null : _cursor.getLong(3)));
                _item.setNotes(_cursor.isNull(4) ? null : _cursor.getString(4));
                _item.exerciseId = _cursor.getInt(5);
                _list.add(_item);
            }
        } finally {
            _cursor.close();
            // Unlike the query in getHistory, this statement is acquired per call and released
            // once its cursor is closed.
            _stmt.release();
        }
        return _list;
    }
}
