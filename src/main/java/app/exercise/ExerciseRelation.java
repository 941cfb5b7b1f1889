/*
 * Pairs an exercise-type item with its list of weight records.
 */
package app.exercise;

import java.util.List;

public abstract class ExerciseRelation {
    public abstract ExerciseBase getCategory();

    public abstract List<? extends BodyWeightBase> getRecords();
}
