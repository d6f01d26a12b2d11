/*
 * A plain list row holding an id, a label, a value and two flags. toString returns only the label.
 * The no-argument constructor leaves the strings null and both flags false.
 */
package app.ui.list;

public class EditableItem {
	public int id;
	public String label;
	public String value;
	public boolean editable;
	public boolean addable;

	public EditableItem() {

	}

	public EditableItem(int id, String label, String value, boolean editable, boolean addable) {
		this.id = id;
		this.label = label;
		this.value = value;
		this.editable = editable;
		this.addable = addable;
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

	public boolean isAddable() {
		return addable;
	}

	public boolean isEditable() {
		return editable;
	}

	public String toString() {
		return label;
	}

}
