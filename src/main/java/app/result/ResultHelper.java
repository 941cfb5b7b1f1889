/*
 * Turns a ResultInput into a ResultValue by handing it to ResultFactory.create.
 */
package app.result;

import model.ResultInput;

public final class ResultHelper extends BaseHelper {
    public static ResultValue resolve(ResultInput input) {
        return ResultFactory.create(input);
    }
}
