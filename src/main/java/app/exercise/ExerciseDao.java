package app.exercise;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Inserts return the new row id, and the list is observed through LiveData.
 */
public interface ExerciseDao {
    LiveData<List<Exercise>> getAll();

    long insert(Exercise exercise);

    void update(Exercise exercise);

    void delete(Exercise exercise);
}
