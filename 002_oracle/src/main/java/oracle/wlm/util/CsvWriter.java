/*
 * Writes objects of one class as comma-separated rows to a file. The columns are the fields marked
 * with Column anywhere in the class or its superclasses, ordered by Column position. The
 * constructor only works out the file name, the field list and the header text; it does not touch
 * the file system. enable opens the file: it either checks that an existing file starts with
 * exactly this header or creates the file and writes the header. write appends rows only while
 * enabled, flush pushes buffered text and syncs it to disk, and disable closes the file. The
 * state-changing methods are synchronized on the writer, so concurrent callers share one stream.
 */
package oracle.wlm.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;

public class CsvWriter<T> implements SensorValueWriter<T> {
    /* System dependent newline */
    private static final String LINE_SEPARATOR = System
        .getProperty("line.separator");

    /* Class object list corresponds to */
    private final Class<T> m_dataClass;

    /* Is system storing csv data */
    private boolean m_enabled;

    /* File system file upon which to record data */
    private final File m_file;

    /* File input/output code */
    private FileOutputStream m_fos;
    /**
     * Buffered writer over m_fos; closing it closes m_fos as well, and disable sets it to null.
     */
    private Writer m_out;

    /* Tables column order code */
    private final Comparator<Field> m_colOrder = new Comparator<Field>() {
        // Returns -1, 1 or 0 by ascending Column position; for positions 2 and 0 it returns 1, so
        // position 0 sorts first. Only Column-annotated fields are compared, so getAnnotation is
        // never null here.
        @Override
        public int compare(Field f1, Field f2) {
            int col1 = f1.getAnnotation(Column.class).position();
            int col2 = f2.getAnnotation(Column.class).position();
            if (col1 < col2) {
                return -1;
            }
            if (col1 > col2) {
                return 1;
            }
            return 0;
        }
    };

    /* Sorted list of fields (values must implement toString() appropriately) */
    private final List<Field> m_fields;

    /* Preconstructed header string for writing to the file */
    private final String m_header;

    /**
     * With no CsvFile annotation, a class Foo maps to the file Foo.csv inside directory.
     */
    public CsvWriter(Class<T> cls, File directory) {
        m_enabled = false;

        m_dataClass = cls;
        final String fileName;
        if (cls.isAnnotationPresent(CsvFile.class)) {
            fileName = cls.getAnnotation(CsvFile.class).value();
        } else {
            // default file name (unless the class names one)
            fileName = cls.getSimpleName() + ".csv";
        }
        m_file = new File(directory, fileName);

        m_fields = new LinkedList<Field>();
        Class<? super T> searchClass = cls;
        // Collects fields from the subclass first, then from each superclass up to Object, so
        // fields with equal positions keep that order through the stable sort.
        while (!searchClass.equals(Object.class)) {
            Field[] allAncestorFields = searchClass.getDeclaredFields();
            for (Field f : allAncestorFields) {
                if (f.isAnnotationPresent(Column.class)) {
                    // Without this, the f.get call in extractRow would throw
                    // IllegalAccessException on private fields.
                    f.setAccessible(true); // allow reading private fields
                    m_fields.add(f);
                }
            }
            searchClass = searchClass.getSuperclass();
        }
        Collections.sort(m_fields, m_colOrder);

        StringBuilder sb = new StringBuilder();
        String delim = "";
        for (Field f : m_fields) {
            Column column = f.getAnnotation(Column.class);
            // Columns named a at position 0 and b at position 1 give the header "a, b" followed by
            // the line separator, using the same ", " delimiter as the rows.
            sb.append(delim).append(column.name());
            delim = ", ";
        }
        m_header = sb.append(LINE_SEPARATOR).toString();
    }

    @Override
    public synchronized boolean isEnabled() {
        return m_enabled;
    }

