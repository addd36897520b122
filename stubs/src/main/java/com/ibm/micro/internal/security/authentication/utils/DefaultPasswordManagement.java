// Stand-in for the broker runtime's default password store, which is not part of this project:
// a text file of "user:encodedPassword" lines.
package com.ibm.micro.internal.security.authentication.utils;

import com.ibm.micro.internal.security.SSLSocketFactoryFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The password store of one broker: a plain text file with one "user:encodedPassword" line per
 * user. Passwords are stored through SSLSocketFactoryFactory.obfuscate, never in clear. The file
 * and its parent directory are created on the first write.
 */
public class DefaultPasswordManagement {

	private final String brokerName;
	private final File passwordFile;

	/**
	 * Opens the store of a broker. Fails when the broker does not exist or no file is given. The
	 * last argument is accepted for the caller's signature and not used.
	 */
	public DefaultPasswordManagement(String brokerName, boolean brokerExists, String passwordFile, boolean flag)
			throws PasswordManagementException {
		if (!brokerExists) {
			throw new PasswordManagementException("Broker " + brokerName + " does not exist");
		}
		if (passwordFile == null) {
			throw new PasswordManagementException("No password file given for broker " + brokerName);
		}
		this.brokerName = brokerName;
		this.passwordFile = new File(passwordFile);
	}

	/**
	 * Adds a user. Fails without a cause when the user already exists.
	 */
	public synchronized void addUser(String user, String password) throws PasswordManagementException {
		checkUser(user);
		checkPassword(password);
		Map<String, String> users = read();
		if (users.containsKey(user)) {
			throw new PasswordManagementException("User " + user + " already exists for broker " + brokerName);
		}
		users.put(user, SSLSocketFactoryFactory.obfuscate(password.toCharArray()));
		write(users);
	}

	/**
	 * Removes a user. Fails without a cause when the user does not exist.
	 */
	public synchronized void removeUser(String user) throws PasswordManagementException {
		checkUser(user);
		Map<String, String> users = read();
		if (!users.containsKey(user)) {
			throw new PasswordManagementException("User " + user + " does not exist for broker " + brokerName);
		}
		users.remove(user);
		write(users);
	}

	/**
	 * Sets a new password for a user. Fails without a cause when the user does not exist.
	 */
	public synchronized void changePassword(String user, String password) throws PasswordManagementException {
		checkUser(user);
		checkPassword(password);
		Map<String, String> users = read();
		if (!users.containsKey(user)) {
			throw new PasswordManagementException("User " + user + " does not exist for broker " + brokerName);
		}
		users.put(user, SSLSocketFactoryFactory.obfuscate(password.toCharArray()));
		write(users);
	}

	/**
	 * Returns the user names, sorted; an empty array when the file does not exist yet.
	 */
	public synchronized String[] getUsers() throws PasswordManagementException {
		Map<String, String> users = read();
		return users.keySet().toArray(new String[users.size()]);
	}

	/**
	 * Reads the file into a sorted map of user to encoded password; empty when there is no file.
	 * Lines that are blank or have no ':' are skipped.
	 */
	private Map<String, String> read() throws PasswordManagementException {
		Map<String, String> users = new TreeMap<String, String>();
		if (!passwordFile.exists()) {
			return users;
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(passwordFile.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new PasswordManagementException("Cannot read password file " + passwordFile, e);
		}
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				users.put(line.substring(0, colon), line.substring(colon + 1));
			}
		}
		return users;
	}

	/**
	 * Writes the whole map back, creating the parent directory when needed.
	 */
	private void write(Map<String, String> users) throws PasswordManagementException {
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, String> entry : users.entrySet()) {
			lines.add(entry.getKey() + ":" + entry.getValue());
		}
		try {
			File parent = passwordFile.getAbsoluteFile().getParentFile();
			if (parent != null) {
				Files.createDirectories(parent.toPath());
			}
			Files.write(passwordFile.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new PasswordManagementException("Cannot write password file " + passwordFile, e);
		}
	}

	/**
	 * A user name must be non-empty and hold no ':' or line break; otherwise the failure has an
	 * IllegalArgumentException as its cause, so it is not read as an existing or missing user.
	 */
	private static void checkUser(String user) throws PasswordManagementException {
		if (user == null || user.length() == 0 || user.indexOf(':') >= 0
				|| user.indexOf('\n') >= 0 || user.indexOf('\r') >= 0) {
			String message = "Invalid user name: " + user;
			throw new PasswordManagementException(message, new IllegalArgumentException(message));
		}
	}

	/**
	 * A password must not be null; otherwise the failure has an IllegalArgumentException cause.
	 */
	private static void checkPassword(String password) throws PasswordManagementException {
		if (password == null) {
			String message = "A password is required";
			throw new PasswordManagementException(message, new IllegalArgumentException(message));
		}
	}
}
