/*
 * Shows one tile per exercise with its latest and best estimated one-rep max, narrowed by a search
 * string and ordered by a sort method read from PreferenceStore. setExercises keeps the full list,
 * copies it into filteredExercises and sorts; filter rebuilds that copy from the full list and
 * sorts again, and every sort ends with notifyDataSetChanged. Positions, ids and view types all
 * refer to filteredExercises, with one placeholder row of view type 10 or 11 when it is empty.
 * Tapping a tile opens ExerciseProgressFragment. A long press loads exercises from a new
 * ExerciseRepository through ExerciseMenuObserver, whose menu calls back into showEditDialog or
 * confirmDelete.
 */
package app.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.core.WeightCalculator;
import app.exercise.Calculation;
import app.exercise.Exercise;
import app.exercise.ExerciseRepository;
import app.exercise.ExerciseWithWeights;
import app.progress.ui.ExerciseProgressFragment;
import androidx.appcompat.app.AlertDialog;

import com.BranoRa.OneRepMax.R;
import com.branora.onerepmax.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExerciseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the context for dialogs, preferences and analytics, and as the lifecycle owner for
     * the repository observer.
     */
    private AppCompatActivity activity;
    /**
     * Full list as passed to setExercises; filter always rebuilds the shown list from it.
     */
    private List<ExerciseWithWeights> exercises;
    /**
     * List that is actually shown; it is null until setExercises runs, so filter must not be
     * called before then.
     */
    private List<ExerciseWithWeights> filteredExercises;
    /**
     * Until data arrives getItemCount reports 0, so no empty or no-results row is shown while
     * loading.
     */
    private boolean loaded = false;

    public ExerciseListAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Called from ExerciseMenuClickHandler. Nothing is deleted or logged unless the positive
     * button is pressed; the cancel button has a null listener and only closes the dialog.
     */
    final void confirmDelete(ExerciseRepository repo, Exercise currentExercise) {
        // ask for confirmation before deleting
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setMessage(MessageFormat.format(activity.getString(R.string.confirm_delete_message), currentExercise.getName()))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // delete from database
                        repo.delete(currentExercise);

                        Bundle params = new Bundle();
                        // The analytics event carries only the exercise name under the key
                        // "exercise".
                        params.putString("exercise", currentExercise.getName());

                        // Obtain the FirebaseAnalytics instance.
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

                        // log the action
                        mFirebaseAnalytics.logEvent("DELETE_EXERCISE", params);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /***********
     * Ordered *
     ***********/

    private double maxWeight(ExerciseWithWeights ex) {
        // An exercise without records scores 0, so in the descending max-weight order it falls
        // behind any exercise with a positive estimate.
        if (ex.records.isEmpty())
            return 0;

        // Starting at 0 keeps the result non-negative.
        double max = 0;
        for (Calculation record : ex.records) {
            double value = WeightCalculator.averageOneRepMax(activity,
                    record.getWeight(), record.getReps(), 1);
            if (max < value)
                max = value;
        }
        return max;
    }

    private double lastWeight(ExerciseWithWeights ex) {
        if (ex.records.isEmpty())
            return 0;
        // In this adapter the last record is treated as the latest one, the same rule
        // onBindViewHolder uses for the "last" column.
        Calculation record = ex.records.get(ex.records.size() - 1);
        return WeightCalculator.averageOneRepMax(activity,
                record.getWeight(), record.getReps(), 1);
    }

    private long lastDate(ExerciseWithWeights ex) {
        if (ex.records.isEmpty())
            return 0;
        // Milliseconds of the latest record; empty exercises get 0 and so sort as oldest.
        return ex.records.get(ex.records.size() - 1).getDate().getTime();
    }

    /**
     * Orders by latest estimate, highest first: estimates of 100 and 90 return -1, so the 100
     * comes first. Equal estimates fall back to a case-insensitive name order.
     */
    private int compareByLastWeight(ExerciseWithWeights a, ExerciseWithWeights b) {
        double lhs = lastWeight(a);
        double rhs = lastWeight(b);
        if (lhs == rhs)
            return a.category.name.compareToIgnoreCase(b.category.name);
        // Only exactly equal estimates reach the name tie-break; any other difference decides the
        // order alone.
        return lhs > rhs ? -1 : 1;
    }

    private int compareByMaxWeight(ExerciseWithWeights a, ExerciseWithWeights b) {
        double lhs = maxWeight(a);
        double rhs = maxWeight(b);
        if (lhs == rhs)
            return a.category.name.compareToIgnoreCase(b.category.name);

        return lhs > rhs ? -1 : 1;
    }

    private int compareByLastDate(ExerciseWithWeights a, ExerciseWithWeights b) {
        long lhs = lastDate(a);
        long rhs = lastDate(b);
        if (lhs == rhs)
            return a.category.name.compareToIgnoreCase(b.category.name);

        // Arguments are swapped so the most recent date sorts first.
        return Long.compare(rhs, lhs);
    }

    /**
     * Default order used by sort for any method value other than 1, 2 or 3.
     */
    private static int compareByName(ExerciseWithWeights a, ExerciseWithWeights b) {
        return a.category.name.compareToIgnoreCase(b.category.name);
    }

    /*****************
     * Exercise menu *
     *****************/

    final void showEditDialog(ExerciseRepository repo, Exercise currentExercise) {

        // dialog layout
        int viewPadding = (int) (20 * activity.getResources().getDisplayMetrics().density + 0.5f);

        // The container pads the text field by 20dp converted to pixels and rounded by adding 0.5;
        // at density 2.0 that is 40.5, truncated to 40 pixels.
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(viewPadding, 0, viewPadding, 0);

        // Final so the positive-button listener can read the typed text.
        final EditText nameInput = new EditText(activity);
        nameInput.setSingleLine(true);
        nameInput.setText(currentExercise.getName());
        // Capitalizes the first letter of each sentence of a single-line text entry.
        nameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        nameInput.setHint(R.string.exercise_name);

        container.addView(nameInput);

        // set up dialog
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.edit_exercise_name_title)
                .setView(container)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String newName = nameInput.getText().toString();

                        // An empty name leaves the exercise unchanged, but the dialog still
                        // closes. A name of only spaces is not empty and is saved.
                        if (newName.isEmpty()) {
                            // cannot save exercise without name
                            return;
                        }

                        // The event records both the old and the new name, so it is built before
                        // setName changes the exercise.
                        Bundle params = new Bundle();
                        params.putString("previous_name", currentExercise.getName());
                        params.putString("new_name", newName);

                        // Obtain the FirebaseAnalytics instance.
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

                        // log the action
                        mFirebaseAnalytics.logEvent("EDIT_EXERCISE_NAME", params);

                        // update the name
                        currentExercise.setName(nameInput.getText().toString());

                        // update name in database
                        repo.update(currentExercise);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .create();

        // show keyboard automatically
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The soft input mode is set on the window before show so the keyboard opens with the
        // dialog.
        dialog.show();

        // Focus is requested after show so the visible field receives the keyboard input.
        nameInput.requestFocus();
    }

    /****************
     * ViewHolders *
     ****************/

    // category tiles
    public class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Text views of one tile, looked up once in the constructor and filled by
         * onBindViewHolder.
         */
        TextView nameView;
        TextView lastRepMaxView;
        TextView bestRepMaxView;
        TextView lastDetailView;
        TextView bestDetailView;
        TextView lastDateView;

        ExerciseViewHolder(View itemView) {
            super(itemView);

            // The tag lets code that holds only the item view get back to this holder.
            itemView.setTag(this);
            LinearLayout innerWrapper = itemView.findViewById(R.id.exercise_item_wrapper);
            // Clicks are taken by the inner wrapper, not by the whole item view.
            innerWrapper.setOnClickListener(this);
            innerWrapper.setOnLongClickListener(this);

            nameView = itemView.findViewById(R.id.exercise_item_name);
            lastRepMaxView = itemView.findViewById(R.id.exercise_item_last_rep_max);
            bestRepMaxView = itemView.findViewById(R.id.exercise_item_best_rep_max);
            lastDetailView = itemView.findViewById(R.id.exercise_item_last_rep_max_detail);
            bestDetailView = itemView.findViewById(R.id.exercise_item_best_rep_max_detail);
            lastDateView = itemView.findViewById(R.id.exercise_item_last_rep_max_date);
        }

        @Override
        public void onClick(View view) {

            // create a new fragment
            Fragment fragment = new ExerciseProgressFragment();

            // give the clicked view the focus
            view.requestFocus();

            // supply the exercise id as an argument
            Bundle args = new Bundle();
            // The binding position indexes filteredExercises, the same list the tile was bound
            // from, so the passed id matches the tapped tile under the current filter and sort.
            args.putInt("CATEGORY_ID_KEY", filteredExercises.get(getBindingAdapterPosition()).category.getId());
            fragment.setArguments(args);

            // hide keyboard
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before the screen changes.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            // replace
            FragmentManager fragmentManager = ((MainActivity) view.getContext()).getSupportFragmentManager();
            // Replaces the main content with the progress fragment and pushes it on the back stack
            // under the progress navigation id, so Back returns to this list.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.enter_from_left,
                            R.anim.exit_to_right)
                    .replace(R.id.content_main, fragment)
                    .addToBackStack(String.valueOf(R.id.nav_progress))
                    .commit();
            // Runs the committed transaction at once instead of waiting for the next main-thread
            // pass.
            fragmentManager.executePendingTransactions();
        }

        @Override
        public boolean onLongClick(View v) {
            Context context = v.getContext();
            // The option order matters: index 0 is edit and index 1 is delete, the indices
            // ExerciseMenuClickHandler switches on.
            CharSequence[] menuOptions = new CharSequence[] { context.getString(R.string.edit), context.getString(R.string.delete) };

            int id = filteredExercises.get(getBindingAdapterPosition()).category.getId();

            // A new repository is created on each long press; ExerciseMenuObserver removes itself
            // after its first update, so each press shows the menu at most once.
            ExerciseRepository repo = new ExerciseRepository(activity.getApplication());
            repo.getExercises().observe(activity, new ExerciseMenuObserver(ExerciseListAdapter.this, repo, id, v, menuOptions));

            // Returning true consumes the long press so it is not also handled as a click.
            return true;
        }
    }

    // empty view
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View v) {
            super(v);
        }
    }

    /******************
     * RecyclerView *
     ******************/

    // show search results
    public void filter(String text) {
        // The shown list is rebuilt from exercises on every call, so narrowing and widening the
        // search both work.
        filteredExercises.clear();
        if(text.isEmpty()) {
            filteredExercises.addAll(exercises);
        } else {
            // Matching is a case-insensitive substring test on the category name, so "ben" matches
            // "Bench Press".
            text = text.toLowerCase();
            for(ExerciseWithWeights item: exercises){
                if(item.category.name.toLowerCase().contains(text) ){
                    filteredExercises.add(item);
                }
            }
        }

        // Filtered results keep the chosen order, and sort also refreshes the view.
        sort();
    }

    public void setExercises(List<ExerciseWithWeights> list) {
        exercises = list;
        // Sorting and filtering only touch this copy, never the caller's list.
        filteredExercises = new ArrayList<> (list);
        loaded = true;
        sort();
    }

    public void sort() {
        // 1 sorts by latest estimate, 2 by best estimate, 3 by latest date; any other value sorts
        // by name.
        int sortMethod = PreferenceStore.getSortMethod(activity);

        switch(sortMethod) {
            case 1: // latest weight
                Collections.sort(filteredExercises, (a, b) -> compareByLastWeight(a, b));
                break;
            case 2: // best weight
                Collections.sort(filteredExercises, (a, b) -> compareByMaxWeight(a, b));
                break;
            case 3: // latest date
                Collections.sort(filteredExercises, (a, b) -> compareByLastDate(a, b));
                break;
            default: // "name"
                Collections.sort(filteredExercises, (a, b) -> compareByName(a, b));
                break;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setExercises nothing is shown, not even a placeholder.
        if (! loaded)
            return 0;

        // A loaded but empty result still yields one row, the placeholder chosen by
        // getItemViewType.
        if (filteredExercises == null || filteredExercises.size() == 0)
            return 1;

        return filteredExercises.size();
    }

    @Override
    public long getItemId(int pos) {
        // Real rows use the category id; the single placeholder row uses 1.
        if (filteredExercises != null && filteredExercises.size() > 0)
            return filteredExercises.get(pos).category.getId();
        else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholder types only apply after loading: 10 when no exercises exist at all, 11 when
        // exercises exist but none match the search.
        if (loaded && (filteredExercises == null || filteredExercises.size() == 0)) {
            boolean emptyList = exercises == null || exercises.size() == 0;

            // 10: nothing saved yet, 11: nothing matches the search
            return emptyList ? 10 : 11;
        }

        // Real rows get the default type 0, which onCreateViewHolder maps to the tile layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders need no binding, so only tiles are filled.
        if (holder instanceof ExerciseViewHolder) {
            // category item
            ExerciseViewHolder cat = (ExerciseViewHolder) holder;

            cat.nameView.setText(filteredExercises.get(position).category.getName());

            List<Calculation> records = filteredExercises.get(position).records;

            //finding latest and maximum one rep max
            String latestRepMaxDate = "";
            String latestRepMaxRepRange = "";
            String maxRepMaxRepRange = "";
            // Without records the estimates show "-" and the date and detail texts stay empty.
            String latestRepMax = "-";
            String maxRepMax = "-";

            if (records != null && records.size() > 0) {

                // latest rep max is the last element of the list
                Calculation latestRepMaxObj = records.get(records.size() - 1);
                latestRepMax = WeightCalculator.formatAverageOneRepMax(activity,
                        latestRepMaxObj.getWeight(),
                        latestRepMaxObj.getReps(), 1);
                latestRepMaxDate = DateUtils.getRelativeTimeSpanString(latestRepMaxObj.getDate().getTime()).toString();
                latestRepMaxRepRange = MessageFormat.format("{0} x {1}", latestRepMaxObj.getWeight(), latestRepMaxObj.getReps());

                // The best search starts from the latest record and replaces it only for strictly
                // larger estimates, so on a tie the latest record is shown as best.
                double max = WeightCalculator.averageOneRepMax(activity,
                        latestRepMaxObj.getWeight(),
                        latestRepMaxObj.getReps(), 1);
                Calculation maxRepMaxObj = latestRepMaxObj;

                for (Calculation record : records) {
                    double value = WeightCalculator.averageOneRepMax(activity,
                            record.getWeight(), record.getReps(), 1);
                    if (max < value) {
                        max = value;
                        maxRepMaxObj = record;
                    }

                }

                maxRepMax = WeightCalculator.formatAverageOneRepMax(activity,
                        maxRepMaxObj.getWeight(),
                        maxRepMaxObj.getReps(), 1);
                maxRepMaxRepRange = MessageFormat.format("{0} x {1}", maxRepMaxObj.getWeight(), maxRepMaxObj.getReps());
            }

            cat.lastDateView.setText(latestRepMaxDate);
            cat.lastDetailView.setText(latestRepMaxRepRange);
            cat.bestDetailView.setText(maxRepMaxRepRange);
            cat.lastRepMaxView.setText(latestRepMax);
            cat.bestRepMaxView.setText(maxRepMax);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 10 and 11 come from getItemViewType's placeholder cases; both reuse
        // EmptyViewHolder with different layouts.
        if (viewType == 10) {
            // load empty view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
            return new EmptyViewHolder(v);
        } else if (viewType == 11) {
            // load no results view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_results, parent, false);
            return new EmptyViewHolder(v);
        }

        // load category tile view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_exercise_item3, parent, false);
        return new ExerciseViewHolder(v);
    }
}
