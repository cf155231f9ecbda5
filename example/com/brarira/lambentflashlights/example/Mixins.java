// Part of the start example, which does the host's part (not the mod's code). Mixins are not woven
// here: this reads the mixin configs that neoforge.mods.toml lists, and for each mixin makes a
// class from the mixin's own bytes whose superclass is its target, so that the handlers' casts of
// `this` to the target hold. The host calls fire() where the target method's HEAD, TAIL or RETURN
// would run the injections.
package com.brarira.lambentflashlights.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

final class Mixins {
    private record Hook(Class<?> target, String method, String at, boolean cancellable, Method handler) {}

    private final ClassLoader parent = Mixins.class.getClassLoader();
    private final Map<Class<?>, Class<?>> woven = new HashMap<>();
    private final List<Hook> hooks = new ArrayList<>();
    /** One line per injection found, for the start-up report. */
    final List<String> found = new ArrayList<>();

    /** Reads one mixin config from the classpath, as the host does for each [[mixins]] entry. */
    void config(String config) throws IOException, ReflectiveOperationException {
        JsonObject json;
        try (InputStream in = parent.getResourceAsStream(config)) {
            if (in == null) throw new IOException("No mixin config " + config);
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = json.get("package").getAsString();
        // A client loads the common and the client lists.
        for (String list : new String[]{"mixins", "client"}) {
            if (!json.has(list)) continue;
            for (JsonElement name : json.getAsJsonArray(list)) add(pkg + "." + name.getAsString());
        }
    }

    @SuppressWarnings("unchecked")
    private void add(String name) throws IOException, ReflectiveOperationException {
        ClassNode node = new ClassNode();
        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new IOException("No mixin class " + name);
            new ClassReader(in).accept(node, 0);
        }
        AnnotationNode mixin = annotation(node.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;");
        Type targetType = ((List<Type>) value(mixin, "value")).get(0);
        Class<?> target = Class.forName(targetType.getClassName(), false, parent);
        // The mixin becomes a concrete subclass of its target.
        String oldSuper = node.superName;
        node.superName = targetType.getInternalName();
        node.access &= ~Opcodes.ACC_ABSTRACT;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("<init>")) continue;
            for (AbstractInsnNode insn : method.instructions) {
                if (insn instanceof MethodInsnNode call && call.getOpcode() == Opcodes.INVOKESPECIAL
                        && call.owner.equals(oldSuper) && call.name.equals("<init>")) {
                    call.owner = node.superName;
                }
            }
        }
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        byte[] bytes = writer.toByteArray();
        Class<?> made = new ClassLoader(parent) {
            Class<?> make() {
                return defineClass(name, bytes, 0, bytes.length);
            }
        }.make();
        woven.put(target, made);
        for (MethodNode method : node.methods) {
            AnnotationNode inject = annotation(method.visibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;");
            if (inject == null) continue;
            String into = ((List<String>) value(inject, "method")).get(0);
            into = into.contains("(") ? into.substring(0, into.indexOf('(')) : into;
            String at = (String) value(((List<AnnotationNode>) value(inject, "at")).get(0), "value");
            boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
            Method handler = null;
            for (Method m : made.getDeclaredMethods()) {
                if (m.getName().equals(method.name) && Type.getMethodDescriptor(m).equals(method.desc)) handler = m;
            }
            handler.setAccessible(true);
            hooks.add(new Hook(target, into, at, cancellable, handler));
            found.add(target.getSimpleName() + "." + into + " @" + at + " -> " + made.getSimpleName() + "." + method.name);
        }
    }

    private static AnnotationNode annotation(List<AnnotationNode> list, String desc) {
        if (list != null) for (AnnotationNode a : list) if (a.desc.equals(desc)) return a;
        return null;
    }

    private static Object value(AnnotationNode a, String key) {
        if (a.values != null) for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    /** A new instance of the class, as the mixins change it when any target it. */
    @SuppressWarnings("unchecked")
    <T> T create(Class<T> type) throws ReflectiveOperationException {
        return (T) woven.getOrDefault(type, type).getDeclaredConstructor().newInstance();
    }

    /**
     * Runs the injections at one point of a method: self is the instance whose method runs, or the
     * class for a static method; args are the method's arguments. Returns whether one cancelled.
     */
    boolean fire(Object self, String method, String at, Object... args) {
        Class<?> type = self instanceof Class<?> c ? c : self.getClass();
        boolean cancelled = false;
        for (Hook hook : hooks) {
            if (!hook.target.isAssignableFrom(type) || !hook.method.equals(method) || !hook.at.equals(at)) continue;
            CallbackInfo ci = new CallbackInfo(method, hook.cancellable);
            Object[] call;
            if (hook.handler.getParameterCount() == 1) call = new Object[]{ci};
            else {
                call = java.util.Arrays.copyOf(args, args.length + 1);
                call[args.length] = ci;
            }
            try {
                hook.handler.invoke(self instanceof Class<?> ? null : self, call);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Injection " + hook.handler + " failed", e);
            }
            cancelled |= ci.isCancelled();
        }
        return cancelled;
    }
}
