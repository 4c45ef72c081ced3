/*
 * Holds one public integer tally that add increases by a given amount.
 */
package unnamed;

public final class Counter {

	public int count;

	public Counter(int count) {
		this.count = count;
	}

	public void add(int count) {
		this.count += count;
	}
}
