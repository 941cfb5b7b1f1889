/*
 * Lift record holding a weight and a repetition count for a given exercise id, dated at
 * construction; getWeight and getWeightValue return the same stored weight, and the DAO overwrites
 * date, id and notes after loading a row.
 */
package app.exercise;

import java.util.Date;

public class Calculation extends BodyWeightBase {

    float weight;
    int reps;

    public Calculation(int exerciseId, float weight, int reps) {
        super();
        this.exerciseId = exerciseId;
        this.weight = weight;
        this.reps = reps;
        date = new Date();
    }

    @Override
    public float getWeight() {
        return weight;
    }

    public int getReps() {
        return reps;
    }

    public float getWeightValue() {
        return weight;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
