// Replacement for SocialView's Hashtag (com.hendraanggrian.appcompat.widget, not served).
package c.n.a.b;

/**
 * A hashtag suggestion; b() is its text, without the '#'.
 */
public class b_2 {
    final String id;

    public b_2(String id) {
        this.id = id;
    }

    public String b() {
        return id;
    }

    /** ArrayAdapter filters its items by this text. */
    @Override
    public String toString() {
        return id;
    }
}
