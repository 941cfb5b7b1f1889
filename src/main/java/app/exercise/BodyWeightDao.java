/*
 * Contract for body-weight rows: insert returning the new row id, update, delete, and observe the
 * history.
 */
package app.exercise;

import androidx.lifecycle.LiveData;

public interface BodyWeightDao {
    long insertBodyWeight(BodyWeight bodyWeight);

    void updateBodyWeight(BodyWeight bodyWeight);

    void deleteBodyWeight(BodyWeight bodyWeight);

    LiveData<BodyWeightHistory> getHistory();
}
