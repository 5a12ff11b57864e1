package solnefen.utils;

import robocode.util.Utils;

/** The math helper: sin and cos from a lookup table that init() fills. */
public class M {
	static final int SIZE = 1 << 16; // table entries in a full turn
	static final double[] sinTable = new double[SIZE];

	public static void init() {
		for (int i = 0; i < SIZE; i++)
			sinTable[i] = Math.sin(i * 2.0 * Math.PI / SIZE);
	}

	/**
	 * Gives 0 for every angle until init() has filled the table.
	 */
	public static double sin(double angle) {
		// Rounds to the nearest entry; because SIZE is a power of two, the mask wraps any angle,
		// negative ones too, into the table.
		return sinTable[(int) Math.round(angle * SIZE / (2.0 * Math.PI)) & (SIZE - 1)];
	}

	public static double cos(double angle) {
		return sin(angle + Math.PI / 2.0);
	}

	public static double atan2(double x, double y) {
		return Math.atan2(x, y);
	}

	public static double pow(double a, double b) {
		return Math.pow(a, b);
	}

	public static double min(double a, double b) {
		return Math.min(a, b);
	}

	public static double abs(double a) {
		return Math.abs(a);
	}

	public static double normalRelativeAngle(double angle) {
		return Utils.normalRelativeAngle(angle);
	}
}
