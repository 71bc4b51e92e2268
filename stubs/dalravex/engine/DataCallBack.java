/* Stand-in for the ID-card OCR SDK (dalravex.*, outside code that can't be had): the scan callback. */
package dalravex.engine;

public interface DataCallBack {

    /** A card was read (true) or the scan ended without one (false). */
    void onCardDetected(boolean success);

    /** The camera can't be used, so no scan was started. */
    void onCameraDenied();
}
