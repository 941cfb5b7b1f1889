/*
 * Data access for the body-weight goal: observe it as LiveData, insert it, or update it.
 */
package app.exercise;

import androidx.lifecycle.LiveData;

public interface BodyWeightCategoryDao {
    LiveData<BodyWeightGoal> getAll();

    void insert(BodyWeightGoal category);

    void update(BodyWeightGoal category);
}
