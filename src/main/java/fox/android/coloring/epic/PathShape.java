/*
 * One stroke to draw: a path starting at the origin, with a fixed colour and width.
 */
package fox.android.coloring.epic;

import android.graphics.Path;

final class PathShape {
	
	final Path path;
	
	final int color, strokeWidth;
	
	PathShape(int color, int strokeWidth) {
		path = new Path();
		path.moveTo(0, 0);
		this.color = color;
		this.strokeWidth = strokeWidth;
	}

}
