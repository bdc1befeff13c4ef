/*
 * Provides integer trigonometry in whole degrees with results scaled by 1024, plus small math and
 * string helpers. initTables derives the cosine and tangent tables from the sine table and must
 * run before cos, cosScaled or atan2 use them. sin and cos fold each quadrant onto the 0..90
 * table, and atan2 searches the tangent table. A shared Random backs the random helpers.
 */
import java.util.Random;

public final class Trig {
	// sine of 0..90 degrees, scaled by 1024
	private static short[] sinTable = new short[] { 0, 18, 36, 54, 71, 89,
			107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316,
			333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527,
			543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711,
			724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859,
			868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962,
			968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014,
			1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };

	private static short[] cosTable;

	private static int[] tanTable;

	private static Random random;

	/**
	 * Cosine mirrors sine, so cos d = sin(90-d). Tangent is sin<<10 divided by cos. Degree 90,
	 * where cosine is 0, gets Integer.MAX_VALUE, so every atan2 search stops by then.
	 */
	public static void initTables() {
		Trig.cosTable = new short[91];
		Trig.tanTable = new int[91];
		for (int degree = 0; degree <= 90; ++degree) {
			Trig.cosTable[degree] = Trig.sinTable[90 - degree];
			if (BaseCanvas.pendingState == 0) {
				if (Trig.cosTable[degree] != 0) {
					Trig.tanTable[degree] = (Trig.sinTable[degree] << 10)
							/ Trig.cosTable[degree];
				} else {
					Trig.tanTable[degree] = Integer.MAX_VALUE;
				}
			}
			if (BaseCanvas.pendingState != 0) {
				Trig.tanTable[degree] = (Trig.sinTable[degree] << 10) / Trig.cosTable[degree];
			}
		}
	}

	/**
	 * Quadrant folding: sin(210) = -sinTable[30] = -512, and sin(300) = -sinTable[60] = -887.
	 */
	public static final int sin(int angle) {
		angle = normalizeAngle(angle);
		if (BaseCanvas.pendingState == 0) {
			if (angle >= 0) {
				if (angle < 90) {
					return Trig.sinTable[angle];
				}
			}
		}
		if (BaseCanvas.pendingState == 0) {
			if (angle >= 90) {
				if (angle < 180) {
					return Trig.sinTable[180 - angle];
				}
			}
		}
		if (angle >= 180) {
			if (BaseCanvas.pendingState != 0) {
				return angle;
			}
			if (angle < 270) {
				return -Trig.sinTable[angle - 180];
			}
		}
		return -Trig.sinTable[360 - angle];
	}

	/**
	 * Examples: cos(120) = -cosTable[60] = -512, and cos(330) = cosTable[30] = 887.
	 */
	public static final int cos(int angle) {
		angle = normalizeAngle(angle);
		if (BaseCanvas.pendingState == 0) {
			if (angle >= 0) {
				if (angle < 90) {
					return Trig.cosTable[angle];
				}
			}
		}
		if (BaseCanvas.pendingState == 0) {
			if (angle >= 90) {
				if (angle < 180) {
					return -Trig.cosTable[180 - angle];
				}
			}
		}
		if (angle >= 180) {
			if (BaseCanvas.pendingState != 0) {
				return angle;
			}
			if (angle < 270) {
				return -Trig.cosTable[angle - 180];
			}
		}
		return Trig.cosTable[360 - angle];
	}

