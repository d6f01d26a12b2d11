/*
 * Data for one menu tile: id, icon resource, label and an int flag that MenuAdapter reads as
 * enabled for any nonzero value; toString gives the label.
 */
package app.ui.list;

public class MenuItem2 {
	public int id;
	public int iconRes;
	public String label;
	public int enabled;

	public MenuItem2() {

	}

	public MenuItem2(int id, int iconRes, String label, int enabled) {
		this.id = id;
		this.iconRes = iconRes;
		this.label = label;
		this.enabled = enabled;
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

	public int getEnabled() {
		return enabled;
	}

	public String toString() {
		return label;
	}

}
