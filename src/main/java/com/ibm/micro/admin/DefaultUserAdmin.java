package com.ibm.micro.admin;

import com.ibm.micro.internal.security.authentication.utils.DefaultPasswordManagement;
import com.ibm.micro.internal.security.authentication.utils.PasswordManagementException;
import com.ibm.micro.internal.spi.BrokerPreferences;

import java.io.File;

/**
 * Manages user accounts in the default password store of one named broker.
 */
public class DefaultUserAdmin {

	private DefaultPasswordManagement pwd = null;
	
	/**
	 * Create DefaultUserAdmin for a LocalBroker. 
	 * @param broker the LocalBroker. 
	 * @exception AdminException if the broker name could not be obtained.
	 */
	
	public DefaultUserAdmin(final LocalBroker broker) throws AdminException {
		this(broker.getName());
	}	
	
	/**
	 * Create DefaultUserAdmin for a LocalBroker. 
	 * @param brokerName the broker name.
	 * @exception ResourceNotFoundException if the password store could not be opened.
	 */
	
	public DefaultUserAdmin(final String brokerName) throws ResourceNotFoundException {
		BrokerPreferences prefs = BrokerPreferences.getPreferences();	
		String file = null;
		try {
			// A known broker keeps its store at DataDir/micro-pwd, e.g. "data/b1" becomes the
			// absolute path ending "data/b1/micro-pwd". An unknown broker gets a null file and
			// false flag.
			if (prefs.nodeExists(brokerName)) {
				final BrokerPreferences brokerPrefs = prefs.node(brokerName);
				final String dataDir = brokerPrefs.get("DataDir", null);
				final File brokerDataDir = new File(dataDir);
				file = brokerDataDir.getAbsolutePath() + File.separator + "micro-pwd";	
				pwd = new DefaultPasswordManagement(brokerName, true, file, false);
			}
			else {
				pwd = new DefaultPasswordManagement(brokerName, false, file, false);
			}		
		}
		catch(PasswordManagementException  pe){
			// Any store failure while opening is reported as the store not being found.
			throw new ResourceNotFoundException(pe.getLocalizedMessage());
		}
	}

	/**
	 * Add a new user with the password to the default authentication module. 
	 * @param username the username.
	 * @param password the password.
	 * @exception DuplicateResourceException if the user already exists.
	 * @exception AdminException it failed to add the user.
	 */

	public void addUser(String username, String password) throws DuplicateResourceException, AdminException  {
		try { 
			pwd.addUser(username, password);
		}
		catch(PasswordManagementException  pe){
			// A failure with a cause is an underlying error and becomes AdminException. One
			// without a cause means the user already exists.
			if ( pe.getCause() != null) {
				throw new AdminException(pe.getCause().getLocalizedMessage());
			}
			else {
				throw new DuplicateResourceException(pe.getLocalizedMessage());
			}		
		}
	}	
	
	/**
	 * Remove a user from the default authentication module. 
	 * @param username the username.
	 * @exception ResourceNotFoundException if the user cannot be found.
	 * @exception AdminException failed to remove the user. 
	 */

	public void removeUser(String username) throws ResourceNotFoundException, AdminException {
		try { 
			pwd.removeUser(username);
		}
		catch(PasswordManagementException  pe){
			// Same rule as addUser, except that a failure without a cause means the user does not
			// exist.
			if ( pe.getCause() != null) {
				throw new AdminException(pe.getCause().getLocalizedMessage());
			}
			else {
				throw new ResourceNotFoundException(pe.getLocalizedMessage());
			}					
		}
	}
	
	/**
	 * Change the password of a specified user. 
	 * @param username the username.
	 * @param password the password.
	 * @exception ResourceNotFoundException if the user cannot be found.
	 * @exception AdminException failed to change the password. 
	 */
	public void changePassword(String username, String password) throws ResourceNotFoundException, AdminException {
		try { 
			pwd.changePassword(username, password);
		}
		catch(PasswordManagementException  pe){
			if ( pe.getCause() != null) {
				throw new AdminException(pe.getCause().getLocalizedMessage());
			}
			else {
				throw new ResourceNotFoundException(pe.getLocalizedMessage());
			}					
		}
	}	
	
	/**
	 * Obtain a list of users' names in default authentication module. 
	 * @return String[] the usernames.
	 * @exception AdminException if it is unable to obtain a list of users' names. 
	 */
	public String[] getUsers() throws AdminException {
		String[] users = null;
		try { 
			users=pwd.getUsers();
		}
		catch(PasswordManagementException  pe){
			// Both kinds of failure become AdminException, since listing has no missing or
			// duplicate case.
			if ( pe.getCause() != null) {
				throw new AdminException(pe.getCause().getLocalizedMessage());
			}
			else {
				throw new AdminException(pe.getLocalizedMessage());
			}		
		}
		return users;
	}
}
