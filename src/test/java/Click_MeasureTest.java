/*
 * Checks Click_Measure by running it through ImageJ on a shown test image and sending synthetic
 * clicks to its canvas. Each test starts the plugin before clicking, then reads the system results
 * table. Every test gets a fresh image, which teardown closes without a save prompt.
 */
import static org.junit.Assert.*;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.gui.ImageCanvas;
import ij.gui.OvalRoi;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.gui.Toolbar;
import ij.measure.ResultsTable;
import ij.plugin.frame.RoiManager;
import ij.process.ByteProcessor;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs Click_Measure the way ImageJ does, on a shown 200x150 image with a white (255)
 disk centred at (50,50) and a grey (127) block at x 120-190, y 20-130, and clicks on its canvas. */
public class Click_MeasureTest {
	ImagePlus imp;
	ResultsTable rt;

	@Before
	public void open() {
		// ImageJ is started hidden, and only once, because runPlugIn and the toolbar need an
		// instance.
		if (IJ.getInstance()==null)
			new ImageJ(ImageJ.NO_SHOW);
		ByteProcessor ip=new ByteProcessor(200, 150);
		ip.setValue(255);
		ip.fill(new OvalRoi(40, 40, 20, 20));
		ip.setValue(127);
		ip.setRoi(120, 20, 70, 110);
		ip.fill();
		imp=new ImagePlus("clicks", ip);
		// Showing the image gives it the canvas that click dispatches to.
		imp.show();
	}

	@After
	public void close() {
		// Clearing changes lets close skip the save dialog.
		imp.changes=false;
		imp.close();
	}

	void start() {
		IJ.runPlugIn(imp, "Click_Measure", "");
		// The table is fetched after start because the test expects start to clear it.
		rt=ResultsTable.getResultsTable();
	}

	void click(int x, int y, int modifiers) throws Exception {
		// invokeAndWait makes sure the plugin has handled the click before any assertion runs.
		EventQueue.invokeAndWait(() -> imp.getCanvas().dispatchEvent(
			new MouseEvent(imp.getCanvas(), MouseEvent.MOUSE_CLICKED, 0, modifiers, x, y, 1, false)));
	}

	@Test
	public void startClearsOverlaysResultsAndRoiManager() {
		imp.setOverlay(new Overlay(new Roi(1, 1, 5, 5)));
		ResultsTable.getResultsTable().incrementCounter();
		RoiManager rm=new RoiManager();
		rm.addRoi(new Roi(1, 1, 5, 5));
		IJ.setTool("rectangle");
		start();
		assertNull(imp.getOverlay());
		assertEquals(0, rt.size());
		assertEquals(0, rm.getCount());
		assertEquals(Toolbar.POINT, Toolbar.getToolId());
		rm.close();
	}

	@Test
	public void eachClickMeasuresTheOvalAroundIt() throws Exception {
		start();
		click(50, 50, 0);
		click(155, 75, 0);
		assertEquals(2, rt.size());
		assertEquals(255, rt.getValue("Mean", 0), 0);
		assertEquals(127, rt.getValue("Mean", 1), 0);
		// Point (155,75) lies inside the grey block, so the 10-pixel oval around it reads only 127
		// and covers 80 pixels.
		assertEquals(80, rt.getValue("Area", 1), 0);
		ImageCanvas ic=imp.getCanvas();
		// After zooming, screenX(50) is the canvas position of image x 50, so the plugin must
		// convert the click back to image coordinates.
		ic.zoomIn(0, 0);
		click(ic.screenX(50), ic.screenY(50), 0);
		assertEquals(255, rt.getValue("Mean", 2), 0);
	}

	@Test
	public void shiftClickMeasuresOnceMoreThenStops() throws Exception {
		start();
		click(50, 50, InputEvent.SHIFT_MASK);
		assertEquals(1, rt.size());
		assertEquals(255, rt.getValue("Mean", 0), 0);
		// Shift-click should end the session: the ROI is removed, the rectangle tool is restored
		// and later clicks are ignored.
		assertNull(imp.getRoi());
		assertEquals(Toolbar.RECTANGLE, Toolbar.getToolId());
		click(155, 75, 0);
		assertEquals(1, rt.size());
	}
}
