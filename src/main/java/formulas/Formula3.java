package formulas;

/**
 * Lombardi: 1RM = w * r ^ 0.1.
 * Gives the estimated targetReps-max of weight x reps: the one-rep max from the
 * formula, then the formula solved for the weight at targetReps.
 */
public class Formula3
{
    public static double calculate(double weight, int reps, int targetReps)
    {
        double oneRepMax = weight * Math.pow(reps, 0.1);

        return oneRepMax / Math.pow(targetReps, 0.1);
    }
}
