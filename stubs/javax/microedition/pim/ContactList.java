package javax.microedition.pim;

public class ContactList {
}
