/*
 * Creates a ByteTools instance when constructed and keeps it in a private field.
 */
package unnamed;

public final class ToolHolder {

	private ByteTools tools;

	public ToolHolder() {
		this.tools = new ByteTools();
	}
}
