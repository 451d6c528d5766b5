// Stand-in for the phone's file access: phone paths /a/..., /b/..., /c/... on a folder of this machine.
package com.telecom;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.Vector;

/**
 * One file or folder of the phone. The phone path "/b/x.txt" is the file "b/x.txt" under the
 * folder named by the system property phone.root (default "phone"), read at each use. Folder
 * paths end in "/". No member throws a checked exception: failures give null or false.
 */
public class FileSystemAccessor {
    private static final String[] ROOTS = {"a", "b", "c"};
    private final String path;

    public FileSystemAccessor(String path) {
        this.path = path;
    }

    /** The folder on this machine that holds the phone's roots. */
    public static File root() {
        return new File(System.getProperty("phone.root", "phone"));
    }

    private File file() {
        return new File(root(), path.startsWith("/") ? path.substring(1) : path);
    }

    /** "/a/", "/b/", "/c/" for the roots whose folder exists. */
    public static String[] listRoots() {
        Vector roots = new Vector();
        for (int i = 0; i < ROOTS.length; i++)
            if (new File(root(), ROOTS[i]).isDirectory()) roots.addElement("/" + ROOTS[i] + "/");
        String[] result = new String[roots.size()];
        roots.copyInto(result);
        return result;
    }

    public boolean exists() {
        return file().exists();
    }

    public boolean canRead() {
        return file().canRead();
    }

    /** The phone's read-only mark is the file's owner write permission (so it holds for root as well). */
    public boolean canWrite() {
        try {
            return Files.getPosixFilePermissions(file().toPath()).contains(PosixFilePermission.OWNER_WRITE);
        } catch (Exception e) {
            return file().canWrite();
        }
    }

    public boolean isHidden() {
        return file().isHidden();
    }

    public long fileSize() {
        return file().length();
    }

    /** The whole file, or null when it is missing or cannot be read. */
    public byte[] read() {
        File f = file();
        if (!f.isFile()) return null;
        byte[] data = new byte[(int) f.length()];
        InputStream in = openInputStream();
        if (in == null) return null;
        try {
            int n = 0, count;
            while (n < data.length && (count = in.read(data, n, data.length - n)) > 0) n += count;
            return n == data.length ? data : null;
        } catch (IOException e) {
            return null;
        } finally {
            closeInputStream(in);
        }
    }

    /** Creates the file or replaces its contents. */
    public void write(byte[] data) {
        OutputStream out = openOutputStream();
        if (out == null) return;
        try {
            out.write(data);
        } catch (IOException e) {
        }
        closeOutputStream(out);
    }

    /** Deletes a file or an empty folder. */
    public void delete() {
        file().delete();
    }

    public void mkdir() {
        file().mkdir();
    }

    /** Gives the file the new name in the same folder. */
    public void rename(String newName) {
        File f = file();
        f.renameTo(new File(f.getParentFile(), newName));
    }

    /** Full phone paths of the children, sorted by name, folders ending in "/"; null for no folder. */
    public String[] list() {
        File f = file();
        String[] names = f.list();
        if (names == null) return null;
        Arrays.sort(names);
        String dir = path.endsWith("/") ? path : path + "/";
        for (int i = 0; i < names.length; i++)
            names[i] = dir + names[i] + (new File(f, names[i]).isDirectory() ? "/" : "");
        return names;
    }

    /** A stream over the file, or null when it cannot be opened. */
    public InputStream openInputStream() {
        try {
            return new FileInputStream(file());
        } catch (IOException e) {
            return null;
        }
    }

    /** A stream that creates the file or replaces its contents, or null when it cannot be opened. */
    public OutputStream openOutputStream() {
        try {
            return new FileOutputStream(file());
        } catch (IOException e) {
            return null;
        }
    }

    public DataInputStream openDataInputStream() {
        InputStream in = openInputStream();
        return in == null ? null : new DataInputStream(in);
    }

    public DataOutputStream openDataOutputStream() {
        OutputStream out = openOutputStream();
        return out == null ? null : new DataOutputStream(out);
    }

    public void closeInputStream(InputStream in) {
        try {
            if (in != null) in.close();
        } catch (IOException e) {
        }
    }

    public void closeOutputStream(OutputStream out) {
        try {
            if (out != null) out.close();
        } catch (IOException e) {
        }
    }
}
