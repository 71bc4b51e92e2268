/* Stand-in for the bank-card OCR SDK's capture screen (dalravex.bankcard.CardRecoActivity, outside code that
 * can't be had). No camera picture and no OCR: the card "held to the camera" is the fixture that the run
 * supplies, either CardRecoActivity.setFixture(card) or the properties file named by the system property
 * "dalravex.fixture" (keys bankcard.*, see dalravex.exocrengine.CardStandIn).
 *  - started by BankManager.recognize: hands a copy of the card and a plain card image (the number drawn
 *    on it) to BankManager, closes, and BankManager calls back onBankCardDetected.
 *  - started for a result with "bankNames": returns RESULT_OK with "bankcard_back_true" (EXBankCardInfo);
 *    strBankName is the first list entry that the card's bank name contains (null if none). The read and
 *    its card image stay with BankManager (getCardInfo, getMarkedCardImage) as for a managed read.
 * With no fixture the screen closes with RESULT_CANCELED. */
package dalravex.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Properties;

import dalravex.exocrengine.CardStandIn;

public class CardRecoActivity extends Activity {

    static final String EXTRA_MANAGED = "dalravex.bankcard.managed";

    private static EXBankCardInfo fixture;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable read = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                readCard();
            }
        }
    };

    /** The card that the next scans read; null: the fixture file (if any) is used. */
    public static void setFixture(EXBankCardInfo card) {
        fixture = card;
    }

    private static EXBankCardInfo fixtureCard() {
        EXBankCardInfo card = fixture;
        if (card == null) {
            Properties file = CardStandIn.fixtureFile();
            if (file == null || file.getProperty("bankcard.numbers") == null) {
                return null;
            }
            card = new EXBankCardInfo();
            card.strBankName = file.getProperty("bankcard.bankName");
            card.strCardName = file.getProperty("bankcard.cardName");
            card.strNumbers = file.getProperty("bankcard.numbers");
            card.strCardType = file.getProperty("bankcard.cardType");
        }
        EXBankCardInfo read = new EXBankCardInfo();
        read.strBankName = card.strBankName;
        read.strCardName = card.strCardName;
        read.strNumbers = card.strNumbers;
        read.strCardType = card.strCardType;
        return read;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        TextView tip = new TextView(this);
        tip.setText("请将银行卡放在屏幕中央");
        tip.setTextColor(Color.WHITE);
        root.addView(tip, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        if (BankManager.getInstance().isShowLogo()) {
            TextView logo = new TextView(this);
            logo.setText("OCR");
            logo.setTextColor(Color.GRAY);
            root.addView(logo, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.TOP));
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.removeCallbacks(read);
        handler.post(read);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(read);
    }

    private void readCard() {
        EXBankCardInfo card = fixtureCard();
        if (card == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_MANAGED, false)) {
            finish();
            BankManager.getInstance().onCardRead(card,
                    CardStandIn.card(0xFFFFF2CC, card.strBankName, card.strNumbers, card.strCardName));
            return;
        }
        ArrayList<String> bankNames = getIntent().getStringArrayListExtra("bankNames");
        if (bankNames != null) {
            String listed = null;
            for (String name : bankNames) {
                if (card.strBankName != null && card.strBankName.contains(name)) {
                    listed = name;
                    break;
                }
            }
            card.strBankName = listed;
        }
        BankManager.getInstance().keep(card,
                CardStandIn.card(0xFFFFF2CC, card.strBankName, card.strNumbers, card.strCardName));
        Intent data = new Intent();
        data.putExtra("bankcard_back_true", card);
        setResult(RESULT_OK, data);
        finish();
    }
}
