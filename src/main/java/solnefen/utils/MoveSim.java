/*
 * Steps a robot toward dest one tick at a time under Robocode's turn and acceleration limits,
 * recording each position. It stops within stopDistance, after MAX_TICKS, or once a position falls
 * inside the 18-unit wall margin. The loop also tests hitWall, which stays set after a call, so
 * each drive needs a fresh MoveSim.
 */
package solnefen.utils;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import robocode.Rules;

/** Simulates, a tick at a time, the drive that Quester.movement() makes to a destination. */
public class MoveSim {
	static final int MAX_TICKS = 200;
	public boolean hitWall;

	public ArrayList<MoveSimStat> futurePos(Point2D.Double dest, double stopDistance, Point2D.Double start,
			double velocity, double slowVelocity, double slowAngle, double maxVelocity, double heading,
			double maxTurn, double bFWidth, double bFHeight) {
		ArrayList<MoveSimStat> path = new ArrayList<MoveSimStat>();
		double x = start.x, y = start.y, dist;
		for (int tick = 0; tick < MAX_TICKS && !hitWall
				&& (dist = Point2D.distance(x, y, dest.x, dest.y)) >= stopDistance; tick++) {
			double angle = M.normalRelativeAngle(M.atan2(dest.x - x, dest.y - y) - heading);
			double turnAngle = Math.atan(Math.tan(angle)); // drive backwards when shorter
			double turnRate = Math.toRadians(maxTurn - 0.75 * M.abs(velocity));
			heading += Math.max(-turnRate, M.min(turnRate, turnAngle));
			// atan(tan) folds the bearing into (-π/2, π/2), so a target behind is reached in
			// reverse: an angle of 3π/4 becomes -π/4 and the sign flips to -1.
			double goal = M.min(M.abs(turnAngle) > slowAngle ? slowVelocity : maxVelocity, dist)
					* ((angle == turnAngle) ? 1 : -1);
			double change = (velocity * (goal - velocity) < 0) ? Rules.DECELERATION : Rules.ACCELERATION;
			velocity += Math.max(-change, M.min(change, goal - velocity));
			path.add(new MoveSimStat(x += velocity * M.sin(heading), y += velocity * M.cos(heading)));
			hitWall = x < 18 || y < 18 || x > bFWidth - 18 || y > bFHeight - 18;
		}
		return path;
	}
}
