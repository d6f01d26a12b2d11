/*
 * Label/value pair shown by InfoAdapter; toString gives the value, not the label.
 */
package app.ui.list;

public class InfoItem {
	public String label;
	public String value;

	public InfoItem() {

	}

	public InfoItem(int id, String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return value;
	}

}
