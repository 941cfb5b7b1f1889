/*
 * Front for RecordDao: the list of all exercises with their records is fetched once as LiveData in
 * the constructor, single exercises are looked up on demand, and inserts, updates and deletes are
 * queued on the shared database executor. Each write method notifies the backup service right
 * after queuing, not after the write completes.
 */
package app.exercise;

import android.app.Application;
import android.app.backup.BackupManager;

import androidx.lifecycle.LiveData;

import com.branora.onerepmax.data.AppDatabase;

import java.util.List;

import app.listener.DialogResultListener;

/**
 * Single point of data access for calculation records of an individual lift.
 */
public class CalculationRepository {
    private RecordDao dao;
    private LiveData<List<ExerciseWithWeights>> records;

    public CalculationRepository(Application application) {
        AppDatabase db = AppDatabase.getInstance(application);
        dao = db.recordDao();
        records = dao.getAllExercises();
    }

    private void updateRecordInternal(Calculation record) {
        dao.updateRecord(record);
    }

    private void insertRecordInternal(Calculation record, DialogResultListener callback) {
        // Runs on the executor thread, so the callback fires there too; the long row id is cast to
        // int, which keeps only the low 32 bits for ids above Integer.MAX_VALUE.
        long returnId = dao.insertRecord(record);
        if (callback != null) {
            callback.onDialogResult((int) returnId);
        }
    }

    private void deleteRecordInternal(Calculation record) {
        dao.deleteRecord(record);
    }

    public void updateRecord(Calculation record) {
        AppDatabase.databaseExecutor.execute(() -> {
            updateRecordInternal(record);
        });
        BackupManager.dataChanged("com.example.OneRepMax");
    }

    public LiveData<List<ExerciseWithWeights>> getRecords() {
        return records;
    }

    public LiveData<ExerciseWithWeights> getRecord(int id) {
        // Each call builds a new LiveData, which is not cached the way records is.
        return dao.getExerciseById(id);
    }

    public void insertRecord(Calculation record, DialogResultListener callback) {
        AppDatabase.databaseExecutor.execute(() -> {
            insertRecordInternal(record, callback);
        });
        BackupManager.dataChanged("com.example.OneRepMax");
    }

    public void deleteRecord(Calculation record) {
        AppDatabase.databaseExecutor.execute(() -> {
            deleteRecordInternal(record);
        });
        BackupManager.dataChanged("com.example.OneRepMax");
    }
}
