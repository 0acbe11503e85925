// Replacement for SocialView's Hashtag (com.hendraanggrian.appcompat.widget, not served).
package com.hendraanggrian.appcompat.widget;

/**
 * A hashtag suggestion; getId() is its text, without the '#'.
 */
public class Hashtag {
    final String id;

    public Hashtag(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** ArrayAdapter filters its items by this text. */
    @Override
    public String toString() {
        return id;
    }
}
