/*
 * Aims like the linear gun, but gives predictAngle only half the enemy's scanned velocity and no
 * heading change.
 */
package solnefen;

import java.awt.Color;

class Linear50Gun extends Gun {
	public String getName() {
		return "Linear 50 Gun";
	}

	public Color getColor() {
		return Color.PINK;
	}

	public double getFiringAngle(Enemy me, Enemy en, double bulletPower) {
		return predictAngle(me, en, bulletPower, en.velocity / 2.0, 0.0);
	}
}
