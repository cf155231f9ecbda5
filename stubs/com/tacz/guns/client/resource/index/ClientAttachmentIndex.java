// Stand-in for the TaCZ gun mod (not served here): only the members this project calls.
package com.tacz.guns.client.resource.index;

import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.model.BedrockAttachmentModel;

/** What a gun pack says of one attachment: its slot, its display name (often a translation key) and its model. */
public record ClientAttachmentIndex(AttachmentType getType, String getName, BedrockAttachmentModel getAttachmentModel) {}
