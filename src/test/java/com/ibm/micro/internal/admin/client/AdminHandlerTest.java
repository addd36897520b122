/*
 * Checks that AdminHandler.processAdminRequest turns a failed response into an exception chosen by
 * the response's reason, and that BrokerImpl reads a response without a ClientList property as no
 * clients. FailingHandler builds every response from three fields that the test sets before each
 * call, so one handler covers success, each mapped reason and the fallback.
 */
package com.ibm.micro.internal.admin.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.micro.admin.AdminException;
import com.ibm.micro.admin.AuthorizationException;
import com.ibm.micro.admin.Broker;
import com.ibm.micro.admin.DuplicateResourceException;
import com.ibm.micro.admin.InvalidParameterException;
import com.ibm.micro.admin.ResourceInUseException;
import com.ibm.micro.admin.ResourceNotFoundException;
import com.ibm.micro.internal.admin.BrokerImpl;
import com.ibm.micro.internal.admin.shared.AdminRequest;
import com.ibm.micro.internal.admin.shared.AdminResponse;
import com.ibm.micro.internal.admin.shared.StringAdminProperty;

import org.junit.jupiter.api.Test;

/**
 * The exceptions that a failed admin response becomes, and a response that leaves out a list.
 */
class AdminHandlerTest {

	/** Answers every request with the return code, reason and message it was given. */
	static class FailingHandler extends AdminHandler {
		/**
		 * These fields start at 0 and null, so the first request gets return code 0, reason 0 and
		 * no ErrorMessage property.
		 */
		int returnCode;
		int reason;
		String message;

		protected void internalProcessRequest(AdminRequest request, AdminResponse response) {
			response.setReturnCode(returnCode);
			response.setReason(reason);
			if (message != null) {
				response.addProperty(new StringAdminProperty("ErrorMessage", message));
			}
		}
	}

	@Test
	void reasonsBecomeTheirExceptions() throws Exception {
		FailingHandler handler = new FailingHandler();
		// With return code 0 the response comes back rather than an exception.
		assertNotNull(handler.processAdminRequest(new AdminRequest((byte)1, (byte)0, (byte)1)));

		handler.returnCode = 1;
		handler.message = "refused";
		// Indexed by reason minus 4: reason 4 gives index 0, ResourceNotFoundException, while
		// reasons 7 and 9 both give AuthorizationException.
		Class[] expected = {ResourceNotFoundException.class, ResourceInUseException.class,
				InvalidParameterException.class, AuthorizationException.class,
				DuplicateResourceException.class, AuthorizationException.class};
		for (int reason = 4; reason <= 9; reason++) {
			handler.reason = reason;
			AdminException e = assertThrows(AdminException.class,
					() -> handler.processAdminRequest(new AdminRequest((byte)1, (byte)0, (byte)1)));
			assertEquals(expected[reason - 4], e.getClass());
			// The exception's message is taken from the ErrorMessage property.
			assertEquals("refused", e.getMessage());
		}

		// Reason 3 lies outside 4 to 9, and with no ErrorMessage the result is a plain
		// AdminException whose message names the reason.
		handler.reason = 3;
		handler.message = null;
		AdminException other = assertThrows(AdminException.class,
				() -> handler.processAdminRequest(new AdminRequest((byte)1, (byte)0, (byte)1)));
		assertEquals(AdminException.class, other.getClass());
		assertEquals("Admin method failed (internal reason =3)", other.getMessage());
	}

	@Test
	void responseWithoutAClientListMeansNoClients() throws Exception {
		FailingHandler empty = new FailingHandler();
		// The instance initializer installs the handler, whose responses carry no ClientList, and
		// getClients must still give an empty array.
		Broker broker = new BrokerImpl() {{ setHandler(empty); }};
		assertEquals(0, broker.getCommunications().getClients().length);
	}
}
