/*
 * Item carrying a gold amount; setAmount also writes it into the name, e.g. 25 gives "Gold : 25".
 */
package unnamed;

public final class Gold extends Item {

    public int amount;

    public Gold() {
	super.name = "Gold";
    }

    public void setAmount(int amount) {
	this.amount = amount;
	super.name = "Gold : " + amount;
    }
}
