package app.pages;

/**
 * A page of the dashboard pager. When the user swipes, the page left is told first, then the
 * page shown.
 */
public interface PageFragment {
    /**
     * Called before the new page's onPageSelected, so work on the page being left should stop
     * here.
     */
    void onPageDeselected();

    void onPageSelected();
}
