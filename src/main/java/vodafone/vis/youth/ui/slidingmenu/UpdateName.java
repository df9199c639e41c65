/*
 * Callback that receives the adapter's first-row holder when onUpdateName is called.
 */
package vodafone.vis.youth.ui.slidingmenu;

public interface UpdateName {
    void onUpdateName(SlideListAdapter.FirstListRowHolder firstListRowHolder);
}
