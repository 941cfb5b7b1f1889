package app.exercise;

import java.util.List;

/**
 * Narrows the relation to one exercise and its records.
 */
public class ExerciseWithWeights extends ExerciseRelation {
    public Exercise category;
    public List<Calculation> records;

    @Override
    public List<Calculation> getRecords() {
        return records;
    }

    @Override
    public Exercise getCategory() {
        return category;
    }
}
