/* Stand-in for the ID-card OCR SDK (dalravex.*, outside code that can't be had): one read face of an ID
 * card. type 1 = portrait face (name, sex, cardnum, birth, address), other = issuing face (office,
 * validdate "yyyyMMdd-yyyyMMdd" or "yyyyMMdd-长期"). stdCardIm is the card image of a scan; the field
 * crops are cut for a scanned result only (null otherwise). */
package dalravex.exocrengine;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EXIDCardResult implements Parcelable {

    public int type;
    public String name;
    public String sex;
    public String cardnum;
    public String birth;
    public String address;
    public String office;
    public String validdate;
    public Bitmap stdCardIm;

    public EXIDCardResult() {
    }

    public Bitmap GetNameBitmap() {
        return scanCrop(name);
    }

    public Bitmap GetSexBitmap() {
        return scanCrop(sex);
    }

    public Bitmap GetIDNumBitmap() {
        return scanCrop(cardnum);
    }

    public Bitmap GetAddressBitmap() {
        return scanCrop(address);
    }

    public Bitmap GetOfficeBitmap() {
        return scanCrop(office);
    }

    public Bitmap GetValidBitmap() {
        return scanCrop(validdate);
    }

    private Bitmap scanCrop(String field) {
        return stdCardIm == null ? null : CardStandIn.crop(field);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(cardnum);
        dest.writeString(birth);
        dest.writeString(address);
        dest.writeString(office);
        dest.writeString(validdate);
        dest.writeParcelable(stdCardIm, flags);
    }

    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            EXIDCardResult r = new EXIDCardResult();
            r.type = in.readInt();
            r.name = in.readString();
            r.sex = in.readString();
            r.cardnum = in.readString();
            r.birth = in.readString();
            r.address = in.readString();
            r.office = in.readString();
            r.validdate = in.readString();
            r.stdCardIm = in.readParcelable(Bitmap.class.getClassLoader());
            return r;
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };
}
