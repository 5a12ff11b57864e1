package solnefen;

import java.awt.geom.Point2D;

/** A bullet that Quester imagines: fired by one of the guns, moved a tick at a time. */
class VirtualBullet extends Point2D.Double {

	private static final long serialVersionUID = -3000528613553478235L;
	double velocity;
	double heading;
	Gun gunUsed;

	public VirtualBullet() {
	}

	/**
	 * Copies position and motion; gunUsed refers to the same Gun object as the original.
	 */
	public VirtualBullet(VirtualBullet other) {
		super(other.x, other.y);
		velocity = other.velocity;
		heading = other.heading;
		gunUsed = other.gunUsed;
	}
}
