/*
 * Keeps a table of named settings in memory and stores it as a single record in an RMS record
 * store named by the key given to init. init reads the first record of that store and decodes it
 * into the table. The item methods then read and change only the table, and nothing reaches
 * storage until commit rewrites the store from it. The record holds an entry count, then for each
 * entry the key, the value's class name and a payload whose form is chosen by that class name, so
 * commit and init must keep matching encodings for every type.
 */
package com.zaldaren.braincube2.engine;

import com.zaldaren.braincube2.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * init must run before any other method, since it creates the table and sets the store name that
 * commit uses.
 */
public class AppSettings {
    /**
     * These empty arrays serve only as the source of each primitive array class for the getClass
     * comparisons in commit.
     */
    private int[] intArrayType = new int[0];
    private long[] longArrayType = new long[0];
    private float[] floatArrayType = new float[0];
    private double[] doubleArrayType = new double[0];
    private boolean[] booleanArrayType = new boolean[0];
    /**
     * Created once and cleared on each later init, so a reference taken from getItems keeps
     * pointing at the live table.
     */
    private SettingsTable settingsItems;

    /**
     * Holds the bytes last read from or written to the store; an empty array means nothing was
     * read.
     */
    private byte[] cache = new byte[0];
    /**
     * The record store name, set by init and reused by commit.
     */
    private String key;

    private ByteArrayInputStream byteInput;
    private DataInputStream input;

    /**
     * One buffer and one data stream are reused across commits; commit resets the buffer before
     * writing.
     */
    private ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
    private DataOutputStream output = new DataOutputStream(byteOutput);

    public AppSettings() {
    }

