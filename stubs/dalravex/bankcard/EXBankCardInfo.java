/* Stand-in for the bank-card OCR SDK (dalravex.bankcard, outside code that can't be had): a read bank
 * card. */
package dalravex.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries four card strings through a Parcel, written and read in one fixed order; changing either
 * order swaps fields.
 */
public class EXBankCardInfo implements Parcelable {

    public String strBankName;
    public String strCardName;
    public String strNumbers;
    public String strCardType;

    public EXBankCardInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strBankName);
        dest.writeString(strCardName);
        dest.writeString(strNumbers);
        dest.writeString(strCardType);
    }

    public static final Creator<EXBankCardInfo> CREATOR = new Creator<EXBankCardInfo>() {
        @Override
        public EXBankCardInfo createFromParcel(Parcel in) {
            EXBankCardInfo info = new EXBankCardInfo();
            info.strBankName = in.readString();
            info.strCardName = in.readString();
            info.strNumbers = in.readString();
            info.strCardType = in.readString();
            return info;
        }

        @Override
        public EXBankCardInfo[] newArray(int size) {
            return new EXBankCardInfo[size];
        }
    };
}
