package formulas;

/**
 * Lander: 1RM = 100 * w / (101.3 - 2.67123 * r).
 * Gives the estimated targetReps-max of weight x reps: the one-rep max from the
 * formula, then the formula solved for the weight at targetReps.
 */
public class Formula2
{
    public static double calculate(double weight, int reps, int targetReps)
    {
        double oneRepMax = 100 * weight / (101.3 - 2.67123 * reps);

        return oneRepMax * (101.3 - 2.67123 * targetReps) / 100;
    }
}
