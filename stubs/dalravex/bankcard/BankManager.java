/* Stand-in for the bank-card OCR SDK (dalravex.bankcard, outside code that can't be had): starts the
 * bank-card capture screen (CardRecoActivity, which reads the run's fixture) and keeps what it read for
 * the callback. */
package dalravex.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import dalravex.idcard.IDCardManager;

public class BankManager {

    private static final BankManager INSTANCE = new BankManager();

    private DataCallBack callBack;
    private EXBankCardInfo cardInfo;
    private Bitmap markedCardImage;
    private boolean showLogo = true;

    public static BankManager getInstance() {
        return INSTANCE;
    }

    public void recognize(DataCallBack callBack, Context context) {
        this.callBack = callBack;
        cardInfo = null;
        markedCardImage = null;
        if (IDCardManager.hardwareSupportCheck()) {
            Intent intent = new Intent(context, CardRecoActivity.class);
            intent.putExtra(CardRecoActivity.EXTRA_MANAGED, true);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            callBack.onCameraDenied();
        }
    }

    public void showLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    boolean isShowLogo() {
        return showLogo;
    }

    public EXBankCardInfo getCardInfo() {
        return cardInfo;
    }

    /** The card image with the read number marked on it. */
    public Bitmap getMarkedCardImage() {
        return markedCardImage;
    }

    /** Keeps the last read card and its picture (getCardInfo, getMarkedCardImage). */
    void keep(EXBankCardInfo info, Bitmap image) {
        cardInfo = info;
        markedCardImage = image;
    }

    /** Called by the capture screen once it has closed. */
    void onCardRead(EXBankCardInfo info, Bitmap image) {
        keep(info, image);
        if (callBack != null) {
            callBack.onBankCardDetected(info != null);
        }
    }
}
