// Stand-in for a contact of the phone's contact store (JSR-75 Contact): fields, values and categories.
package javax.microedition.pim;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * Each field holds values in the order they were added, each with its attributes. Strings are
 * kept for the name, number, nickname, UID and the phone's own fields (from 0x01000000), a date
 * for the birthday and a string array for the address.
 */
public class Contact {
    public static final int ADDR = 100;
    public static final int BIRTHDAY = 101;
    public static final int FORMATTED_NAME = 105;
    public static final int NICKNAME = 107;
    public static final int TEL = 115;
    public static final int UID = 117;
    public static final int ATTR_NONE = 0;

    private final ContactList list;
    /** One entry a value: {Integer field, Integer attributes, String, String[] or Long value}. */
    private final Vector values = new Vector();
    private final Vector categories = new Vector();

    Contact(ContactList list) {
        this.list = list;
    }

    static boolean supported(int field) {
        return field == ADDR || field == BIRTHDAY || field == FORMATTED_NAME || field == NICKNAME || field == TEL
                || field == UID || field >= 0x01000000;
    }

    private void addValue(int field, int attributes, Object value) {
        // An unsupported field throws IllegalArgumentException here; JSR-75 throws
        // UnsupportedFieldException.
        if (!supported(field)) throw new IllegalArgumentException("unsupported field " + field);
        values.addElement(new Object[] {new Integer(field), new Integer(attributes), value});
    }

    /** The index-th value of the field; IndexOutOfBoundsException when there is none. */
    private Object[] value(int field, int index) {
        for (int i = 0, n = 0; i < values.size(); i++) {
            Object[] v = (Object[]) values.elementAt(i);
            if (((Integer) v[0]).intValue() == field && n++ == index) return v;
        }
        throw new IndexOutOfBoundsException("no value " + index + " of field " + field);
    }

    /**
     * An unsupported field gives IndexOutOfBoundsException here, where JSR-75 throws
     * UnsupportedFieldException.
     */
    public String getString(int field, int index) {
        return (String) value(field, index)[2];
    }

    public String[] getStringArray(int field, int index) {
        return (String[]) value(field, index)[2];
    }

    public long getDate(int field, int index) {
        return ((Long) value(field, index)[2]).longValue();
    }

    public int getAttributes(int field, int index) {
        return ((Integer) value(field, index)[1]).intValue();
    }

    public void addString(int field, int attributes, String value) {
        if (field == ADDR || field == BIRTHDAY) throw new IllegalArgumentException("not a string field " + field);
        addValue(field, attributes, value);
    }

    /** The array must hold at least one part. */
    public void addStringArray(int field, int attributes, String[] value) {
        if (field != ADDR) throw new IllegalArgumentException("not a string array field " + field);
        int i = 0;
        while (i < value.length && value[i] == null) i++;
        if (i == value.length) throw new IllegalArgumentException("no part in the array");
        addValue(field, attributes, value);
    }

    public void addDate(int field, int attributes, long value) {
        if (field != BIRTHDAY) throw new IllegalArgumentException("not a date field " + field);
        addValue(field, attributes, new Long(value));
    }

    public void addToCategory(String category) throws PIMException {
        // Any category is accepted here; JSR-75 throws PIMException for a category the list does
        // not have.
        if (!categories.contains(category)) categories.addElement(category);
    }

    public String[] getCategories() {
        String[] result = new String[categories.size()];
        categories.copyInto(result);
        return result;
    }

    /** Stores the contact in its list and the list in its file. */
    public void commit() throws PIMException {
        list.commit(this);
    }

    /** Adds a value read from the store file: the text as written by write. */
    void add(int field, int attributes, String text) {
        Vector parts = new Vector();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                c = text.charAt(++i);
                b.append(c == 'n' ? '\n' : c);
            } else if (c == ';' && field == ADDR) {
                parts.addElement(b.length() > 0 ? b.toString() : null);
                b.setLength(0);
            } else b.append(c);
        }
        if (field == BIRTHDAY) addValue(field, attributes, new Long(Long.parseLong(b.toString())));
        else if (field != ADDR) addValue(field, attributes, b.toString());
        else {
            parts.addElement(b.length() > 0 ? b.toString() : null);
            String[] array = new String[parts.size()];
            parts.copyInto(array);
            addValue(field, attributes, array);
        }
    }

    void write(Writer out) throws IOException {
        out.write("contact\n");
        for (int i = 0; i < values.size(); i++) {
            Object[] v = (Object[]) values.elementAt(i);
            String text;
            if (v[2] instanceof String[]) {
                String[] parts = (String[]) v[2];
                text = "";
                for (int j = 0; j < parts.length; j++) text += (j > 0 ? ";" : "") + escape(parts[j]);
            } else text = escape(String.valueOf(v[2]));
            out.write(v[0] + " " + v[1] + " " + text + "\n");
        }
        for (int i = 0; i < categories.size(); i++) out.write("in " + categories.elementAt(i) + "\n");
    }

    private static String escape(String s) {
        if (s == null) return "";
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n') b.append("\\n");
            else {
                if (c == '\\' || c == ';') b.append('\\');
                b.append(c);
            }
        }
        return b.toString();
    }
}
