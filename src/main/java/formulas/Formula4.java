package formulas;

/**
 * Mayhew: 1RM = 100 * w / (52.2 + 41.9 * e ^ (-0.055 * r)).
 * Gives the estimated targetReps-max of weight x reps: the one-rep max from the
 * formula, then the formula solved for the weight at targetReps.
 */
public class Formula4
{
    public static double calculate(double weight, int reps, int targetReps)
    {
        double oneRepMax = 100 * weight / (52.2 + 41.9 * Math.exp(-0.055 * reps));

        return oneRepMax * (52.2 + 41.9 * Math.exp(-0.055 * targetReps)) / 100;
    }
}
