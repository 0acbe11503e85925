package app.listener;

import android.os.Bundle;

/**
 * Told by VideoActionSheet which action was chosen: the bundle's "action" is "delete",
 * "publicdata", "publictoprivatedata" or "save".
 */
public interface ActionListener {
    /**
     * One call for each chosen action; the bundle's "action" value tells which of the four to
     * carry out.
     */
    void onAction(Bundle data);
}
