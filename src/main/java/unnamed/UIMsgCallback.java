package unnamed;

/**
 * Receives the button a UIMsg box was closed with.
 */
public interface UIMsgCallback {
    /**
     * Gets the closed box, the code of the button it was closed with, and a text.
     */
    void MsgCallbackProc(UIMsg msg, int code, String text);
}
