/*
 * Lists exercises with their weights from CalculationRepository, filtered by the search box and
 * sorted by the stored sort choice. The list arrives through a LiveData observed for the view's
 * lifecycle. Until the first value arrives, exercises stays null, and the search and sort
 * listeners skip the adapter. Every new list is pushed into the adapter and filtered again with
 * the current search text. onStart takes over the activity's shared add button, which adds
 * exercises through ExerciseRepository.
 */
package app.progress.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BranoRa.OneRepMax.R;
import com.branora.onerepmax.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import app.core.PreferenceStore;
import app.exercise.CalculationRepository;
import app.exercise.Exercise;
import app.exercise.ExerciseRepository;
import app.exercise.ExerciseWithWeights;
import app.progress.ExerciseListAdapter;
import app.widget.FabScrollListener;

/**
 * The exercise log: every exercise with its last and best one rep max, a search box, the sort
 * order of SORT_METHOD and the add button for new exercises.
 */
public class ExerciseListFragment extends Fragment {

    private AppCompatActivity activity;
    private ExerciseListAdapter adapter;
    private List<ExerciseWithWeights> exercises;
    private EditText searchInput;
    private RecyclerView recyclerView;

    public ExerciseListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, and onStart also casts it to MainActivity.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise_list, container, false);

        adapter = new ExerciseListAdapter(activity);
        // Reset for each new view, so the listeners wait for the new observer's first list.
        exercises = null;
        recyclerView = view.findViewById(R.id.exercise_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        searchInput = view.findViewById(R.id.exercise_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing to filter before the first load
                if (exercises != null)
                    adapter.filter(s.toString());
            }
        });

        Spinner sortSpinner = view.findViewById(R.id.exercise_sort);
        // The stored position restores the last sort choice before the listener is attached.
        sortSpinner.setSelection(PreferenceStore.getSortMethod(activity), false);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The choice is stored even when no list has arrived yet.
                PreferenceStore.setSortMethod(activity, position);
                if (exercises != null)
                    adapter.sort();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A new repository is made for each view; observing with the view lifecycle owner stops
        // updates when the view is destroyed, even while the fragment lives on.
        new CalculationRepository(activity.getApplication()).getRecords().observe(getViewLifecycleOwner(), list -> {
            exercises = list;
            adapter.setExercises(list);
            // keep the search that is typed in
            adapter.filter(searchInput.getText().toString());
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) activity).selectNavigationItem(R.id.nav_progress);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.nav_progress);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // The add button belongs to the activity, so this fragment replaces its click listener
        // each time it starts.
        FloatingActionButton addFab = activity.findViewById(R.id.add_body_weight_fab);
        addFab.show();
        addFab.setOnClickListener(v -> showAddExerciseDialog());
        // Cleared first so that repeated onStart calls do not stack another hide/show listener
        // each time.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(FabScrollListener.create(addFab));
    }

    private void showAddExerciseDialog() {
        final ExerciseRepository exerciseRepository = new ExerciseRepository(activity.getApplication());
        // The count is 0 before the first list loads; no callback is passed, since the new id is
        // not used here.
        DialogHelper.showAddExerciseDialog(activity, exercises != null ? exercises.size() : 0, name -> {
            exerciseRepository.insert(new Exercise(name), null);
            return null;
        });
    }
}
