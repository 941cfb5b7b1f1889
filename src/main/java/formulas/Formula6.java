package formulas;

/**
 * Wathan: 1RM = 100 * w / (48.8 + 53.8 * e ^ (-0.075 * r)).
 * Gives the estimated targetReps-max of weight x reps: the one-rep max from the
 * formula, then the formula solved for the weight at targetReps.
 */
public class Formula6
{
    public static double calculate(double weight, int reps, int targetReps)
    {
        double oneRepMax = 100 * weight / (48.8 + 53.8 * Math.exp(-0.075 * reps));

        return oneRepMax * (48.8 + 53.8 * Math.exp(-0.075 * targetReps)) / 100;
    }
}
