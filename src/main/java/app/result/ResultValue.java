package app.result;

import model.ResultInput;

/**
 * The value ResultFactory makes from an input; it keeps that input.
 */
public final class ResultValue {
    public final ResultInput input;

    /**
     * Package-private, so code outside this package gets values only through ResultFactory.create.
     */
    ResultValue(ResultInput input) {
        this.input = input;
    }
}
