/*
 * Gives body weight screens one place to read the log and to write weights and goals. Weight
 * writes go through BodyWeightRepository and goal writes through BodyWeightCategoryRepository. The
 * history LiveData watches both `body_weights` and `body_weight_category`, so it refreshes after a
 * change to either table.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.exercise.BodyWeight;
import app.exercise.BodyWeightCategoryRepository;
import app.exercise.BodyWeightGoal;
import app.exercise.BodyWeightHistory;
import app.exercise.BodyWeightRepository;
import app.listener.DialogResultListener;

/**
 * The body weight log: its one goal row and the weights filed under it.
 */
public class BodyWeightViewModel extends AndroidViewModel {
    private final BodyWeightRepository bodyWeightRepository;
    private final BodyWeightCategoryRepository categoryRepository;

    public BodyWeightViewModel(@NonNull Application application) {
        super(application);
        bodyWeightRepository = new BodyWeightRepository(application);
        categoryRepository = new BodyWeightCategoryRepository(application);
    }

    /**
     * There is one body weight log, so the category id does not select anything.
     */
    public LiveData<BodyWeightHistory> getHistory(int categoryId) {
        // Returns the LiveData the repository built once, so every call yields the same object.
        return bodyWeightRepository.getCategory();
    }

    public void addBodyWeight(BodyWeight bodyWeight, DialogResultListener callback) {
        // The callback runs on the database executor thread, not the main thread.
        bodyWeightRepository.insert(bodyWeight, callback);
    }

    public void update(BodyWeight bodyWeight) {
        bodyWeightRepository.update(bodyWeight);
    }

    public void delete(BodyWeight bodyWeight) {
        bodyWeightRepository.delete(bodyWeight);
    }

    public void insertGoal(BodyWeightGoal goal) {
        // Goals are written through their own repository, apart from the weight rows.
        categoryRepository.insertCategory(goal);
    }

    public void updateGoal(BodyWeightGoal goal) {
        categoryRepository.updateCategory(goal);
    }
}
