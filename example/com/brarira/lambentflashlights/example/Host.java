// Part of the start example: it does the host's part, and no more, on the stand-ins in stubs/. It
// loads the mod as NeoForge would on a client, then carries out player actions given as lines and
// reports what the mod's own objects hold afterwards. It decides nothing that the mod decides.
package com.brarira.lambentflashlights.example;

import com.brarira.lambent.api.Glow;
import com.brarira.lambent.api.LightFrame;
import com.brarira.lambent.client.LambentClient;
import com.brarira.lambentflashlights.client.Sway;
import com.brarira.lambentflashlights.neoforge.LambentFlashlightsNeoForge;
import com.brarira.packengine.client.PackEngineRig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tacz.guns.GunMod;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.model.BedrockAttachmentModel;
import com.tacz.guns.client.model.DisplayGunModelInstance;
import com.tacz.guns.client.model.ExternalGunModel;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.tacz.guns.client.renderer.external.ExternalGunAppearance;
import com.tacz.guns.client.renderer.external.ExternalGunEffects;
import com.tacz.guns.client.resource.index.ClientAttachmentIndex;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Host is built once, and its constructor runs the whole load sequence; after that, each call to
 * run carries out one action and returns the lines it produced. The cursor, the last frame, the
 * output buffer and the two seen counters persist from one action to the next, so each result
 * depends on what earlier lines did.
 */
public final class Host {
    /**
     * Packed light with block and sky light both at 15 (15 << 4 in each 16-bit half). Every draw
     * call and hook here is given this value.
     */
    private static final int LIGHT = 0xF000F0;
    private static final int OVERLAY = 0;

    /**
     * Every lifecycle event in the constructor is posted here in a fixed order, after the mod's
     * constructor has been given this bus.
     */
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    /**
     * Applies hook classes to the renderers created through it. In render, a true result from fire
     * at HEAD skips the matching call and its TAIL hook.
     */
    public final Mixins mixins = new Mixins();
    public final Minecraft mc = Minecraft.getInstance();
    public final ServerLevel server = new ServerLevel();
    public final ClientLevel client = new ClientLevel();
    /**
     * me and other exist on the server side; meClient and otherClient are their client copies,
     * which sync refreshes.
     */
    public final ServerPlayer me;
    public final ServerPlayer other;
    private final LocalPlayer meClient;
    private final RemotePlayer otherClient;
    private final ItemInHandRenderer hands;
    private final ItemRenderer items;
    private final LevelRenderer levelRenderer;
    /**
     * Posed by setupAnim for each player that drawPlayer draws; its arm and head rotations then
     * place the held and worn items.
     */
    private final HumanoidModel<LivingEntity> model;
    /** The item on the cursor while the inventory is open. */
    public ItemStack cursor = ItemStack.EMPTY;
    /** The last frame of lights built by render. */
    public LightFrame frame;
    /** What loading printed: mods, mixin hooks, registrations, resources, configs and keys. */
    public final List<String> started;
    /**
     * say appends to this buffer and drain empties it, so lines collect across helper calls until
     * run or the caller drains them.
     */
    private final List<String> out = new ArrayList<>();
    /**
     * eventsSeen and playedSeen are indexes into server.events and PackEngineRig.PLAYED. run
     * reports only the entries past them and then moves them forward.
     */
    private int eventsSeen;
    private int playedSeen;

