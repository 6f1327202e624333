// Stand-in for the loader's mixin step, without bytecode transformation: on a call it runs the
// HEAD @Inject handlers of the mixins that the mods' configs list for this dist and that target it.
package net.neoforged.fml.loading;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class MixinInjector {
    private static final Pattern CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static Map<String, List<Class<?>>> byTarget;

    /**
     * Unlike applied mixins, handlers run on a new instance of the mixin class, not on the target,
     * and match by method name alone, without descriptors.
     */
    public static boolean injectHead(Class<?> target, String method, Object... args) {
        try {
            boolean cancelled = false;
            for (Class<?> mixin : byTarget().getOrDefault(target.getName(), List.of())) {
                for (Method handler : mixin.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    // Only the first @At is read and only HEAD is honoured; other injection points
                    // never run.
                    if (inject == null || !List.of(inject.method()).contains(method)
                            || !inject.at()[0].value().equals("HEAD")) continue;
                    CallbackInfo ci = new CallbackInfo(method, inject.cancellable());
                    Object[] call = Arrays.copyOf(args, args.length + 1);
                    call[args.length] = ci;
                    handler.setAccessible(true);
                    handler.invoke(Modifier.isStatic(handler.getModifiers()) ? null : mixin.getConstructor().newInstance(),
                            handler.getParameterCount() == 1 ? new Object[]{ci} : call);
                    cancelled |= ci.isCancelled();
                }
            }
            return cancelled;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Built once on the first call, so the dist and configs are fixed from then on.
     */
    private static synchronized Map<String, List<Class<?>>> byTarget() throws Exception {
        if (byTarget != null) return byTarget;
        byTarget = new HashMap<>();
        ClassLoader loader = MixinInjector.class.getClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Matcher m = CONFIG.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                JsonObject config = new JsonParser().parse(new InputStreamReader(
                        loader.getResourceAsStream(m.group(1)), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray names = config.getAsJsonArray("mixins");
                if (FMLEnvironment.getDist().isClient()) names.addAll(config.getAsJsonArray("client"));
                for (JsonElement name : names) {
                    String className = config.get("package").getAsString() + "." + name.getAsString();
                    ClassNode node = new ClassNode();
                    new ClassReader(loader.getResourceAsStream(className.replace('.', '/') + ".class"))
                            .accept(node, ClassReader.SKIP_CODE);
                    // @Mixin is kept in the class file only, so its targets are read from there.
                    for (AnnotationNode a : node.invisibleAnnotations) {
                        if (!a.desc.equals(Type.getDescriptor(Mixin.class))) continue;
                        // Reads the annotation's first value, so only class targets are seen, not
                        // string targets.
                        for (Object t : (List<?>) a.values.get(1)) {
                            byTarget.computeIfAbsent(((Type) t).getClassName(), k -> new ArrayList<>())
                                    .add(Class.forName(className, true, loader));
                        }
                    }
                }
            }
        }
        return byTarget;
    }
}
