/*
 * Writes two passwords for jwcadmin into a credential store held in a temporary file, then reads
 * them back through CredentialsCtlImpl over a new CRSCredManager. The later password is the one
 * returned. A listed name that was never stored raises UserNotFoundException, and so does jwcadmin
 * when asked for in the domain other.
 */
package oracle.cluster.jwccred.users;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Users and passwords of a credential domain, through CRSCredManager on the credential store. */
class CredentialsCtlImplTest {

	@TempDir
	Path dir;

	@AfterEach
	void clearProperties() {
		// Cleared after each test so the temporary store path does not carry over to later tests
		// in this JVM.
		System.clearProperty("oracle.wlm.stubs.clscred.file");
	}

	@Test
	void storedUserIsFoundAndOthersAreNot() throws Exception {
		System.setProperty("oracle.wlm.stubs.clscred.file", dir.resolve("clscred.xml").toString());
		CRSCredManager manager = new CRSCredManager("jwc");
		manager.setPassword("jwcadmin", "first");
		manager.setPassword("jwcadmin", "second");

		CredentialsControl control = new CredentialsCtlImpl(new CRSCredManager("jwc"), new String[] { "jwcadmin", "nobody" });

		assertArrayEquals("second".toCharArray(), control.getAuthentication("jwcadmin").getPassword());
		assertThrows(UserNotFoundException.class, () -> control.getAuthentication("nobody"));
		CredentialsControl otherDomain = new CredentialsCtlImpl(new CRSCredManager("other"), new String[] { "jwcadmin" });
		assertThrows(UserNotFoundException.class, () -> otherDomain.getAuthentication("jwcadmin"));
	}
}
