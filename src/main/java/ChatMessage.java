/*
 * Holds one message entry with its owner definition, a vector of attribute cells, status codes and
 * a millisecond timestamp. copy builds an independent clone whose cells can be changed without
 * touching the source, and setLevel builds on it to return a re-levelled clone. The remaining
 * methods classify the entry by its status number or by the owner's category and level, or render
 * the timestamp as text. All formatting reads one static time zone id that is built once when the
 * class loads.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ChatMessage {
    public int level;
    public boolean pinned;
    public Image icon;
    public int score;
    public int limit;
    public int index;
    private static final String timeZoneId;
    public boolean selected;
    /**
     * Holds Cell objects; copy and setLevel cast each element to Cell.
     */
    public Vector children;
    public int rating;
    public int amount;
    public int rank;
    public ItemList listener;
    public int count;
    private int depth;
    public int status;
    /**
     * formatDate reads this as milliseconds since the epoch, while formatAge reads it as a length
     * of time in milliseconds.
     */
    public long timestamp;
    private int priority;
    public int offset;
    public int extra;
    public ItemDef owner;

    /**
     * Each Cell is recreated with the same attribute and value, so later edits to the clone's
     * values leave this entry unchanged; owner stays shared, and icon, listener and index keep
     * their defaults in the clone.
     */
    public final ChatMessage copy() {
        ChatMessage clone = new ChatMessage();
        clone.owner = this.owner;
        if (this.children != null) {
            clone.children = new Vector();
            for (int i = 0; i < this.children.size(); i++) {
                Cell cell = new Cell();
                cell.attribute = ((Cell) this.children.elementAt(i)).attribute;
                cell.value = ((Cell) this.children.elementAt(i)).value;
                clone.children.addElement(cell);
            }
        }
        clone.count = this.count;
        clone.depth = this.depth;
        clone.rating = this.rating;
        clone.amount = this.amount;
        clone.timestamp = this.timestamp;
        clone.selected = this.selected;
        clone.offset = this.offset;
        clone.level = this.level;
        clone.score = this.score;
        clone.limit = this.limit;
        clone.rank = this.rank;
        clone.priority = this.priority;
        clone.extra = this.extra;
        clone.status = this.status;
        clone.pinned = this.pinned;
        return clone;
    }

    /**
     * Never changes this entry; the caller gets a copy that is always marked selected, even when
     * the level is unchanged.
     */
    public final ChatMessage setLevel(int newLevel) {
        ChatMessage clone = copy();

        clone.selected = true;

        // A negative difference lowers the values; for example, going from level 5 to 3 gives -2,
        // so an attribute 6 value of 100 becomes 70.
        int levelDiff = newLevel - clone.level;

        if (levelDiff == 0) {
            return clone;
        }

        clone.level = newLevel;

        // scale each child's value by the level change, with a step per attribute id
        for (int i = 0; i < (
                clone.children == null ? 0 : clone.children.size()
                ); i++) {
            Cell child = (Cell) clone.children.elementAt(i);
            switch (child.attribute.id) {
                case 6:
                case 7:
                    // Example: from level 3 to 5 the difference is 2, so a value of 100 becomes
                    // 130.
                    child.value += levelDiff * 15;
                    break;
                case 8:
                case 9:
                case 19:
                    child.value += levelDiff * 10;
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 17:
                case 18:
                case 20:
                    child.value += levelDiff * 5;
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                    // Attributes 21 to 26 move by the largest step; two levels up adds 300.
                    child.value += levelDiff * 150;
                    break;
                case 16:
                    child.value += levelDiff * 3;
                    break;
                default:
                    break;
            }
        }

        return clone;
    }

    public final boolean isEnabled() {
        // Covers categories 0 to 15 inclusive; this throws if owner is null.
        return (owner.category >= 0 && owner.category <= 15);
    }

    public final String formatDate() {
        if (this.timestamp <= 0) {
            return Strings.notAvailable;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            // Calendar.MONTH is zero-based, hence the +1 below, so March yields 3.
            cal.setTime(new java.util.Date(this.timestamp));
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH) + 1;
            int year = cal.get(Calendar.YEAR);
            // The parts are joined with empty separators, except the single space between the date
            // and the time.
            return (new StringBuffer(String.valueOf(day))).append("").append((new Integer(month)).toString()).append("").append((new Integer(year)).toString())
                    .append(" ").append((new Integer(hour)).toString()).append("").append((new Integer(min)).toString()).append("").toString();
        }
    }

    public final String formatAge() {
        if (this.timestamp > 0) {
            // Picks the largest unit that fits and truncates; for example, 90,000,000 ms is 90,000
            // s, which reaches one day but not a week, giving "1 " followed by Strings.days.
            if (this.timestamp / 1000 >= 60 * 60 * 24 * 30) {
                return (new StringBuffer(String.valueOf(this.timestamp / 1000 / (60 * 60 * 24 * 30)))).append(" ").append(Strings.months).toString();
            } else {
                if (this.timestamp / 1000 >= 60 * 60 * 24 * 7) {
                    return (new StringBuffer(String.valueOf(this.timestamp / 1000 / (24 * 60 * 60 * 7)))).append(" ").append(Strings.weeks).toString();
                } else {
                    if (this.timestamp / 1000 >= 60 * 60 * 24) {
                        return (new StringBuffer(String.valueOf(this.timestamp / 1000 / (60 * 60 * 24)))).append(" ").append(Strings.days).toString();
                    } else {
                        if (this.timestamp / 1000 >= 3600) {
                            return (new StringBuffer(String.valueOf(this.timestamp / 1000 / 3600))).append(" ").append(Strings.hours).toString();
                        } else {
                            if (this.timestamp / 1000 >= 60) {
                                return (new StringBuffer(String.valueOf(this.timestamp / 1000 / 60))).append(" ").append(Strings.minutes).toString();
                            } else {
                                // Durations under one minute produce an empty string, while
                                // non-positive values produce Strings.notAvailable.
                                return "";
                            }
                        }
                    }
                }
            }
        } else {
            return Strings.notAvailable;
        }
    }

    public final boolean isActive() {
        // True for statuses 3, 4 and 5; the non-short-circuit | only evaluates plain comparisons.
        return (this.status == 5 | this.status == 3 | this.status == 4);
    }

    public final boolean isDone() {
        // True when any of the four status groups matches; the & true leaves the result unchanged.
        return (this.isPending() | this.isRunning() | this.isPaused() | this.isClosed()) & true;
    }

    public final boolean isPending() {
        return (this.status == 20 | this.status == 21 | this.status == 22 | this.status == 23 | this.status == 24 | this.status == 25 | this.status == 26 | this.status == 27 | this.status == 28 | this.status == 29 | this.status == 16 | this.status == 17 | this.status == 18 | this.status == 19 | this.status == 2 | this.status == 6 | this.status == 8);
    }

    public final boolean isWaiting() {
        // Both 7 and 9 are odd, so the low-bit test holds whenever either equals the status.
        return (this.status == 7 | this.status == 9) & (this.status & 1) != 0;
    }

    public final boolean isRunning() {
        return (this.status == 14);
    }

    public final boolean isPaused() {
        // 15 is odd, so this is true exactly when the status is 15.
        return (this.status == 15) & (this.status & 1) != 0;
    }

    public final boolean isClosed() {
        return (this.status == 32);
    }

    public final boolean isAtLevel() {
        // Compares the tier from the owner's level with this entry's own level field.
        return (this.getTier() == this.level) & true;
    }

    public final int getTier() {
        // Example: owner level 45 falls in 40 to 49 and gives 12. Levels 60 and above, and any
        // level of 0 or below, give 16.
        return (
                owner.level > 0 && owner.level < 20 ? 4 : (
                        owner.level >= 20 && owner.level < 40 ? 8 : (
                                owner.level >= 40 && owner.level < 50 ? 12 : (
                                        owner.level >= 50 && owner.level < 60 ? 14 : (
                                                16)))));
    }

    public final boolean isMinor() {
        // Matches the even categories 0 to 8.
        return (owner.category == 0 | owner.category == 2 | owner.category == 4 | owner.category == 6 | owner.category == 8) & true;
    }

    public final boolean isUrgent() {
        // Matches the odd categories 3 to 9; category 1 is handled by isFirst.
        return (owner.category == 3 | owner.category == 5 | owner.category == 7 | owner.category == 9) & true;
    }

    public final boolean isFirst() {
        return (owner.category == 1) & true;
    }   

	static {
		// the time zone id is XOR-decoded in two passes
		String enc = "";
		char[] ca = enc.toCharArray();
		int len = ca.length;
        for (int k = 0; k < len; ++k) {
            ca[k]^=(k%5==0)?27:(k%5==1)?49:(k%5==2)?114:(k%5==3)?79:26;
        }
        String s = new String(ca);
        ca = s.toCharArray();
        for (int k = 0, end = ca.length; k < end; ++k) {
            ca[k]^=(k%5==0)?2:(k%5==1)?125:(k%5==2)?75:(k%5==3)?35:8;
        }
        timeZoneId = new String(ca);
	}
}
