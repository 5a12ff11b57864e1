package solnefen;

import java.awt.geom.Point2D;

import solnefen.utils.M;

/** A robot as Quester knows it: where it was scanned last, and how it drives. */
class Enemy extends Point2D.Double {

	private static final long serialVersionUID = 4135067351905237717L;
	double velocity;
	double heading;
	double energy;
	double headingChange; // per tick, for the circular gun
	long time; // of the last scan

	public void updateAll(Point2D.Double position, double heading, double velocity, long time,
			double energy) {
		// The turn rate changes only from a second, later scan; normalizing first keeps a turn
		// across north small before dividing by the ticks between scans.
		if (this.time > 0 && time > this.time)
			headingChange = M.normalRelativeAngle(heading - this.heading) / (time - this.time);
		setLocation(position);
		this.heading = heading;
		this.velocity = velocity;
		this.time = time;
		this.energy = energy;
	}
}
