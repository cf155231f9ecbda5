// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.api.item.attachment;

public enum AttachmentType {
    NONE, SCOPE, MUZZLE, STOCK, GRIP, LASER, EXTENDED_MAG
}
