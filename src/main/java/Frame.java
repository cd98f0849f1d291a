/**
 * One animation sequence of a sprite: the image frames it shows, step by step. The three numbers
 * in front of it are not used.
 */
public final class Frame {
	public int[] sequence;

	public Frame(int first, int second, int third, int[] sequence) {
		this.sequence = sequence;
	}
}
