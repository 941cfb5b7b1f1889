/*
 * Decides whether to ask for an in-app review and, if so, runs the Play review flow from the main
 * thread. promptForRating checks the start count and the time since the last prompt, then
 * schedules requestAndShowReview. That method stores the prompt time, requests review info, and,
 * if the request succeeds, launches the flow and logs an analytics event when it completes.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Date;

public class RatingPrompter
{
    private static void showRatingDialog(final AppCompatActivity activity)
    {
        requestAndShowReview(activity);
    }

    private static void logRatingSuccess
            (
                    final AppCompatActivity activity,
                    Task onCompleteTask
            )
    {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("RATE_APP_SHOW_DIALOG_SUCCESS", new Bundle());
    }

    private static void launchReviewFlow
            (
                    ReviewManager manager,
                    final AppCompatActivity activity,
                    Task task
            )
    {
        // The prompt date was already stored before the request, so a failed request still delays
        // the next attempt by 31 days.
        if (!task.isSuccessful())
        {
            // request failed.  there's nothing we can do.  just exit and do nothing
            return;
        }

        // We got the ReviewInfo object
        Task flow = manager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
        // The listener logs the success event on any completion of the flow; logRatingSuccess does
        // not read the task it receives.
        flow.addOnCompleteListener(onCompleteTask -> logRatingSuccess(activity, onCompleteTask));
    }

    public static void promptForRating(final AppCompatActivity activity, int secondsDelay)
    {
        if (!shouldPromptRating(activity))
        {
            return;
        }

        // Eligibility is checked now, before the delay, and the dialog code runs on the main
        // looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showRatingDialog(activity), secondsDelay);
    }

    private static boolean shouldPromptRating(final AppCompatActivity activity)
    {
        int numStarts = PreferenceStore.getRateAppStartCount(activity);
        long lastPromptDate = PreferenceStore.getRateAppLastPromptDate(activity);

        // Prompt only after enough starts and if the last prompt was more than 31 days ago
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -31);
        Date minimumAllowedPriorPromptDate = cal.getTime();

        // With 12 starts and a last prompt 40 days ago both tests pass; with 9 starts, or a prompt
        // 20 days ago, this returns false.
        return numStarts >= 10 && lastPromptDate < minimumAllowedPriorPromptDate.getTime();
    }

    private static void requestAndShowReview(final AppCompatActivity activity)
    {
        // Stored before the review is requested, so every attempt starts the 31-day wait whatever
        // the outcome.
        PreferenceStore.setRateAppLastPromptDate(activity, new Date().getTime());

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("RATE_APP_SHOW_DIALOG_ATTEMPT", new Bundle());

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task requestTask = manager.requestReviewFlow();
        requestTask.addOnCompleteListener(completedTask -> launchReviewFlow(manager, activity, completedTask));
    }
}
