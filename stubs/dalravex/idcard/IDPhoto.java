/* Stand-in for the ID-card OCR SDK (dalravex.*, outside code that can't be had): reading an ID card from
 * a picture. No OCR here: the picture stands for the fixture's face that IDCardManager asks for, and
 * becomes that result's card image. */
package dalravex.idcard;

import android.graphics.Bitmap;

import dalravex.exocrengine.EXIDCardResult;

public class IDPhoto {

    public IDPhoto() {
    }

    /** The requested face read from the picture, or null when nothing can be read. */
    public EXIDCardResult photoRec(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        EXIDCardResult card = CaptureActivity.fixtureFace(IDCardManager.getInstance().isFront());
        if (card != null) {
            card.stdCardIm = bitmap;
        }
        return card;
    }
}
