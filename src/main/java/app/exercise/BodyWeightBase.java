/*
 * Common fields for a dated weight entry: id, date, notes and owning exercise id, with getWeight
 * left to subclasses so callers can read a weight without knowing the concrete type.
 */
package app.exercise;

import java.util.Date;

public abstract class BodyWeightBase {
    int id;
    Date date;
    String notes;
    public int exerciseId;

    public BodyWeightBase() {
    }

    public Date getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getNotes() {
        return notes;
    }

    public abstract float getWeight();

    public void setDate(Date date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

}
