package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSAlertPanel;
import com.brimemex.eointerface.EOWidgetPluginRegistry;

/**
* Widget set plugin for Cocoa; runs alert panels through NSAlertPanel.
 */
public class EOCocoaSetPlugin extends EOWidgetPluginRegistry.WidgetSetPlugin
{

/** Displays a Cocoa standard alert panel with three options.
* @see com.apple.cocoa.application.NSAlertPanel#runAlert(String, String, String, String, String)
*/
	public int runAlertPanel(String s, String s1, String s2, String s3, String s4)
	{
		// The panel result is remapped: 0 becomes option 1, 1 becomes option 0, and any other
		// result becomes 2.
		int alertResult = NSAlertPanel.runAlert(s, s1, s2, s3, s4);
		// Maps the panel's return codes to the widget set's option codes
		switch(alertResult)
		{
			case 0:
				return 1;
	
			case 1:
				return 0;
		

	}

		return 2;
	}

}
