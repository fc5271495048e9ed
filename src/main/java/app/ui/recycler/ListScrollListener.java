/*
 * Concrete endless-scroll listener created by each BaseListAdapter; all paging logic lives in its
 * base class.
 */
package app.ui.recycler;

public class ListScrollListener extends EndlessScrollListener {

    public ListScrollListener(BaseListAdapter adapter) {
    }
}
