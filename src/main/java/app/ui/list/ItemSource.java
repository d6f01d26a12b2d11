/*
 * Contract for replacing a list's data and reading one item by position.
 */
package app.ui.list;

import java.util.List;

public interface ItemSource<T> {

	public void setItems(List<T> items);

	public T getItem(int position);
}
