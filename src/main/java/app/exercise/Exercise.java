package app.exercise;

/**
 * One exercise (a row of `exercises`); its records carry its id as exercise_id.
 */
public class Exercise extends ExerciseBase {
    public String name;

    public Exercise(String name) {
        super();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
