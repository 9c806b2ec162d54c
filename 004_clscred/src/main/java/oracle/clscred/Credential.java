/*
 * Abstract base whose credential type is fixed at construction; subclasses supply create.
 */
package oracle.clscred;

abstract public class Credential {

	private CredType type = null;

	abstract protected void create();

	public Credential(CredType type) {
		this.type = type;
	}

	public CredType getType() {
		return type;
	}
	
}
