/*
 * Subclasses PrimaryViewDecorator with an empty body, adding nothing of its own.
 */
package unnamed;

import com.motorola.synerj.ui.*;

public class EmptyPrimaryViewDecorator extends PrimaryViewDecorator {
}
