/*
 * A list row with an id, label, status, value and a nextVisible flag. toString returns only the
 * label, so code that shows items through toString displays just that text.
 */
package app.ui.list;

public class ReportItem {
	public int id;
	public String label;
	public String status;
	public String value;
	public boolean nextVisible;

	public ReportItem() {

	}

	public ReportItem(int id, String label, String status, String value, boolean nextVisible) {
		this.id = id;
		this.label = label;
		this.status = status;
		this.value = value;
		this.nextVisible = nextVisible;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getStatus() {
		return status;
	}

	public String getValue() {
		return value;
	}

	public boolean isNextVisible() {
		return nextVisible;
	}

	public String toString() {
		return label;
	}

}
