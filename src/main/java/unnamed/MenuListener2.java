package unnamed;

/**
 * Told the command of a SelectionScreen whose first choice was confirmed.
 */
public interface MenuListener2 {
    void onDialogAnswer(String command);
}
