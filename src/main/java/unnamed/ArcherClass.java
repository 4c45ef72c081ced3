package unnamed;

/**
 * The hero class for the Archer.
 */
public final class ArcherClass extends Hero {
	public ArcherClass() {
		// The Archer is a Hero built with the fixed values 2, 2, 1, 4.
		super(2, 2, 1, 4);
		name = "Archer";
	}
}
