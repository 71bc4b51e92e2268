/* Part of the stand-in for the ID/bank-card OCR SDK (dalravex.*, outside code that can't be had):
 * where the card fixture file comes from, and the plain pictures that stand for the camera's card image
 * and its crops (a solid image with the text drawn on it).
 * Fixture file: a UTF-8 properties file whose path is the system property "dalravex.fixture", with keys
 *   idcard.front.name, idcard.front.sex, idcard.front.cardnum, idcard.front.birth, idcard.front.address
 *   idcard.back.office, idcard.back.validdate   (yyyyMMdd-yyyyMMdd or yyyyMMdd-长期)
 *   bankcard.bankName, bankcard.cardName, bankcard.numbers, bankcard.cardType
 * A face is present when its cardnum / validdate (bank: numbers) key is. The static setters
 * CaptureActivity.setFixture / CardRecoActivity.setFixture take precedence over the file. */
package dalravex.exocrengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public final class CardStandIn {

    public static final String FIXTURE_PROPERTY = "dalravex.fixture";

    private static final int TEXT_SIZE = 28;

    private CardStandIn() {
    }

    /** The fixture file named by the system property, or null when none is named or it can't be read. */
    public static Properties fixtureFile() {
        String path = System.getProperty(FIXTURE_PROPERTY);
        if (path == null || path.length() == 0) {
            return null;
        }
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            properties.load(reader);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }

    /** A crop of one printed field: the text on white, or null for no text. */
    public static Bitmap crop(String text) {
        if (text == null) {
            return null;
        }
        return draw(24 + TEXT_SIZE * Math.max(1, text.length()), TEXT_SIZE * 2, Color.WHITE, text);
    }

    /** A whole card (85.6 x 54 mm at 10 px/mm) in the given colour with one printed line per entry. */
    public static Bitmap card(int color, String... lines) {
        return draw(856, 540, color, lines);
    }

    private static Bitmap draw(int width, int height, int color, String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);
        int y = TEXT_SIZE + 8;
        for (String line : lines) {
            if (line != null) {
                canvas.drawText(line, 12, y, paint);
            }
            y += TEXT_SIZE * 3 / 2;
        }
        return bitmap;
    }
}
