/* Stand-in for the ID-card OCR SDK (dalravex.*, outside code that can't be had): a scan callback that
 * keeps the capture screen scanning after each card (IDCardManager restarts the autofocus instead of
 * closing the screen). */
package dalravex.engine;

public interface ViewEvent extends DataCallBack {
}
