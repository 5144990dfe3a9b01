/*
 * Wraps an Apache Commons Net FTPClient behind the IPCommunications interface. connect creates the
 * client in the public field ftp and logs in, and every later call works on that same client, so
 * connect must succeed first. changeWorkingDirectory sets the remote directory that bare file
 * names in filePut and fileGet resolve against. Failures are logged and returned as false rather
 * than thrown, except for a local file that fileGet cannot create.
 */
package com.syrirel.dmm.net.impl;

import com.syrirel.dmm.net.IPCommunications;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class FtpImpl implements IPCommunications {

	Logger thisLogger = Logger.getLogger(this.getClass());

	public FTPClient ftp;

	@Override
	public boolean connect(String host, int port, String username,
			String password, String usernamePrompt, String passwordPrompt,
			String promptSequence, int timeout) {
		// Connects to a host on a given port. Returns false if the
		// connection
		// operation fails
		try {
			// A new client is built on each call, so a reconnect drops whatever state the previous
			// client held.
			ftp = new FTPClient();
			thisLogger.debug("FTP Connecting");
			ftp.connect(host, port);
			ftp.setReaderThread(false);
			thisLogger.debug("FTP Connected to:" + host);// Print out the host
															// name that's being
															// connected to

			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				ftp.disconnect();
				thisLogger.error("FTP server refused connection");
				return false;// If the connecction does not complete
				// postivly, close the connection
			}
			// A refused login closes the connection, as a refused connection does.
			if (!ftp.login(username, password)) {
				ftp.disconnect();
				return false;
			}
			return true;
		} catch (Exception e) {
			thisLogger.warn("login failure... try again", e);
			try {
				// The client may never have connected, so disconnect can throw here; that error is
				// logged and false is still returned.
				ftp.disconnect();
			} catch (Exception f) {
				thisLogger.error(e.getMessage(),f);
			}
		}
		return false;
	}

	public boolean filePut(String path, String fname) {
		try {
			// The local path is joined by plain concatenation, so path needs its own trailing
			// separator: "/tmp/" and "a.bin" give "/tmp/a.bin".
			String pathnfile = path.concat(fname);
			FileInputStream inFile = new FileInputStream(pathnfile);
			thisLogger.debug("Transfering " + fname);
			// The remote file takes the bare name in the current working directory, not the local
			// path.
			ftp.storeFile(fname, inFile);
			inFile.close();
			// Success is judged only by a 226 reply; any other code, even another positive one,
			// counts as a failure.
			if (ftp.getReplyCode() == FTPReply.CLOSING_DATA_CONNECTION) {// Should get 226, file transferred
				return true;
			} else {
				thisLogger.error("File transfer failure, error code: " + ftp.getReplyCode());// ok
																		// print
																		// the
																		// error
																		// reply
																		// code
				return false;
			}
		} catch (Exception e) {
			thisLogger.error("File transfer failure", e);
			return false;
			// Something hosed... write an error and return false;
		}

	}

	public boolean fileGet(String path, String file)
			throws FileNotFoundException {
		String pathFile = path + file;
		// The local file is created or truncated before the transfer starts, and it stays even if
		// retrieval fails.
		FileOutputStream outFile = new FileOutputStream(pathFile);
		try {
			thisLogger.debug("Getting " + file);
			boolean received = ftp.retrieveFile(file, outFile);
			outFile.close();
			thisLogger.debug("File Received: " + received);
			return received;
		} catch (Exception e) {
			thisLogger.error("File get failure", e);
			return false;
		}
	}

	public boolean changeWorkingDirectory(String path) {
		try {
			thisLogger.debug("Changing FTP working directory to " + path);
			if (!ftp.changeWorkingDirectory(path)) {
				return false;
			}
		} catch (Exception e) {
			thisLogger.error("FTP CWD error", e);
			return false;
		}
		return true;
	}

	public boolean fileDelete(String path, String file) {
		// The remote path is joined by concatenation, as in filePut.
		String pathAndFile = path.concat(file);
		try {
			if (!ftp.deleteFile(pathAndFile)) {
				return false;
			}
		} catch (Exception e) {
			thisLogger.error("File delete failure", e);
			return false;
		}
		return true;
	}

	@Override
	public void disconnect() {
		try {
			ftp.logout();
			ftp.disconnect();
		} catch (Exception e) {
			thisLogger.error("FTP logout failure", e);
		}
	}

	public String sendCommand(String command) {
		return null;
	}
}
