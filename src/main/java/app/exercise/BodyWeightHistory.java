/*
 * Pairs the body-weight goal with its weight records, narrowing the base class's return types to
 * these concrete classes.
 */
package app.exercise;

import java.util.List;

public class BodyWeightHistory extends ExerciseRelation {
    public BodyWeightGoal category;
    public List<BodyWeight> records;

    @Override
    public List<BodyWeight> getRecords() {
        return records;
    }

    @Override
    public BodyWeightGoal getCategory() {
        return category;
    }
}
