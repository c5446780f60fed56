/*
 * Mutable holder of three int values, all starting at zero.
 */
package unnamed;

final class Triplet {
	public int first;
	public int second;
	public int third;
	Triplet(RecordCache cache) {}
}
