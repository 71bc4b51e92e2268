package com.telbelia.ocr.zhan_ye.fragment.fileshare;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME type of a downloaded file, from its extension, for opening it with ACTION_VIEW.
 */
public class MimeTypeUtils {

    /** The type registered for the path's extension, or the wildcard type when there is none. */
    public static String getMimeType(String path) {
        String type = null;
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot != -1 && dot > path.lastIndexOf('/')) {
            String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? "*/*" : type;
    }
}
