/*
 * Holds the single shared coloring model and gives callers getters and setters over it.
 * Construction resets the model and reads the bundled game title ids from an XML resource.
 * Storybooks are loaded lazily from an XML file in external storage, either when titles are first
 * requested or when a book is first saved, and the whole file is rewritten after each save or
 * delete. Pose and background drawables are picked by index from a lite or a full table, chosen by
 * fullMode. Page calls act on currentStorybook and currentPage, so newStorybook or
 * selectStorybook, then newPage or selectPage, must come before the matching page getters and
 * setters.
 */
package fox.android.coloring.epic;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

final class EpicModelController {
	
	/**
	 * Created eagerly when the class is first used, so the constructor runs then; if
	 * CEApplication.instance is not yet set, readBundledConfig fails inside its try and both title
	 * ids stay 0.
	 */
	private static final EpicModelController INSTANCE = new EpicModelController();
	
	/**
	 * The one state object that every getter and setter here reads or writes; being final, it is
	 * changed only in place.
	 */
	private final EpicModelState model = new EpicModelState();
	
	// Never read
	private final ColorKey emptyKey = new ColorKey();
	
	/**
	 * Sets defaults and clears undo state, then reads the bundled title ids; resetModel never
	 * touches those ids, so they survive every later reset.
	 */
	private EpicModelController() {
		resetModel(true);
		readBundledConfig();
	}
	
