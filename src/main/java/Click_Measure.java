import ij.IJ;
import ij.ImagePlus;
import ij.gui.Overlay;
import ij.macro.MacroRunner;
import ij.measure.ResultsTable;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Click Measure
 * This plugin measures an oval selection centred on the point (x,y) that is clicked
  in a 2D image or in a series of 2D images.
 To do so, follow these instructions
 1. Open an image (2D or stack)
 2. Run the plugin
 3. Click over the image or stack to perform the measure.
 */
public class Click_Measure extends MouseAdapter implements PlugInFilter {
	ImagePlus imp;
	AllParams ap;	   
	ResultsTable rt ;
	MacroRunner mr;
	Overlay ov ;	
	
	
    @Override	//Setup method is the first that is run
	public int setup(String arg, ImagePlus imp) {
	this.imp=imp; 
	new Initialize(imp);
    ap=new AllParams();  	
		
	 return DOES_ALL; 
	}
	
	
	@Override
	public void run(ImageProcessor ip) {
		// run only attaches this listener; every measurement happens later, in mouseClicked.
		imp.getCanvas().addMouseListener(this);
    }
	
	
	// Clicker: use a mouse listener to measure at the clicked point
	public void mouseClicked(MouseEvent e) {
		 // Mouse coordinates are in screen space; offScreenX/Y turn them into image pixels, so
		 // zoom and scroll do not shift the oval.
		 processClick(imp.getCanvas().offScreenX(e.getX()), imp.getCanvas().offScreenY(e.getY()),e.getModifiers());
     }	
	
	public void processClick(int x, int y,int m) {
        if (ap.getMouseResponseFlag()>0){	
            int w=ap.getSelectionWidthParam(); 
            // Half the width moves the oval's corner so the click sits at its centre: w=10 at x=50
            // gives a corner at 45. Odd widths round down, so w=9 gives 46.
            int w2=w/2;    
		    
			if (ap.getClickCounter()==1){				
			}	

			// The old selection is cleared so that only the new oval is measured.
			IJ.run(imp, "Select None", "");		
			mr= new MacroRunner("makeOval(" + 
			    Integer.toString(x-w2)+ ", " + 
		        Integer.toString(y-w2)+ ", " + 
		        Integer.toString(w)   + ", " +
		        Integer.toString(w)   + ")");  
			   //Specify Selection Location (In pixels) with the macro command
			   // "makeOval(x, y, width, height)"- where x and y are the pixel coordinates 
			   // of the upper left corner of the selected area, and width and height are the 
			   // width and height of the selected area in pixels
			try {mr.getThread().join();} catch (InterruptedException ie) {} //wait for the oval before measuring
			
			IJ.run(imp, "Measure", "");
			
			// The flag follows whether Shift was up, so a Shift-click is the last one measured.
			// When the flag then reads 0, the selection is cleared and the rectangle tool is set.
			ap.setMouseResponseFlag((m &MouseEvent.SHIFT_MASK)==0);    
            
            if (ap.getMouseResponseFlag()==0) {
            	IJ.run(imp, "Select None", "");
            	IJ.setTool("rectangle");
            }
            ap.incClickCounter();
        }
	}

}
