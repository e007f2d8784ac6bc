/*
 * Resets ImageJ state for the given image before click measuring starts, all from the constructor
 * in a fixed order. It clears the selection, removes every overlay, then clears the selection
 * again. It selects the point tool with stack-wide dot settings, and empties or creates the
 * Results table and shows it. Finally it sets the measurement list and deletes all ROI Manager
 * entries, logging each step.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.gui.Overlay;
import ij.measure.ResultsTable;
import ij.plugin.filter.Analyzer;
import ij.plugin.frame.RoiManager;

class Initialize {
	ImagePlus imp;
		
	public Initialize(ImagePlus imp){
		this.imp=imp;
		IJ.log(" ");

		selections();
		overlays();
		selections();
		tools();
		RT();
		measurements();
		roi();
			
		IJ.log("End of Initialization");
	}
	
	public void openImages(){
		IJ.run("Close All");
	}
		
	public void selections(){
		IJ.run(imp, "Select None", "");
	}
	
	public void overlays(){
		Overlay ov=imp.getOverlay();	
		if (ov==null) {
			  IJ.log("No initial overlays were detected.");    
		} else {
			 IJ.log(Integer.toString(ov.size())+ " initial overlays were detected."); 
			 
			 // Overlays are removed one command at a time, and the overlay is read again after
			 // each one, so the loop ends only when the image reports none.
			 while (ov != null) { 
				 IJ.run(imp, "Remove Overlay", "");
				 ov=imp.getOverlay();
			 }
			 IJ.log("Initial overlays were deleted.");
		}  
	}
	
	public void tools() {
		IJ.setTool("point");
		IJ.run(imp, "Point Tool...", "type=Dot color=Yellow size=Small add Stack");
	}
	
	public void RT() {
		ResultsTable rt= Analyzer.getResultsTable(); //returns handle to active Results Table
		if (rt == null) {        	
		 	rt = new ResultsTable();
		 	// A new table is registered with Analyzer so that it becomes the active Results table.
		 	Analyzer.setResultsTable(rt);
		} else {	 
		 	final int initialRTCounter= rt.getCounter();
		 	if (initialRTCounter>0){
		 		IJ.log(Integer.toString(initialRTCounter)+ " initial rows in the Results table were detected."); 
		 	}
		 	rt.reset();
		 	while (rt.getCounter()>0){}
		 	IJ.log("Initial rows in the Results table were deleted."); 
		}
		
		rt.updateResults();
		rt.show("Results");
	}
	
    public void measurements(){   
    	IJ.run("Set Measurements...", "area mean standard modal min median area_fraction limit redirect=None decimal=3");
	}
    
    public void roi() {
		RoiManager rm=RoiManager.getInstance(); //Grab a handle to the ROI Manager, if open
		if (rm==null){
		    IJ.log("ROI Manager was initially not open.");
		}else{
		    final int initialRMCounter= rm.getCount();
		    if (initialRMCounter>0){
		        IJ.log("ROI Manager was not open."); 
		        // Each pass deselects and then deletes, repeating until the manager's count
		        // reaches zero.
		        while (rm.getCount()>0){
		            rm.runCommand("Deselect");
		            rm.runCommand("Delete");
		        }
		        IJ.log(Integer.toString(initialRMCounter)+ " initial entries in the ROI Manager were deleted."); 
		    }else{
		        IJ.log("ROI Manager was initially open, but empty.");
		    }
		}
	}
}