    /** Loads the mod from the game folder given, as the host does at start; with tacz, TaCZ is loaded too. */
    @SuppressWarnings("unchecked")
    public Host(Path gameDir, boolean tacz) throws IOException, ReflectiveOperationException {
        // This runs before any config is built or loaded, so config paths resolve under gameDir
        // rather than the working directory.
        FMLPaths.loadAbsolutePaths(gameDir);
        Config toml;
        try (Reader in = new InputStreamReader(Host.class.getResourceAsStream("/META-INF/neoforge.mods.toml"),
                StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(in);
        }
        // Only the first [[mods]] table is read. The unchecked casts assume that "mods" and
        // "mixins" are arrays of tables.
        String modId = ((List<Config>) toml.get("mods")).get(0).get("modId");
        String entry = LambentFlashlightsNeoForge.class.getAnnotation(Mod.class).value();
        // For example, @Mod("a") paired with modId "b" fails here, before the mod is constructed
        // or any id is added to the mod list.
        if (!modId.equals(entry)) throw new IllegalStateException("@Mod(" + entry + ") is not mods.toml's " + modId);
        // These ids are what the isLoaded checks below see. Without "tacz", any mixin config that
        // requires it is skipped.
        ModList.get().ids().add(modId);
        if (tacz) ModList.get().ids().add("tacz");
        say("loaded mods " + ModList.get().ids() + " from " + gameDir);
        // Mixin configs apply when every mod they require is loaded.
        for (Config mixin : (List<Config>) toml.get("mixins")) {
            // A config with no requiredMods gets an empty list, and allMatch over an empty stream
            // is true, so that config always applies.
            List<String> needs = mixin.getOrElse("requiredMods", List.of());
            if (needs.stream().allMatch(ModList.get()::isLoaded)) mixins.config(mixin.get("config"));
            else say("mixin config " + mixin.get("config") + " skipped: needs " + needs);
        }
        mixins.found.forEach(hook -> say("mixin " + hook));
        // Other mods: PackEngine's hand rig for the flashlight, and TaCZ with its gun pack.
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("packengine",
                "lambentflashlights_flashlight_hands"), new Item(new Item.Properties()));
        // The TaCZ items and attachment indexes are registered before the mod is constructed and
        // before the registry scan.
        if (tacz) gunPack();

        container = new ModContainer(modId);
        // Only listeners the mod adds here receive the events posted below. Dist.CLIENT selects
        // the client path, the one this example drives.
        new LambentFlashlightsNeoForge(modBus, container, Dist.CLIENT);
        // One RegisterEvent is posted per registry, in BuiltInRegistries.ALL order. Only ids in
        // the mod's namespace are listed, so the packengine hands item never shows up.
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            modBus.post(new RegisterEvent(registry));
            registry.entries().forEach((id, value) -> {
                if (id.getNamespace().equals(modId)) say("registered " + registry.key().location() + " " + id);
            });
        }
        modBus.post(new RegisterCapabilitiesEvent());
        // Each item is probed with a fresh stack of one, after capabilities are registered, to
        // find the items that expose item energy storage.
        for (Item item : BuiltInRegistries.ITEM.entries().values()) {
            if (new ItemStack(item).getCapability(Capabilities.EnergyStorage.ITEM) != null) {
                say("energy capability on " + BuiltInRegistries.ITEM.getKey(item));
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.SERVERBOUND.keySet().forEach(id -> say("payload to server " + id));
        // Each config is loaded from its file before the Loading event is posted, so listeners see
        // the file's values rather than unloaded ones.
        for (ModConfig config : container.getConfigs()) {
            config.load();
            modBus.post(new ModConfigEvent.Loading(config));
            say("config " + config.getType() + " " + config.getFullPath());
        }
        // Client setup is posted after configs are loaded and before the resources are checked and
        // keys are registered.
        modBus.post(new FMLClientSetupEvent());
        resources(modId);
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        // Key names and categories are translation keys, printed through I18n.
        for (KeyMapping key : keys.mappings()) say("key " + I18n.get(key.getName()) + " in " + I18n.get(key.getCategory()));
        modBus.post(new RegisterClientTooltipComponentFactoriesEvent());
        ClientTooltipComponent.FACTORIES.keySet().forEach(type -> say("tooltip image for " + type.getSimpleName()));

        // The renderers the host makes, with the mixins' changes.
        hands = mixins.create(ItemInHandRenderer.class);
        // The entity render dispatcher is given the hooked renderer, so items it draws go through
        // the same mixins.
        mc.getEntityRenderDispatcher().setItemInHandRenderer(hands);
        items = mixins.create(ItemRenderer.class);
        levelRenderer = mixins.create(LevelRenderer.class);
        model = mixins.create(HumanoidModel.class);
        // A dark world with this client's player and one other, five blocks apart and facing.
        client.brightness = 0.05f;
        // Server players are made first, because each client copy is constructed from its server
        // player.
        me = new ServerPlayer(server);
        other = new ServerPlayer(server);
        meClient = new LocalPlayer(client, me);
        otherClient = new RemotePlayer(client, other);
        mc.level = client;
        mc.player = meClient;
        mc.setCameraEntity(meClient);
        // The distributor's serverPlayer is set to me, the same player mc.player mirrors.
        PacketDistributor.serverPlayer = me;
        // Yaw 0 faces +z and yaw 180 faces -z, so me at z 0 and other at z 5 face each other.
        place(me, 0, 64, 0, 0);
        place(other, 0, 64, 5, 180);
        // The counters skip events and hand clips from loading. out is copied but not cleared, so
        // the caller's first drain still returns these lines.
        eventsSeen = server.events.size();
        playedSeen = PackEngineRig.PLAYED.size();
        started = List.copyOf(out);
    }

    /** Finds the sound files, models and textures that the mod's sounds and items name, as the client's resources would. */
    private void resources(String modId) throws IOException {
        // A null sounds.json makes every sound of the mod report MISSING.
        JsonObject sounds = json("assets/" + modId + "/sounds.json");
        for (ResourceLocation id : BuiltInRegistries.SOUND_EVENT.entries().keySet()) {
            if (!id.getNamespace().equals(modId)) continue;
            // Gson returns null for an absent member, so a sound event missing from sounds.json
            // gives no files and reports MISSING.
            JsonObject entry = sounds == null ? null : sounds.getAsJsonObject(id.getPath());
            List<String> files = new ArrayList<>();
            // For example, "click" parses as minecraft:click and becomes
            // assets/minecraft/sounds/click.ogg, while "lambentflashlights:click" becomes
            // assets/lambentflashlights/sounds/click.ogg.
            if (entry != null) for (JsonElement file : entry.getAsJsonArray("sounds")) files.add(asset(file.getAsString(), "sounds/", ".ogg"));
            say("sound " + id + (files.isEmpty() ? " MISSING from sounds.json" : " plays " + files));
        }
        for (Map.Entry<ResourceLocation, Item> item : BuiltInRegistries.ITEM.entries().entrySet()) {
            ResourceLocation id = item.getKey();
            // An item's model is looked up as modId:item/<item path>. model then follows that
            // model's overrides recursively.
            if (id.getNamespace().equals(modId)) say("item " + id + " model " + model(item.getValue(), modId + ":item/" + id.getPath()));
        }
    }

    /** A model with its texture and the models its overrides switch to; a part not found says MISSING. */
    private static String model(Item item, String name) throws IOException {
        ResourceLocation id = ResourceLocation.tryParse(name);
        JsonObject model = json("assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json");
        if (model == null) return name + " MISSING";
        // Only the layer0 texture is checked. A model with no textures object or no layer0 throws
        // here instead of reporting MISSING.
        StringBuilder text = new StringBuilder(name + " texture "
                + asset(model.getAsJsonObject("textures").get("layer0").getAsString(), "textures/", ".png"));
        if (model.has("overrides")) {
            for (JsonElement each : model.getAsJsonArray("overrides")) {
                JsonObject override = each.getAsJsonObject();
                for (String property : override.getAsJsonObject("predicate").keySet()) {
                    // Each predicate property must be registered for this item in ItemProperties;
                    // if it is not, the text says so but the override model is still followed.
                    text.append(", when ").append(property).append(ItemProperties.getProperty(item,
                            ResourceLocation.tryParse(property)) == null ? " (property MISSING)" : "");
                }
                // The recursive call nests text, giving for example "ns:item/x texture …, when
                // ns:lit ns:item/x_on texture …".
                text.append(" ").append(model(item, override.get("model").getAsString()));
            }
        }
        return text.toString();
    }

    private static String asset(String name, String folder, String extension) {
        ResourceLocation id = ResourceLocation.tryParse(name);
        // For example, the texture "ns:item/lamp" with "textures/" and ".png" becomes
        // assets/ns/textures/item/lamp.png, found through the class loader.
        String path = "assets/" + id.getNamespace() + "/" + folder + id.getPath() + extension;
        return path + (Host.class.getClassLoader().getResource(path) == null ? " MISSING" : "");
    }

    private static JsonObject json(String path) throws IOException {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(path)) {
            // Returns null when the resource is absent. A file whose top level is not an object
            // throws from getAsJsonObject.
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** TaCZ's gun pack: a flashlight found by its id, a lamp found by its model's bones, and a scope. */
    private void gunPack() throws ReflectiveOperationException {
        GunMod.registerItems();
        // The lamp is registered as a LASER, not under a flashlight id. Its model has a
        // "flashlight" bone parented to a "body" bone.
        BedrockAttachmentModel lamp = mixins.create(BedrockAttachmentModel.class);
        BedrockPart body = new BedrockPart(null, 0, 3, 0, 0, 0);
        lamp.addNode("body", body);
        lamp.addNode("flashlight", new BedrockPart(body, 0, 0, -5, 0, 0));
        TimelessAPI.registerAttachment(ResourceLocation.fromNamespaceAndPath("tacz", "lamp_rail"),
                new ClientAttachmentIndex(AttachmentType.LASER, "Rail lamp", lamp));
        // The grip and the scope get empty models created through mixins, so any render hook on
        // BedrockAttachmentModel still applies to them.
        TimelessAPI.registerAttachment(ResourceLocation.fromNamespaceAndPath("tacz", "grip_flashlight"),
                new ClientAttachmentIndex(AttachmentType.GRIP, "Grip", mixins.create(BedrockAttachmentModel.class)));
        TimelessAPI.registerAttachment(ResourceLocation.fromNamespaceAndPath("tacz", "scope_acog"),
                new ClientAttachmentIndex(AttachmentType.SCOPE, "ACOG", mixins.create(BedrockAttachmentModel.class)));
    }

    private void place(ServerPlayer player, double x, double y, double z, float yaw) {
        player.setPos(x, y, z);
        player.setYRot(yaw);
        // Body and head follow the yaw, so the model faces the way the player does.
        player.yBodyRot = player.yHeadRot = yaw;
        // Client copies are refreshed at once, so the placement shows before any tick.
        sync();
    }

    /** The client copies follow their server players, as the connection keeps them. */
    private void sync() {
        // Each pair is server player first and client copy second. Nothing is copied the other
        // way.
        for (Player[] pair : new Player[][]{{me, meClient}, {other, otherClient}}) {
            Player from = pair[0];
            Player to = pair[1];
            to.setPos(from.getX(), from.getY(), from.getZ());
            to.setYRot(from.getYRot());
            to.setXRot(from.getXRot());
            // Setting the previous-tick body and head values as well means interpolating between
            // old and current at any partial tick gives the synced value, with no turn in between.
            to.yBodyRot = to.yBodyRotO = from.yBodyRot;
            to.yHeadRot = to.yHeadRotO = from.yHeadRot;
            to.setShiftKeyDown(from.isShiftKeyDown());
            to.setMainArm(from.getMainArm());
            to.setSpectator(from.isSpectator());
        }
    }

    private void say(String line) {
        out.add(line);
    }

    /** The lines printed since the last call. */
    public List<String> drain() {
        // The list is copied before clearing, so the caller owns the result and later say calls do
        // not change it.
        List<String> lines = new ArrayList<>(out);
        out.clear();
        return lines;
    }

    /**
     * Carries out one action; a line starting with "other" is done by the other player. Returns
     * what the host would show: the mod's sounds and clips, and the results asked for.
     */
    public List<String> run(String line) throws IOException {
        // Extra spaces are ignored. A line of just "other" has no verb, and the resulting index
        // error becomes a RuntimeException, which the caller prints as "cannot".
        String[] words = line.trim().split("\\s+");
        ServerPlayer who = me;
        int at = 0;
        if (words[0].equals("other")) {
            who = other;
            at = 1;
        }
        String verb = words[at];
        String[] args = java.util.Arrays.copyOfRange(words, at + 1, words.length);
        // Slot numbers follow the inventory's own indexing: 0 to 8 hotbar, 9 to 35 main, 36 to 39
        // armor, 40 offhand.
        Slots inv = new Slots(who);
        switch (verb) {
            case "give" -> {
                ItemStack stack = new ItemStack(item(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 1);
                // A stack the inventory does not take is dropped at the player rather than lost.
                if (!who.getInventory().add(stack)) who.drop(stack, false);
            }
            // The hotbar index is stored as given, without a range check.
            case "hold" -> who.getInventory().selected = Integer.parseInt(args[0]);
            case "offhand" -> inv.swap(Integer.parseInt(args[0]), 40);
            case "wear" -> {
                int slot = Integer.parseInt(args[0]);
                // For a helmet, getIndex is 3, so it swaps into slot 39, the slot drawPlayer reads
                // as the head item.
                EquipmentSlot to = who.getEquipmentSlotForItem(inv.get(slot));
                if (to != EquipmentSlot.MAINHAND && to != EquipmentSlot.OFFHAND) inv.swap(slot, 36 + to.getIndex());
                else say("that is not worn");
            }
            case "use" -> {
                // Only "off" picks the off hand. A missing or other argument uses the main hand.
                InteractionHand hand = args.length > 0 && args[0].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
                ItemStack stack = who.getItemInHand(hand);
                if (stack.isEmpty()) say("nothing in " + hand);
                else say("use " + hand + ": " + stack.getItem().use(who.level(), who, hand).getResult());
            }
            case "sneak" -> who.setShiftKeyDown(args[0].equals("on"));
            case "look" -> {
                who.setYRot(Float.parseFloat(args[0]));
                who.setXRot(Float.parseFloat(args[1]));
                // Body and head take the new yaw. Pitch stays only in xRot.
                who.yBodyRot = who.yHeadRot = who.getYRot();
            }
            case "arm" -> who.setMainArm(args[0].equals("left") ? HumanoidArm.LEFT : HumanoidArm.RIGHT);
            case "key" -> {
                if (who != me) throw new IllegalArgumentException("only this client's player presses keys");
                // A key pressed on this client, then the tick that polls it.
                KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(Character.toUpperCase(args[0].charAt(0))));
                tick(1);
            }
            case "tick" -> tick(args.length > 0 ? Integer.parseInt(args[0]) : 1);
            case "pick" -> {
                int slot = Integer.parseInt(args[0]);
                ItemStack there = inv.get(slot);
                // Swaps the slot with the cursor. With both empty, nothing changes.
                inv.set(slot, cursor);
                cursor = there;
            }
            case "rclick" -> rightClick(who, inv, Integer.parseInt(args[0]));
            case "charge" -> {
                ItemStack stack = inv.get(Integer.parseInt(args[0]));
                IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
                if (energy == null) say("no energy capability on " + stack);
                else say("charger gave " + energy.receiveEnergy(Integer.parseInt(args[1]), false) + ", now "
                        + energy.getEnergyStored() + " / " + energy.getMaxEnergyStored());
            }
            case "tooltip" -> tooltip(inv.get(Integer.parseInt(args[0])));
            case "render" -> render(args.length > 0 && args[0].equals("third"));
            case "config" -> config(args[0], args[1]);
            case "attach" -> {
                ItemStack gun = who.getMainHandItem();
                IGun iGun = IGun.getIGunOrNull(gun);
                if (iGun == null) say("no gun in hand");
                else iGun.installAttachment(who.level().registryAccess(),
                        gun, GunMod.ATTACHMENT.of(ResourceLocation.tryParse(args[0])));
            }
            // Does nothing itself, but the sync and report below still run, so "show" prints the
            // inventory.
            case "show" -> {}
            default -> say("unknown action " + verb);
        }
        // This sync makes the client copies reflect the action before show reads them and before
        // the next render.
        sync();
        show(who);
        // Only events and hand clips new since the last action are printed, then the counters
        // advance past them.
        for (; eventsSeen < server.events.size(); eventsSeen++) say(server.events.get(eventsSeen));
        for (; playedSeen < PackEngineRig.PLAYED.size(); playedSeen++) say("hands: " + PackEngineRig.PLAYED.get(playedSeen));
        return drain();
    }

    private static Item item(String id) {
        // A bare id gets the mod's namespace, so "flashlight" means lambentflashlights:flashlight.
        ResourceLocation name = ResourceLocation.tryParse(id.contains(":") ? id : "lambentflashlights:" + id);
        Item item = BuiltInRegistries.ITEM.get(name);
        // The item registry returns its default item for an unknown id. Comparing the returned
        // item's key with the name catches that, so "give nothing" throws instead of giving air.
        if (item == null || !BuiltInRegistries.ITEM.getKey(item).equals(name)) throw new IllegalArgumentException("No item " + id);
        return item;
    }

    /** The player's slots as the inventory screen numbers them, with the game's slot objects. */
    private record Slots(Player player) {
        ItemStack get(int slot) {
            return player.getInventory().getItem(slot);
        }

        void set(int slot, ItemStack stack) {
            player.getInventory().setItem(slot, stack);
        }

        void swap(int a, int b) {
            ItemStack was = get(a);
            set(a, get(b));
            set(b, was);
        }

        Slot slot(int slot) {
            // A new Slot at position 0,0 is made on each call. It gives the items the game's Slot
            // view of the player's inventory.
            return new Slot(player.getInventory(), slot, 0, 0);
        }
    }

    /** A right click on a slot with the cursor's item, as the container screen hands it to the items. */
    private void rightClick(Player who, Slots inv, int index) {
        Slot slot = inv.slot(index);
        // This SlotAccess lets an item on the slot read and replace the cursor, as the screen's
        // carried item.
        SlotAccess access = new SlotAccess() {
            public ItemStack get() {
                return cursor;
            }

            public boolean set(ItemStack stack) {
                cursor = stack;
                return true;
            }
        };
        // The carried item gets the first chance, then the item in the slot. If either returns
        // true, the click is handled.
        boolean done = !cursor.isEmpty() && cursor.getItem().overrideStackedOnOther(cursor, slot, ClickAction.SECONDARY, who);
        if (!done && !slot.getItem().isEmpty()) {
            done = slot.getItem().getItem().overrideOtherStackedOnMe(slot.getItem(), cursor, slot, ClickAction.SECONDARY, who, access);
        }
        if (!done) say("the items left the click to the game");
        // A stack emptied by the click is replaced by ItemStack.EMPTY, so later checks and the
        // cursor report see a plain empty cursor.
        if (cursor.isEmpty()) cursor = ItemStack.EMPTY;
    }

    /** Server ticks then client ticks, as the integrated server and the client run them. */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Server time and server players tick first. After sync, the client copies tick with
            // the server's results.
            server.tickTime();
            for (ServerPlayer p : server.players()) p.tick();
            client.tickTime();
            sync();
            for (AbstractClientPlayer p : client.players()) p.tick();
            // Posted last, after the client players have ticked, which is where a clicked key gets
            // polled.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    private void show(Player who) {
        // Covers slots 0 to 40, the same numbering as Slots.
        for (int slot = 0; slot < 41; slot++) {
            ItemStack stack = who.getInventory().getItem(slot);
            if (stack.isEmpty()) continue;
            String where = slot == 40 ? "offhand" : slot >= 36 ? "armor " + slot
                    : slot + (slot == who.getInventory().selected ? " (held)" : "");
            // The bar width is printed out of 13, the game's full item bar width.
            String bar = stack.getItem().isBarVisible(stack) ? " bar " + stack.getItem().getBarWidth(stack) + "/13" : "";
            var lit = ItemProperties.getProperty(stack.getItem(), ResourceLocation.fromNamespaceAndPath("lambentflashlights", "lit"));
            say("  player " + who.getId() + " slot " + where + ": " + stack + bar
                    + (lit == null ? "" : " lit " + lit.call(stack, client, null, 0)));
        }
        if (!cursor.isEmpty() && who == me) say("  cursor: " + cursor);
    }

    private void tooltip(ItemStack stack) {
        // Lines are built for this client's player with normal, non-advanced flags.
        for (var line : stack.getTooltipLines(Item.TooltipContext.EMPTY, meClient, TooltipFlag.NORMAL)) {
            say("  | " + line.getString());
        }
        stack.getItem().getTooltipImage(stack).ifPresent(data -> {
            // The tooltip image goes through the registered factories, renders at 0,0, and reports
            // its size and what the graphics recorded.
            ClientTooltipComponent image = ClientTooltipComponent.create(data);
            GuiGraphics graphics = new GuiGraphics();
            Font font = new Font();
            image.renderImage(font, 0, 0, graphics);
            say("  | image " + image.getWidth(font) + "x" + image.getHeight() + ": " + graphics.drawn);
        });
    }

    /** Changes one value in the config file that holds it, then reloads it as the file watcher would. */
    private void config(String key, String value) {
        for (ModConfig config : container.getConfigs()) {
            // The file is opened directly, apart from the ModConfig. A dotted key such as
            // "client.range" is read by Night Config as a nested path.
            try (CommentedFileConfig file = CommentedFileConfig.builder(config.getFullPath()).sync().build()) {
                file.load();
                // Leaving the try closes the file, and the loop goes on to the next config.
                if (!file.contains(key)) continue;
                Object was = file.get(key);
                // The old value's type picks the parse: an Integer 200 with "300" becomes Integer
                // 300, "a,b" for a list becomes ["a","b"], and any other type is stored as the
                // string.
                file.set(key, was instanceof Boolean ? (Object) Boolean.parseBoolean(value)
                        : was instanceof Integer ? (Object) Integer.parseInt(value)
                        : was instanceof Double ? (Object) Double.parseDouble(value)
                        : was instanceof List<?> ? (Object) List.of(value.split(",")) : value);
                file.save();
            }
            // Reached only for the config holding the key. It reloads before Reloading is posted,
            // as on a real file change.
            config.load();
            modBus.post(new ModConfigEvent.Reloading(config));
            try (CommentedFileConfig file = CommentedFileConfig.builder(config.getFullPath()).sync().build()) {
                file.load();
                // The value printed is read back from the saved file after the reload.
                say("config " + key + " = " + file.get(key) + " in " + config.getFileName());
            }
            return;
        }
        say("no config value " + key);
    }

    /**
     * One frame as the host draws it: the level render starts, other players are drawn with the
     * items in their hands and on their heads, the light renderer gathers its frame, and in first
     * person the held items are drawn last.
     */
    private void render(boolean third) {
        // The camera type is set before camera setup, so the camera and the mod see the same view.
        mc.options.setCameraType(third ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
        // Half a tick between the previous and current positions.
        float pt = 0.5f;
        Camera camera = mc.gameRenderer.getMainCamera();
        camera.setup(meClient, third, pt);
        // 70 degree vertical field of view, 16:9 aspect, near plane 0.05, far plane 256.
        RenderSystem.setProjectionMatrix(new Matrix4f().perspective((float) Math.toRadians(70), 16 / 9f, 0.05f, 256));
        // Cleared so the final report lists only this frame's draws.
        hands.drawn.clear();
        MultiBufferSource buffers = MultiBufferSource.immediateWithBuffers(new LinkedHashMap<>(), new ByteBufferBuilder(256));
        // The level render HEAD hook fires before any player is drawn.
        mixins.fire(levelRenderer, "renderLevel", "HEAD");
        for (AbstractClientPlayer p : client.players()) {
            // This client's own player is drawn only in third person, as in the game.
            if (p != meClient || third) drawPlayer(p, camera, pt, buffers);
        }
        // The light frame is built only after every visible player has gone through drawPlayer, so
        // the hooks fired there come before it.
        frame = LambentClient.frame(mc, pt, 0.05f);
        for (LightFrame.Spot spot : frame.spots) {
            // The slot printed is the low two bits of the spot's key.
            say(String.format("beam of player %d slot %d: range %.0f from (%.2f, %.2f, %.2f) toward (%.2f, %.2f, %.2f)"
                    + " shining %.2f color (%.3f, %.3f, %.3f)", spot.player().getId(), spot.key() & 3, spot.beam().range(),
                    spot.at().x, spot.at().y, spot.at().z, spot.dir().x, spot.dir().y, spot.dir().z, spot.shining(),
                    spot.color().x, spot.color().y, spot.color().z));
        }
        for (Glow glow : frame.glows) say(String.format("lens flare at (%.2f, %.2f, %.2f) size %.3f%s",
                glow.at().x, glow.at().y, glow.at().z, glow.size(), glow.size() > 0.031f ? " (captured lens box)" : " (fallback box)"));
        if (Sway.active()) say(String.format("sway: the beam lags the view by yaw %.2f pitch %.2f", Sway.lagYaw(), Sway.lagPitch()));
        if (!third) {
            // First-person hands, main hand first.
            for (InteractionHand hand : InteractionHand.values()) {
                PoseStack pose = new PoseStack();
                ItemStack stack = meClient.getItemInHand(hand);
                Object[] args = {meClient, pt, meClient.getXRot(), hand, meClient.getAttackAnim(pt), stack, 0f, pose, buffers, LIGHT};
                // A HEAD hook returning true cancels the arm render, and then TAIL does not fire.
                // The same args array goes to both hooks.
                if (!mixins.fire(hands, "renderArmWithItem", "HEAD", args)) {
                    hands.renderArmWithItem(meClient, pt, meClient.getXRot(), hand, meClient.getAttackAnim(pt), stack, 0f, pose, buffers, LIGHT);
                    mixins.fire(hands, "renderArmWithItem", "TAIL", args);
                }
                // clear reports false when pushes and pops did not match.
                if (!pose.clear()) say("pose stack left unbalanced after " + hand);
                // A gun's attachments are drawn with the right-hand context for either hand, after
                // the arm render.
                if (IGun.getIGunOrNull(stack) != null) attachments(stack, pose, buffers, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND);
            }
        }
        hands.drawn.forEach(d -> say("drawn " + d));
    }

    /** Another player, drawn as the player renderer does: model pose, then the items its layers draw. */
    private void drawPlayer(AbstractClientPlayer p, Camera camera, float pt, MultiBufferSource buffers) {
        PoseStack pose = new PoseStack();
        Vec3 eye = camera.getPosition();
        // The entity position is passed relative to the camera's eye, as the level renderer gives
        // it.
        mixins.fire(levelRenderer, "renderEntity", "HEAD", p, p.getX() - eye.x, p.getY() - eye.y, p.getZ() - eye.z, pt, pose, buffers);
        float age = p.tickCount + pt;
        float limb = p.walkAnimation.position(pt);
        float speed = p.walkAnimation.speed(pt);
        model.attackTime = p.getAttackAnim(pt);
        // The head yaw is passed relative to the body yaw. The TAIL hook then fires with the same
        // values and may change the arm rotations.
        model.setupAnim(p, limb, speed, age, p.yHeadRot - p.yBodyRot, p.getXRot());
        mixins.fire(model, "setupAnim", "TAIL", p, limb, speed, age, p.yHeadRot - p.yBodyRot, p.getXRot());
        // Printed after the hook, so these are the rotations the item placement below uses.
        say(String.format("player %d arms: right (%.2f, %.2f, %.2f) left (%.2f, %.2f, %.2f)", p.getId(),
                model.rightArm.xRot, model.rightArm.yRot, model.rightArm.zRot,
                model.leftArm.xRot, model.leftArm.yRot, model.leftArm.zRot));
        // Model space: camera-relative, turned with the body, flipped and lifted as the renderer does.
        pose.mulPose(new Quaternionf(camera.rotation()).conjugate());
        // The player's offset from the camera is applied after undoing the camera rotation.
        pose.translate((float) (p.getX() - eye.x), (float) (p.getY() - eye.y), (float) (p.getZ() - eye.z));
        pose.mulPose(Axis.YP.rotationDegrees(180 - p.yBodyRot));
        // A scale of 0.9375 (15/16). Negative x and y flip the model into its own axes, then it is
        // lifted 1.501 blocks.
        pose.scale(-0.9375f, -0.9375f, 0.9375f);
        pose.translate(0, -1.501f, 0);
        // LEFT then RIGHT. Whichever arm is the main arm holds the main-hand item.
        for (HumanoidArm arm : HumanoidArm.values()) {
            boolean main = arm == p.getMainArm();
            ItemStack stack = main ? p.getMainHandItem() : p.getOffhandItem();
            if (stack.isEmpty()) continue;
            boolean left = arm == HumanoidArm.LEFT;
            ModelPart part = left ? model.leftArm : model.rightArm;
            pose.pushPose();
            // The arm pivot is 5 pixels to the side and 2 down in model units. For the right arm
            // this is -0.3125 on x.
            pose.translate(left ? 5 / 16f : -5 / 16f, 2 / 16f, 0);
            pose.mulPose(new Quaternionf().rotationZYX(part.zRot, part.yRot, part.xRot));
            pose.mulPose(Axis.XP.rotationDegrees(-90));
            pose.mulPose(Axis.YP.rotationDegrees(180));
            // Moves out along the arm to the hand, mirrored in x for the left arm.
            pose.translate((left ? -1 : 1) / 16f, 0.125f, -0.625f);
            ItemDisplayContext context = left ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            renderItem(p, stack, context, left, pose, buffers);
            // Only the main hand's gun gets these effects. An off-hand gun is drawn as a plain
            // item.
            if (main && IGun.getIGunOrNull(stack) != null) {
                ExternalGunAppearance.Snapshot snapshot = new ExternalGunAppearance.Snapshot(stack);
                mixins.fire(ExternalGunEffects.class, "renderThirdPerson", "HEAD", snapshot, pose, buffers, LIGHT, OVERLAY);
                ExternalGunModel gunModel = new ExternalGunModel(new DisplayGunModelInstance(
                        Map.of("flashlight", new Vector3f(0, 2, -8))));
                for (AttachmentType type : AttachmentType.values()) {
                    ItemStack attached = IGun.getIGunOrNull(stack).getAttachment(p.level().registryAccess(), stack, type);
                    if (attached.isEmpty()) continue;
                    mixins.fire(ExternalGunEffects.class, "renderLasers", "HEAD", gunModel, attached, pose, buffers);
                    // The lasers hook fires, then renderLasers, once for each attachment type the
                    // gun holds.
                    ExternalGunEffects.renderLasers(gunModel, attached, pose, buffers);
                }
                ExternalGunEffects.renderThirdPerson(snapshot, pose, buffers, LIGHT, OVERLAY);
                mixins.fire(ExternalGunEffects.class, "renderThirdPerson", "RETURN");
            }
            pose.popPose();
        }
        ItemStack head = p.getItemBySlot(EquipmentSlot.HEAD);
        if (!head.isEmpty()) {
            pose.pushPose();
            // The head item follows the head's yaw and pitch but not its roll.
            pose.mulPose(new Quaternionf().rotationZYX(0, model.head.yRot, model.head.xRot));
            pose.translate(0, -0.25f, 0);
            pose.mulPose(Axis.YP.rotationDegrees(180));
            // A scale of 0.625, flipping y and z, places the item on the head.
            pose.scale(0.625f, -0.625f, -0.625f);
            renderItem(p, head, ItemDisplayContext.HEAD, false, pose, buffers);
            pose.popPose();
        }
        // Fired after the arms and head items, closing the HEAD call at the start.
        mixins.fire(levelRenderer, "renderEntity", "RETURN");
    }

    /**
     * An item drawn on a model: the item renderer applies the model's display transform (these
     * stand-in models have none) and moves the model's centre to the origin before it draws.
     */
    private void renderItem(AbstractClientPlayer p, ItemStack stack, ItemDisplayContext context, boolean left,
            PoseStack pose, MultiBufferSource buffers) {
        pose.pushPose();
        // The offset to the model's centre applies only to the pose the hook sees. It is popped
        // before the renderer gets the pose.
        pose.translate(-0.5f, -0.5f, -0.5f);
        // The hook gets null as its last argument.
        mixins.fire(items, "render", "INVOKE", stack, context, left, pose, buffers, LIGHT, OVERLAY, null);
        pose.popPose();
        // The in-hand renderer draws with the untranslated pose.
        hands.renderItem(p, stack, context, left, pose, buffers, LIGHT);
    }

    /** A gun's attachments drawn with their own models, as the gun's item renderer does. */
    private void attachments(ItemStack gun, PoseStack pose, MultiBufferSource buffers, ItemDisplayContext context) {
        for (AttachmentType type : AttachmentType.values()) {
            // An empty stack for a type means nothing is attached there.
            ItemStack attached = IGun.getIGunOrNull(gun).getAttachment(client.registryAccess(), gun, type);
            ResourceLocation id = attached.isEmpty() ? null : GunMod.ATTACHMENT.getAttachmentId(attached);
            var index = id == null ? java.util.Optional.<ClientAttachmentIndex>empty() : TimelessAPI.getClientAttachmentIndex(id);
            // An attachment without a client index has no model and is skipped.
            if (index.isEmpty()) continue;
            BedrockAttachmentModel model = index.get().getAttachmentModel();
            Object[] args = {attached, gun, pose, context, null, LIGHT, OVERLAY, 1f, buffers};
            // Unlike the arm render, the HEAD hook's result is ignored here, so the model always
            // renders after it.
            mixins.fire(model, "render", "HEAD", args);
            model.render(attached, gun, pose, context, null, LIGHT, OVERLAY, 1f, buffers);
        }
    }
}
