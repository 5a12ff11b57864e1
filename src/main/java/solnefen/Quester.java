/*
 * A Robocode robot that, each tick, predicts its own next position and advances its own and the
 * enemies' virtual bullets. It aims and fires at its current target with whichever gun has the
 * most virtual hits for the present enemy count and distance. It then either drives toward a
 * chosen destination or, once near it, samples candidate points and keeps the one with the lowest
 * danger score. Scan events update the shared static enemy map and target. With fewer than three
 * enemies left, a scan also reads a drop in the target's energy as a shot and creates enemy
 * virtual bullets, which the danger score then avoids. The statics can outlive a round; the gun
 * lists and finishes are created only while still null.
 */
package solnefen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import solnefen.utils.M;
import solnefen.utils.MoveSim;

import robocode.AdvancedRobot;
import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;
import robocode.util.Utils;

public class Quester extends AdvancedRobot {
	// the math helper is set up before any other static state
	static {
		M.init();
	}

	/**
	 * Indexed by getOthers() when the round ends, so a win adds to element 0; sized from the enemy
	 * count of the first round.
	 */
	static int[] finishes; // nth element is how many rounds completed with n enemies left
	/**
	 * Scratch point overwritten by Gun.predictAngle on every prediction and drawn in onPaint as
	 * the last predicted target spot.
	 */
	public static Point2D.Double pred = new Point2D.Double();
	static ArrayList<TestPoint> points = new ArrayList<TestPoint>();
	static ArrayList<Point2D.Double> evalMe = new ArrayList<Point2D.Double>();
	static ArrayList<Point2D.Double> evalVB = new ArrayList<Point2D.Double>();
	/**
	 * Enemy count at round start; curNumEn is refreshed every tick, so numEn - curNumEn is the
	 * number of enemies that have died.
	 */
	static int numEn;
	static int curNumEn;
	static final double PI = Math.PI;
	/**
	 * Width in pixels of one hit-table distance segment: a target 800 away falls in segment
	 * 800/350 = 2, and one 2000 away gives 5.7, which is capped to the last index, 4.
	 */
	static final int distFact = 350;
	static final int distSeg = 5;
	static double bFHeight, bFWidth;
	static HashMap<String, Enemy> en = new HashMap<String, Enemy>();
	static Enemy targ;
	static String targName;
	static Enemy myRobo;
	static TestPoint nextDestination;
	static Point2D.Double lastPos;
	static Rectangle2D.Double moveField;
	static ArrayList<VirtualBullet> enVirtBullets = new ArrayList<VirtualBullet>();
	static ArrayList<Gun> enGuns;
	static ArrayList<Gun> guns;

	/**
	 * Battlefield shrunk by 17.9 on each side; candidate destinations outside it are rejected.
	 */
	static Rectangle2D.Double board;

	static ArrayList<VirtualBullet> virtualBullets = new ArrayList<VirtualBullet>();

	/**
	 * Orders by eval ascending, so the lowest-danger points come first when onPaint colours them.
	 */
	public class CustomComparator implements Comparator<TestPoint> {
		public int compare(TestPoint o1, TestPoint o2) {
			return Double.compare(o1.eval, o2.eval);
		}
	}

