// Stand-in for the phone's contact store (JSR-75 ContactList), kept in <phone.root>/pim/contacts.txt.
package javax.microedition.pim;

import com.telecom.FileSystemAccessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The contacts and categories, read from the store file when the list is opened and written back
 * at every change. The file is UTF-8 text, one entry a line:
 * "category NAME" declares a category; "contact" starts a contact; "FIELD ATTR VALUE" adds a
 * value to it (FIELD and ATTR are the JSR-75 numbers, e.g. 105 name, 115 phone number; a date is
 * in milliseconds, an address is its parts separated by ';'; '\' escapes ';', '\' and a newline
 * as "\n"); "in NAME" puts it in a category.
 */
public class ContactList {
    private final Vector contacts = new Vector();
    private final Vector categories = new Vector();

    ContactList() {
        File f = file();
        if (!f.exists()) return;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            Contact c = null;
            for (String line; (line = in.readLine()) != null;) {
                if (line.startsWith("category ")) categories.addElement(line.substring(9));
                else if (line.equals("contact")) contacts.addElement(c = new Contact(this));
                else if (line.startsWith("in ") && c != null) c.addToCategory(line.substring(3));
                else if (c != null && line.length() > 0) {
                    int a = line.indexOf(' '), b = line.indexOf(' ', a + 1);
                    c.add(Integer.parseInt(line.substring(0, a)), Integer.parseInt(line.substring(a + 1, b)),
                            line.substring(b + 1));
                }
            }
            in.close();
        } catch (IOException | PIMException e) {
        }
    }

    private static File file() {
        return new File(FileSystemAccessor.root(), "pim/contacts.txt");
    }

    /** Writes every contact and category to the store file. */
    void save() {
        File f = file();
        f.getParentFile().mkdirs();
        // A failed write is dropped here, where a JSR-75 commit throws PIMException.
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
            for (int i = 0; i < categories.size(); i++) out.write("category " + categories.elementAt(i) + "\n");
            for (int i = 0; i < contacts.size(); i++) ((Contact) contacts.elementAt(i)).write(out);
            out.close();
        } catch (IOException e) {
        }
    }

    void commit(Contact c) {
        if (!contacts.contains(c)) contacts.addElement(c);
        save();
    }

    /** The contacts as they are now; the list may be changed while it is walked. */
    public Enumeration items() throws PIMException {
        return ((Vector) contacts.clone()).elements();
    }

    /** A new contact of this list, stored when it is committed. */
    public Contact createContact() {
        return new Contact(this);
    }

    public void removeContact(Contact c) throws PIMException {
        // A contact not in the list is ignored here; JSR-75 throws PIMException.
        contacts.removeElement(c);
        save();
    }

    public boolean isSupportedField(int field) {
        return Contact.supported(field);
    }

    public String[] getCategories() throws PIMException {
        String[] result = new String[categories.size()];
        categories.copyInto(result);
        return result;
    }

    public boolean isCategory(String category) throws PIMException {
        return categories.contains(category);
    }

    public void addCategory(String category) throws PIMException {
        if (isCategory(category)) return;
        categories.addElement(category);
        save();
    }

    /** Every change is already stored, so nothing is left to do. */
    public void close() throws PIMException {
    }
}
