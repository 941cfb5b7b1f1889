/*
 * Builds and shows the add-exercise dialog in code: a padded vertical layout holding one
 * single-line text field, with Save and Cancel buttons. Save reads the field, logs an analytics
 * event with the name and the caller's exercise count, and then passes the name to the callback.
 */
package app.progress.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.BranoRa.OneRepMax.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import callback.Callback;

/**
 * Dialogs shared by the screens that add exercises to the log.
 */
public class DialogHelper {

    /**
     * Asks for the name of a new exercise and hands it to the callback. An empty name closes the
     * dialog without calling it.
     */
    public static void showAddExerciseDialog(final Activity activity, final int exerciseCount, final Callback<String, Void> callback) {
        // Converts 20 dp to pixels, rounding to the nearest pixel: density 2.0 gives 40.5, cast to
        // 40, and density 1.5 gives 30.5, cast to 30.
        int viewPadding = (int) (20 * activity.getResources().getDisplayMetrics().density + 0.5f);

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(viewPadding, 0, viewPadding, 0);

        final EditText nameInput = new EditText(activity);
        nameInput.setSingleLine(true);
        nameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        nameInput.setHint(R.string.exercise_name);
        container.addView(nameInput);

        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.add_exercise_title)
                .setView(container)
                .setPositiveButton(R.string.save, (d, which) -> {
                    // Only the empty string is refused; a name made of spaces passes unchanged.
                    String name = nameInput.getText().toString();

                    // cannot save exercise without name
                    if (name.isEmpty())
                        return;

                    Bundle params = new Bundle();
                    params.putString("exercise", name);
                    params.putInt("exercise_count", exerciseCount);
                    // The event is logged before the callback, so it is recorded even if the
                    // callback then fails.
                    FirebaseAnalytics.getInstance(activity).logEvent("ADD_EXERCISE", params);

                    callback.apply(name);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();

        // show keyboard automatically
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Shown only after the soft input mode is set on the created dialog's window; requestFocus
        // after show puts the cursor in the field.
        dialog.show();

        nameInput.requestFocus();
    }
}
