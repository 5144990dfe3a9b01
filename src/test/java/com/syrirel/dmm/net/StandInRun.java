package com.syrirel.dmm.net;

import com.syrirel.dmm.enumeration.InstrumentModel;
import com.syrirel.dmm.enumeration.MessageType;
import com.syrirel.dmm.factory.InstrumentFactory;
import com.syrirel.dmm.instrument.AbstractInstrument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import stubs.InstrumentStandIn;

/**
 * One update run as the program joins it: the instrument stand-in on 127.0.0.1, a copy of the
 * shipped instruments/ folder as the factory's procedure root, the factory's F884X handed to the
 * Engine singleton, and the engine's messages recorded. The engine takes only its first
 * instrument, so each test class, in its own JVM, makes one.
 */
public class StandInRun implements Observer {

    public InstrumentStandIn standIn;
    public final AbstractInstrument instrument;
    public final Engine engine = Engine.getInstance();
    public final List<Message> messages = new CopyOnWriteArrayList<Message>();
    private boolean engineStarted;

    /**
     * @param settings the stand-in settings that differ from stubs/instrument.properties
     */
    public StandInRun(String... settings) throws Exception {
        startStandIn(settings);
        File root = Files.createTempDirectory("instruments").toFile();
        copy(Paths.get("instruments"), root.toPath());
        InstrumentFactory.getInstance().setProcedureRootDirectory(root.getPath() + File.separator);
        instrument = InstrumentFactory.getInstance().getInstrument(InstrumentModel.F884XA);
        Engine.setInstToUpgrade(instrument);
        engine.registerObserver(this);
        instrument.setAddress("127.0.0.1");
        instrument.setIPCommsPort(standIn.getPort());
    }

    /**
     * Stops the stand-in and starts another with these settings and empty storage, as another
     * instrument at the same address
     */
    public void restartStandIn(String... settings) throws Exception {
        standIn.stop();
        startStandIn(settings);
    }

    private void startStandIn(String... settings) throws Exception {
        Properties properties = new Properties();
        InputStream in = new FileInputStream("stubs/instrument.properties");
        properties.load(in);
        in.close();
        for (int i = 0; i < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        Path work = Files.createTempDirectory("standin");
        File settingsFile = work.resolve("instrument.properties").toFile();
        OutputStream out = new FileOutputStream(settingsFile);
        properties.store(out, null);
        out.close();
        standIn = new InstrumentStandIn(settingsFile, work.resolve("storage").toFile());
        standIn.start();
    }

    public void update(Message message) {
        messages.add(message);
    }

    /** The instrument's binaries folder, where the user's images go */
    public File bin(String name) {
        return new File(instrument.getBinariesDirectory(), name);
    }

    /** A file on the instrument, by its path there */
    public File onInstrument(String path) {
        return new File(standIn.getStorage(), path);
    }

    /** Replaces a procedure file with these lines */
    public void writeProcedure(String name, String... lines) throws IOException {
        write(new File(instrument.getProcedureDirectory(), name), String.join("\n", lines) + "\n");
    }

    public static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Starts an update as the view's Continue does: connect, the engine thread (once), doUpgrade,
     * resume. The messages of an earlier run are forgotten.
     */
    public void start() {
        messages.clear();
        instrument.connect();
        if (!engineStarted) {
            new Thread(engine).start();
            engineStarted = true;
        }
        engine.doUpgrade();
        engine.resume();
    }

    /** Waits up to two minutes for a message of one of these types and returns it */
    public Message await(MessageType... types) throws InterruptedException {
        List<MessageType> wanted = Arrays.asList(types);
        for (int waited = 0; waited < 120000; waited += 100) {
            for (Message message : messages) {
                if (wanted.contains(message.getMessageType())) {
                    return message;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + wanted + " in " + texts(null));
    }

    /** The texts of the messages of this type in order, or of all messages as TYPE:text */
    public List<String> texts(MessageType type) {
        List<String> texts = new ArrayList<String>();
        for (Message message : messages) {
            if (type == null) {
                texts.add(message.getMessageType() + ":" + message.getMessage());
            } else if (message.getMessageType() == type) {
                texts.add(message.getMessage());
            }
        }
        return texts;
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else if (!path.toString().endsWith(".img")) {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
