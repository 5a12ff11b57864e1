/*
 * Aims by giving predictAngle the enemy's full scanned velocity and a heading change of zero.
 */
package solnefen;

import java.awt.Color;

class LinearGun extends Gun {
	public String getName() {
		return "Linear Gun";
	}

	public Color getColor() {
		return Color.MAGENTA;
	}

	public double getFiringAngle(Enemy me, Enemy en, double bulletPower) {
		return predictAngle(me, en, bulletPower, en.velocity, 0.0);
	}
}
