// Stand-in for the phone's PIM (JSR-75) service: opens the phone's contact list.
package javax.microedition.pim;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    public static final int READ_WRITE = 3;
    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    /** The contact list, as it is stored now (the only list type here; the mode is not enforced). */
    public ContactList openPIMList(int type, int mode) throws PIMException {
        return new ContactList();
    }
}