    @Override
    public synchronized CsvWriter<T> enable() {
        if (m_enabled) {
            // idempotent
            return this;
        }

        FileReader reader = null;
        if (m_file.exists()) {
            fileExistsHook();
            try {
                reader = new FileReader(m_file);
                // Compares only the first header-length characters, so rows already after the
                // header don't matter. A shorter or empty file gives a smaller count (or -1) and
                // fails the check.
                char[] existingHdr = new char[m_header.length()];
                int existingHdrLen = reader.read(existingHdr);
                String oldHdr = new String(existingHdr);
                if (existingHdrLen != m_header.length()
                    || !oldHdr.equals(m_header)) {
                    throw new IllegalStateException(
                        "Existing File Header Mismatch");
                }

                // Append mode keeps the existing rows, and new rows follow them.
                m_fos = new FileOutputStream(m_file, true);
                m_out = new BufferedWriter(new OutputStreamWriter(m_fos));
            } catch (FileNotFoundException fnfe) {
                // The file existed at the exists() check but could not be opened, so it changed in
                // between.
                throw new ConcurrentModificationException(
                    "Existing File Not Found");
            } catch (IOException ioe) {
                throw new IllegalStateException(ioe);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        } else {
            noFileHook();
            try {
                // Returns false if another creator made the file after the exists() check above.
                boolean myFile = m_file.createNewFile();
                if (!myFile) {
                    throw new ConcurrentModificationException(
                        "Race to Create File");
                }
                m_fos = new FileOutputStream(m_file, true);
                m_out = new BufferedWriter(new OutputStreamWriter(m_fos));
                m_out.write(m_header);
                m_out.flush();
                // Forces the header onto the device before the writer counts as enabled.
                m_fos.getFD().sync();
            } catch (IOException ioe) {
                // Closes the stream on failure; a close error is attached to the original as
                // suppressed.
                if (m_fos != null) {
                    try {
                        m_fos.close();
                    } catch (IOException e) {
                        ioe.addSuppressed(e);
                    }
                }
                throw new IllegalStateException(ioe);
            }
        }
        // Set only after every step succeeded, so any exception leaves the writer disabled.
        m_enabled = true;
        return this;
    }

    @Override
    public synchronized CsvWriter<T> disable() {
        if (!m_enabled) {
            return this;
        }
        try {
            m_out.close();
        } catch (IOException ioe) {
            throw new IllegalStateException(ioe);
        } finally {
            m_out = null;
        }
        m_enabled = false;
        return this;
    }

    @Override
    public synchronized CsvWriter<T> write(T item) {
        if (m_enabled) {
            try {
                // Rows collect in the buffer until flush or disable.
                m_out.write(extractRow(item));
            } catch (IOException ioe) {
                throw new IllegalStateException(ioe);
            } catch (IllegalAccessException ae) {
                // A field that can't be read is reported as a bad argument item.
                throw new IllegalArgumentException(ae);
            }
        }
        return this;
    }

    @Override
    public synchronized CsvWriter<T> flush() {
        if (m_enabled) {
            try {
                m_out.flush();
                // Syncing after the flush makes the buffered rows reach the device, not just the
                // OS.
                m_fos.getFD().sync();
            } catch (IOException ioe) {
                throw new IllegalStateException(ioe);
            }
        }
        return this;
    }

    private String extractRow(T item) throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        String delim = "";
        for (Field f : m_fields) {
            Object o = f.get(item);
            // A null field becomes the text null; values appear in m_fields order, matching the
            // header.
            String s = o == null ? "null" : o.toString();
            sb.append(delim).append(s);
            delim = ", ";
        }
        return sb.append(LINE_SEPARATOR).toString();
    }

    @Override
    public Class<T> getDataClass() {
        return m_dataClass;
    }

    // override this method to do something when a file exists
    // exceptions thrown from this method become enable exceptions
    void fileExistsHook() {
    }

    // override this method to do something before creating a file
    // exceptions thrown from this method become enable exceptions
    void noFileHook() {
    }

    // annotation to specify a field gets put in the CSV output
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.FIELD })
    public static @interface Column {
        // Header text for this column.
        String name();

        // Sort key for column order; lower positions come first.
        int position();
    }

    // annotation to specify a class file name
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.TYPE })
    public static @interface CsvFile {
        // File name, resolved inside the directory given to the constructor.
        public String value();
    }

}
