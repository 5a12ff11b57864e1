/*
 * Builds enemies through Enemy.updateAll, so headingChange comes from real pairs of scans, and
 * compares the guns' firing angles from a fixed shooter. The first test checks that head-on,
 * half-speed and full-speed leads grow against a target driving east across the line of fire. It
 * also checks that a right turn seen across the north wrap gives the same circular angle as one
 * seen on consecutive ticks. The second test checks where the prediction stops at the east wall.
 */
package solnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

/** The targeting rules of the guns, with the turn rate that Enemy.updateAll keeps. */
public class GunTest {
	static Enemy scanned(double x, double y, double[] headings, long[] times) {
		Enemy enemy = new Enemy();
		// Every scan puts the enemy at the same point with velocity 8 and energy 100, and only
		// headings and times vary. A single scan leaves headingChange at 0, because updateAll
		// needs an earlier positive time.
		for (int i = 0; i < times.length; i++)
			enemy.updateAll(new Point2D.Double(x, y), headings[i], 8.0, times[i], 100.0);
		return enemy;
	}

	static Enemy me(double x, double y) {
		Enemy me = new Enemy();
		me.setLocation(x, y);
		return me;
	}

	@Test
	public void gunsLeadAStraightDriverAndCircularLeadsIntoTheTurn() {
		Quester.bFWidth = 800;
		Quester.bFHeight = 600;
		Enemy me = me(400, 100);
		Enemy straight = scanned(400, 400, new double[] { Math.PI / 2, Math.PI / 2 },
				new long[] { 10, 11 });
		double headOn = new HeadOnGun().getFiringAngle(me, straight, 2.0);
		double linear = new LinearGun().getFiringAngle(me, straight, 2.0);
		double half = new Linear50Gun().getFiringAngle(me, straight, 2.0);
		assertEquals(0.0, headOn, 1e-9);
		assertTrue(linear + " " + half, linear > half && half > headOn);
		assertEquals(linear, new CircularGun().getFiringAngle(me, straight, 2.0), 1e-9);

		// turning right by 0.05 a tick: seen two ticks apart across north, or on consecutive ticks
		Enemy wrapping = scanned(400, 400, new double[] { 2 * Math.PI - 0.05, 0.05 },
				new long[] { 10, 12 });
		Enemy turning = scanned(400, 400, new double[] { 0.0, 0.05 }, new long[] { 20, 21 });
		// Both enemies end with headingChange 0.05: (0.05 - (2π - 0.05)) normalizes to 0.1 over 2
		// ticks, and 0.05 over 1 tick.
		double circular = new CircularGun().getFiringAngle(me, wrapping, 2.0);
		assertEquals(new CircularGun().getFiringAngle(me, turning, 2.0), circular, 1e-9);
		assertTrue(circular > new LinearGun().getFiringAngle(me, wrapping, 2.0));
	}

	@Test
	public void predictionStaysOnTheField() {
		Quester.bFWidth = 800;
		Quester.bFHeight = 600;
		Enemy me = me(400, 300);
		Enemy nearWall = scanned(760, 300, new double[] { Math.PI / 2 }, new long[] { 5 });
		double angle = new CircularGun().getFiringAngle(me, nearWall, 1.0); // seen once: no turn
		// Driving east from x=760, the prediction is held at 782, 18 units inside the 800-wide
		// field, and the returned angle points at that held point.
		assertEquals(782.0, Quester.pred.x, 1e-9);
		assertEquals(Quester.calcAngle(Quester.pred, me), angle, 1e-9);
	}
}
