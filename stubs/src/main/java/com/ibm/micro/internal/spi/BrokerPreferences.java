/*
 * Stand-in for the broker runtime's preferences store, which is not part of this project.
 */
package com.ibm.micro.internal.spi;

import com.ibm.micro.spi.BrokerComponentException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A node of a preferences tree kept on disk. Each node is a directory under the root
 * directory, named by the system property "microbroker.prefs" (default: a folder in the
 * user's home); its keys are held in a properties file in that directory. A node exists on
 * disk once a key has been written to it. The typed getters return the default when a key is
 * absent or does not parse.
 */
public class BrokerPreferences {

	private static final String KEYS_FILE = "prefs.properties";

	/** One node object per directory, so that every caller sees the same keys. */
	private static Map nodes = new HashMap();

	private File dir;
	private Properties keys = null;

	private BrokerPreferences(File dir) {
		this.dir = dir;
	}

	/**
	 * Returns the root node of the preferences tree.
	 */
	public static BrokerPreferences getPreferences() {
		String root = System.getProperty("microbroker.prefs",
				System.getProperty("user.home") + File.separator + ".microbroker" + File.separator + "prefs");
		return forDirectory(new File(root).getAbsoluteFile());
	}

	private static synchronized BrokerPreferences forDirectory(File dir) {
		BrokerPreferences node = (BrokerPreferences)nodes.get(dir);
		if (node == null) {
			node = new BrokerPreferences(dir);
			nodes.put(dir, node);
		}
		return node;
	}

	/**
	 * Returns the name of this node.
	 */
	public String name() {
		return dir.getName();
	}

	/**
	 * Returns the child node with this name, which is created on disk when a key is first
	 * written to it.
	 */
	public BrokerPreferences node(String name) {
		return forDirectory(new File(dir, name));
	}

	/**
	 * Whether a child node with this name exists on disk.
	 */
	public boolean nodeExists(String name) {
		return new File(dir, name).isDirectory();
	}

	/**
	 * Returns the names of the child nodes, sorted.
	 */
	public String[] childrenNames() {
		File[] files = dir.listFiles();
		if (files == null) {
			return new String[0];
		}
		int count = 0;
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				names[count++] = files[i].getName();
			}
		}
		String[] result = new String[count];
		System.arraycopy(names, 0, result, 0, count);
		Arrays.sort(result);
		return result;
	}

	/**
	 * Returns the keys of this node.
	 */
	public synchronized String[] keys() throws BrokerComponentException {
		String[] result = load().keySet().toArray(new String[0]);
		Arrays.sort(result);
		return result;
	}

	public synchronized String get(String key, String def) {
		return load().getProperty(key, def);
	}

	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key, null));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public long getLong(String key, long def) {
		try {
			return Long.parseLong(get(key, null));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean getBoolean(String key, boolean def) {
		String value = get(key, null);
		if ("true".equalsIgnoreCase(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value)) {
			return false;
		}
		return def;
	}

	/**
	 * Stores a value and writes the node to disk.
	 * @throws IllegalArgumentException if the key or the value is null, or it cannot be written.
	 */
	public synchronized void put(String key, String value) {
		if (key == null || value == null) {
			throw new IllegalArgumentException("Preference " + key + " cannot be null");
		}
		load().setProperty(key, value);
		try {
			flush();
		} catch (BrokerComponentException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public void putInt(String key, int value) {
		put(key, Integer.toString(value));
	}

	public void putLong(String key, long value) {
		put(key, Long.toString(value));
	}

	public void putBoolean(String key, boolean value) {
		put(key, String.valueOf(value));
	}

	/**
	 * Writes the keys of this node to disk.
	 */
	public synchronized void flush() throws BrokerComponentException {
		dir.mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(dir, KEYS_FILE));
			try {
				load().store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new BrokerComponentException("Cannot write preferences " + dir, e);
		}
	}

	/**
	 * Reads the keys of this node again from disk.
	 */
	public synchronized void sync() throws BrokerComponentException {
		keys = null;
		load();
	}

	/**
	 * Removes this node, its children and their keys from disk.
	 */
	public void removeNode() {
		synchronized (BrokerPreferences.class) {
			String path = dir.getPath() + File.separator;
			Object[] cached = nodes.keySet().toArray();
			for (int i = 0; i < cached.length; i++) {
				if (cached[i].equals(dir) || ((File)cached[i]).getPath().startsWith(path)) {
					nodes.remove(cached[i]);
				}
			}
		}
		deleteTree(dir);
	}

	/**
	 * Deletes a file or a directory with everything in it.
	 */
	public static void deleteTree(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteTree(files[i]);
		}
		file.delete();
	}

	private Properties load() {
		if (keys == null) {
			keys = new Properties();
			File file = new File(dir, KEYS_FILE);
			if (file.isFile()) {
				try {
					InputStream in = new FileInputStream(file);
					try {
						keys.load(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					// an unreadable node reads as empty
				}
			}
		}
		return keys;
	}
}
