/** Parameters shared by the clicks of Click_Measure: whether clicks are still
 answered, the width of the oval selection (in pixels) and the number of clicks so far.
 */
class AllParams {
	int mouseResponseFlag=1;
	int selectionWidthParam=10;
	int clickCounter=0;

	public int getMouseResponseFlag(){
		return mouseResponseFlag;
	}

	/**
	 * Kept as 1 or 0 for the int getter; 0 means clicks are no longer answered.
	 */
	public void setMouseResponseFlag(boolean respond){
		mouseResponseFlag= respond ? 1 : 0;
	}

	public int getSelectionWidthParam(){
		return selectionWidthParam;
	}

	public int getClickCounter(){
		return clickCounter;
	}

	public void incClickCounter(){
		clickCounter++;
	}
}
