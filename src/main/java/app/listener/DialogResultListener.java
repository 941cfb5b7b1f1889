package app.listener;

/**
 * Receives the row id of a row that was just inserted.
 */
public interface DialogResultListener {
    void onDialogResult(int id);
}
