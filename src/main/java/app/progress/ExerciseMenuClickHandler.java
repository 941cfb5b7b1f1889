/*
 * Handles a choice in the exercise menu built by ExerciseMenuObserver, passing the chosen exercise
 * and the observer's repository to the adapter's edit or delete flow.
 */
package app.progress;

import android.content.DialogInterface;

import app.exercise.Exercise;

class ExerciseMenuClickHandler implements DialogInterface.OnClickListener {
    final ExerciseMenuObserver observer;
    final Exercise exercise;

    ExerciseMenuClickHandler(ExerciseMenuObserver observer, Exercise exercise) {
        this.observer = observer;
        this.exercise = exercise;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index in the options array built in onLongClick: 0 for edit, 1 for delete;
        // other indices do nothing.
        switch (which) {
            case 0:
                observer.adapter.showEditDialog(observer.repository, exercise);
                break;
            case 1:
                observer.adapter.confirmDelete(observer.repository, exercise);
                break;
            default:
                break;
        }
    }
}
