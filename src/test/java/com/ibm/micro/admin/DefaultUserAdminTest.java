/*
 * Users are managed on a broker that has been created but not started, and the admin can be opened
 * from either the LocalBroker or the broker's name. Both ways reach the same stored users, and
 * adding a duplicate or touching an unknown user or broker is refused.
 */
package com.ibm.micro.admin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Managing the users of a broker's password store.
 */
class DefaultUserAdminTest {

	@Test
	void usersAreAddedChangedListedAndRemoved() throws Exception {
		LocalBroker broker = BrokerFactory.INSTANCE.create(TestBrokers.definition("users"));
		DefaultUserAdmin users = new DefaultUserAdmin(broker);
		assertEquals(0, users.getUsers().length);

		users.addUser("bob", "pw1");
		users.addUser("alice", "pw2");
		users.changePassword("bob", "pw3");
		// A second admin opened by name sees the same users, listed alphabetically although bob
		// was added first, and the password change leaves the listing as it was.
		assertEquals(Arrays.asList("alice", "bob"), Arrays.asList(new DefaultUserAdmin(broker.getName()).getUsers()));

		users.removeUser("bob");
		assertEquals(Arrays.asList("alice"), Arrays.asList(users.getUsers()));
	}

	@Test
	void duplicateAndMissingUsersAreRefused() throws Exception {
		DefaultUserAdmin users = new DefaultUserAdmin(BrokerFactory.INSTANCE.create(TestBrokers.definition("users")));
		users.addUser("carol", "pw");

		assertThrows(DuplicateResourceException.class, () -> users.addUser("carol", "other"));
		assertThrows(ResourceNotFoundException.class, () -> users.removeUser("dave"));
		assertThrows(ResourceNotFoundException.class, () -> users.changePassword("dave", "pw"));
		// An unknown broker name is refused when the admin is constructed, not on its first call.
		assertThrows(ResourceNotFoundException.class, () -> new DefaultUserAdmin("no-such-broker"));
	}
}
