/*
 * Callback that receives the position of a clicked spinner item.
 */
package com.ixvoza.vis.mchat;

interface ItemsSpinnerItemListener {
	void onItemClicked(int position);
}
