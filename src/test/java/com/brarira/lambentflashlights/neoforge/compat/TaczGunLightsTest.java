/*
 * Checks which TaCZ attachment stacks TaczGunLights counts as lights and where GunLights places an
 * installed one. Both tests need GunMod.registerItems to have run first, since it alone sets the
 * static ATTACHMENT and GUN fields.
 */
package com.brarira.lambentflashlights.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brarira.lambentflashlights.Game;
import com.brarira.lambentflashlights.client.GunLights;
import com.brarira.lambentflashlights.example.Host;
import com.tacz.guns.GunMod;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Which TaCZ attachments count as gun lights, and where on the gun they sit. */
class TaczGunLightsTest {
    private static final Host HOST = Game.HOST;

    /**
     * Every attachment is the one shared item, told apart only by its tacz-namespaced AttachmentId
     * tag, so its slot and light status come from whatever index is registered for that id.
     */
    private static ItemStack attachment(String path) {
        return GunMod.ATTACHMENT.of(ResourceLocation.fromNamespaceAndPath("tacz", path));
    }

    @Test
    void lightsAreFoundByIdModelBonesOrTheConfigListAndNothingElse() {
        ItemStack gun = new ItemStack(GunMod.GUN);
        assertTrue(TaczGunLights.light(attachment("grip_flashlight"), gun), "a flashlight path");
        assertTrue(TaczGunLights.light(attachment("lamp_rail"), gun), "a lamp bone in the model");
        assertTrue(TaczGunLights.light(attachment("special_light"), gun), "listed in the client config");
        assertFalse(TaczGunLights.light(attachment("scope_acog"), gun));
        // With no index for the id, AttachmentItem.getType falls back to NONE.
        assertFalse(TaczGunLights.light(attachment("unknown"), gun), "no index for the id");
        // EMPTY is no IAttachment, and this fresh gun's built-in map is empty, so each built-in
        // slot reads as the empty id.
        assertFalse(TaczGunLights.light(ItemStack.EMPTY, gun), "not an attachment, and the gun has no built-in light");
    }

    @Test
    void anInstalledLightSitsAtTwoPlusItsTypeIndex() {
        ItemStack gun = new ItemStack(GunMod.GUN);
        assertEquals(0, GunLights.where(gun));
        // A stack is filed under its own type's key, so installing this scope leaves every other
        // slot of the fresh gun empty.
        GunMod.GUN.installAttachment(HOST.server.registryAccess(), gun, attachment("scope_acog"));
        assertFalse(GunLights.flashlight(gun));
        GunMod.GUN.installAttachment(HOST.server.registryAccess(), gun, attachment("lamp_rail"));
        assertEquals(2 + TaczAttachments.type(AttachmentType.LASER), GunLights.where(gun));
    }
}
