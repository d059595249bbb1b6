/*
 * Implemented by classes that supply a raw list of layers.
 */
package fox.android.coloring.epic;

import java.util.List;

interface LayerProvider {
	
	List getLayers();
}
