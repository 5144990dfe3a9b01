/*
 * Instrument stand-in: a plain replacement for an 884X multimeter, listening on this machine's
 * loopback (127.0.0.1) so that the program and its tests run without the device. It is not the
 * instrument and does not rebuild it: it answers what F884X, TelnetImpl, SockImpl and FtpImpl ask,
 * from the settings file it is started with, and prints each command it receives.
 *
 *   telnet  port 23   login, then one command a line, each answered with its output and "# "
 *   FTP     port 21   Apache FtpServer rooted at the storage folder
 *   socket  port from the settings (3490 by default), one command a line; only queries answer
 *
 * Both logins take any password, unless the settings name the one they take (telnet.password,
 * ftp.password); a wrong telnet password is answered with "Login incorrect" and a new prompt.
 */
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class InstrumentStandIn {

    /** The ports F884X fixes for telnet and FTP */
    public static final int TELNET_PORT = 23;
    public static final int FTP_PORT = 21;

    /**
     * Starts a stand-in until the process ends.
     * @param args the settings file (stubs/instrument.properties) and the storage folder
     *             (target/instrument)
     */
    public static void main(String[] args) throws Exception {
        File settings = new File(args.length > 0 ? args[0] : "stubs/instrument.properties");
        File storage = new File(args.length > 1 ? args[1] : "target/instrument");
        new InstrumentStandIn(settings, storage).start();
        System.out.println("Instrument stand-in listening on " + LOOPBACK.getHostAddress());
        Thread.currentThread().join();
    }

    /**
     * @param settingsFile version fields, serial number, memory map, calibration constants, port
     *                     and the folders on the instrument
     * @param storage the folder that holds the instrument's files
     */
    public InstrumentStandIn(File settingsFile, File storage) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(settingsFile), StandardCharsets.UTF_8);
        settings.load(in);
        in.close();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("cal.")) {
                constants.put(key.substring(4), settings.getProperty(key));
            }
        }
        this.storage = storage.getAbsoluteFile();
        for (String folder : settings.getProperty("folders", "").split(",")) {
            new File(this.storage, folder.trim()).mkdirs();
        }
    }

    /** Opens the three services on the loopback address */
    public void start() throws Exception {
        serve(new ServerSocket(TELNET_PORT, 50, LOOPBACK), true);
        serve(new ServerSocket(getPort(), 50, LOOPBACK), false);
        ftp = startFtp();
    }

    /** Closes the services and every session */
    public void stop() throws IOException {
        for (ServerSocket listener : listeners) {
            listener.close();
        }
        closeSessions();
        ftp.stop();
    }

    public int getPort() {
        return Integer.parseInt(settings.getProperty("port", "3490"));
    }

    public File getStorage() {
        return storage;
    }

    /** The calibration constants the instrument keeps, by name */
    public Map<String, String> getConstants() {
        return constants;
    }

    /** Every command received so far, in order */
    public List<String> getReceived() {
        return received;
    }

    private void serve(final ServerSocket listener, final boolean telnet) {
        listeners.add(listener);
        Thread acceptor = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket session = listener.accept();
                        sessions.add(session);
                        Thread worker = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    if (telnet) {
                                        telnetSession(session);
                                    } else {
                                        commandSession(session);
                                    }
                                } catch (IOException e) {
                                    // the client or a reboot closed the session
                                } finally {
                                    closeQuietly(session);
                                }
                            }
                        };
                        worker.setDaemon(true);
                        worker.start();
                    }
                } catch (IOException e) {
                    // the listener was closed
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** A shell session: login, then each command's output followed by the prompt, with no echo */
    private void telnetSession(Socket session) throws IOException {
        InputStream in = session.getInputStream();
        OutputStream out = session.getOutputStream();
        String user;
        String password = null;
        do {
            if (password != null) {
                write(out, "\nLogin incorrect\n");
            }
            write(out, "login: ");
            user = readLine(in);
            write(out, "Password: ");
            password = readLine(in);
        } while (password != null && !accepts("telnet.password", password));
        record("telnet login " + user);
        write(out, "# ");
        String command;
        while ((command = readLine(in)) != null) {
            record("telnet " + command);
            if (command.equals("/bin/reboot")) {
                reboot();
                return;
            }
            write(out, shell(command) + "# ");
        }
    }

    private String shell(String command) throws IOException {
        if (command.equals("cat /proc/mtd")) {
            return settings.getProperty("mtd") + "\n";
        }
        if (command.startsWith("/usr/bin/md5sum ")) {
            String path = command.substring("/usr/bin/md5sum ".length()).trim();
            File file = new File(storage, path);
            if (!file.isFile()) {
                return "md5sum: " + path + ": No such file or directory\n";
            }
            return md5(file) + "  " + path + "\n";
        }
        return "";
    }

    /** The command processor: one command a line; only queries answer, in one write */
    private void commandSession(Socket session) throws IOException {
        InputStream in = session.getInputStream();
        OutputStream out = session.getOutputStream();
        String command;
        while ((command = readLine(in)) != null) {
            record("socket " + (command.startsWith("wizard ") ? "wizard" : command));
            if (command.equals("version?")) {
                write(out, settings.getProperty("version") + "\r\n");
            } else if (command.equals("sernum?")) {
                write(out, settings.getProperty("sernum") + "\r\n");
            } else if (command.equals("cccos?")) {
                StringBuilder reply = new StringBuilder();
                synchronized (constants) {
                    for (Map.Entry<String, String> constant : constants.entrySet()) {
                        reply.append("CCO ").append(constant.getKey()).append(',').append(constant.getValue()).append("\r\n");
                    }
                }
                write(out, reply.toString());
            } else if (command.startsWith("cco ")) {
                String[] constant = command.substring(4).split(",", 2);
                pending.put(constant[0], constant[1]);
            } else if (command.equals("ccorecord")) {
                synchronized (constants) {
                    constants.putAll(pending);
                }
                pending.clear();
            }
        }
    }

    /** A restart ends every session of the instrument */
    private void reboot() throws IOException {
        closeSessions();
        ftp.stop();
        try {
            ftp = startFtp();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private FtpServer startFtp() throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(LOOPBACK.getHostAddress());
        listenerFactory.setPort(FTP_PORT);
        serverFactory.addListener("default", listenerFactory.createListener());
        serverFactory.setUserManager(new SettingsPasswordUsers());
        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }

    /** Every user name logs in, as root of the storage folder, with the password of the settings */
    private class SettingsPasswordUsers implements UserManager {
        private final BaseUser root = new BaseUser();

        SettingsPasswordUsers() {
            root.setName("root");
            root.setHomeDirectory(storage.getPath());
            root.setAuthorities(Arrays.<Authority>asList(new WritePermission(), new ConcurrentLoginPermission(0, 0)));
        }

        public User authenticate(Authentication authentication) throws AuthenticationFailedException {
            if (authentication instanceof UsernamePasswordAuthentication
                    && !accepts("ftp.password", ((UsernamePasswordAuthentication) authentication).getPassword())) {
                throw new AuthenticationFailedException("Login incorrect");
            }
            return root;
        }

        public User getUserByName(String name) {
            return root;
        }

        public String[] getAllUserNames() {
            return new String[] {root.getName()};
        }

        public void delete(String name) {
        }

        public void save(User user) {
        }

        public boolean doesExist(String name) {
            return true;
        }

        public String getAdminName() {
            return root.getName();
        }

        public boolean isAdmin(String name) {
            return false;
        }
    }

    /** Whether this password logs in where the settings name a password under this key */
    private boolean accepts(String key, String password) {
        String wanted = settings.getProperty(key);
        return wanted == null || wanted.equals(password);
    }

    private void record(String command) {
        System.out.println(command);
        received.add(command);
    }

    private void closeSessions() {
        synchronized (sessions) {
            for (Socket session : sessions) {
                closeQuietly(session);
            }
            sessions.clear();
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * Reads one line ended by CR or LF, passing over telnet option bytes (IAC and its two
     * followers), NULs and empty lines. Returns null at the end of the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == 255) {
                in.read();
                in.read();
            } else if (c == '\r' || c == '\n') {
                if (line.length() > 0) {
                    return line.toString();
                }
            } else if (c != 0) {
                line.append((char) c);
            }
        }
        return line.length() > 0 ? line.toString() : null;
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final Properties settings = new Properties();
    private final File storage;
    private final Map<String, String> constants = new TreeMap<String, String>();
    private final Map<String, String> pending = new TreeMap<String, String>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final Set<Socket> sessions = Collections.synchronizedSet(new HashSet<Socket>());
    private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
    private FtpServer ftp;
}
