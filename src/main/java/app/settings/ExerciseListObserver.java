/*
 * Final step of the import chain: it takes the first exercise list it receives, stops observing,
 * and passes that list and the saved JSON to the backup's importJson.
 */
package app.settings;

import androidx.lifecycle.Observer;

import java.util.List;

import app.exercise.Exercise;

class ExerciseListObserver implements Observer<List<Exercise>>
{
	final ImportRecordsObserver importRecordsObserver;

	ExerciseListObserver(ImportRecordsObserver importRecordsObserver)
	{
		this.importRecordsObserver = importRecordsObserver;
	}

	@Override public void onChanged(List<Exercise> existingExercises)
	{
		// Detaching before the import means later emissions of the list cannot start the import
		// again.
		importRecordsObserver.exercises.removeObserver(this);
		importRecordsObserver.userDataBackup
				.importJson(existingExercises, importRecordsObserver.json);
	}
}
