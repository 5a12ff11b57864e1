/*
 * Checks the table-based sin and cos against Math for negative angles and angles beyond a full
 * turn. It then drives MoveSim from Quester.myRobo, with Quester.distSeg as the stop distance, and
 * checks that every step moves at most 8 units and ends closer to the goal. It also checks that a
 * destination past the wall sets hitWall. The last test rates two drives with Quester.evaluate:
 * one that crosses an enemy virtual bullet's path and one that heads away from it.
 */
package solnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.junit.Test;

import solnefen.utils.M;
import solnefen.utils.MoveSim;
import solnefen.utils.MoveSimStat;

/** The math helper, the simulated drive and the rating of drives. */
public class MovementTest {
	static TestPoint drive(double x, double y) {
		TestPoint point = new TestPoint();
		point.setLocation(x, y);
		MoveSim sim = new MoveSim();
		// Slow speed 2 past a turn of 0.785 radians, top speed 8, a base turn rate of 10 degrees
		// and an 800 by 600 field.
		point.move = sim.futurePos(point, Quester.distSeg, Quester.myRobo, Quester.myRobo.velocity, 2,
				0.785, 8, Quester.myRobo.heading, 10, 800, 600);
		point.moveHitWall = sim.hitWall;
		return point;
	}

	@Test
	public void trigTablesMatchMathForAnyAngle() {
		M.init();
		for (double angle : new double[] { -20.0, -Math.PI / 2, 0.3, 2.0, 7.5, 40.0 }) {
			// Rounding to the nearest of 65536 table entries is off by at most half a step, about
			// 4.8e-5 radians, which is inside 1e-4.
			assertEquals(Math.sin(angle), M.sin(angle), 1e-4);
			assertEquals(Math.cos(angle), M.cos(angle), 1e-4);
		}
		assertEquals(-Math.PI / 2, M.normalRelativeAngle(3 * Math.PI / 2), 1e-9);
	}

	@Test
	public void simulatedDriveReachesFreeDestinationsAndFlagsWalls() {
		Quester.myRobo = GunTest.me(400, 300);
		// ahead, and behind (driven backwards)
		for (TestPoint free : new TestPoint[] { drive(500, 420), drive(380, 120) }) {
			assertFalse(free.moveHitWall);
			Point2D.Double last = Quester.myRobo;
			for (MoveSimStat step : free.move) {
				assertTrue(step.distance(last) <= 8.0 + 1e-9);
				assertTrue(step.distance(free) < last.distance(free));
				last = step;
			}
			assertTrue(last.distance(free) < Quester.distSeg);
		}
		Quester.myRobo = GunTest.me(100, 300);
		// Starting at x=100 and driving toward x=5, the robot crosses the 18-unit margin before it
		// gets within the stop distance.
		assertTrue(drive(5, 300).moveHitWall);
	}

	@Test
	public void driveAcrossAnEnemyBulletRatesMoreDangerous() {
		Quester.myRobo = GunTest.me(400, 300);
		Quester.lastPos = new Point2D.Double(400, 300);
		Quester.curNumEn = 1;
		Enemy enemy = GunTest.me(400, 50);
		enemy.energy = 100;
		Quester.en.clear();
		Quester.en.put("enemy", enemy);
		VirtualBullet bullet = new VirtualBullet();
		bullet.setLocation(enemy);
		bullet.velocity = 14;
		bullet.heading = Quester.calcAngle(new Point2D.Double(600, 300), enemy);
		Quester.enVirtBullets.clear();
		Quester.enVirtBullets.add(bullet);

		Quester quester = new Quester();
		double across = quester.evaluate(drive(600, 300), false);
		double away = quester.evaluate(drive(200, 300), false);
		assertTrue(across + " " + away, across > away);
		assertEquals(400, bullet.x, 0.0); // the real bullet is not moved
	}
}
