package solnefen;

import java.awt.Color;
import java.awt.geom.Point2D;

import robocode.Rules;

abstract class Gun {
	public abstract String getName();

	public abstract Color getColor();

	public abstract double getFiringAngle(Enemy me, Enemy en, double bulletPower);

	/**
	 * Virtual-bullet hit counts: row is enemies left / 3, column is distance segment. Sized from
	 * numEn, so guns must be built after numEn is set.
	 */
	public long[][] hits = new long[Quester.numEn / 3 + 1][Quester.distSeg];

	// the angle from me to where en is when a bullet of bulletPower reaches it,
	// if en keeps this velocity and turns by turn each tick, kept inside the
	// battlefield; the predicted point is stored in Quester.pred
	double predictAngle(Enemy me, Enemy en, double bulletPower, double velocity, double turn) {
		Point2D.Double p = Quester.pred;
		p.setLocation(en);
		double heading = en.heading;
		for (int t = 1; t * Rules.getBulletSpeed(bulletPower) < me.distance(p); t++) {
			p.setLocation(Quester.calcPos(p, velocity, heading += turn));
			// 18 is half the 36-unit robot width, so the predicted centre stays off the walls.
			p.setLocation(Math.max(18.0, Math.min(Quester.bFWidth - 18.0, p.x)),
					Math.max(18.0, Math.min(Quester.bFHeight - 18.0, p.y)));
		}
		return Quester.calcAngle(p, me);
	}
}
