/*
 * Pins down how AppSettings lays its items into a single record and how DataManager turns the
 * saved strings back into its state. record and write read or plant raw record bytes, and store
 * replaces the game's settings and builds a new DataManager from them. The tests check typed round
 * trips, recovery from a cut-off record, the parsing of underscore lists and level scores, and the
 * launch counter.
 */
package com.zaldaren.braincube2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.engine.AppSettings;
import com.zaldaren.braincube2.engine.DataManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The record layout the saved game rests on, and DataManager's reading of it. */
public class SettingsTest {
    private static final String GAME = Constants.APP_VERSION_UNIQUE_NAME;

    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    private static byte[] record(String store) throws Exception {
        RecordStore rms = RecordStore.openRecordStore(store, true);
        // Every commit must leave exactly one record, so rewriting the settings replaces the old
        // record instead of adding another.
        assertEquals(1, rms.getNumRecords());
        byte[] data = rms.enumerateRecords(null, null, false).nextRecord();
        rms.closeRecordStore();
        return data;
    }

    private static void write(String store, byte[] data) throws Exception {
        RecordStore rms = RecordStore.openRecordStore(store, true);
        rms.addRecord(data, 0, data.length);
        rms.closeRecordStore();
    }

    @Test
    public void valuesComeBackWithTheirTypesFromOneRecordOfTextPayloads() throws Exception {
        AppSettings settings = new AppSettings();
        settings.init("layout");
        Object[] values = {"a_b_", Integer.valueOf(-7), Long.valueOf(1L << 40), Boolean.TRUE, Float.valueOf(1.5f),
            Double.valueOf(-2.25), Byte.valueOf((byte) 3), Short.valueOf((short) 300), Character.valueOf('x')};
        for (int i = 0; i < values.length; i++) {
            settings.setItem("k" + i, values[i]);
        }
        // An int array is left out of the record, so the count read back below is nine, not ten.
        settings.setItem("dropped", new int[] {1});
        settings.commit();
        settings.setItem("k0", "second");
        settings.commit();

        AppSettings loaded = new AppSettings();
        loaded.init("layout");
        assertEquals("second", loaded.getItem("k0"));
        for (int i = 1; i < values.length; i++) {
            assertEquals(values[i], loaded.getItem("k" + i));
        }
        assertFalse(loaded.containsItem("dropped"));
        // the same object then opens a store with no record: nothing of the last one is kept
        loaded.init("empty");
        assertTrue(loaded.getItems().isEmpty());

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record("layout")));
        // The record is an int count followed by three UTF strings per item: key, class name and
        // the value's toString text. Items may come in any order, so the index is taken from the
        // key after its leading k.
        assertEquals(values.length, in.readInt());
        for (int i = 0; i < values.length; i++) {
            int k = Integer.parseInt(in.readUTF().substring(1));
            Object expected = k == 0 ? "second" : values[k];
            assertEquals(expected.getClass().getName(), in.readUTF());
            assertEquals(expected.toString(), in.readUTF());
        }
        assertEquals(-1, in.read());
    }

    @Test
    public void aBrokenRecordKeepsTheItemsReadBeforeTheBreak() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The count promises three items, but the third ends after its type with no value string,
        // so reading stops there. The second item's text yes still loads as FALSE.
        out.writeInt(3);
        out.writeUTF("on");
        out.writeUTF("java.lang.Boolean");
        out.writeUTF("TRUE");
        out.writeUTF("off");
        out.writeUTF("java.lang.Boolean");
        out.writeUTF("yes");
        out.writeUTF("n");
        out.writeUTF("java.lang.Integer");
        write("broken", bytes.toByteArray());
        AppSettings loaded = new AppSettings();
        loaded.init("broken");
        assertEquals(Boolean.TRUE, loaded.getItem("on"));
        assertEquals(Boolean.FALSE, loaded.getItem("off"));
        assertEquals(2, loaded.getItems().size());
    }

    private static void store(String[] items) {
        AppSettings settings = new AppSettings();
        settings.init(GAME);
        settings.clearAll();
        // items alternates keys and values, so it must have an even length.
        for (int i = 0; i < items.length; i += 2) {
            settings.setItem(items[i], items[i + 1]);
        }
        settings.commit();
        new DataManager();
    }

    @Test
    public void savedStringsAreParsedAndABadOneEndsTheLoadWithDefaultsAfterIt() {
        // HelpDialogInfo lists help ids that no longer need showing, achievements holds one count
        // per index, and w_0_l_3 stores level 3 of world 0 as score:collected-total.
        store(new String[] {"HelpDialogInfo", "1_14_", "achievements", "0_1_0_0_0_0_0_0_0_0_0_0_0_0_0_0_2_",
            "levelsOpenIndicator", "0_1_0_", "w_0_l_3", "850:2-5"});
        assertFalse(DataManager.isNeedToShowHelp(1));
        assertFalse(DataManager.isNeedToShowHelp(14));
        assertTrue(DataManager.isNeedToShowHelp(4));
        assertEquals(1, DataManager.achievements[1]);
        assertEquals(2, DataManager.achievements[16]);
        assertArrayEquals(new int[] {0, 1, 0}, DataManager.levelsOpenIndicator);
        assertArrayEquals(new int[] {850, 2, 5}, DataManager.getLevelScore(0, 3));
        assertArrayEquals(new int[] {850, 2, 5}, DataManager.loadLevelsScore(0)[3]);
        // A level with no saved entry reads as three zeros.
        assertArrayEquals(new int[] {0, 0, 0}, DataManager.getLevelScore(0, 4));

        // The x in the achievements list stops parsing, so index 0 keeps 1 and index 2 stays 0
        // although a 1 follows. levelsOpenIndicator, though valid as stored, keeps its default
        // zeros.
        store(new String[] {"achievements", "1_x_1_", "levelsOpenIndicator", "1_1_1_"});
        assertEquals(1, DataManager.achievements[0]);
        assertEquals(0, DataManager.achievements[2]);
        assertArrayEquals(new int[] {0, 0, 0}, DataManager.levelsOpenIndicator);
    }

    @Test
    public void everyLaunchIsCountedAndStored() {
        store(new String[0]);
        // Each call to getNumberOfLaunches advances the count, and a new DataManager continues
        // from the stored 2 instead of restarting.
        assertEquals(1, DataManager.getNumberOfLaunches());
        assertEquals(2, DataManager.getNumberOfLaunches());
        new DataManager();
        assertEquals(3, DataManager.getNumberOfLaunches());
    }
}