	/**
	 * run: solnefen.Quester's default behavior
	 */
	public void run() {
		if (finishes == null)
			finishes = new int[getOthers() + 1];
		setBulletColor(Color.BLACK);
		setBodyColor(new Color((float) Math.random(), (float) Math.random(),
				(float) Math.random()));
		setGunColor(new Color((float) Math.random(), (float) Math.random(),
				(float) Math.random()));
		setRadarColor(new Color((float) Math.random(), (float) Math.random(),
				(float) Math.random()));
		setScanColor(new Color((float) Math.random(), (float) Math.random(),
				(float) Math.random()));
		moveField = new Rectangle2D.Double(30.0, 30.0, (bFWidth = getBattleFieldWidth()) - 60.0,
				(bFHeight = getBattleFieldHeight()) - 60.0);
		board = new Rectangle2D.Double(17.9, 17.9, bFWidth - 35.8, bFHeight - 35.8);

		curNumEn = numEn = getOthers();

		// Built only once, so each gun's hits table keeps accumulating over all rounds.
		if (guns == null) {
			guns = new ArrayList<Gun>();
			guns.add(new CircularGun());
			guns.add(new HeadOnGun());
			guns.add(new Linear50Gun());
			guns.add(new LinearGun());
			enGuns = new ArrayList<Gun>();
			// These guns model how an enemy would aim at this robot, and they are used only to
			// place enemy virtual bullets.
			enGuns.add(new HeadOnGun());
			enGuns.add(new CircularGun());
		}

		virtualBullets.clear();
		enVirtBullets.clear();
		targName = "";
		myRobo = new Enemy();
		targ = new Enemy();
		// Far-off sentinel that means there is no target: gun() is skipped, and any scanned enemy
		// is within 0.9 of this distance, so the first scan selects it.
		targ.setLocation(100000.0, 100000.0);
		nextDestination = new TestPoint();
		nextDestination.setLocation(getX(), getY());
		lastPos = new Point2D.Double(getX(), getY());
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		while (true) {
			curNumEn = getOthers();
			// myRobo is the position projected one tick ahead at the current velocity and heading,
			// so aiming and movement work from where the robot will be.
			myRobo.setLocation(calcPos(new Point2D.Double(getX(), getY()),
					myRobo.velocity = getVelocity(),
					myRobo.heading = getHeadingRadians()));
			// Keeps the radar spinning whenever no lock turn from onScannedRobot is pending.
			if (getRadarTurnRemainingRadians() == 0.0)
				setTurnRadarRightRadians(Double.POSITIVE_INFINITY); // keep turning radar right
			moveVB();
			moveEnVB();
			if (targ.x != 100000.0) // a target exists
				gun();
			if (!en.isEmpty())
				movement();
			execute();
		}
	}

