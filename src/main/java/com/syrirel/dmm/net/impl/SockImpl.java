package com.syrirel.dmm.net.impl;

import com.syrirel.dmm.net.IPCommunications;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Sends newline-terminated text commands over a plain TCP socket and reads back whatever the peer
 * has written. connect opens the socket with a fixed 5000 ms read timeout and keeps its streams in
 * fields, which sendCommand, sendCommandWithResponse and disconnect then use, so connect must run
 * first. Each failure is logged; sendCommand returns false and sendCommandWithResponse returns
 * null.
 */
public class SockImpl implements IPCommunications {
	Logger thisLogger = Logger.getLogger(this.getClass());
	Socket sock;
	InputStream in;
	OutputStream output;
	String result;
	private final int TIMEOUT = 5000;



	@Override
	public boolean connect(String ipAddr, int port, String username, String password, String usernamePrompt, String passwordPrompt,
			String promptSequence, int timeout) {

		// Connects to a host on a given port. Returns false if the connection
		// operation fails
		try {
			sock = new Socket();
			sock.setSoTimeout(TIMEOUT);
			sock.connect(new InetSocketAddress(ipAddr, port));
			boolean conn = sock.isConnected();
			output = sock.getOutputStream();
			in = sock.getInputStream();
			thisLogger.debug("connection open " + conn + "\n");
		} catch (Exception e) {
			thisLogger.error("Socket open failure\n", e);
			try {
				sock.close();
			} catch (Exception f) {
				thisLogger.error("Socket close failure after error", f);
			}
			return false;
		}
		return true;
	}

	public boolean sendCommand(String command) {
		try {
			// The wizard command carries a password, so it is not logged verbatim
			if (command.startsWith("wizard "))
				thisLogger.debug("Sending command mr wizard\n");
			else
				thisLogger.debug("Sending command " + command + "\n");
			String comm = command + "\n";
			// getBytes with no charset uses the platform default encoding.
			byte[] buf = comm.getBytes();
			output.write(buf);
		} catch (Exception e) {
			thisLogger.error("Send command failure", e);
			return false;
		}
		return true;
	}

	public String sendCommandWithResponse(String command, int timeout) {
		sendCommand(command);
		try {
			// Waits 500 ms so the reply can start arriving; if nothing is available by then, the
			// result is an empty string.
			Thread.sleep(500);
			int c = 0;
			int wait = 1;
			StringBuffer sBuf = new StringBuffer();
			// Reading stops once no bytes are waiting or wait reaches timeout. Each CR or LF
			// sleeps wait ms and raises wait by one, and any other character resets it to 1. With
			// timeout 3, "\r\n" sleeps 1 then 2 ms and ends the read.
			while (c != '\n' | c != '\r' && in.available() != 0 && wait < timeout) {
				c = in.read();
				sBuf.append((char) c);
				if (c == '\n' | c == '\r') {
					Thread.sleep(wait);
					wait++;
				} else {
					wait = 1;// Reset wait to 1 if we get a character other than
								// a cr or lf
				}
			}
			return sBuf.toString();
		} catch (Exception e) {
			thisLogger.error("Failed reading result", e);
		}
		return null;
	}

	@Override
	public void disconnect() {
		try {
			thisLogger.debug("closing socket\n");
			in.close();
			output.close();
			// Pauses for one second after closing the streams, before closing the socket.
			Thread.sleep(1000);
			sock.close();
			boolean cls = sock.isClosed();
			thisLogger.debug("closed: " + cls + "\n");
		} catch (Exception e) {
			thisLogger.error("Can't close socket\n", e);

		}
	}
}