    /**
     * Calling init again with another key discards the current entries and loads that store's
     * entries instead.
     */
    public void init(String key) {
        try {
            if (settingsItems == null) {
                settingsItems = new SettingsTable();
            } else {
                settingsItems.clear();
            }

            this.key = key;
            cache = new byte[0];
            // Opening with create set to true makes an empty store the first time a key is used.
            RecordStore rms = RecordStore.openRecordStore(key, true);
            try {
                // Errors while enumerating are ignored and leave cache empty.
                RecordEnumeration re = rms.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    // Only the first record returned is read; commit leaves a single record in the
                    // store, so there is only one to choose from.
                    cache = re.nextRecord();
                    break;
                }
            } catch (Exception e) {
            }
            rms.closeRecordStore();

            byteInput = new ByteArrayInputStream(cache);
            input = new DataInputStream(byteInput);

            // With an empty cache, as for a new store, readInt throws EOFException, which the
            // outer catch logs, leaving the table empty; a record cut short stops decoding there
            // and keeps the entries already decoded.
            int hashSize = input.readInt();
            for (int i = 0; i < hashSize; i++) {
                String itemKey = input.readUTF();
                Object value = null;
                String className = input.readUTF();


                // Boxed scalars are parsed from the text commit wrote with toString; for example,
                // an Integer 42 is stored as "42" and read back with Integer.valueOf.
                if (String.class.getName().equals(className)) {
                    value = input.readUTF();
                } else if (Integer.class.getName().equals(className)) {
                    value = Integer.valueOf(input.readUTF());
                } else if (Long.class.getName().equals(className)) {
                    value = new Long(Long.parseLong(input.readUTF()));
                } else if (Boolean.class.getName().equals(className)) {
                    // Any text other than "true", in any letter case, decodes as false.
                    String booleanValueString = input.readUTF();
                    if (booleanValueString.equalsIgnoreCase("true")) {
                        value = Boolean.TRUE;
                    } else {
                        value = Boolean.FALSE;
                    }
                } else if (Float.class.getName().equals(className)) {
                    value = Float.valueOf(input.readUTF());
                } else if (Double.class.getName().equals(className)) {
                    value = Double.valueOf(input.readUTF());
                } else if (Byte.class.getName().equals(className)) {
                    value = new Byte(Byte.parseByte(input.readUTF()));
                } else if (Short.class.getName().equals(className)) {
                    value = new Short(Short.parseShort(input.readUTF()));
                } else if (Character.class.getName().equals(className)) {
                    // A Character is stored as its one-character string, so charAt(0) recovers it.
                    value = new Character(input.readUTF().charAt(0));
                } else if (int[].class.getName().equals(className)) {
                    // Primitive arrays are stored as an int length followed by that many elements
                    // in the stream's binary form, matching commit's array branches.
                    int elementsCount = input.readInt();
                    int[] values = new int[elementsCount];
                    for (int intArrayIterator = 0; intArrayIterator < elementsCount; intArrayIterator++) {
                        values[intArrayIterator] = input.readInt();
                    }
                    value = values;
                } else if (long[].class.getName().equals(className)) {
                    int elementsCount = input.readInt();
                    long[] values = new long[elementsCount];
                    for (int longArrayIterator = 0; longArrayIterator < elementsCount; longArrayIterator++) {
                        values[longArrayIterator] = input.readLong();
                    }
                    value = values;
                } else if (float[].class.getName().equals(className)) {
                    int elementsCount = input.readInt();
                    float[] values = new float[elementsCount];
                    for (int floatArrayIterator = 0; floatArrayIterator < elementsCount; floatArrayIterator++) {
                        values[floatArrayIterator] = input.readFloat();
                    }
                    value = values;
                } else if (double[].class.getName().equals(className)) {
                    int elementsCount = input.readInt();
                    double[] values = new double[elementsCount];
                    for (int doubleArrayIterator = 0; doubleArrayIterator < elementsCount; doubleArrayIterator++) {
                        values[doubleArrayIterator] = input.readDouble();
                    }
                    value = values;
                } else if (boolean[].class.getName().equals(className)) {
                    int elementsCount = input.readInt();
                    boolean[] values = new boolean[elementsCount];
                    for (int booleanArrayIterator = 0; booleanArrayIterator < elementsCount; booleanArrayIterator++) {
                        values[booleanArrayIterator] = input.readBoolean();
                    }
                    value = values;
                } else {
                    try {
                        // Other class names need a public no-argument constructor. An instance
                        // that is not Serializable reads the text commit() wrote for it and
                        // leaves value null.
                        Object deserializedObject = Class.forName(className).newInstance();
                        if (deserializedObject instanceof Serializable) {
                            value = deserializedObject;
                            ((Serializable) value).deserialize(input);
                        } else {
                            input.readUTF();
                        }
                    } catch (IOException ex) {
                        value = null;
                    } catch (ClassNotFoundException ex) {
                        value = null;
                    } catch (InstantiationException ex) {
                        value = null;
                    } catch (IllegalAccessException ex) {
                        value = null;
                    }
                }

                // Entries with an empty key, or with a value that could not be rebuilt, are
                // dropped, so the next commit no longer writes them.
                if ((value != null) && (!"".equals(itemKey))) {
                    settingsItems.put(itemKey, value);
                }
            }


            input.close();
        } catch (Exception rse) {
            Utils.log("!! error in AppSettings.init() : " + rse.getMessage());
        }
    }

    /**
     * Replaces the store's contents with the whole table: every existing record is deleted and one
     * new record is added.
     */
    public void commit() {
        RecordStore rms = null;
        try {
            rms = RecordStore.openRecordStore(key, true);
            try {
                RecordEnumeration re = rms.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    int recordId = re.nextRecordId();
                    rms.deleteRecord(recordId);
                }
            } catch (Exception e) {
            }

            // Example: a table holding only "sound" mapped to Boolean.TRUE is written as the int
            // 1, then the UTF strings "sound", "java.lang.Boolean" and "true".
            int hashSize = settingsItems.size();
            byteOutput.reset();
            output.writeInt(hashSize);
            Enumeration keys = settingsItems.keys();
            // The loop is bounded by the size read before it, so the table must not change while
            // it runs.
            for (int i = 0; i < hashSize; i++) {
                Object key = keys.nextElement();
                Object value = settingsItems.get(key);
                // Keys must be Strings; any other key type makes this cast throw
                // ClassCastException, which none of commit's catches handle.
                output.writeUTF((String) key);
                output.writeUTF(value.getClass().getName());
                // Serializable is tested before the array and text cases, so such a value always
                // writes its own payload, which init hands to deserialize after creating the class
                // by name.
                if (value instanceof Serializable) {
                    ((Serializable) value).serialize(output);
                } else if (value.getClass().equals(intArrayType.getClass())) {
                    int[] arr = (int[]) value;
                    output.writeInt(arr.length);
                    for (int i1 = 0; i1 < arr.length; i1++) {
                        output.writeInt(arr[i1]);
                    }
                } else if (value.getClass().equals(longArrayType.getClass())) {
                    long[] arr = (long[]) value;
                    output.writeInt(arr.length);
                    for (int i1 = 0; i1 < arr.length; i1++) {
                        output.writeLong(arr[i1]);
                    }
                } else if (value.getClass().equals(floatArrayType.getClass())) {
                    float[] arr = (float[]) value;
                    output.writeInt(arr.length);
                    for (int i1 = 0; i1 < arr.length; i1++) {
                        output.writeFloat(arr[i1]);
                    }
                } else if (value.getClass().equals(doubleArrayType.getClass())) {
                    double[] arr = (double[]) value;
                    output.writeInt(arr.length);
                    for (int i1 = 0; i1 < arr.length; i1++) {
                        output.writeDouble(arr[i1]);
                    }
                } else if (value.getClass().equals(booleanArrayType.getClass())) {
                    boolean[] arr = (boolean[]) value;
                    output.writeInt(arr.length);
                    for (int i1 = 0; i1 < arr.length; i1++) {
                        output.writeBoolean(arr[i1]);
                    }
                } else {
                    // Any other value is written as its toString text, which init parses back only
                    // for String and the boxed types it recognises.
                    output.writeUTF(value.toString());
                }
            }

            // cache ends up holding exactly the bytes that were stored.
            cache = byteOutput.toByteArray();
            rms.addRecord(cache, 0, cache.length);
        } catch (RecordStoreException rse) {
            Utils.log("!! error in AppSettings.commit : ()" + rse.getMessage());
        } catch (IOException ex) {
            Utils.log("!! IOEx in AppSettings.commit : ()" + ex.getMessage());
        } finally {
            // Once the store is opened it is closed in every case, even after a write error.
            if (rms != null) {
                try {
                    rms.closeRecordStore();
                } catch (RecordStoreException rse) {
                    Utils.log("!! error in AppSettings.commit : ()" + rse.getMessage());
                }
            }
        }
    }

    /**
     * Returns the live table, not a copy, so changes made through it are written by the next
     * commit.
     */
    public Hashtable getItems() {
        return settingsItems;
    }

    public Object getItem(String itemName) {

        return settingsItems.get(itemName);

    }

    /**
     * Changes only memory; the value is stored only when commit runs.
     */
    public void setItem(String itemName, Object itemValue) {

        settingsItems.put(itemName, itemValue);

    }

    public void removeItem(String itemName) {
        settingsItems.remove(itemName);
    }

    public boolean containsItem(String itemName) {
        return settingsItems.containsKey(itemName);
    }

    /**
     * Empties the table; a following commit leaves a record that holds only a zero count.
     */
    public void clearAll() {
        settingsItems.clear();
    }
}
