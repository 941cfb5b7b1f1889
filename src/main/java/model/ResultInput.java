package model;

/**
 * The input ResultHelper.resolve passes on to ResultFactory unchanged.
 */
public class ResultInput {
}
