package formulas;

/**
 * Brzycki: 1RM = w * 36 / (37 - r).
 * Gives the estimated targetReps-max of weight x reps: the one-rep max from the
 * formula, then the formula solved for the weight at targetReps.
 */
public class Formula1
{
    public static double calculate(double weight, int reps, int targetReps)
    {
        double oneRepMax = weight * 36 / (37 - reps);

        return oneRepMax * (37 - targetReps) / 36;
    }
}
