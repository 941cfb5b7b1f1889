/*
 * Waits for the first exercise list from the repository, finds the exercise whose menu was
 * requested and shows an edit/delete menu titled with its name. The chosen item is passed to
 * ExerciseMenuClickHandler, which reads adapter and repository from this observer.
 */
package app.progress;

import android.view.View;

import androidx.lifecycle.Observer;

import app.exercise.Exercise;
import app.exercise.ExerciseRepository;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

class ExerciseMenuObserver implements Observer<List<Exercise>> {
    final ExerciseListAdapter adapter;
    final ExerciseRepository repository;
    final int exerciseId;
    final View view;
    final CharSequence[] options;

    ExerciseMenuObserver(ExerciseListAdapter adapter, ExerciseRepository repository, int exerciseId, View view, CharSequence[] options) {
        this.adapter = adapter;
        this.repository = repository;
        this.exerciseId = exerciseId;
        this.view = view;
        this.options = options;
    }

    @Override
    public void onChanged(List<Exercise> exerciseList) {
        // Removing itself first makes the observer one-shot, so later database changes, such as
        // the delete or rename chosen from this menu, do not open the menu again.
        repository.getExercises().removeObserver(this);

        Exercise currentExercise = null;

        // Linear search by id; if the exercise is no longer in the list, no menu is shown.
        for (Exercise e : exerciseList) {
            if (e.getId() == exerciseId)
                currentExercise = e;
        }

        if (currentExercise == null)
            return;

        // show edit or delete option
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(currentExercise.getName());
        builder.setItems(options,
                new ExerciseMenuClickHandler(this, currentExercise));
        builder.show();
    }
}
