/*
 * Plain field holder for the shared coloring state that EpicModelController reads and writes:
 * colour mappings, paint and brush, chosen back and pose drawables, drawing buffer, storybook and
 * page selection, and undo data.
 */
package fox.android.coloring.epic;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

final class EpicModelState {
	
	Map colorMap;
	
	int paintColor;
	
	int backClosedRes, backOpenRes;
	
	int poseClosedRes, poseOpenRes;
	
	Bitmap buffer;
	
	int galleryTitleRes, storybookTitleRes;
	
	int[] colors;
	
	int pageIndex, brushSize, lastIndex, level;
	
	UndoState undoState;
	
	String selectedName; 
	
	boolean fullMode;
	
	PictureGroup currentStorybook;
	
	TextBundle currentPage;
	
	/**
	 * lastIndex starts at -1, and colorMap and undoState exist from the start.
	 */
	EpicModelState() {
		colorMap = new HashMap();
		pageIndex = 0;
		undoState = new UndoState();
		lastIndex = -1;
	}
	
	@ Override
	public final String toString() {
		return "Model[ " + colorMap.size() + " " + paintColor + "," + 
							backClosedRes + "," +
							backOpenRes + "," +
							poseClosedRes + "," + 
							poseOpenRes + "]";
	}

}
