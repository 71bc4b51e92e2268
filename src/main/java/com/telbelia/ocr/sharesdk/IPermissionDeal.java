/*
 * Callbacks reporting whether a requested permission was granted or denied.
 */
package com.telbelia.ocr.sharesdk;

public interface IPermissionDeal {
    void grantedPermission();
    void denyPermission();
}