	/**
	 * Each tick, moves every virtual bullet one step. A bullet inside the 36x36 box around any
	 * known enemy adds one to its gun's cell for (enemies left / 3, target-distance segment) and
	 * is removed. Exceptions from the removal are swallowed.
	 */
	public void moveVB() {
		Iterator<VirtualBullet> i = virtualBullets.iterator();
		while (i.hasNext()) {
			VirtualBullet vb = i.next();
			vb.setLocation(calcPos(vb, vb.velocity, vb.heading));
			Iterator<Enemy> enIt = en.values().iterator();
			while (enIt.hasNext()) {
				Enemy nEn = enIt.next();
				if (new Rectangle((int) nEn.x - 18, (int) nEn.y - 18, 36, 36).contains(vb)) {
					try {
						vb.gunUsed.hits[getOthers() / 3][distSegment(targ.distance(myRobo))]++;
						i.remove();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Enemy virtual bullets are dropped once they enter this robot's 36x36 box, or once they are
	 * more than 18 past this robot's distance from the target. Either way they can no longer hit.
	 */
	public void moveEnVB() {
		Iterator<VirtualBullet> i = enVirtBullets.iterator();
		while (i.hasNext()) {
			VirtualBullet vb = i.next();
			vb.setLocation(calcPos(vb, vb.velocity, vb.heading));
			if (new Rectangle((int) myRobo.x - 18, (int) myRobo.y - 18, 36, 36).contains(vb)) {
				try {
					i.remove();
				} catch (Exception e) {
				}
			}
			if (vb.distance(targ) > myRobo.distance(targ) + 18) {
				try {
					i.remove();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Picks the gun with the highest count in the current cell. The strict comparison keeps the
	 * earliest gun in the list on ties, and the start value of -1 guarantees that some gun is
	 * chosen even when all counts are zero.
	 */
	public void gun() {
		double dist = targ.distance(myRobo);
		long bestScore = -1;
		Gun bestGun = null;
		for (Iterator<Gun> i = guns.iterator(); i.hasNext();) {
			Gun gun = i.next();
			if (gun.hits[getOthers() / 3][distSegment(dist)] > bestScore) {
				bestScore = gun.hits[getOthers() / 3][distSegment(dist)];
				bestGun = gun;
			}
		}
		// Power falls with distance and rises with more enemies: one enemy at 400 gives 600/400 =
		// 1.5, while three at 200 give 780/200 = 3.9, which is capped to 2.4999.
		double bulletPower = M.min(2.4999, (600 + (90 * (getOthers() - 1))) / dist);
		double angle = M.normalRelativeAngle(bestGun.getFiringAngle(myRobo, targ, bulletPower)
				- getGunHeadingRadians());
		setTurnGunRightRadians(angle);
		Bullet b = setFireBullet(bulletPower);

		// Only a shot that was really fired spawns virtual bullets, one per gun at the same power,
		// so every gun is scored on the same shots.
		if (b != null)
			for (Iterator<Gun> i = guns.iterator(); i.hasNext();)
				addBullet(i.next(), bulletPower);
	}

	public void addBullet(Gun gun, double bulletPower) {
		VirtualBullet newVirtualBullet = new VirtualBullet();
		// The virtual bullet starts one bullet-speed step from myRobo, along this gun's own firing
		// angle.
		newVirtualBullet.setLocation(calcPos(myRobo, newVirtualBullet.velocity = Rules
				.getBulletSpeed(bulletPower), newVirtualBullet.heading = gun.getFiringAngle(myRobo,
				targ, bulletPower)));
		newVirtualBullet.gunUsed = gun;
		virtualBullets.add(newVirtualBullet);
	}

	/**
	 * Within 25 px of the destination it searches for a new one; otherwise it drives toward the
	 * current one.
	 */
	public void movement() {
		double distToNextDest;
		if ((distToNextDest = myRobo.distance(nextDestination)) < 25) {
			points.clear();
			TestPoint testPoint;
			// Candidate radius is min(0.9 x target distance, 192 - 16k + random x 32k), with k the
			// number of dead enemies. For k = 0 that is 192; for k = 2 it ranges from 160 to 224.
			int enMult = numEn - curNumEn;
			int i = 0;
			do {
				testPoint = new TestPoint();
				testPoint.setLocation(calcPos(myRobo, M.min(targ.distance(myRobo) * .9, 192 - 16 * enMult
						+ Math.random() * 32.0 * enMult), i * PI / 50.0));
				// In a do-while, continue jumps to the condition, so i still advances past
				// rejected candidates.
				if (!board.contains(testPoint))
					continue;
				TestPoint temp = new TestPoint();
				temp.setLocation(testPoint);
				MoveSim sim = new MoveSim();
				temp.move = sim.futurePos(testPoint, distSeg, myRobo, myRobo.velocity, 2, 0.785, 8,
						myRobo.heading, 10, bFWidth, bFHeight);
				temp.moveHitWall = sim.hitWall;
				// Candidates whose simulated path hits a wall are discarded.
				if (temp.moveHitWall)
					continue;
				temp.eval = evaluate(temp, false);
				points.add(temp);
				// The current destination is rescored for each candidate with nextDest true, which
				// also refills evalMe and evalVB for painting. A candidate replaces it only when
				// strictly lower.
				if (temp.eval < evaluate(nextDestination, true))
					nextDestination = temp;
			} while (i++ < 160 * (numEn + 1) / (curNumEn + 1));

			// The new lastPos feeds the repulsion term in evaluate, pushing later choices away
			// from this spot.
			lastPos = new Point2D.Double(myRobo.x, myRobo.y);
		} else {
			double angle = Utils.normalRelativeAngle(calcAngle(nextDestination, myRobo)
					- getHeadingRadians());
			// atan(tan(a)) folds the angle into (-PI/2, PI/2). If it changed, the destination is
			// behind and the robot reverses instead: 3PI/4 becomes -PI/4 and it drives backward.
			double turnAngle = Math.atan(Math.tan(angle));
			setTurnRightRadians(turnAngle);
			setAhead(distToNextDest * ((angle == turnAngle) ? 1 : -1));
			// Slows to 2 for turns wider than about 45 degrees (0.785 rad) so it turns tighter.
			setMaxVelocity((M.abs(turnAngle) > 0.785) ? 2 : 8);
		}
	}

	/**
	 * Lower is safer. Each enemy adds (energy + 30) x (1 + |cos|) / distance^p, where the cosine
	 * compares the directions from the test point to this robot and to that enemy. The exponent p
	 * is 2 for 1-3 enemies, 1.5 for 4-6 and 1 for 7-9, because of integer division.
	 */
	public double evaluate(TestPoint test, boolean nextDest) {
		double danger = 0;
		Iterator<Enemy> enIt = en.values().iterator();
		while (enIt.hasNext()) {
			Enemy nEn = enIt.next();
			double enDang = 0;
			enDang += ((nEn.energy + 30) * (1 + M.abs(M
					.cos(calcAngle(myRobo, test) - calcAngle(nEn, test)))))
					/ (M.pow(nEn.distance(test), 2.0 - (((curNumEn - 1) / 3) / 2.0)));
			int numClose = 0;
			Iterator<Enemy> enIt2 = en.values().iterator();
			while (enIt2.hasNext())
				if (enIt2.next().distance(nEn) < nEn.distance(myRobo))
					numClose++;
			// numClose includes the enemy itself at distance 0, so it is at least 1. The term is
			// doubled when at most one other enemy is closer to that enemy than this robot is.
			if (numClose < 3)
				enDang *= 2;
			danger += enDang;
		}
		if (nextDest) {
			evalMe.clear();
			evalVB.clear();
		}
		// With fewer than three enemies, builds a separate list of bullets from the live ones and
		// steps them one tick per simulated path step. Each step adds 50 / (steps x squared
		// distance) to the danger.
		if ((enVirtBullets.size() != 0) && (curNumEn < 3)) {
			Iterator<VirtualBullet> e = enVirtBullets.iterator();
			ArrayList<VirtualBullet> move = new ArrayList<VirtualBullet>();
			while (e.hasNext())
				move.add(new VirtualBullet(e.next()));

			double bulletDist[][] = new double[2][move.size()];
			int i = 0;
			for (e = move.iterator(); e.hasNext();) {
				VirtualBullet tEnB = e.next();
				bulletDist[0][i] = tEnB.velocity * M.sin(tEnB.heading);
				bulletDist[1][i++] = tEnB.velocity * M.cos(tEnB.heading);
			}
			for (int j = 0; j < test.move.size(); j++) {
				Point2D.Double myTest = new Point2D.Double(test.move.get(j).x,
						test.move.get(j).y);
				if (nextDest)
					evalMe.add(new Point2D.Double(myTest.x, myTest.y));
				i = 0;
				for (e = move.iterator(); e.hasNext();) {
					VirtualBullet enB = e.next();
					enB.x += bulletDist[0][i];
					enB.y += bulletDist[1][i++];
					danger += 50.0 / (test.move.size() * enB.distanceSq(myTest));
					if (nextDest)
						evalVB.add(new Point2D.Double(enB.x, enB.y));
				}
			}
		}

		// Repulsion from lastPos grows with the enemy count: with 3 enemies it is 21 / squared
		// distance.
		danger += (1 + ((curNumEn - 1) * 10)) / test.distanceSq(lastPos);
		return danger;
	}

	/**
	 * onScannedRobot: What to do when you see another robot
	 */
	public void onScannedRobot(ScannedRobotEvent e) {
		double bP;
		String enName = e.getName();
		// An energy drop of 0 to 3 on the target is taken as a shot of that power. Its speed is 20
		// - 3 x power, and one bullet is created for each enemy-gun model.
		if ((curNumEn < 3) && enName.equals(targName)) {
			if ((bP = targ.energy - e.getEnergy()) > 0.0 && (bP <= 3.0)) {
				Iterator<Gun> i = enGuns.iterator();
				while (i.hasNext()) {
					Gun gun = i.next();
					VirtualBullet enBullet = new VirtualBullet();
					enBullet.setLocation(calcPos(targ,
							enBullet.velocity = (20.0 - (3.0 * bP)),
							enBullet.heading = gun.getFiringAngle(targ, myRobo, bP)));
					enBullet.gunUsed = gun;
					enVirtBullets.add(enBullet);
				}
			}
		}
		Enemy temp = en.containsKey(enName) ? en.get(enName) : new Enemy();
		// The enemy's position is projected from myRobo by the scan distance, along this robot's
		// heading plus the bearing.
		temp.updateAll(calcPos(myRobo, e.getDistance(), getHeadingRadians() + e.getBearingRadians()),
				e.getHeadingRadians(), e.getVelocity(), e.getTime(), e.getEnergy());
		en.put(enName, temp);
		// A new target must be 10% closer than the current one, which avoids flipping between
		// similar distances. targ shares the map's object, so later scans update it.
		if (temp.distance(myRobo) < targ.distance(myRobo) * .9) {
			targ = en.get(enName);
			targName = e.getName();
		}
		// Locks onto the target when about to fire, or when only one enemy is left. Turning 2.1
		// times the offset overshoots so the scan keeps crossing the target; otherwise the spin
		// from run continues.
		if (getGunHeat() < 0.7 || getOthers() < 2)
			setTurnRadarRightRadians(2.1 * M.normalRelativeAngle(calcAngle(targ, myRobo)
					- getRadarHeadingRadians()));
	}

	/**
	 * Removes the damage this robot caused from the stored energy, so the next scan's drop is not
	 * mistaken for a shot.
	 */
	public void onBulletHit(BulletHitEvent e) {
		try {
			en.get(e.getName()).energy -= Rules.getBulletDamage(e.getBullet().getPower());
		} catch (Exception e1) {
		}
	}

	public void onHitByBullet(HitByBulletEvent e) {
		try {
			// The enemy gains energy when its bullet hits, so this is added to keep the shot
			// detection aligned.
			en.get(e.getName()).energy += Rules.getBulletHitBonus(e.getBullet().getPower());
		} catch (Exception e1) {
		}
	}

	public void onHitRobot(HitRobotEvent e) {
		// Making the destination the current position forces a new destination search on the next
		// tick.
		nextDestination.setLocation(myRobo);
		try {
			en.get(e.getName()).energy -= .6;
		} catch (Exception e1) {
		}
	}

	public void onRobotDeath(RobotDeathEvent e) {
		en.remove(e.getName());
		// Clears the target so the next scanned enemy becomes the target.
		targ.setLocation(100000.0, 100000.0);
	}

	// the hit table's distance segment for a target this far away; the last takes all beyond
	static int distSegment(double distance) {
		return (int) M.min(distSeg - 1, distance / distFact);
	}

	/**
	 * Uses Robocode's bearings, where 0 is north and angles grow clockwise, so x uses sin and y
	 * uses cos.
	 */
	public static Point2D.Double calcPos(Point2D.Double loc, double distance, double bearing) {
		return new Point2D.Double(loc.x + (distance * M.sin(bearing)), loc.y
				+ (distance * M.cos(bearing)));
	}

	/**
	 * Bearing from p1 to p2 in the same convention as calcPos.
	 */
	public static double calcAngle(Point2D.Double p2, Point2D.Double p1) {
		return M.atan2(p2.x - p1.x, p2.y - p1.y);
	}

	public void onWin(WinEvent e) {
		// Routes a win through the same statistics as a death.
		onDeath(null);
	}

	public void onDeath(DeathEvent e) {
		endRound();
		finishes[getOthers()]++;
		for (int i = 0; i < finishes.length; i++)
			out.print(finishes[i] + " ");
		out.println();
	}

	/**
	 * Prints each gun's hit table, one row for each group of three enemies and one column for each
	 * distance segment.
	 */
	public void endRound() {
		virtualBullets.clear();
		out.println();
		out.println("Data segmented by enemies remaining");
		out.println("Also by distance");
		out.println("numEn / 3");
		out.println("distance / " + distFact);
		out.println("Virtual bullet hit table");
		out.println("------------------------");
		for (Iterator<Gun> i = guns.iterator(); i.hasNext();) {
			Gun gun = i.next();
			out.println(gun.getName() + ": ");
			for (int j = 0; j <= numEn / 3; j++) {
				for (int k = 0; k < gun.hits[j].length; k++)
					out.print(gun.hits[j][k] + ",\t");
				out.println();
			}
			out.println();
		}
		out.println();
	}

	public void onPaint(Graphics2D g) {
		g.setColor(Color.GREEN);
		g.fillRect((int) myRobo.x - 18, (int) myRobo.y - 18, 36, 36);
		g.fillOval((int) nextDestination.x - 9, (int) nextDestination.y - 9, 18, 18);
		g.setColor(Color.green.darker().darker());
		g.fillOval((int) lastPos.x - 9, (int) lastPos.y - 9, 18, 18);
		g.setColor(Color.RED);
		Iterator<Enemy> e = en.values().iterator();
		while (e.hasNext()) {
			Enemy tmp = e.next();
			g.fillRect((int) tmp.x - 18, (int) tmp.y - 18, 36, 36);
		}
		g.setColor(Color.ORANGE);
		g.fillRect((int) pred.x - 18, (int) pred.y - 18, 36, 36);

		for (Iterator<VirtualBullet> i = virtualBullets.iterator(); i.hasNext();) {
			VirtualBullet virtualBullet = i.next();
			g.setColor(virtualBullet.gunUsed.getColor());
			g.fillOval((int) virtualBullet.x - 3, (int) virtualBullet.y - 3, 6, 6);
		}
		for (Iterator<VirtualBullet> eB = enVirtBullets.iterator(); eB.hasNext();) {
			VirtualBullet virtualBullet = eB.next();
			g.setColor(Color.red.darker());
			g.fillOval((int) virtualBullet.x - 3, (int) virtualBullet.y - 3, 6, 6);
		}

		int numberOfGuns = guns.size();
		for (int j = 0; j < numberOfGuns; j++) {
			Gun gun = guns.get(j);
			g.setColor(Color.WHITE);
			int hits = 0;
			// Sums every cell, so the on-screen count covers all segments.
			for (int k = 0; k <= (numEn / 3); k++)
				for (int l = 0; l < distSeg; l++)
					hits += gun.hits[k][l];
			g.drawString(gun.getName() + ": " + hits, 20, 5 + (j * 15));
			g.setColor(gun.getColor());
			g.fillOval(5, 5 + (j * 15), 10, 10);
		}
		for (Iterator<Point2D.Double> m = evalMe.iterator(); m.hasNext();) {
			Point2D.Double me = m.next();
			g.setColor(Color.YELLOW.darker());
			g.fillRect((int) me.x - 3, (int) me.y - 3, 6, 6);
		}
		for (Iterator<Point2D.Double> m = evalVB.iterator(); m.hasNext();) {
			Point2D.Double vb = m.next();
			g.setColor(Color.YELLOW.darker());
			g.fillOval((int) vb.x - 4, (int) vb.y - 4, 8, 8);
		}
		// Sorts by danger so that colours run from blue for the safest points to red for the most
		// dangerous: q = 0 gives (0, 0, 255).
		Collections.sort(points, new CustomComparator());
		Iterator<TestPoint> p = points.iterator();
		int q = 0;
		while (p.hasNext()) {
			TestPoint point = p.next();
			int col = (int) (255.0 * q / points.size());
			g.setColor(new Color(col, 0, 255 - col));
			g.fillOval((int) point.x - 3, (int) point.y - 3, 6, 6);
			q++;
		}
	}

}
