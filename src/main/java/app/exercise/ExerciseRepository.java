/*
 * Routes exercise writes to the shared database executor and hands out the single LiveData list
 * that the constructor obtains from the DAO. Each write queues its DAO call and then notifies
 * BackupManager right away, so the backup request is made before the queued write has run.
 */
package app.exercise;

import android.app.Application;
import android.app.backup.BackupManager;

import androidx.lifecycle.LiveData;

import com.branora.onerepmax.data.AppDatabase;

import java.util.List;

import app.listener.DialogResultListener;

/**
 * Single point of data access for exercises.
 */
public class ExerciseRepository {
    private ExerciseDao dao;
    /**
     * Created once, so every caller of getExercises observes the same LiveData.
     */
    private LiveData<List<Exercise>> exercises;

    public ExerciseRepository(Application application) {
        AppDatabase db = AppDatabase.getInstance(application);
        dao = db.exerciseDao();
        exercises = dao.getAll();
    }

    public LiveData<List<Exercise>> getExercises() {
        return exercises;
    }

    /**
     * The callback, when given, receives the new row id on the executor thread.
     */
    public void insert(Exercise exercise, DialogResultListener callback) {
        AppDatabase.databaseExecutor.execute(() -> {
            long returnId = dao.insert(exercise);
            if (callback != null) {
                // The long row id is narrowed to int for the listener.
                callback.onDialogResult((int) returnId);
            }
        });
        BackupManager.dataChanged("com.example.OneRepMax");
    }

    public void update(Exercise exercise) {
        AppDatabase.databaseExecutor.execute(() -> dao.update(exercise));
        BackupManager.dataChanged("com.example.OneRepMax");
    }

    public void delete(Exercise exercise) {
        AppDatabase.databaseExecutor.execute(() -> dao.delete(exercise));
        BackupManager.dataChanged("com.example.OneRepMax");
    }
}
