package javax.microedition.pim;

public class PIM {
}
