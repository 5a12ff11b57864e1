/*
 * A candidate destination with its danger score, simulated path and wall-hit flag.
 */
package solnefen;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import solnefen.utils.MoveSimStat;

class TestPoint extends Point2D.Double {

	private static final long serialVersionUID = 2263287342279170190L;
	double eval;
	ArrayList<MoveSimStat> move;
	boolean moveHitWall;

}
