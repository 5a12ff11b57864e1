/*
 * Runs a three-round 800 by 600 melee in the Robocode engine against three sample robots. On every
 * turn it collects Quester's console output and adds up the distance it moved, and at the end it
 * keeps Quester's results. The assertions then search that output for exceptions, real and virtual
 * hits, each gun's line in the hit table, the distance driven, and a per-round finish tally.
 */
package solnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * A melee of a few rounds in the real engine, Quester loaded from its robots directory, painting on.
 */
public class BattleTest {
	static final String QUESTER = "solnefen.Quester*";
	static final int ROUNDS = 3;

	StringBuilder console = new StringBuilder();
	double path; // how far Quester drove
	IRobotSnapshot last;
	BattleResults result;

	@Test
	public void questerFightsRoundAfterRound() {
		RobocodeEngine engine = new RobocodeEngine(new File("."));
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				for (IRobotSnapshot robot : e.getTurnSnapshot().getRobots())
					if (robot.getName().equals(QUESTER)) {
						console.append(robot.getOutputStreamSnapshot());
						// On turn 0 the robot stands at a fresh start position, so the gap from
						// the previous round's last snapshot is not counted as driving.
						if (last != null && e.getTurnSnapshot().getTurn() > 0)
							path += Math.hypot(robot.getX() - last.getX(), robot.getY() - last.getY());
						last = robot;
					}
			}

			public void onBattleCompleted(BattleCompletedEvent e) {
				for (BattleResults r : e.getIndexedResults())
					if (r.getTeamLeaderName().equals(QUESTER))
						result = r;
			}
		});
		// The true flag makes runBattle wait until the battle is over, so the listener has filled
		// console, path and result before the checks run.
		engine.runBattle(new BattleSpecification(ROUNDS, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository(QUESTER + ",sample.Walls,sample.SpinBot,sample.Crazy")), true);
		engine.close();
		String out = console.toString();

		assertFalse(out, out.contains("Exception") || out.contains("disabled"));
		assertTrue("no bullet hit", result.getBulletDamage() > 0);
		// A count with a non-zero first digit followed by a comma and a tab means that at least
		// one printed virtual-bullet count is above zero.
		assertTrue("no virtual bullet hit", Pattern.compile("[1-9]\\d*,\t").matcher(out).find());
		// 1000 units a round on average, so more than 3000 over the three rounds.
		assertTrue("drove " + path, path > 1000 * ROUNDS);
		for (String gun : new String[] { "Circular Gun", "Head-on Gun", "Linear 50 Gun", "Linear Gun" })
			assertTrue(gun, out.contains("Virtual bullet hit table") && out.contains(gun + ": "));
		// Each match is four counts followed by a space and a newline. Only the last match
		// survives the loop, and its sum must equal the rounds played.
		Matcher finishes = Pattern.compile("(\\d+) (\\d+) (\\d+) (\\d+) \\n").matcher(out);
		int rounds = 0;
		while (finishes.find())
			rounds = Integer.parseInt(finishes.group(1)) + Integer.parseInt(finishes.group(2))
					+ Integer.parseInt(finishes.group(3)) + Integer.parseInt(finishes.group(4));
		assertEquals(ROUNDS, rounds);
	}
}
