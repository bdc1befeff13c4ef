import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

/**
 * The program's texts, the settings kept in the record store, and resources. The texts are held
 * in the language the player chose; they start in the language menu's shape.
 */
public final class Strings {
    /**
     * Opened with create set to true, so the first save or load creates the store.
     */
    private static final String storeName = "settings";

    public static String[] ui;
    public static String foundText;
    public static int language;
    public static byte languageIndex;
    public static String activeKey = "";
    public static String specialKey;

    public static String titleText = "";
    public static String[] menuItems = { "", "" };
    public static String okLabel = "";
    public static String exitLabel = "";
    public static String backLabel = "";
    public static String backText = "";
    public static String selectText = "";
    public static String waitText = "";
    public static String confirmLabel = "";
    public static String nameLabel = "";
    public static String sendLabel = "";
    public static String eraseLabel = "";
    public static String dialogMessage = "";
    public static String defaultTarget = "";
    public static String newTabIntro = "";
    public static String headerLabel = "";
    public static String footerLabel = "";
    public static String firstActionLabel = "";
    public static String secondActionLabel = "";
    public static String[] infoLabels = { "", "" };
    public static String[] typeNames = { "", "" };
    public static String[][] variantNames = { { "", "", "", "" }, { "", "", "", "" } };
    public static String[] tab0Texts = { "", "" };
    public static String[] tab1Texts = { "", "" };
    public static String[] tab3Texts = { "", "", "", "" };
    public static String[] tab4Texts = { "", "" };
    public static String notAvailable = "";
    public static String months = "";
    public static String weeks = "";
    public static String days = "";
    public static String hours = "";
    public static String minutes = "";
    public static String sentText = "";
    public static String failedText = "";

    /** The index of the first entry of ui equal to text, or -1; foundText is that entry. */
    public static int find(String text) {
        for (int i = 0; i < ui.length; i++) {
            if (ui[i].equals(text)) {
                foundText = ui[i];
                return i;
            }
        }
        return -1;
    }

    /**
     * Switches the texts to the chosen language: the server is told it at login, and the menu
     * rows become those of character creation (name, type, variant).
     */
    public static void reloadTexts() {
        // The cast keeps only the low byte, so a language above 127 would become negative here.
        languageIndex = (byte) language;
        // Three rows replace the language menu's two.
        menuItems = new String[] { "", "", "" };
    }

    /** The resource's bytes, or null where there is none. */
    public static byte[] readBytes(String name) {
        try {
            // An empty name leaves in null. A missing resource does too. Either way in.read
            // throws, and the catch returns null.
            InputStream in = name.length() == 0 ? null : Strings.class.getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // The loop stops when read returns -1 at the end of the stream, or when it returns 0.
            for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
                out.write(chunk, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static void loadResource(String name) {
        FrameTable.imageCache.put(name, GameState.loadImage(name));
    }

    /** Stores key=value in the record store, replacing an earlier value of key. */
    public static void saveSetting(String key, int value) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            // One record per key, as "key=value" in the platform's default encoding.
            byte[] record = (key + "=" + value).getBytes();
            int id = findRecord(store, key);
            // Record IDs start at 1, so findRecord's 0 means the key has no record yet.
            if (id > 0) {
                store.setRecord(id, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The value stored under key, or -1. */
    public static int loadSetting(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            int id = findRecord(store, key);
            // The value is what follows "key=". With key "lang" and record "lang=1", substring(5)
            // gives "1". A value that does not parse ends in the catch and gives -1.
            int value = id > 0 ? Integer.parseInt(new String(store.getRecord(id)).substring(key.length() + 1)) : -1;
            store.closeRecordStore();
            return value;
        } catch (Exception e) {
            return -1;
        }
    }

    private static int findRecord(RecordStore store, String key) throws Exception {
        // IDs below getNextRecordID include deleted ones. getRecord throws for those and they are
        // skipped. Matching on key + "=" keeps "lang" from matching "language=…". The first match
        // wins.
        for (int id = 1; id < store.getNextRecordID(); id++) {
            try {
                if (new String(store.getRecord(id)).startsWith(key + "=")) {
                    return id;
                }
            } catch (Exception deleted) {
            }
        }
        return 0;
    }
}
