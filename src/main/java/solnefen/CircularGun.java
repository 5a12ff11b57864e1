/*
 * Aims by giving the shared predictAngle the enemy's full scanned velocity and the per-tick
 * heading change that Enemy.updateAll keeps.
 */
package solnefen;

import java.awt.Color;

class CircularGun extends Gun {
	public String getName() {
		return "Circular Gun";
	}

	public Color getColor() {
		return Color.CYAN;
	}

	public double getFiringAngle(Enemy me, Enemy en, double bulletPower) {
		return predictAngle(me, en, bulletPower, en.velocity, en.headingChange);
	}
}
