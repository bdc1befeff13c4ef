/**
 * Waits through startup ticks, then looks up texts[1] through Strings.find. If it is found, the
 * screen logs, initializes GameState and shows nextScreen; if not, it shows the fallback screen.
 * tickCount is static, so the count carries across instances.
 */
public final class IntroScreen extends Screen {

	static int tickCount;
	private static final String[] texts;

	static {
		// Texts are stored masked: every character is XORed with two rotating masks.
		String[] masked = { "", "" };
		// Each string gets two XOR passes with position-modulo-5 masks from separate five-value
		// tables.
		texts = new String[masked.length];
		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 24;
					break;
				case 3:
					mask = 63;
					break;
				default:
					mask = 60;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 22;
					break;
				case 3:
					mask = 33;
					break;
				default:
					mask = 114;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			texts[index] = new String(chars);
		}
	}

	public final void updateTimer() {
		int count = tickCount;
		int step = 5;
		// While a state change is pending the count grows by 5 per tick, going 0, 5, 10; otherwise
		// it grows by 1, and the check runs only once it exceeds 5.
		if (BaseCanvas.pendingState == 0) {
			if (count > step) {
				if (Strings.find(texts[1]) >= 0) {
					System.out.println(new StringBuffer(texts[0]).append(
							Strings.foundText).toString());
					GameState.initialize();
					GameState.nextScreen.show();
				} else {
					GameState.fallbackScreen.show();
				}
			}
			count = tickCount;
			step = 1;
		}
		tickCount = count + step;
	}

}
