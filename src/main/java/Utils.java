/*
 * Static helpers for random numbers, for reading length-prefixed byte arrays, for string
 * replacement, splitting and number or duration formatting, and for handing a URL or a
 * confirmation request to the NothingNinja instance. The one Random and urlPrefix are shared
 * state, both set in the static initializer, and urlPrefix is the base that showConfirm appends an
 * id to.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public final class Utils {
	private static Random random;
	private static final String urlPrefix;

	public static int randomBelow(int i) {
		return random.nextInt(i);
	}

	public static int randomJitter() {
		// nextInt(14) yields 0 to 13, so the result lies between -7 and 6 inclusive.
		return 0 - 7 + random.nextInt(14);
	}

	/**
	 * Any failure, including a negative length or a stream ending early, is printed and turns into
	 * a null return instead of an exception.
	 */
	public static byte[] readByteArray(Packet pkt) {
		byte[] ret = null;
		try {
			int length = pkt.input.readInt();
			ret = readBytes(pkt.input, length);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	public static byte[] readByteArray(DataInputStream dis) {
		byte[] ret = null;
		try {
			int length = dis.readInt();
			ret = readBytes(dis, length);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] readBytes(DataInputStream in, int length) throws IOException {
		if (length < 0)
			throw new IOException("negative length " + length);
		// Memory grows only as bytes actually arrive, in chunks of at most 4096. A length of 10000
		// reads 4096, 4096 and then 1808. A length of 0 returns an empty array.
		int chunkSize = Math.min(length, 4096);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		while (length > 0) {
			int n = Math.min(length, chunk.length);
			in.readFully(chunk, 0, n);
			out.write(chunk, 0, n);
			length -= n;
		}
		return out.toByteArray();
	}


	/**
	 * oldstr must not be empty, since indexOf would then return 0 and the remaining string would
	 * never shrink.
	 */
	public static String replaceAll(String string, String oldstr, String newstr) {
		StringBuffer stringbuffer = new StringBuffer();
		while (true) {
			int i = string.indexOf(oldstr);
			if (-1 == i) {
				stringbuffer.append(string);
				return stringbuffer.toString();
			}
			stringbuffer.append(string.substring(0, i) + newstr);
			string = string.substring(i + oldstr.length());
		}
	}

	public static String formatThousands(String string) {
		String sign = "";
		String digits = "";
		if (string.equals(""))
			return digits;
		if ('-' == string.charAt(0)) {
			sign = "";
			string = string.substring(1);
		}
		// Digits are walked from the right, so grouping counts from the last digit. For "1234567",
		// the digits at fromRight 3 and 6 get a separator in front.
		for (int i = string.length() - 1; i >= 0; i--) {
			int fromRight = string.length() - 1 - i;
			// A separator goes in front of every third digit counted from the right
			if (fromRight % 3 == 0 && fromRight > 0)
				digits = string.charAt(i) + "" + digits;
			else
				digits = string.charAt(i) + digits;
		}
		return sign + digits;
	}

	public static void showConfirm(String string, short i) {
		NothingNinja.startWorker(string, urlPrefix + i, new Widget("", GameState.globalListener, 88827, null),
				new Widget("", GameState.globalListener, 88828, null));
	}


	public static void openUrl(String string) {
		try {
			NothingNinja.instance.platformRequest(string);
		} catch (Exception exception) {
			exception.printStackTrace();
			return;
		} finally {
			NothingNinja.instance.notifyDestroyed();
		}
	}


	/**
	 * Larger units are carried in turn, so 90061 seconds becomes 1 day, 1 hour, 1 minute and 1
	 * second. Only the two largest relevant units are returned: days with hours, hours with
	 * minutes, or minutes with seconds.
	 */
	public static String formatDuration(int seconds) {
		int minutes = 0;
		int hours = 0;
		int days = 0;
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds %= 60;
		}
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes %= 60;
		}
		if (hours >= 24) {
			days = hours / 24;
			hours %= 24;
		}
		String string = "";
		if (days > 0)
			return string + days + "" + hours + "";
		if (hours > 0)
			return string + hours + "" + minutes + "";
		if (minutes > 9)
			string += minutes;
		else
			string = string + "" + minutes;
		string += "";
		if (seconds > 9)
			string += seconds;
		else
			string = string + "" + seconds;
		return string;
	}


	/**
	 * Empty pieces are kept, so "a,,b" split on "," gives "a", "" and "b", and text with no
	 * delimiter gives one element. The delimiter must not be empty, or the loop never ends.
	 */
	public static String[] splitString(String string, String delimiter) {
		Vector vector = new Vector();
		int i = string.indexOf(delimiter);
		while (i >= 0) {
			vector.addElement(string.substring(0, i));
			string = string.substring(i + delimiter.length());
			i = string.indexOf(delimiter);
		}
		vector.addElement(string);
		String[] items = new String[vector.size()];
		for (int j = 0; j < vector.size(); j++)
			items[j] = (String) vector.elementAt(j);
		return items;
	}

	static {
		// urlPrefix is built by two XOR passes over the characters, each pass picking its key by
		// index modulo 5 from its own five-key cycle.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			byte key = 0;
			switch (i % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		String str = new String(chars);
		chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			byte key = 0;
			switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		urlPrefix = new String(chars);
		random = new Random();
	}
}
