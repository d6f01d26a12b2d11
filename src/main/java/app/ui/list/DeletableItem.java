/*
 * Plain data row for LabelDeleteAdapter: a label and a value, plus flags that decide whether the
 * edit and delete icons show.
 */
package app.ui.list;

public class DeletableItem {
	public int id;
	public String label;
	public String value;
	public boolean editable;
	public boolean deletable;

	public DeletableItem() {

	}

	public DeletableItem(int id, String label, String value, boolean editable, boolean deletable) {
		this.id = id;
		this.label = label;
		this.value = value;
		this.editable = editable;
		this.deletable = deletable;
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

	public boolean isDeletable() {
		return deletable;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Returns the label, so string conversion of the item shows its label text.
	 */
	public String toString() {
		return label;
	}

}
