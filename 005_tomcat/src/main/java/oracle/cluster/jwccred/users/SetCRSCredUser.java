package oracle.cluster.jwccred.users;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import oracle.cluster.jwc.tomcat.security.login.LoginModuleConfig;

/**
 * Puts a user of the container (e.g. jwcadmin) with its password into the credential store domain
 * the container's logins are checked against. The password is read from the first line of the
 * standard input.
 */
public class SetCRSCredUser {

	public static final String USAGE_INFO = "Usage: SetCRSCredUser <user>    (the password is read from the standard input)";

	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println(USAGE_INFO);
			System.exit(1);
		}
		try {
			String password = new BufferedReader(new InputStreamReader(System.in)).readLine();
			if (password == null || password.isEmpty()) {
				System.err.println("No password on the standard input");
				System.exit(1);
			}
			String domain = (String) new LoginModuleConfig().getCredentiaStoreArgs().get(LoginModuleConfig.CredStoreArgNames.DOMAIN.name());
			new CRSCredManager(domain).setPassword(args[0], password);
			System.out.println("User " + args[0] + " set in credential domain " + domain);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}
}
