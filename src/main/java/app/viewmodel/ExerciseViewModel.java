/*
 * Gives the exercise history and record edit screens one exercise's records and the edits to the
 * exercise itself. Record reads and writes go to CalculationRepository. Changes to the exercise
 * row go to ExerciseRepository, which queues them on the database executor.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.exercise.Calculation;
import app.exercise.CalculationRepository;
import app.exercise.Exercise;
import app.exercise.ExerciseRepository;
import app.exercise.ExerciseWithWeights;
import app.listener.DialogResultListener;

/**
 * One exercise with its records, for the exercise history and the record edit screen.
 */
public class ExerciseViewModel extends AndroidViewModel {
    private final CalculationRepository calculationRepository;
    private final ExerciseRepository exerciseRepository;

    public ExerciseViewModel(@NonNull Application application) {
        super(application);
        calculationRepository = new CalculationRepository(application);
        exerciseRepository = new ExerciseRepository(application);
    }

    public LiveData<ExerciseWithWeights> getExerciseWithWeights(int exerciseId) {
        // Each call is passed to the repository with the given id; the ViewModel keeps no LiveData
        // of its own.
        return calculationRepository.getRecord(exerciseId);
    }

    public void addCalculation(Calculation calculation, DialogResultListener callback) {
        calculationRepository.insertRecord(calculation, callback);
    }

    public void update(Calculation calculation) {
        calculationRepository.updateRecord(calculation);
    }

    public void delete(Calculation calculation) {
        calculationRepository.deleteRecord(calculation);
    }

    public void updateExercise(Exercise exercise) {
        // Queued on the executor, so the change may not be written yet when this returns.
        exerciseRepository.update(exercise);
    }
}
