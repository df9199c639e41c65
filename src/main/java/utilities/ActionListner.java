/*
 * Callback interface with a single no-argument item-click notification.
 */
package utilities;

public interface ActionListner {
	public void onItemClicked();

}
