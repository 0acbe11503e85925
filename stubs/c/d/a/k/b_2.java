// Bridge to com.coremedia.iso.boxes.Container (wrapper).
package c.d.a.k;

import com.coremedia.iso.boxes.Container;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

/**
 * The container DefaultMp4Builder builds; the code writes it out with its real method name.
 */
public class b_2 {
    final Container container;

    public b_2(Container container) {
        this.container = container;
    }

    public void writeContainer(WritableByteChannel channel) throws IOException {
        container.writeContainer(channel);
    }
}
