/*
 * Drives a Quester whose peer is a dynamic proxy that answers each call by return type, and resets
 * the shared static state that each test relies on. The tests aim at and score a virtual bullet on
 * a target far beyond the usual range. Another test feeds a bullet hit and then a scan whose
 * energy has risen by the hit's bonus. The last compares two candidate points rated a tiny amount
 * apart.
 */
package solnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

/**
 * Quester's gun choice, energy bookkeeping and sort of candidate points, called on a peer that
 * answers 0 but for one enemy left.
 */
public class QuesterTest {
	static Quester quester() {
		Quester quester = new Quester();
		quester.setPeer((IAdvancedRobotPeer) Proxy.newProxyInstance(IAdvancedRobotPeer.class
				.getClassLoader(), new Class<?>[] { IAdvancedRobotPeer.class }, (proxy, method, args) -> {
			Class<?> type = method.getReturnType();
			// Int calls answer 1, so a count of robots left reads one. Double and long calls
			// answer zero, boolean calls answer false, and object calls answer null.
			return type == int.class ? 1 : type == double.class ? 0.0 : type == long.class ? 0L
					: type == boolean.class ? false : null;
		}));
		Quester.en.clear();
		Quester.myRobo = GunTest.me(100, 100);
		return quester;
	}

	@Test
	public void aTargetBeyondTheLastDistanceSegmentIsAimedAtAndScored() {
		Quester quester = quester();
		Gun gun = new HeadOnGun();
		Quester.guns = new ArrayList<Gun>(Arrays.asList(gun));
		Quester.targ = GunTest.scanned(100, 2000, new double[] { 0.0 }, new long[] { 1 });
		Quester.en.put("far", Quester.targ);
		quester.gun();
		VirtualBullet vb = new VirtualBullet();
		vb.setLocation(Quester.targ);
		vb.gunUsed = gun;
		Quester.virtualBullets.add(vb);
		quester.moveVB();
		assertEquals(1, gun.hits[0][4]);
	}

	@Test
	public void aHitOnQuesterGivesTheShooterItsBonusAndNoPhantomShot() {
		Quester quester = quester();
		Quester.enGuns = new ArrayList<Gun>(Arrays.asList(new HeadOnGun()));
		Quester.enVirtBullets.clear();
		Quester.curNumEn = 1;
		Quester.targName = "shooter";
		Quester.targ = GunTest.scanned(100, 400, new double[] { 0.0 }, new long[] { 1 }); // energy 100
		Quester.en.put("shooter", Quester.targ);
		quester.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 100, 100, 1.0, "shooter",
				"solnefen.Quester*", false, 1)));
		// A power-1 hit returns 3 energy to the shooter, so the rise from 100 to 103 is fully
		// explained and must not be taken as a fired bullet.
		quester.onScannedRobot(new ScannedRobotEvent("shooter", 103.0, 0, 300, 0, 0, false));
		assertTrue(Quester.enVirtBullets.toString(), Quester.enVirtBullets.isEmpty());
	}

	@Test
	public void candidatePointsRatedApartAreNeverSortedAsEqual() {
		TestPoint safer = new TestPoint(), riskier = new TestPoint();
		riskier.eval = 1e-7; // ratings of nearby points can differ this little
		// The safer point, rated 0, must sort before the point rated 1e-7.
		assertTrue(quester().new CustomComparator().compare(safer, riskier) < 0);
	}
}
