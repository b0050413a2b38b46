// Stand-in of Forge's mod launcher's ModLoader, written for this project's builds and tests; not the real class.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Stand-in of Forge's mod loader, written for this project's builds and tests. It finds each mod through its
 * META-INF/mods.toml on the class path (the mod ids of its [[mods]] entries), reads the mod's class files without loading them to find the @Mod class and
 * the @Mod.EventBusSubscriber classes, constructs the @Mod class with a fresh mod event bus, registers the
 * subscribers on the Forge or the mod bus, then fires a RegisterEvent for each registry and the
 * EntityAttributeCreationEvent on the mod bus. Mods load once per JVM.
 */
public final class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Map<String, Object> loaded;

    private ModLoader() {
    }

    /** Loads every mod on the class path; returns the mod instances by mod id. */
    public static synchronized Map<String, Object> loadMods() {
        if (loaded != null) {
            return loaded;
        }
        Map<String, Object> mods = new LinkedHashMap<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                List<String> modIds = new ArrayList<>();
                try (InputStream in = toml.openStream()) {
                    boolean inMods = false;
                    // Only a double-quoted modId value at the start of a line inside a [[mods]]
                    // section is picked up, so a TOML literal string such as modId='x' or an
                    // inline table is missed, unlike Forge, which parses mods.toml as real TOML.
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                        String trimmed = line.trim();
                        if (trimmed.startsWith("[")) {
                            inMods = trimmed.equals("[[mods]]");
                        }
                        Matcher m = MOD_ID.matcher(trimmed);
                        if (inMods && m.lookingAt()) {
                            modIds.add(m.group(1));
                        }
                    }
                }
                List<Scanned> classes = scan(toml);
                for (String modId : modIds) {
                    mods.put(modId, construct(modId, classes, loader));
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        loaded = mods;
        return mods;
    }

    private static Object construct(String modId, List<Scanned> classes, ClassLoader loader) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        Object instance = null;
        for (Scanned c : classes) {
            if (modId.equals(c.modValue)) {
                instance = Class.forName(c.name, true, loader).getDeclaredConstructor().newInstance();
            }
        }
        if (instance == null) {
            throw new IllegalStateException("No @Mod class for mod id " + modId);
        }
        for (Scanned c : classes) {
            if (c.subscriber && (c.subscriberModId.isEmpty() || modId.equals(c.subscriberModId))) {
                Class<?> clazz = Class.forName(c.name, true, loader);
                ("MOD".equals(c.bus) ? modBus : MinecraftForge.EVENT_BUS).register(clazz);
            }
        }
        for (var key : ForgeRegistries.keys()) {
            // The registry events and the attribute event go to this mod's bus right after it is
            // constructed, before the next mod is even built, unlike Forge, which constructs every
            // mod first and only then fires the registry events.
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new EntityAttributeCreationEvent());
        return instance;
    }

    private static List<Scanned> scan(URL toml) throws IOException, URISyntaxException {
        List<byte[]> bytes = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) toml.openConnection();
            try (var jar = conn.getJarFile()) {
                var entries = jar.entries();
                while (entries.hasMoreElements()) {
                    var entry = entries.nextElement();
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            bytes.add(in.readAllBytes());
                        }
                    }
                }
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    bytes.add(Files.readAllBytes(p));
                }
            }
        }
        List<Scanned> result = new ArrayList<>();
        for (byte[] b : bytes) {
            Scanned s = new Scanned();
            new ClassReader(b).accept(s, ClassReader.SKIP_CODE);
            if (s.modValue != null || s.subscriber) {
                result.add(s);
            }
        }
        return result;
    }

    /** What the class file says about the @Mod annotations, read without loading the class. */
    private static final class Scanned extends ClassVisitor {
        String name;
        String modValue;
        boolean subscriber;
        String subscriberModId = "";
        String bus = "FORGE";

        Scanned() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (MOD.equals(descriptor) || SUBSCRIBER.equals(descriptor)) {
                boolean isMod = MOD.equals(descriptor);
                this.subscriber |= !isMod;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if (isMod && "value".equals(key)) {
                            Scanned.this.modValue = (String) value;
                        } else if (!isMod && "modid".equals(key)) {
                            Scanned.this.subscriberModId = (String) value;
                        }
                    }

                    @Override
                    public void visitEnum(String key, String descriptor, String value) {
                        // The Dist list of @EventBusSubscriber is never read here, so a subscriber
                        // is registered whatever side is running, unlike Forge, which skips
                        // subscribers whose value does not include the current dist.
                        if ("bus".equals(key)) {
                            Scanned.this.bus = value;
                        }
                    }
                };
            }
            return null;
        }
    }
}
