/*
 * Hero subclass named Mage, built with the base values 1, 3, 2 and 6.
 */
package unnamed;

public final class MageClass extends Hero {
    
    public MageClass() {
        super(1, 3, 2, 6);
	super.name = "Mage";
    }
}
