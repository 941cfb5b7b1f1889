package app.result;

import model.ResultInput;

/**
 * Makes the ResultValue of an input.
 */
public final class ResultFactory {
    /**
     * Only static use; there are no instances.
     */
    private ResultFactory() {
    }

    public static ResultValue create(ResultInput input) {
        return new ResultValue(input);
    }
}
