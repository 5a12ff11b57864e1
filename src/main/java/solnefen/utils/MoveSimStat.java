package solnefen.utils;

import java.awt.geom.Point2D;

/** What MoveSim records of one simulated tick: the position. */
public class MoveSimStat extends Point2D.Double {

	private static final long serialVersionUID = -6523994387165474021L;

	/**
	 * One entry per simulated tick, added in tick order.
	 */
	public MoveSimStat(double x, double y) {
		super(x, y);
	}
}
