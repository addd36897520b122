// Stand-in for the broker runtime's class availability check, which is not part of this project:
// says whether a set of classes can be loaded on this JVM.
package com.ibm.micro.internal.security;

/**
 * Checks that classes a feature needs are present on this JVM.
 */
public final class ClassesUtils {

	private ClassesUtils() {
	}

	/**
	 * Returns true when every named class loads (without being initialised). Null or an empty
	 * array needs nothing and gives true.
	 */
	public static boolean isSupportedOnJVM(String[] classNames) {
		if (classNames == null) {
			return true;
		}
		for (int i = 0; i < classNames.length; i++) {
			if (!loads(classNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Tries this class's loader, then the system class loader.
	 */
	private static boolean loads(String className) {
		if (className == null) {
			return false;
		}
		ClassLoader own = ClassesUtils.class.getClassLoader();
		try {
			Class.forName(className, false, own);
			return true;
		} catch (ClassNotFoundException e) {
			// tried again below
		} catch (LinkageError e) {
			// tried again below
		}
		try {
			Class.forName(className, false, ClassLoader.getSystemClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		} catch (LinkageError e) {
			return false;
		}
	}
}
