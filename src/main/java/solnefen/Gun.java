package solnefen;

import java.awt.Color;

abstract class Gun {
	public abstract String getName();

	public abstract Color getColor();

	public abstract double getFiringAngle(Enemy me, Enemy en, double bulletPower);

	public long[][] hits = new long[Quester.numEn / 3 + 1][5];
}
