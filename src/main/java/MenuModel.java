/*
 * Keeps the chat tabs as a Vector of ChatLog entries with a selected index, reached through a
 * lazily created singleton, plus static fields for a pending target, text and timeout. The
 * constructor builds four fixed tabs with ids 0, 1, 3 and 4 and seeds each with introductory
 * lines. appendEntry routes a message to the tab whose name matches, creating an id-2 tab when
 * none exists, and keeps the chat view pinned to the newest line if it already was. uniqueKeys is
 * kept duplicate-free by addUnique and removeUnique.
 */
import java.util.Vector;

public final class MenuModel {
    static boolean hasTarget;
    static String target;
    static String pendingText;
    public static int timeout;
    public static boolean active;
    public Vector items;
    static MenuModel instance;
    public int selected;
    public static boolean fullscreen;
    public static boolean soundEnabled;
    public static boolean vibrateEnabled;
    public static boolean touchEnabled;
    public Vector uniqueKeys;
    private static final String[] labels;

    /**
     * A null target returns at once and leaves any earlier target, text and timeout in place;
     * setTarget never sets active, which showDefault and showText do afterwards.
     */
    public static void setTarget(final String newTarget, final String text,
            final int duration) {
        if (newTarget == null) {
            return;
        }
        hasTarget = true;
        target = newTarget;
        pendingText = text;
        timeout = duration;
    }

    public static void showDefault() {
        setTarget(Strings.defaultTarget, null, 5000);
        active = true;
    }

    public static void showText(final String text) {
        setTarget(text, null, 5000);
        active = true;
    }

    public static void reset() {
        // The target becomes an empty string rather than null, so readers of target after a reset
        // do not meet null.
        target = "";
        pendingText = null;
        active = false;
        timeout = 0;
        hasTarget = false;
    }

    /**
     * Wraps to the first tab; with four tabs, moving on from index 3 gives 4, which is above 3, so
     * selected becomes 0.
     */
    public final void moveNext() {
        selected++;
        if (selected > (items.size() - 1)) {
            selected = 0;
        }
    }

    /**
     * Wraps to the last tab; with four tabs, moving back from 0 gives -1, so selected becomes 3.
     */
    public final void movePrevious() {
        selected--;
        if (selected < 0) {
            selected = items.size() - 1;
        }
    }

    public static MenuModel getInstance() {
        if (MenuModel.instance == null) {
            MenuModel.instance = new MenuModel();
        }
        return MenuModel.instance;
    }

    public MenuModel() {
        items = new Vector();
        selected = 0;
        uniqueKeys = new Vector();
        // Fixed tabs take ids 0, 1, 3 and 4; createItem gives every tab it makes id 2.
        items.addElement(new ChatLog(Strings.tab0Texts[0], 0));
        items.addElement(new ChatLog(Strings.tab1Texts[0], 1));
        items.addElement(new ChatLog(Strings.tab3Texts[0], 3));
        items.addElement(new ChatLog(Strings.tab4Texts[0], 4));
        final ChatLog introTab;
        (introTab = findItem(Strings.tab3Texts[0])).appendText(new StringBuffer(MenuModel.labels[0]).append(
                Strings.tab3Texts[1]).toString());
        introTab.appendText(new StringBuffer(MenuModel.labels[0]).append(Strings.tab3Texts[2]).toString());
        introTab.appendText(new StringBuffer(MenuModel.labels[0]).append(Strings.tab3Texts[3]).toString());
        findItem(Strings.tab1Texts[0]).appendText(
                new StringBuffer(MenuModel.labels[0]).append(Strings.tab1Texts[1]).toString());
        findItem(Strings.tab4Texts[0]).appendText(
                new StringBuffer(MenuModel.labels[0]).append(Strings.tab4Texts[1]).toString());
        findItem(Strings.tab0Texts[0]).appendText(
                new StringBuffer(MenuModel.labels[0]).append(Strings.tab0Texts[1]).toString());
    }

    /**
     * Linear search by exact name, returning the first match or null when no tab has that name.
     */
    public final ChatLog findItem(final String s) {
        for (int i = 0; i < items.size(); i++) {
            final ChatLog item = (ChatLog) items.elementAt(i);
            if (item.name.equals(s)) {
                return item;
            }
        }

        return null;
    }

    /**
     * s names the tab, text becomes one header line and file is the body, wrapped into lines of
     * width 160 before it is stored.
     */
    public final void appendEntry(final String s, final String text, final String file) {
        ChatLog item = findItem(s);
        if (item == null) {
            item = this.createItem(s);
        }
        final ChatLog tab = item;
        boolean selectLast = false;

        // Keep following the newest line if the open tab is scrolled to its end
        if (GameData.showChat) {
            // Checked before lines are added, because adding changes the last index; the view
            // counts as following only when chatPosition equals that index, such as 9 in a 10-line
            // tab.
            if (getInstance().getCurrent() == tab
                    && GameData.chatPosition == tab.lines.size() - 1) {
                selectLast = true;
            }
        }
        tab.lines.addElement(new StringBuffer(MenuModel.labels[2]).append(text).toString());

        final Vector wrapped = Fonts.defaultFont.splitLines(file, 160);
        for (int j = 0; j < wrapped.size(); j++) {
            tab.lines.addElement(new StringBuffer(MenuModel.labels[1]).append(
                    wrapped.elementAt(j)).toString());
        }
        if (selectLast) {
            // Scrolls after both header and body are in place, so the view lands on the new last
            // line.
            GameData.getInstance().scrollToEnd();
        }
        // Runs after every append, so trimLines sees the tab with all new lines already added.
        tab.trimLines();
    }

    public final ChatLog getCurrent() {
        return (ChatLog) items.elementAt(selected);
    }

    public final ChatLog createItem(final String text) {
        final ChatLog item = new ChatLog(text, 2);
        // The introductory line goes only into tabs created outside the large layout.
        if (!GameState.largeLayout) {
            item.appendText(new StringBuffer(MenuModel.labels[3])
                    .append(Strings.newTabIntro).toString());
        }
        // Appended at the end, so the indices of existing tabs, and the selected one, stay the
        // same.
        items.addElement(item);

        return item;
    }

    /**
     * Linear duplicate check; adding a key that is already present does nothing.
     */
    public final void addUnique(final String s) {
        for (int i = 0; i < uniqueKeys.size(); i++) {
            if (((String) uniqueKeys.elementAt(i)).equals(s)) {
                return;
            }
        }

        uniqueKeys.addElement(s);
    }

    /**
     * Removes only the first match, which is the only one as long as keys go in through addUnique.
     */
    public final void removeUnique(final String s) {
        for (int i = 0; i < uniqueKeys.size(); i++) {
            if (((String) uniqueKeys.elementAt(i)).equals(s)) {
                uniqueKeys.removeElementAt(i);
                return;
            }
        }
    }

    static {
        labels = new String[] {
            "",
            "",
            "",
            ""
        };
    }
}
