package formulas;

/**
 * Epley: 1RM = w * (1 + r / 30).
 * Gives the estimated targetReps-max of weight x reps: the one-rep max from the
 * formula, then the formula solved for the weight at targetReps.
 */
public class Formula0
{
    public static double calculate(double weight, int reps, int targetReps)
    {
        double oneRepMax = weight * (1 + reps / 30d);

        return oneRepMax / (1 + targetReps / 30d);
    }
}
