/*
 * Goal holder whose id is preset to 1 on construction; the goal value itself is inherited.
 */
package app.exercise;

public class BodyWeightGoal extends ExerciseBase {

    public BodyWeightGoal() {
        super();
        setId(1);
    }
}
