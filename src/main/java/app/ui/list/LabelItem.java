/*
 * Data for one LabelAdapter row: id, icon resource, label, optional value and whether the trailing
 * arrow is shown.
 */
package app.ui.list;

public class LabelItem {
	public int id;
	public int iconRes;
	public String label;
	public String value;
	public boolean nextVisible;

	public LabelItem() {

	}

	public LabelItem(int id, int iconRes, String label, String value, boolean nextVisible) {
		this.id = id;
		this.iconRes = iconRes;
		this.label = label;
		this.value = value;
		this.nextVisible = nextVisible;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public boolean isNextVisible() {
		return nextVisible;
	}

	/**
	 * Returns the value, not the label, so string conversion shows the value text.
	 */
	public String toString() {
		return value;
	}

}
