/*
 * Wraps the goal DAO for callers: the LiveData is fetched once in the constructor and shared,
 * while inserts and updates are queued on the database executor so they run off the calling
 * thread.
 */
package app.exercise;

import android.app.Application;
import android.app.backup.BackupManager;

import androidx.lifecycle.LiveData;

import com.branora.onerepmax.data.AppDatabase;

/**
 * Single point of data access for categories.
 */
public class BodyWeightCategoryRepository {
    private BodyWeightCategoryDao dao;
    private LiveData<BodyWeightGoal> categories;

    public BodyWeightCategoryRepository(Application application) {
        AppDatabase db = AppDatabase.getInstance(application);
        dao = db.bodyWeightCategoryDao();
        categories = dao.getAll();
    }

    private void insertCategoryInternal(BodyWeightGoal category) {
        dao.insert(category);
    }

    private void updateCategoryInternal(BodyWeightGoal category) {
        dao.update(category);
    }

    public LiveData<BodyWeightGoal> getCategories() {
        return categories;
    }

    /**
     * dataChanged is called as soon as the task is queued, so it can run before the write has
     * finished.
     */
    public void insertCategory(BodyWeightGoal category) {
        AppDatabase.databaseExecutor.execute(() -> {
            insertCategoryInternal(category);
        });
        BackupManager.dataChanged("com.example.OneRepMax");
    }

    public void updateCategory(BodyWeightGoal category) {
        AppDatabase.databaseExecutor.execute(() -> {
            updateCategoryInternal(category);
        });
        BackupManager.dataChanged("com.example.OneRepMax");
    }
}
