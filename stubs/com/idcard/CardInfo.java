/* Stand-in for the TR (com.idcard) driving-licence / plate OCR engine, outside code that cannot be had:
 * the fields of one read card (what the scanner hands back as extra "cardinfo"). Built from a field map
 * (a test hands a screen the scan result this way); a field not in the map was not recognised. */
package com.idcard;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class CardInfo implements Serializable {

    private final EnumMap<TFieldID, String> fields = new EnumMap<>(TFieldID.class);

    public CardInfo(Map<TFieldID, String> fields) {
        if (fields != null) {
            this.fields.putAll(fields);
        }
    }

    /** The field's text, or null when it was not recognised. */
    public String getFieldString(TFieldID id) {
        return fields.get(id);
    }

    /** Every recognised field, one "FIELD:value" line each; "" when nothing was recognised. */
    public String getAllinfo() {
        StringBuilder all = new StringBuilder();
        for (Map.Entry<TFieldID, String> field : fields.entrySet()) {
            all.append(field.getKey().name()).append(':').append(field.getValue()).append('\n');
        }
        return all.toString();
    }
}
