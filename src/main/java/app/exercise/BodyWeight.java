/*
 * Body-weight entry that fixes exerciseId to 1 and stamps the current time on creation; getWeight
 * returns the stored weight, and target is a nullable goal.
 */
package app.exercise;

import java.util.Date;

public class BodyWeight extends BodyWeightBase {

    float weight;
    Float target;

    public BodyWeight(float weight, Float target) {
        super();
        this.exerciseId = 1;
        this.weight = weight;
        this.target = target;
        date = new Date();
    }

    @Override
    public float getWeight() {
        return getWeightValue();
    }

    public Float getTarget() {
        return target;
    }

    public float getWeightValue() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
