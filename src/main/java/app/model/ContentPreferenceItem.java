package app.model;

/**
 * One content language offered in the preference lists.
 */
public class ContentPreferenceItem {
    private String language;
    /**
     * Has a setter only; nothing in this class reads the selected state back.
     */
    private boolean selected;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
