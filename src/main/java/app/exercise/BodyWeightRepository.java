package app.exercise;

import android.app.Application;
import android.app.backup.BackupManager;

import androidx.lifecycle.LiveData;

import com.branora.onerepmax.data.AppDatabase;

import app.listener.DialogResultListener;

/**
 * Single point of data access for the body weight log.
 */
public class BodyWeightRepository {
    private BodyWeightDao dao;
    private LiveData<BodyWeightHistory> history;

    public BodyWeightRepository(Application application) {
        AppDatabase db = AppDatabase.getInstance(application);
        dao = db.bodyWeightDao();
        history = dao.getHistory();
    }

    /**
     * The goal row with every body weight, or null while no goal row exists.
     */
    public LiveData<BodyWeightHistory> getCategory() {
        return history;
    }

    /**
     * The callback, when given, receives the new row id on the executor thread.
     */
    public void insert(BodyWeight bodyWeight, DialogResultListener callback) {
        AppDatabase.databaseExecutor.execute(() -> {
            long returnId = dao.insertBodyWeight(bodyWeight);
            if (callback != null) {
                // The cast to int truncates ids beyond the int range.
                callback.onDialogResult((int) returnId);
            }
        });
        // The backup flag is raised when the write is queued, not after it has finished.
        BackupManager.dataChanged("com.example.OneRepMax");
    }

    public void update(BodyWeight bodyWeight) {
        AppDatabase.databaseExecutor.execute(() -> dao.updateBodyWeight(bodyWeight));
        BackupManager.dataChanged("com.example.OneRepMax");
    }

    public void delete(BodyWeight bodyWeight) {
        AppDatabase.databaseExecutor.execute(() -> dao.deleteBodyWeight(bodyWeight));
        BackupManager.dataChanged("com.example.OneRepMax");
    }
}
