package unnamed;

/**
 * Told which item of a result list was chosen, and on which form.
 */
public interface ItemSelectListener {
	void onItemSelected(Object item, Form form);
}
