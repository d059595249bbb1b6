package fox.android.coloring.epic;

import android.graphics.Path;

final class PathShape {
	
	final Path path;
	
	final int width, height;
	
	PathShape(int width, int height) {
		path = new Path();
		path.moveTo(0, 0);
		this.width = width;
		this.height = height;
	}

}
