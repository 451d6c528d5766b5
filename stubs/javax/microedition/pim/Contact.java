package javax.microedition.pim;

public class Contact {
}
