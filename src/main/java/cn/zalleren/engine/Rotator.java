package cn.zalleren.engine;

/**
 * The rotation of a FrameAnimation: angle in degrees about (pivotX, pivotY) on the canvas.
 */
class Rotator {
	final FrameAnimation owner;
	float angle;
	int pivotX, pivotY;

	Rotator(FrameAnimation owner, int ox, int oy, float angle) {
		this.owner = owner;
		setPivot(ox, oy, angle);
	}

	void setPivot(int ox, int oy, float angle) {
		pivotX = ox;
		pivotY = oy;
		this.angle = angle;
	}
}
