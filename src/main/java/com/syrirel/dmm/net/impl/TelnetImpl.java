package com.syrirel.dmm.net.impl;

import com.syrirel.dmm.net.IPCommunications;

import java.io.InputStream;
import java.io.PrintStream;

import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;

public class TelnetImpl implements IPCommunications {

	Logger thisLogger = Logger.getLogger(this.getClass());

	private TelnetClient telnet;

	// Input stream to read input (response) from server
	private InputStream in;

	// Output stream to send out commands to server from client
	private PrintStream out;

	// Prompt used to mark the end of data which server writes
	private String promptSequence;

	// Login password, kept so that it is masked in the log
	private String password;

	/**
	 * Login is a fixed exchange: wait for usernamePrompt, send username, wait for passwordPrompt,
	 * send password, wait for promptSequence. Each read of the login waits at most timeout
	 * milliseconds (0 waits for ever); a login that ends without promptSequence fails.
	 */
	public boolean connect(String host, int port, String username,
			String password, String usernamePrompt, String passwordPrompt,
			String promptSequence, int timeout) {
		try {
			this.promptSequence = promptSequence;
			// The password is stored before any write so that write can mask it in the log.
			this.password = password;
			telnet = new TelnetClient();
			// Without a reader thread, each read waits on the socket itself, so the timeout
			// set for the login does not outlast it.
			telnet.setReaderThread(false);
			telnet.connect(host, port);
			telnet.setSoTimeout(timeout);

			// Get input and output stream references
			in = telnet.getInputStream();
			out = new PrintStream(telnet.getOutputStream());

			// readUntil catches its own errors, a timeout among them, and returns null, so these
			// steps throw only from write or the connection itself.
			readUntil(usernamePrompt);
			write(username);
			readUntil(passwordPrompt);
			write(password);
			if (readUntil(promptSequence) == null) {
				telnet.disconnect();
				return false;
			}
			// Commands after the login wait for their output as long as it takes.
			telnet.setSoTimeout(0);
		} catch (Exception e) {
			thisLogger.warn("Telnet connection failure", e);
			try {
				telnet.disconnect();
			} catch (Exception f) {
				thisLogger.error("Telnet disconnection failure", f);
			}
			return false;
		}
		return true;
	}

	public String sendCommand(String command) {
		try {
			thisLogger.info("Telnet command: " + command);
			write(command);
			// The response holds everything read up to and including the prompt.
			String response = readUntil(promptSequence);
			thisLogger.info("Telnet response: " + response);
			return response;
		} catch (Exception e) {
			thisLogger.warn("Telnet send command failure", e);
		}
		return null;
	}

	/**
	 * Nothing is read back, so this command's output stays buffered and becomes part of the next
	 * readUntil result.
	 */
	public void sendCommandNoResponse(String command) {
		try {
			thisLogger.info("Telnet command: " + command);
			write(command);
		} catch (Exception e) {
			thisLogger.warn("Telnet send command failure", e);
		}
	}

	public void disconnect() {
		try {
			telnet.disconnect();
		} catch (Exception e) {
			thisLogger.warn("Telnet disconnection failure", e);
		}
	}

	/**
	 * Read until a given pattern is matched
	 * 
	 * @param pattern
	 * @return the data read, or null if the stream ends or fails first
	 */
	private String readUntil(String pattern) {
		try {
			// The whole suffix is compared only when the pattern's last character arrives. An
			// empty or null pattern throws here, is caught, and returns null.
			char lastChar = pattern.charAt(pattern.length() - 1);
			StringBuffer sb = new StringBuffer();
			int read = in.read();
			while (read != -1) {
				char ch = (char) read;
				sb.append(ch);
				if (ch == lastChar) {
					if (sb.toString().endsWith(pattern)) {
						return sb.toString();
					}
				}
				read = in.read();
			}
		} catch (Exception e) {
			thisLogger.warn("Telnet readUntil failure", e);
		}
		return null;
	}

	/**
	 * Writes a value to the server
	 * 
	 * @param value
	 */
	private void write(String value) {
		try {
			out.println(value);
			out.flush();
			// "root" and the login password are logged as #######. Every other value is logged as
			// sent.
			if (value.equals("root") || value.equals(password)) {
				thisLogger.debug("#######");
			} else {
				thisLogger.debug(value);
			}
		} catch (Exception e) {
			thisLogger.warn("Telnet write failure", e);
		}
	}
}
