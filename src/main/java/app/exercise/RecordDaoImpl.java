/*
 * Implements RecordDao over the records and exercises tables. Writes go through three adapters
 * built once in the constructor, each mapping a Calculation onto numbered placeholders, and each
 * write runs in its own transaction. Reads return LiveData whose callback works inside a
 * transaction: it scans exercises once to collect ids, rewinds, fetches all matching records in
 * batches through loadRecordsForExercises, then scans again to pair each exercise with its list.
 * Both read methods share this two-pass pattern and the batching helper, and return their pooled
 * query from finalize.
 */
package app.exercise;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.db.statements.EntityDeletionAdapter;
import app.db.statements.EntityInsertionAdapter;
import app.db.statements.PooledSqlQuery;

public final class RecordDaoImpl implements RecordDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Calculation> insertionAdapter;

    private final EntityDeletionAdapter<Calculation> deletionAdapter;

    private final EntityDeletionAdapter<Calculation> updateAdapter;

    public RecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Calculation>(database) {
            @Override
            public String createQuery() {
                // Placeholder order follows this column list, not the Calculation fields; nullif
                // sends NULL instead of an id of 0, which is what a new Calculation holds because
                // its constructor never sets id.
                return "INSERT OR ABORT INTO `records` (`weightLifted`,`repsPerformed`,`id`,`date`,`notes`,`exercise_id`) VALUES (?,?,nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Calculation value) {
                // Weight is written as a double through bindDouble and read back with getFloat
                // when loading.
                stmt.bindDouble(1, value.getWeightValue());
                stmt.bindLong(2, value.getReps());
                stmt.bindLong(3, value.getId());
                final Long _tmp;
                // A null result from DateConverter is bound as NULL; otherwise the Long is unboxed
                // into bindLong.
                _tmp = DateConverter.toTimestamp(value.getDate());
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
                // exerciseId is a primitive int, so there is no null case to handle.
                stmt.bindLong(6, value.exerciseId);
            }
        };
        this.deletionAdapter = new EntityDeletionAdapter<Calculation>(database) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone, and every other field of the Calculation is
                // ignored.
                return "DELETE FROM `records` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Calculation value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionAdapter<Calculation>(database) {
            @Override
            public String createQuery() {
                // Seven placeholders: six set values in column order and the seventh selects the
                // row; 3 and 7 both come from getId, so the id stays the same.
                return "UPDATE OR ABORT `records` SET `weightLifted` = ?,`repsPerformed` = ?,`id` = ?,`date` = ?,`notes` = ?,`exercise_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Calculation value) {
                stmt.bindDouble(1, value.getWeightValue());
                stmt.bindLong(2, value.getReps());
                stmt.bindLong(3, value.getId());
                final Long _tmp;
                _tmp = DateConverter.toTimestamp(value.getDate());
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
                stmt.bindLong(7, value.getId());
            }
        };
    }

    /**
     * Fills each list in mapping with the records whose exercise_id equals that list's key. A map
     * with more than 999 keys is split into chunks of at most 999, each handled by recursion, so
     * no IN clause gets more than 999 placeholders; e.g. 2500 keys give calls of 999, 999 and 502.
     */
    private void loadRecordsForExercises(LongSparseArray<ArrayList<Calculation>> mapping) {
        // With no keys there is nothing to query, and every list stays as it is.
        if (mapping.isEmpty()) {
            return;
        }
        if (mapping.size() > 999) {
            LongSparseArray<ArrayList<Calculation>> childMap = new LongSparseArray<>(999);
            final int size = mapping.size();
            int count = 0;
            int cumulative = 0;
            int limit = size;
            while (cumulative < limit) {
                // Copies entries in index order, so each chunk holds a consecutive run of keys.
                childMap.put(mapping.keyAt(cumulative), mapping.valueAt(cumulative));
                count++;
                if (count == 999) {
                    loadRecordsForExercises(childMap);
                    childMap = new LongSparseArray<>(999);
                    count = 0;
                }
                cumulative++;
                limit = size;
            }
            // Flushes the last partial chunk; when the size is an exact multiple of 999, count is
            // 0 here and no extra call runs.
            if (count > 0) {
                loadRecordsForExercises(childMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `weightLifted`,`repsPerformed`,`id`,`date`,`notes`,`exercise_id` FROM `records` WHERE `exercise_id` IN (");
        final int _inputSize = mapping.size();
        // Adds one ? per key, comma-separated; e.g. 3 keys give ?,?,?.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // argCount equals the key count, so bindTo replays exactly the positions bound below.
        final PooledSqlQuery _stmt = PooledSqlQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Positions start at 1, as SQLite binding requires, and each is bound to the key at the
        // same map index.
        for (int i = 0 ; i < mapping.size(); i++) {
            _stmt.bindLong(_argIndex, mapping.keyAt(i));
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "exercise_id");
            // If exercise_id is absent from the result, no row can be matched, so the method
            // returns and the finally block still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            // These fixed positions follow the SELECT column list above, so changing that list
            // means changing these numbers.
            final int _cursorIndexOfWeightLifted = 0;
            final int _cursorIndexOfRepsPerformed = 1;
            final int _cursorIndexOfId = 2;
            final int _cursorIndexOfDate = 3;
            final int _cursorIndexOfNotes = 4;
            final int _cursorIndexOfExerciseId = 5;
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_itemKeyIndex);
                    // Rows whose key is not in this map are skipped.
                    final ArrayList<Calculation> _tmpRelation = mapping.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final float _tmpWeight;
                        final int _tmpReps;
                        final int _tmpExerciseId;
                        _tmpWeight = _cursor.getFloat(_cursorIndexOfWeightLifted);
                        _tmpReps = _cursor.getInt(_cursorIndexOfRepsPerformed);
                        _tmpExerciseId = _cursor.getInt(_cursorIndexOfExerciseId);
                        final Calculation _item;
                        // The constructor stamps the current time, which the stored date then
                        // replaces below.
                        _item = new Calculation(_tmpExerciseId, _tmpWeight, _tmpReps);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Date _tmpDate;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        // A NULL date column is passed on as a null Long.
                        _tmpDate = DateConverter.fromTimestamp(_tmp);
                        _item.setDate(_tmpDate);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.isNull(_cursorIndexOfNotes) ? null : _cursor.getString(_cursorIndexOfNotes);
                        _item.setNotes(_tmpNotes);
                        _tmpRelation.add(_item);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<ExerciseWithWeights>> getAllExercises() {
        // No arguments are bound, and the query's lifetime is tied to the callback through
        // finalize.
        final PooledSqlQuery _sql = PooledSqlQuery.acquire("SELECT * FROM exercises", 0);
        // true runs the callback in a transaction, and the LiveData reruns when either records or
        // exercises changes, since the result reads both.
        return database.getInvalidationTracker().createLiveData(new String[]{"records", "exercises"}, true, new Callable<List<ExerciseWithWeights>>() {
            @Override
            public List<ExerciseWithWeights> call() {
                database.beginTransaction();
                try {
                    final Cursor _cursorResult = DBUtil.query(database, _sql, true, null);
                    try {
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorResult, "name");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorResult, "id");
                        final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursorResult, "goal");
                        final LongSparseArray<ArrayList<Calculation>> _collectionRecords = new LongSparseArray<>();
                        // First pass: one empty list per distinct non-null id, so rows with the
                        // same id share one list.
                        while (_cursorResult.moveToNext()) {
                            final long _tmpKey;
                            if (!_cursorResult.isNull(_cursorIndexOfId)) {
                                _tmpKey = _cursorResult.getLong(_cursorIndexOfId);
                                ArrayList<Calculation> _tmpRecordsCollection = _collectionRecords.get(_tmpKey);
                                if (_tmpRecordsCollection == null) {
                                    _tmpRecordsCollection = new ArrayList<Calculation>();
                                    _collectionRecords.put(_tmpKey, _tmpRecordsCollection);
                                }
                            }
                        }
                        // Rewinds to before the first row so that the second pass can start with
                        // moveToNext.
                        _cursorResult.moveToPosition(-1);
                        // Fills the lists in place, and the second pass reads them back by id.
                        loadRecordsForExercises(_collectionRecords);
                        final List<ExerciseWithWeights> _result = new ArrayList<ExerciseWithWeights>(_cursorResult.getCount());
                        while (_cursorResult.moveToNext()) {
                            final ExerciseWithWeights _item;
                            final Exercise _tmpCategory;
                            // An exercise object is built unless name, id and goal are all NULL;
                            // in that case category is null, but the row still adds an entry.
                            if (!(_cursorResult.isNull(_cursorIndexOfName) && _cursorResult.isNull(_cursorIndexOfId) && _cursorResult.isNull(_cursorIndexOfGoal))) {
                                final String _tmpName;
                                _tmpName = _cursorResult.isNull(_cursorIndexOfName) ? null : _cursorResult.getString(_cursorIndexOfName);
                                _tmpCategory = new Exercise(_tmpName);
                                final int _tmpId;
                                _tmpId = _cursorResult.getInt(_cursorIndexOfId);
                                _tmpCategory.setId(_tmpId);
                                final Float _tmpGoal;
                                if (_cursorResult.isNull(_cursorIndexOfGoal)) {
                                    _tmpGoal = null;
                                } else {
                                    _tmpGoal = _cursorResult.getFloat(_cursorIndexOfGoal);
                                }
                                _tmpCategory.goal = _tmpGoal;
                            } else {
                                _tmpCategory = null;
                            }
                            ArrayList<Calculation> _tmpRecordsCollection_1 = null;
                            // A NULL id gets a fresh empty list instead of a shared one.
                            if (!_cursorResult.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1;
                                _tmpKey_1 = _cursorResult.getLong(_cursorIndexOfId);
                                _tmpRecordsCollection_1 = _collectionRecords.get(_tmpKey_1);
                            }
                            if (_tmpRecordsCollection_1 == null) {
                                _tmpRecordsCollection_1 = new ArrayList<Calculation>();
                            }
                            _item = new ExerciseWithWeights();
                            _item.category = _tmpCategory;
                            _item.records = _tmpRecordsCollection_1;
                            _result.add(_item);
                        }
                        // Success is marked only after both passes finish; an exception ends the
                        // transaction without the mark.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursorResult.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }

    @Override
    public long insertRecord(final Calculation record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id that executeInsert reports for the new row.
            long _result = insertionAdapter.insertAndReturnId(record);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteRecord(Calculation record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.delete(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateRecord(Calculation record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The update runs through the deletion adapter's delete, which executes the bound
            // UPDATE and discards the row count.
            updateAdapter.delete(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<ExerciseWithWeights> getExerciseById(int id) {
        // Capacity 1, with the id bound at position 1 once, when the LiveData is created; every
        // rerun of the callback replays that same binding.
        final PooledSqlQuery _sql = PooledSqlQuery.acquire("SELECT * FROM exercises where id = ?", 1);
        int _argIndex = 1;
        _sql.bindLong(_argIndex, id);
        return database.getInvalidationTracker().createLiveData(new String[]{"records", "exercises"}, true, new Callable<ExerciseWithWeights>() {
            @Override
            public ExerciseWithWeights call() {
                database.beginTransaction();
                try {
                    final Cursor _cursorResult = DBUtil.query(database, _sql, true, null);
                    try {
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorResult, "name");
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorResult, "id");
                        final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursorResult, "goal");
                        final LongSparseArray<ArrayList<Calculation>> _collectionRecords_1 = new LongSparseArray<>();
                        // Same id collection as in getAllExercises; because of the id filter, it
                        // holds at most the ids of the matching rows.
                        while (_cursorResult.moveToNext()) {
                            final long _tmpKey;
                            if (!_cursorResult.isNull(_cursorIndexOfId)) {
                                _tmpKey = _cursorResult.getLong(_cursorIndexOfId);
                                ArrayList<Calculation> _tmpRecordsCollection_1 = _collectionRecords_1.get(_tmpKey);
                                if (_tmpRecordsCollection_1 == null) {
                                    _tmpRecordsCollection_1 = new ArrayList<Calculation>();
                                    _collectionRecords_1.put(_tmpKey, _tmpRecordsCollection_1);
                                }
                            }
                        }
                        _cursorResult.moveToPosition(-1);
                        loadRecordsForExercises(_collectionRecords_1);
                        ExerciseWithWeights _result = null;
                        // Only the first row becomes the result, and no match yields null.
                        if (_cursorResult.moveToFirst()) {
                            final ExerciseWithWeights _item;
                            final Exercise _tmpCategory;
                            if (!(_cursorResult.isNull(_cursorIndexOfName) && _cursorResult.isNull(_cursorIndexOfId) && _cursorResult.isNull(_cursorIndexOfGoal))) {
                                final String _tmpName;
                                _tmpName = _cursorResult.isNull(_cursorIndexOfName) ? null : _cursorResult.getString(_cursorIndexOfName);
                                _tmpCategory = new Exercise(_tmpName);
                                final int _tmpId;
                                _tmpId = _cursorResult.getInt(_cursorIndexOfId);
                                _tmpCategory.setId(_tmpId);
                                final Float _tmpGoal;
                                if (_cursorResult.isNull(_cursorIndexOfGoal)) {
                                    _tmpGoal = null;
                                } else {
                                    _tmpGoal = _cursorResult.getFloat(_cursorIndexOfGoal);
                                }
                                _tmpCategory.goal = _tmpGoal;
                            } else {
                                _tmpCategory = null;
                            }
                            ArrayList<Calculation> _tmpRecordsCollection_3 = null;
                            if (!_cursorResult.isNull(_cursorIndexOfId)) {
                                final long _tmpKey_1;
                                _tmpKey_1 = _cursorResult.getLong(_cursorIndexOfId);
                                _tmpRecordsCollection_3 = _collectionRecords_1.get(_tmpKey_1);
                            }
                            if (_tmpRecordsCollection_3 == null) {
                                _tmpRecordsCollection_3 = new ArrayList<Calculation>();
                            }
                            _item = new ExerciseWithWeights();
                            _item.category = _tmpCategory;
                            _item.records = _tmpRecordsCollection_3;
                            _result = _item;
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursorResult.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _sql.release();
            }
        });
    }
}
