/*
 * Contract for lift records: observe every exercise or a single one by id together with its
 * records, and insert a record (returning its row id), update it or delete it.
 */
package app.exercise;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface RecordDao {
    public LiveData<List<ExerciseWithWeights>> getAllExercises();

    public LiveData<ExerciseWithWeights> getExerciseById(int id);

    long insertRecord(Calculation calculation);

    void updateRecord(Calculation calculation);

    void deleteRecord(Calculation calculation);
}