	// Reads the title resources of the bundled games from res/xml/bdgames.xml
	private void readBundledConfig() {
		try {
			final CEApplication application = CEApplication.instance;
			final XmlResourceParser parser = application.getResources().getXml(R.xml.bdgames);
			// Walks every parser event to the end of the document, but only start tags named
			// bdgame, in any case, are acted on.
			for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
				switch (event) {
					case XmlResourceParser.START_TAG: {
						final String name = parser.getName();
						if(name.equalsIgnoreCase("bdgame")) {
							// A bdgame tag without a name attribute gives null here and throws on
							// the next line; the catch below then ends the whole walk, keeping any
							// titles already read.
							final String gameName = parser.getAttributeValue(null, "name");
							if(gameName.equalsIgnoreCase("gallery")) {
								// Reads the title attribute as an int, giving 0 when it is absent;
								// a later bdgame with the same name overwrites an earlier one.
								model.galleryTitleRes = parser.getAttributeIntValue(null, "title", 0);
							}
							else if(gameName.equalsIgnoreCase("storybook")) {
								model.storybookTitleRes = parser.getAttributeIntValue(null, "title", 0);
							}
						}
						break;
					}
					case XmlResourceParser.END_TAG:
					default:
						break;
				}
			}
		}
		catch(Exception e) {
			// Failures are only logged, and the model keeps whatever titles were set, 0 otherwise.
			Log.d("EPIC", "Xml Parse Error", e);
		}
	}
	
	/**
	 * Raw list of PictureGroup that is null until loadStorybooks first runs and is never set back
	 * to null after that.
	 */
	private List storybooks;
	
	/**
	 * Rewrites the whole storybooks file from the in-memory list, so callers change storybooks
	 * first and then call this; a write error is only logged.
	 */
	private void saveStorybooks() {
		XmlSerializer xml = Xml.newSerializer();
		try (FileOutputStream output = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "EpicColoring_storybooks.xml"))) {
			xml.setOutput(output, "UTF-8");
			xml.startDocument("UTF-8", null);
			xml.startTag(null, "storybooks");
			// Each book becomes a storybook element with title and id, holding one page element
			// per image in list order.
			for(Iterator i = storybooks.iterator(); i.hasNext(); ) {
				final PictureGroup book = (PictureGroup)i.next();
				xml.startTag(null, "storybook");
				xml.attribute(null, "title", book.title);
				xml.attribute(null, "id", String.valueOf(book.id));
				for(int p = 0; p < book.images.size(); ) {
					final TextBundle page = (TextBundle)book.images.get(p);
					xml.startTag(null, "page");
					// Page ids are 1-based list positions found with indexOf, so the first page is
					// written as 1 and the third as 3; loadStorybooks does not read this id back.
					xml.attribute(null, "id", String.valueOf(1+book.images.indexOf(page)));
					xml.attribute(null, "image", page.imagePath);
					// A null audio or caption is left out rather than written, and reading an
					// absent attribute back gives null again, so the round trip keeps nulls.
					if(page.audio != null) {
						xml.attribute(null, "audio", page.audio);
					}
					if(page.caption != null) {
						xml.attribute(null, "caption", page.caption);
					}
					xml.endTag(null, "page");
					p++;
				}
				xml.endTag(null, "storybook");
			}
			xml.endTag(null, "storybooks");
			xml.endDocument();
			// Flushes the serializer so all buffered XML reaches the stream before it is closed.
			xml.flush();
			output.close();
		}
		catch(Exception e) {
			Log.d("EPIC", "Xml Write Error", e);
		}
	}
	
	private void loadStorybooks() {
		// Starts from an empty list before the file is opened, so a missing file or a parse error
		// still leaves a non-null list, and the lazy load is not tried again.
		storybooks = new LinkedList();
		try (FileReader reader = new FileReader(new File(Environment.getExternalStorageDirectory(), "EpicColoring_storybooks.xml"))) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xml = factory.newPullParser();
			xml.setInput(reader);
			int event = xml.getEventType();
			// Tracks the storybook whose tags are currently open; page tags attach to it, and
			// pages seen before any storybook tag are dropped.
			PictureGroup book = null; 
			while(event != XmlPullParser.END_DOCUMENT) {
				switch(event) {
					case XmlPullParser.START_TAG: {
						final String tag = xml.getName(); 
						if(tag.equalsIgnoreCase("storybook")) {
							book = new PictureGroup();
							book.images = new LinkedList();
							book.title = xml.getAttributeValue(null, "title");
							// A missing or non-numeric id throws here; the catch ends the load and
							// keeps only the books whose end tag was already reached.
							book.id = Integer.parseInt(xml.getAttributeValue(null, "id"));
						}
						else if(tag.equalsIgnoreCase("page")) {
							final TextBundle b = new TextBundle();
							b.imagePath = xml.getAttributeValue(null, "image");
							b.audio = xml.getAttributeValue(null, "audio");
							b.caption = xml.getAttributeValue(null, "caption");
							if(book != null) {
								book.images.add(b);
							}
						}
						break;
					}
					case XmlPullParser.END_TAG: {
						final String tag = xml.getName();
						if(tag.equalsIgnoreCase("storybook")) {
							// A book joins the list only at its end tag, so a file cut off inside
							// a storybook loses that book.
							storybooks.add(book);
						}
						break;
					}
					case XmlPullParser.START_DOCUMENT:
					case XmlPullParser.END_DOCUMENT:
					default:
						break;
				}
				// Advances at the bottom of the loop so that the first event handled is the one
				// getEventType reported.
				event = xml.next();
			}
		}
		catch(Exception e) {
			Log.d("EPIC", "Xml Parse Error", e);
		}
	}
	
	static EpicModelController getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Chooses the lite or the full pose table by the current fullMode; an index with no case gives
	 * a PoseSet with none of its fields assigned here.
	 */
	static PoseSet getPoseSet(int index) {
		if(INSTANCE.model.fullMode) {
			return getPoseSetFull(index);
		}
		else {
			return getPoseSetLite(index);
		}
	}
	
	/**
	 * Lite table with indexes 0 to 4: indexes 0 and 1 use poses 00 and 01, then 2, 3 and 4 use
	 * poses 07, 04 and 05, each with the same decor and offset it has in the full table.
	 */
	private static PoseSet getPoseSetLite(int index) {
		final PoseSet ps = new PoseSet();
		switch(index) {
			case 0: ps.chooseRes = R.drawable.choose_pose_00;
					ps.decorRes = R.drawable.choose_image_decormk;
					ps.openRes = R.drawable.pose_o_00;
					ps.closedRes = R.drawable.pose_c_00;
					break;
			case 1: ps.chooseRes = R.drawable.choose_pose_01;
					ps.decorRes = R.drawable.choose_image_decornod;
					ps.openRes = R.drawable.pose_o_01;
					ps.closedRes = R.drawable.pose_c_01;
					// offset is set only for some poses, and the rest keep whatever default
					// PoseSet gives.
					ps.offset = 40;
					break;
			case 2: ps.chooseRes = R.drawable.choose_pose_07;
					ps.decorRes = R.drawable.choose_image_decormandrake1;
					ps.openRes = R.drawable.pose_o_07;
					ps.closedRes = R.drawable.pose_c_07;
					break;
			case 3: ps.chooseRes = R.drawable.choose_pose_04;
					ps.decorRes = R.drawable.choose_image_decorronin;
					ps.openRes = R.drawable.pose_o_04;
					ps.closedRes = R.drawable.pose_c_04;
					ps.offset = 140;
					break;
			case 4: ps.chooseRes = R.drawable.choose_pose_05;
					ps.decorRes = R.drawable.choose_image_decormubgrub;
					ps.openRes = R.drawable.pose_o_05;
					ps.closedRes = R.drawable.pose_c_05;
					break;
		}
		return ps;
	}
	
	/**
	 * Full table with indexes 0 to 18: index N uses the choose, open and closed drawables numbered
	 * N, while decor and offset vary and several poses share a decor.
	 */
	private static PoseSet getPoseSetFull(int index) {

		final PoseSet ps = new PoseSet();
		switch(index) {
			case 0: ps.chooseRes = R.drawable.choose_pose_00;
					ps.decorRes = R.drawable.choose_image_decormk;
					ps.openRes = R.drawable.pose_o_00;
					ps.closedRes = R.drawable.pose_c_00;
					break;
			case 1: ps.chooseRes = R.drawable.choose_pose_01;
					ps.decorRes = R.drawable.choose_image_decornod;
					ps.openRes = R.drawable.pose_o_01;
					ps.closedRes = R.drawable.pose_c_01;
					ps.offset = 40;
					break;
			case 2: ps.chooseRes = R.drawable.choose_pose_02;
					ps.decorRes = R.drawable.choose_image_decortara;
					ps.openRes = R.drawable.pose_o_02;
					ps.closedRes = R.drawable.pose_c_02;
					break;
			case 3: ps.chooseRes = R.drawable.choose_pose_03;
					ps.decorRes = R.drawable.choose_image_decorleafman;
					ps.openRes = R.drawable.pose_o_03;
					ps.closedRes = R.drawable.pose_c_03;
					ps.offset = 120;
					break;
			case 4: ps.chooseRes = R.drawable.choose_pose_04;
					ps.decorRes = R.drawable.choose_image_decorronin;
					ps.openRes = R.drawable.pose_o_04;
					ps.closedRes = R.drawable.pose_c_04;
					ps.offset = 140;
					break;
			case 5: ps.chooseRes = R.drawable.choose_pose_05;
					ps.decorRes = R.drawable.choose_image_decormubgrub;
					ps.openRes = R.drawable.pose_o_05;
					ps.closedRes = R.drawable.pose_c_05;
					break;
			case 6: ps.chooseRes = R.drawable.choose_pose_06;
					ps.decorRes = R.drawable.choose_image_decornim;
					ps.openRes = R.drawable.pose_o_06;
					ps.closedRes = R.drawable.pose_c_06;
					break;
			case 7: ps.chooseRes = R.drawable.choose_pose_07;
					ps.decorRes = R.drawable.choose_image_decormandrake1;
					ps.openRes = R.drawable.pose_o_07;
					ps.closedRes = R.drawable.pose_c_07;
					break;
			case 8: ps.chooseRes = R.drawable.choose_pose_08;
					ps.decorRes = R.drawable.choose_image_decorleafman;
					ps.openRes = R.drawable.pose_o_08;
					ps.closedRes = R.drawable.pose_c_08;
					ps.offset = 120;
					break;
			case 9: ps.chooseRes = R.drawable.choose_pose_09;
					ps.decorRes = R.drawable.choose_image_decorjin1;
					ps.openRes = R.drawable.pose_o_09;
					ps.closedRes = R.drawable.pose_c_09;
					break;
			case 10: ps.chooseRes = R.drawable.choose_pose_10;
					 ps.decorRes = R.drawable.choose_image_decornod;
					 ps.openRes = R.drawable.pose_o_10;
					 ps.closedRes = R.drawable.pose_c_10;
					 ps.offset = 40;
					 break;
			case 11: ps.chooseRes = R.drawable.choose_pose_11;
					 ps.decorRes = R.drawable.choose_image_decorbomba;
					 ps.openRes = R.drawable.pose_o_11;
					 ps.closedRes = R.drawable.pose_c_11;
					 ps.offset = 120;
					 break;
			case 12: ps.chooseRes = R.drawable.choose_pose_12;
					 ps.decorRes = R.drawable.choose_image_decorronin;
					 ps.openRes = R.drawable.pose_o_12;
					 ps.closedRes = R.drawable.pose_c_12;
					 ps.offset = 140;
					 break;
			case 13: ps.chooseRes = R.drawable.choose_pose_13;
					 ps.decorRes = R.drawable.choose_image_decorleafman;
					 ps.openRes = R.drawable.pose_o_13;
					 ps.closedRes = R.drawable.pose_c_13;
					 ps.offset = 120;
					 break;
			case 14: ps.chooseRes = R.drawable.choose_pose_14;
					 ps.decorRes = R.drawable.choose_image_decorboggan;
					 ps.openRes = R.drawable.pose_o_14;
					 ps.closedRes = R.drawable.pose_c_14;
					 break;
			case 15: ps.chooseRes = R.drawable.choose_pose_15;
				 	 ps.decorRes = R.drawable.choose_image_decormub;
				 	 ps.openRes = R.drawable.pose_o_15;
				 	 ps.closedRes = R.drawable.pose_c_15;
				 	 break;
			case 16: ps.chooseRes = R.drawable.choose_pose_16;
						 ps.decorRes = R.drawable.choose_image_decorjin2;
						 ps.openRes = R.drawable.pose_o_16;
						 ps.closedRes = R.drawable.pose_c_16;
						 ps.offset = 40;
						 break;

			case 17: ps.chooseRes = R.drawable.choose_pose_17;
	 	 			 ps.decorRes = R.drawable.choose_image_decorgrub;
	 	 			 ps.openRes = R.drawable.pose_o_17;
	 	 			 ps.closedRes = R.drawable.pose_c_17;
	 	 			 ps.offset = 120;
	 	 			 break;
			case 18: ps.chooseRes = R.drawable.choose_pose_18;
					 ps.decorRes = R.drawable.choose_image_decorleafman;
					 ps.openRes = R.drawable.pose_o_18;
					 ps.closedRes = R.drawable.pose_c_18;
					 ps.offset = 120;
					 break;
		}
		return ps;
	}
	
	/**
	 * Chooses the background table by fullMode in the same way as getPoseSet; an unknown index
	 * returns a BackSet with nothing assigned here.
	 */
	static BackSet getBackSet(int index) {
		if(INSTANCE.model.fullMode) {
			return getBackSetFull(index);
		}
		else {
			return getBackSetLite(index);
		}
	}
	
	/**
	 * Lite backgrounds: indexes 0, 1 and 2 map to backgrounds 01, 02 and 09.
	 */
	private static BackSet getBackSetLite(int index) {
		final BackSet bs = new BackSet();
		switch(index) {
			case 0: bs.chooseRes = R.drawable.choose_back_01;
					bs.closedRes = R.drawable.back_c_01;
					bs.openRes = R.drawable.back_o_01;
					break;
			case 1: bs.chooseRes = R.drawable.choose_back_02;
					bs.closedRes = R.drawable.back_c_02;
					bs.openRes = R.drawable.back_o_02;
					break;
			case 2: bs.chooseRes = R.drawable.choose_back_09;
					bs.closedRes = R.drawable.back_c_09;
					bs.openRes = R.drawable.back_o_09;
					break;
		}
		return bs;
	}
	
	/**
	 * Full backgrounds: index N, from 0 to 10, uses the drawables numbered N.
	 */
	private static BackSet getBackSetFull(int index) {
		final BackSet bs = new BackSet();
		switch(index) {
		case 0: bs.chooseRes = R.drawable.choose_back_00;
				bs.closedRes = R.drawable.back_c_00;
				bs.openRes = R.drawable.back_o_00;
				break;
		case 1: bs.chooseRes = R.drawable.choose_back_01;
				bs.closedRes = R.drawable.back_c_01;
				bs.openRes = R.drawable.back_o_01;
				break;
		case 2: bs.chooseRes = R.drawable.choose_back_02;
				bs.closedRes = R.drawable.back_c_02;
				bs.openRes = R.drawable.back_o_02;
				break;
		case 3: bs.chooseRes = R.drawable.choose_back_03;
				bs.closedRes = R.drawable.back_c_03;
				bs.openRes = R.drawable.back_o_03;
				break;
		case 4: bs.chooseRes = R.drawable.choose_back_04;
				bs.closedRes = R.drawable.back_c_04;
				bs.openRes = R.drawable.back_o_04;
				break;
		case 5: bs.chooseRes = R.drawable.choose_back_05;
				bs.closedRes = R.drawable.back_c_05;
				bs.openRes = R.drawable.back_o_05;
				break;
		case 6: bs.chooseRes = R.drawable.choose_back_06;
				bs.closedRes = R.drawable.back_c_06;
				bs.openRes = R.drawable.back_o_06;
				break;
		case 7: bs.chooseRes = R.drawable.choose_back_07;
				bs.closedRes = R.drawable.back_c_07;
				bs.openRes = R.drawable.back_o_07;
				break;
		case 8: bs.chooseRes = R.drawable.choose_back_08;
				bs.closedRes = R.drawable.back_c_08;
				bs.openRes = R.drawable.back_o_08;
				break;
		case 9: bs.chooseRes = R.drawable.choose_back_09;
				bs.closedRes = R.drawable.back_c_09;
				bs.openRes = R.drawable.back_o_09;
				break;
		case 10: bs.chooseRes = R.drawable.choose_back_10;
				 bs.closedRes = R.drawable.back_c_10;
				 bs.openRes = R.drawable.back_o_10;
				 break;
	}
	return bs;
	}
	
	/**
	 * Highest valid pose index, matching the last case of the table that fullMode selects: 18 in
	 * full mode and 4 in lite, so a loop over poses runs up to and including it.
	 */
	static int getLastPoseIndex() {
		return INSTANCE.model.fullMode?18:4;
	}
	
	/**
	 * Highest valid background index, 10 in full mode or 2 in lite, which is again the last case
	 * of each table.
	 */
	static int getLastBackIndex() {
		return INSTANCE.model.fullMode?10:2;
	}
		
	/**
	 * Starts a blank page that belongs to no storybook until addPageToStorybook adds it; the page
	 * setters then fill in this object.
	 */
	final void newPage() {
		model.currentPage = new TextBundle();
	}
	
	/**
	 * Needs a current storybook from newStorybook or selectStorybook.
	 */
	final int getPageCount() {
		return model.currentStorybook.images.size();
	}
	
	final String getPageImage() {
		return model.currentPage.imagePath;
	}
	
	final String getPageAudio() {
		return model.currentPage.audio;
	}
	
	final String getPageCaption() {
		return model.currentPage.caption;
	}
	
	final void setPaintColor(int color) {
		model.paintColor = color;
	}
	
	/**
	 * Both colours are wrapped in ColorKey so the map compares them by value; mapping the same key
	 * colour again replaces its earlier target.
	 */
	final void putColorMapping(int keyColor, int newColor) {
		model.colorMap.put(new ColorKey(keyColor), new ColorKey(newColor));
	}
	
	/**
	 * The previous buffer is recycled before the new one is stored, so no other holder should draw
	 * with it afterwards; this includes passing the current buffer in again.
	 */
	final void setBuffer(Bitmap buffer) {
		boolean bufferRecycled = false;
		if(model.buffer != null) {
			model.buffer.recycle();
			bufferRecycled = true;
		}
		model.buffer = buffer;
		Log.d("EPIC", "*");
		Log.d("EPIC", "* MODEL.BUFFER " + (bufferRecycled ? "(RECYCLED) " : " ") + model.buffer);
		Log.d("EPIC", "*");
	}
	
	final void setSelectedName(String selectedName) {
		model.selectedName = selectedName;
	}
	
	final void setFullMode(boolean fullMode) {
		model.fullMode = fullMode;
	}
	
	final void setColors(int[] colors) {
		model.colors = colors;
		Log.d("EPIC", "*");
		Log.d("EPIC", "* MODEL.COLORS " + (model.colors != null ? model.colors.length : "null"));
		Log.d("EPIC", "*");
	}
	
	final int getPaintColor() {
		return model.paintColor;
	}
	
	final void setBrushSize(int brushSize) {
		model.brushSize = brushSize;
	}
	
	final void setPageImage(String pageImage) {
		model.currentPage.imagePath = pageImage;
	}
	
	/**
	 * Restores drawing defaults: no colour mappings, the default paint colour, brush size 1, the
	 * 00 background and pose drawables, no buffer, an empty colours array and page index 0. Here
	 * the old buffer is dropped without being recycled, unlike in setBuffer. Undo state is cleared
	 * only when asked, and fullMode, level, lastIndex, selectedName, the titles and the current
	 * storybook and page are all kept.
	 */
	final void resetModel(boolean resetUndoState) {
		model.colorMap.clear();
		model.paintColor = 0xFF860607;
		model.brushSize = 1;
		model.backClosedRes = R.drawable.back_c_00;
		model.backOpenRes = R.drawable.back_o_00;
		model.poseClosedRes = R.drawable.pose_c_00;
		model.poseOpenRes = R.drawable.pose_o_00;
		
		model.buffer = null;
		model.colors = new int[0];
		
		if(resetUndoState) {
			model.undoState.reset();
		}
		model.pageIndex = 0; 
	}
	
	final int getBrushSize() {
		return model.brushSize;
	}
	
	final void setPageAudio(String pageAudio) {
		model.currentPage.audio = pageAudio;
	}
	
	final void setBackClosedRes(int backClosedRes) {
		model.backClosedRes = backClosedRes;
	}
	
	final int getBackClosedRes() {
		return model.backClosedRes;
	}
	
	final void setPageCaption(String pageCaption) {
		model.currentPage.caption = pageCaption;
	}
	
	final void setBackOpenRes(int backOpenRes) {
		model.backOpenRes = backOpenRes;
	}
	
	final int getBackOpenRes() {
		return model.backOpenRes;
	}
	
	final void setStorybookTitle(String storyTitle) {
		model.currentStorybook.title = storyTitle;
	}
	
	final void setPoseClosedRes(int poseClosedRes) {
		model.poseClosedRes = poseClosedRes;
	}
	
	final int getPoseClosedRes() {
		return model.poseClosedRes;
	}
	
	final void setPoseOpenRes(int poseOpenRes) {
		model.poseOpenRes = poseOpenRes;
	}
	
	final int getPoseOpenRes() {
		return model.poseOpenRes;
	}
	
	final void setPageIndex(int pageIndex) {
		model.pageIndex = pageIndex;
	}
	
	final void setLevel(int level) {
		model.level = level;
	}
	
	final boolean isFullMode() {
		return model.fullMode;
	}
	
	final int getPageIndex() {
		return model.pageIndex;
	}
	
	final Bitmap getBuffer() {
		return model.buffer;
	}
	
	final void setLastIndex(int lastIndex) {
		model.lastIndex = lastIndex;
	}
	
	final int[] getColors() {
		return model.colors;
	}
	
	final UndoState getUndoState() {
		return model.undoState;
	}
	
	/**
	 * An index out of range, or storybooks not loaded yet, is swallowed and the current storybook
	 * stays as it was.
	 */
	final void selectStorybook(int index) {
		try {
			model.currentStorybook = (PictureGroup)storybooks.get(index);
		}
		catch(Exception e) {
		}
	}
	
	final int getLevel() {
		return model.level;
	}
	
	/**
	 * Makes the page at index the current page; a bad index or no current storybook leaves the
	 * current page unchanged.
	 */
	final void selectPage(int index) {
		try {
			model.currentPage = (TextBundle)model.currentStorybook.images.get(index);
		}
		catch(Exception e) {
		}
	}
	
	/**
	 * Returns the page at index without selecting it, or null for a bad index or when there is no
	 * current storybook.
	 */
	final TextBundle getPage(int index) {
		TextBundle page = null;
		try {
			page = (TextBundle)model.currentStorybook.images.get(index);
		}
		catch(Exception e) {
		}
		return page;
	}
	
	final String getSelectedName() {
		return model.selectedName;
	}
	
	final int getLastIndex() {
		return model.lastIndex;
	}
	
	final int getGalleryTitleRes() {
		return model.galleryTitleRes;
	}
	
	final int getStorybookTitleRes() {
		return model.storybookTitleRes;
	}
	

	/**
	 * Loads storybooks on the first call; titles come in list order, so position i matches index i
	 * for selectStorybook.
	 */
	final String[] getStorybookTitles() {
		if(storybooks == null) {
			loadStorybooks();
		}
		final String[] titles = new String[storybooks.size()];
		for(int i = 0; i < storybooks.size(); i++) {
			titles[i] = ((PictureGroup)storybooks.get(i)).title;
		}
		return titles;
	}
	
	/**
	 * Appends the current storybook and rewrites the file, so saving the same book twice lists it
	 * twice.
	 */
	final void saveCurrentStorybook() {
		if(storybooks == null) {
			loadStorybooks();
		}
		storybooks.add(model.currentStorybook);
		saveStorybooks();
	}
	
	final void newStorybook() {
		model.currentStorybook = new PictureGroup();
		// The id is the clock in milliseconds modulo 100000, so it runs from 0 to 99999; a clock
		// of 1234567 gives 34567.
		model.currentStorybook.id = (int)(System.currentTimeMillis() % 100000); 
		model.currentStorybook.images = new LinkedList();
	}
	
	final String getStorybookTitle() {
		return model.currentStorybook.title;
	}
	
	final int getStorybookId() {
		return model.currentStorybook.id;
	}
	
	/**
	 * Removes the current storybook by equality and rewrites the file; storybooks must already be
	 * loaded by getStorybookTitles or saveCurrentStorybook.
	 */
	final void deleteStorybook() {
		storybooks.remove(model.currentStorybook);
		saveStorybooks();
	}

	final void addPageToStorybook() {
		// Skips a page already in the book, so re-adding a selected page after editing keeps its
		// position instead of adding a copy.
		if(!model.currentStorybook.images.contains(model.currentPage)) {
			model.currentStorybook.images.add(model.currentPage);
		}
	}
}
