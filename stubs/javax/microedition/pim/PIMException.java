// Stand-in for the phone's contact store failure (JSR-75 PIMException), the checked exception its calls declare.
package javax.microedition.pim;

public class PIMException extends Exception {
}
