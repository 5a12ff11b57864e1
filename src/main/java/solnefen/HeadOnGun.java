/*
 * Gun that aims straight at the target's current position, ignoring its movement.
 */
package solnefen;

import java.awt.Color;

class HeadOnGun extends Gun {
	public String getName() {
		return "Head-on Gun";
	}

	public Color getColor() {
		return Color.ORANGE;
	}

	public double getFiringAngle(Enemy me, Enemy en, double bulletPower) {
		return Quester.calcAngle(en, me);
	}
}
