/*
 * Base for an item with an id and an optional goal; goal is public and is also set directly by the
 * DAO code.
 */
package app.exercise;

public abstract class ExerciseBase {
    private int id;
    public Float goal;

    public ExerciseBase() {
    }

    public Float getGoal() {
        return goal;
    }

    public int getId() {
        return id;
    }

    public void setGoal(Float goal) {
        this.goal = goal;
    }

    public void setId(int id) {
        this.id = id;
    }
}
