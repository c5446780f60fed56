package unnamed;

/**
 * One branch of a firm on its card: id, name, phone, address and description.
 */
public final class RouteOption {
	private String id;
	private String title;
	private String phone = "";
	private String address = "";
	private String description = "";

	public RouteOption(ApiClient client) {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The phone number. */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The card as the list shows it. */
	public String toString() {
		return title + ". Тел.: " + phone + ". " + address + ". " + description;
	}
}