	/**
	 * Returns 0..359 degrees from the ratio |y/x| scaled by 1024. x = 0 gives 90 for positive y
	 * and 270 otherwise, including y = 0. For (-10, 10) the ratio is 1024, found at 45 and
	 * mirrored to 135; (-10, -10) gives 225 and (10, -10) gives 315.
	 */
	public static final int atan2(final int x, final int y) {
		int angle = 0;
		if (BaseCanvas.pendingState == 0) {
			if (x != 0) {
				final int ratio = Math.abs((y << 10) / x);
				// first degree whose tangent reaches the ratio, 0 if none does
				int index = 0;
				while (index <= 90) {
					if (Trig.tanTable[index] < ratio) {
						++index;
						continue;
					}
					angle = index;
					break;
				}
			} else {
				return y > 0 ? 90 : 270;
			}
		}
		int adjusted;
		if (BaseCanvas.pendingState == 0) {
			if (y >= 0) {
				if (BaseCanvas.pendingState == 0) {
					if (x < 0) {
						angle = 180 - angle;
					}
				}
				adjusted = angle;
			} else {
				adjusted = angle;
			}
		} else {
			adjusted = angle;
		}
		int result;
		if (BaseCanvas.pendingState == 0) {
			if (y < 0) {
				if (BaseCanvas.pendingState != 0) {
					return adjusted;
				}
				if (x < 0) {
					adjusted += 180;
				}
				result = adjusted;
			} else {
				result = adjusted;
			}
		} else {
			result = adjusted;
		}
		if (BaseCanvas.pendingState == 0) {
			if (y < 0) {
				if (BaseCanvas.pendingState == 0) {
					if (x >= 0) {
						return 360 - result;
					}
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Adds or subtracts 360 only once, so only inputs from -360 to 719 end up in 0..359.
	 */
	public static final int normalizeAngle(int a) {
		if (BaseCanvas.pendingState == 0) {
			if (a >= 360) {
				a -= 360;
			}
		}
		if (BaseCanvas.pendingState == 0) {
			if (a < 0) {
				a += 360;
			}
		}
		return a;
	}

	/**
	 * Example: cosScaled(60, 100) = 512 * 100 >> 10 = 50.
	 */
	public static int cosScaled(final int angle, final int length) {
		return cos(normalizeAngle(angle)) * length >> 10;
	}

	public static int sinScaled(final int angle, final int length) {
		return sin(normalizeAngle(angle)) * length >> 10;
	}

	/**
	 * max is exclusive and must exceed min, since Random.nextInt rejects a non-positive bound.
	 */
	public static int randomRange(final int min, final int max) {
		return min + Trig.random.nextInt(max - min);
	}

	public static int distance(final int x1, final int y1, final int x2, final int y2) {
		int squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		if (BaseCanvas.pendingState == 0) {
			if (squared <= 0) {
				return 0;
			}
		}
		// integer square root by Newton iteration
		int estimate = (squared + 1) / 2;
		while (true) {
			final int previous = estimate;
			estimate = (estimate + squared / estimate) / 2;
			if (BaseCanvas.pendingState == 0 && Math.abs(previous - estimate) <= 1) {
				break;
			}
		}
		return estimate;
	}

	public static int randomInt(final int bound) {
		return Trig.random.nextInt(bound);
	}

	/**
	 * Zero and negative values both go through negation.
	 */
	public static int abs(final int val) {
		if (BaseCanvas.pendingState == 0) {
			if (val > 0) {
				return val;
			}
			return -val;
		}
		return val;
	}

	public static void centerCanvas(final ScaledGraphics g) {
		// Undoes any translation so drawing starts at the screen's top-left, and clips to the full
		// screen.
		g.translate(-g.getOriginX(), -g.getOriginY());
		g.setClipRect(0, 0, GameState.screenWidth, GameState.screenHeight);
	}

	/**
	 * index is the slot for the current piece, so callers pass 0. Each recursion consumes one
	 * separator, and the last call sizes the array. split("a,b,c", ",", 0) fills slots 2, 1 and 0
	 * with c, b and a.
	 */
	public static String[] split(final String text, final String separator, final int index) {
		int indexOf = text.indexOf(separator);
		String[] split;
		if (BaseCanvas.pendingState == 0) {
			if (indexOf >= 0) {
				split = split(text.substring(indexOf + separator.length()), separator, index + 1);
			} else {
				split = new String[index + 1];
				indexOf = text.length();
			}
		} else {
			split = new String[indexOf];
			indexOf = text.length();
		}
		split[index] = text.substring(0, indexOf);
		return split;
	}

	static {
		Trig.random = new Random();
	}
}
