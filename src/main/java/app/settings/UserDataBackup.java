/*
 * Exports and imports the user's body-weight and exercise records as JSON. Export observes the
 * calculation LiveData and then the body-weight LiveData, builds one JSON object, writes it to an
 * app file and offers that file through a share chooser. Import reads a chosen Uri into a string
 * and parses it. It then passes through ImportRecordsObserver and ExerciseListObserver, which wait
 * for category and exercise data before calling importJson. Export and import share one date
 * pattern, so exported files parse back on import. Failures are recorded to Crashlytics, and some
 * of them are also shown to the user as a Toast.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.BranoRa.OneRepMax.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.exercise.BodyWeight;
import app.exercise.BodyWeightCategoryRepository;
import app.exercise.BodyWeightGoal;
import app.exercise.BodyWeightHistory;
import app.exercise.BodyWeightRepository;
import app.exercise.Calculation;
import app.exercise.CalculationRepository;
import app.exercise.Exercise;
import app.exercise.ExerciseRepository;
import app.exercise.ExerciseWithWeights;

import app.listener.DialogResultListener;

public class UserDataBackup
{
	/**
	 * Supplies the Context for repositories, the files directory, toasts and the share chooser.
	 */
	private final Activity activity;

	/**
	 * Scopes every observer this class registers; a LiveData observer only receives values while
	 * this owner is started or resumed.
	 */
	private final LifecycleOwner lifecycleOwner;

	private FirebaseAnalytics analytics;

	public UserDataBackup(Activity activity, LifecycleOwner lifecycleOwner)
	{
		this.activity = activity;
		this.lifecycleOwner = lifecycleOwner;
		analytics = FirebaseAnalytics.getInstance(activity);
	}

	/**
	 * Returns null only when there is no body-weight history and the exercise list is empty;
	 * exportUserData turns that null into a "nothing to export" toast. Otherwise the result holds
	 * a bodyWeightRecords array, empty when records is null, and an exercises array. If a put
	 * throws, the exception is recorded and the partly filled object is still returned.
	 */
	private JSONObject buildExportJson(List<ExerciseWithWeights> exercisesWithWeights,
			BodyWeightHistory records)
	{
		// The Z field writes a numeric offset such as +0100. importJson and importExerciseRecords
		// parse with this same pattern, so all three must change together.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

		JSONObject mainObj = new JSONObject();

		// The list must be non-null because isEmpty is called on it even when records is present.
		if (records == null && exercisesWithWeights.isEmpty())
		{
			return null;
		}
		try
		{
			JSONObject jsonRecord;

			JSONArray bodyWeightRecords = new JSONArray();
			if (records != null)
				for (BodyWeight record : records.records)
				{
					jsonRecord = new JSONObject();
					jsonRecord.put("date", df.format(record.getDate()));
					jsonRecord.put("weight", record.getWeightValue());
					String notes = record.getNotes();
					// Null or empty notes are left out. Import only sets notes when the key
					// exists, so empty notes come back as absent.
					if (!TextUtils.isEmpty(notes))
					{
						jsonRecord.put("notes", notes);
					}
					bodyWeightRecords.put(jsonRecord);
				}
			mainObj.put("bodyWeightRecords", bodyWeightRecords);

			JSONObject jsonObj;
			JSONArray weightRecords;
			JSONArray exerciseWeightRecords = new JSONArray();
			for (ExerciseWithWeights exerciseWithWeights : exercisesWithWeights)
			{
				jsonObj = new JSONObject();
				weightRecords = new JSONArray();
				for (Calculation calculation : exerciseWithWeights.records)
				{
					jsonRecord = new JSONObject();
					jsonRecord.put("date", df.format(calculation.getDate()));
					jsonRecord.put("weight", calculation.getWeightValue());
					jsonRecord.put("reps", calculation.getReps());
					String notes = calculation.getNotes();
					if (!TextUtils.isEmpty(notes))
					{
						jsonRecord.put("notes", notes);
					}
					weightRecords.put(jsonRecord);
				}
				// Exercises are stored by name only, and importJson matches them back to existing
				// exercises by that name.
				jsonObj.put("exercise", exerciseWithWeights.category.name);
				jsonObj.put("records", weightRecords);
				exerciseWeightRecords.put(jsonObj);
			}

			mainObj.put("exercises", exerciseWeightRecords);
		}
		catch (JSONException e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return mainObj;
	}

	/**
	 * Body-weight entries are always inserted as new rows, so importing one file twice duplicates
	 * them. Any missing key or unparsable date stops the rest of the import and shows the failure
	 * toast, but rows already inserted stay. Records for exercises that do not exist yet are
	 * imported in the insert callback. Failures there are only recorded and do not change the
	 * completion toast.
	 */
	final void importJson(List<Exercise> existingExercises, JSONObject jsonObj)
	{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		try
		{
			if (jsonObj.has("bodyWeightRecords"))
			{
				BodyWeightRepository bodyWeightRepository = new BodyWeightRepository(
						activity.getApplication());
				JSONArray bodyWeightRecords = jsonObj.getJSONArray("bodyWeightRecords");
				BodyWeight record;
				for (int i = 0; i < bodyWeightRecords.length(); i++)
				{
					JSONObject jsonRecord = bodyWeightRecords.getJSONObject(i);
					// The JSON double is narrowed to float, and the date is set afterwards from
					// the parsed string.
					record = new BodyWeight((float) jsonRecord.getDouble("weight"), null);
					record.setDate(df.parse(jsonRecord.getString("date")));
					if (jsonRecord.has("notes"))
						record.setNotes(jsonRecord.getString("notes"));
					bodyWeightRepository.insert(record, null);
				}
			}

			if (jsonObj.has("exercises"))
			{
				ExerciseRepository exerciseRepository = new ExerciseRepository(
						activity.getApplication());
				final CalculationRepository calculationRepository = new CalculationRepository(
						activity.getApplication());
				JSONArray exercises = jsonObj.getJSONArray("exercises");
				for (int i = 0; i < exercises.length(); i++)
				{
					final JSONObject exerciseJson = exercises.getJSONObject(i);
					String exerciseName = exerciseJson.getString("exercise");
					Exercise exercise = null;
					// There is no break, so when several existing exercises share the name, the
					// last match is used.
					for (int j = 0; j < existingExercises.size(); j++)
					{
						if (existingExercises.get(j).name.equals(exerciseName))
						{
							exercise = existingExercises.get(j);
						}
					}
					if (exercise == null)
					{
						// The listener's resultId is used as the exercise id for this exercise's
						// records.
						exerciseRepository.insert(new Exercise(exerciseName),
								new DialogResultListener()
								{
									@Override public void onDialogResult(int resultId)
									{
										try
										{
											importExerciseRecords(calculationRepository,
													exerciseJson, resultId);
										}
										catch (Exception e)
										{
											FirebaseCrashlytics.getInstance().recordException(e);
										}
									}
								});
					}
					else
					{
						importExerciseRecords(calculationRepository, exerciseJson,
								exercise.getId());
					}
				}
			}
			Toast.makeText(activity, activity.getString(R.string.import_complete),
					Toast.LENGTH_LONG).show();
			analytics.logEvent("IMPORT_USER_DATA_COMPLETE", new Bundle());
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
			Toast.makeText(activity, activity.getString(R.string.import_failed),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Inserts one Calculation for each entry in the exercise's records array, each linked to
	 * exerciseId, with reps read as an int. A missing key or a bad date is thrown to the caller,
	 * and entries already inserted for this exercise remain.
	 */
	private void importExerciseRecords(CalculationRepository calculationRepository,
			JSONObject exerciseJson, int exerciseId) throws JSONException, ParseException
	{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		JSONArray records = exerciseJson.getJSONArray("records");
		Calculation calc;
		for (int j = 0; j < records.length(); j++)
		{
			JSONObject jsonRecord = records.getJSONObject(j);
			calc = new Calculation(exerciseId, (float) jsonRecord.getDouble("weight"),
					jsonRecord.getInt("reps"));
			calc.setDate(df.parse(jsonRecord.getString("date")));
			if (jsonRecord.has("notes"))
				calc.setNotes(jsonRecord.getString("notes"));
			calculationRepository.insertRecord(calc, null);
		}
	}

	/**
	 * Starts the observer chain: categories first, then exercises in ImportRecordsObserver, then
	 * importJson in ExerciseListObserver. Each observer removes itself after its first value, so
	 * one call runs the import once.
	 */
	private void startImport(JSONObject json)
	{
		LifecycleOwner lifecycleOwner = this.lifecycleOwner;
		ExerciseRepository exerciseRepository = new ExerciseRepository(activity.getApplication());
		BodyWeightCategoryRepository categoryRepository = new BodyWeightCategoryRepository(
				activity.getApplication());
		final LiveData<List<Exercise>> exercises = exerciseRepository.getExercises();
		final LiveData<BodyWeightGoal> categories = categoryRepository.getCategories();
		categories.observe(lifecycleOwner,
				new ImportRecordsObserver(this, categories, categoryRepository, exercises,
						lifecycleOwner, json));
	}

	/**
	 * The file name carries only the day, so a second export on the same day overwrites the first.
	 * A write failure returns before anything is shared.
	 */
	private void shareExport(JSONObject export)
	{
		String filename = String.format("1rm-export-%s.json",
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		File file = new File(activity.getFilesDir(), filename);

		try (FileWriter fileWriter = new FileWriter(file.getAbsoluteFile(), false);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter))
		{
			bufferedWriter.write(export.toString());
		}
		catch (IOException e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
			return;
		}

		try
		{
			// The authority must match a FileProvider configured for the files directory;
			// otherwise getUriForFile throws and the catch below records it.
			Uri uri = FileProvider.getUriForFile(activity, "com.example.OneRepMax.provider", file);
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The read grant lets the receiving app open a file that is private to this app.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType("application/json");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(Intent.EXTRA_SUBJECT, "1 Rep Max Calculator Export");
			activity.startActivity(Intent.createChooser(intent, null));
		}
		catch (Exception ex)
		{
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
	}

	/**
	 * Waits for the calculation list and only then for the body-weight history, removing each
	 * observer after its first value. Building and sharing therefore happen once per call, with
	 * both values in hand.
	 */
	public void exportUserData()
	{
		CalculationRepository calculationRepository = new CalculationRepository(
				activity.getApplication());
		final LiveData<List<ExerciseWithWeights>> calculations = calculationRepository.getRecords();
		BodyWeightRepository bodyWeightRepository = new BodyWeightRepository(
				activity.getApplication());
		final LiveData<BodyWeightHistory> bodyWeights = bodyWeightRepository.getCategory();

		final LifecycleOwner owner = lifecycleOwner;

		Toast.makeText(activity, activity.getString(R.string.exporting_user_data),
				Toast.LENGTH_SHORT).show();
		calculations.observe(owner, new Observer<List<ExerciseWithWeights>>()
		{
			@Override public void onChanged(final List<ExerciseWithWeights> exercisesWithWeights)
			{
				calculations.removeObserver(this);
				bodyWeights.observe(owner, new Observer<BodyWeightHistory>()
				{
					@Override public void onChanged(final BodyWeightHistory records)
					{
						bodyWeights.removeObserver(this);
						JSONObject jsonObj = buildExportJson(exercisesWithWeights, records);
						if (jsonObj == null)
						{
							Toast.makeText(activity, activity.getString(R.string.nothing_to_export),
									Toast.LENGTH_SHORT).show();
						}
						else
						{
							shareExport(jsonObj);
						}
					}
				});
			}
		});
	}

	public void importUserData(Uri returnUri)
	{
		String fileContents = "";
		try (InputStream is = activity.getContentResolver().openInputStream(returnUri))
		{
			// available() is not the stream length, so read until the end
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// If opening or reading fails, fileContents stays empty; parsing it below then throws,
			// and the user sees the invalid-file toast.
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1)
			{
				output.write(buffer, 0, count);
			}
			fileContents = output.toString("UTF-8");
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		JSONObject json = null;
		try
		{
			json = new JSONObject(fileContents);
		}
		catch (JSONException e)
		{
			Toast.makeText(activity, activity.getString(R.string.invalid_import_file),
					Toast.LENGTH_LONG).show();
			// The parser's message quotes the file, so only the kind of failure is reported.
			FirebaseCrashlytics.getInstance().recordException(new JSONException("Import file is not valid JSON"));
			return;
		}
		try
		{
			startImport(json);
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
}
