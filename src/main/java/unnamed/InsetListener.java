/*
 * Holds the InsetHost passed in; implements ContentFrameLayout.a and adds no methods.
 */
package unnamed;

import androidx.appcompat.widget.ContentFrameLayout;

public class InsetListener implements ContentFrameLayout.a {
        public final InsetHost owner;
        public InsetListener(InsetHost owner) {
            this.owner = owner;
        }
    }
