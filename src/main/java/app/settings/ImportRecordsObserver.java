/*
 * Middle step of the import chain. It takes the first body-weight category value and inserts a
 * default BodyWeightGoal when that value is null. It then observes the exercise list with an
 * ExerciseListObserver. That observer reads this object's userDataBackup, exercises and json
 * fields to run the import, so these fields carry the import state from one step to the next.
 */
package app.settings;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.json.JSONObject;

import app.exercise.BodyWeightCategoryRepository;
import app.exercise.BodyWeightGoal;

class ImportRecordsObserver implements Observer<BodyWeightGoal>
{
	final UserDataBackup userDataBackup;

	final LiveData categories;

	final BodyWeightCategoryRepository categoryRepository;

	final LiveData exercises;

	final LifecycleOwner owner;

	final JSONObject json;

	ImportRecordsObserver(UserDataBackup userDataBackup, LiveData categories,
			BodyWeightCategoryRepository categoryRepository, LiveData exercises, LifecycleOwner owner,
			JSONObject json)
	{
		this.userDataBackup = userDataBackup;
		this.categories = categories;
		this.categoryRepository = categoryRepository;
		this.exercises = exercises;
		this.owner = owner;
		this.json = json;
	}

	@Override public void onChanged(BodyWeightGoal category)
	{
		// Removing itself first means a later emission cannot insert another default category or
		// register a second exercise observer.
		categories.removeObserver(this);
		if (category == null)
		{
			categoryRepository.insertCategory(new BodyWeightGoal());
		}
		exercises.observe(owner, new ExerciseListObserver(this));
	}
}
