/* Stand-in for the bank-card OCR SDK (dalravex.bankcard, outside code that can't be had): the scan
 * callback. */
package dalravex.bankcard;

public interface DataCallBack {

    /** A card was read (true) or not (false); BankManager.getCardInfo() holds it. */
    void onBankCardDetected(boolean success);

    /** The camera can't be used, so no scan was started. */
    void onCameraDenied();
}
