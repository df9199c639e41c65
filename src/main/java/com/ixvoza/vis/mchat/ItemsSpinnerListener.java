/*
 * Callback that receives the list of a clicked spinner.
 */
package com.ixvoza.vis.mchat;

import java.util.List;

interface ItemsSpinnerListener {
	void onItemsSpinnerClicked(List<String> list);
}
